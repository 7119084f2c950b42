/*
 * Holds two child pages, the main page and the course list, in fl_content and switches between
 * them when PocketHeaderController reports a tab change. Children are tagged so a recreated child
 * manager reuses them instead of adding duplicates. The course list is created eagerly but added
 * only on its first selection. showMainTab records whether the main page counts as shown and is
 * pushed to it through setPageShown at view creation and on every hide or show. Message code 10002
 * is forwarded to the main page, and pending requests tied to the context are cancelled on destroy
 * when the back button was requested.
 */
package com.iflytek.elpmobile.pocket.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.MyCourseListFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketMainFragment;

/**
 * 口袋App首页
 */

public class PocketMainTabFragment extends BaseFragment implements
        PocketHeaderController.TabSwitchListener {

    /**
     * Argument keys shared with subclasses; PocketAppMainFragment writes the same keys through its
     * own factories.
     */
    public final static String showBackKey = "show_back";
    public final static String fromKey = "from";
    private PocketHeaderController switcher;

    /**
     * Cached in onCreate, which the lifecycle runs before onViewCreated and the tab callbacks that
     * use it.
     */
    private FragmentManager childFragmentManager;

    private PocketMainFragment mainFragment;

    private MyCourseListFragment courseListFragment;

    private boolean showBack;
    /**
     * False means the main page is told it is not on screen, even while it is the selected child.
     */
    private boolean showMainTab = false;

    public final static PocketMainTabFragment newInstance(boolean showBack) {
        // A null from means no from key is written, so the main page gets no arguments.
        return newInstanceWithFrom(showBack, null);
    }

    public final static PocketMainTabFragment newInstanceWithTab(boolean showBack, boolean showMainTab) {
        Bundle args = new Bundle();
        args.putBoolean(showBackKey, showBack);
        // Read back under the same literal in onViewCreated.
        args.putBoolean("showMainTabShow", showMainTab);
        PocketMainTabFragment fragment = new PocketMainTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final static PocketMainTabFragment newInstanceWithFrom(boolean showBack, String from) {
        Bundle args = new Bundle();
        args.putBoolean(showBackKey, showBack);
        if (!TextUtils.isEmpty(from)) {
            args.putString(fromKey, from);
        }
        PocketMainTabFragment fragment = new PocketMainTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment tells the main page it is not shown; showing it sets the flag true
        // again, whatever the argument said.
        showMainTab = !hidden;
        if (mainFragment != null) {
            mainFragment.setPageShown(showMainTab);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pocket_main_table_layout, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // If show_back is missing it defaults to true here; the header controller is given this
        // value.
        showBack = getArguments().getBoolean(showBackKey, true);
        switcher = new PocketHeaderController(view, showBack, this.mLoadingDialog, this);
        // Tab taps come back through onMainTabSelected and onMyCourseTabSelected.
        switcher.setListener(this);

        // Children still held by the child manager are reused; missing ones are created. The
        // course list is added when it is first shown.
        mainFragment = (PocketMainFragment) childFragmentManager.findFragmentByTag("pocket_main");
        courseListFragment = (MyCourseListFragment) childFragmentManager.findFragmentByTag("pocket_course_list");
        // Only a newly created main page receives the from argument; a reused one keeps whatever
        // it already has.
        if (mainFragment == null) {
            mainFragment = new PocketMainFragment(false);
            String from = getArguments().getString(fromKey);
            if (!TextUtils.isEmpty(from)) {
                Bundle arg = new Bundle();
                arg.putString("from", from);
                mainFragment.setArguments(arg);
            }
            // This add is committed asynchronously, so the main page is not yet attached when
            // setPageShown runs below.
            addFragment(mainFragment, "pocket_main");
        }
        if (courseListFragment == null) {
            courseListFragment = new MyCourseListFragment();
        }
        // Either flag makes the main page shown: newInstanceWithTab(false, true) gives false or
        // true, which is true, and newInstance(true) gives true through show_back.
        showMainTab = getArguments().getBoolean(showBackKey, false) || getArguments().getBoolean("showMainTabShow", false);
        mainFragment.setPageShown(showMainTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header's course count follows changes made on other
        // screens.
        switcher.refreshCourseCount();
    }

    private void showMainFragment() {
        showFragment(mainFragment);
        hideFragment(courseListFragment);

    }

    private void showCourseList() {
        // commitNow adds the list at once, so the show and hide below act on an attached fragment;
        // isAdded stops a second add on later taps.
        if (!courseListFragment.isAdded()) {
            childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, courseListFragment, "pocket_course_list")
                    .commitNowAllowingStateLoss();
        }
        showFragment(courseListFragment);
        hideFragment(mainFragment);
    }

    @Override
    public void onMainTabSelected() {
        // isVisible skips the transactions when the selected page is already on screen.
        if (!mainFragment.isVisible()) {
            showMainFragment();
        }
    }

    @Override
    public void onMyCourseTabSelected() {
        if (!courseListFragment.isVisible()) {
            showCourseList();
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            // Only this code is forwarded; every other message is dropped.
            case 10002:
                if (mainFragment != null) {
                    mainFragment.onMessageMsg(msg);
                }
                break;
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, fragment, tag);
        // Asynchronous commit with state loss allowed, so it does not throw after the host saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    private void showFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.show(fragment);
            // Synchronous commit, so isVisible checks in the tab callbacks see the change at once;
            // null fragments are skipped.
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void hideFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled only when the back button was requested.
        if (showBack) {
            BaseRequest.cancelByContext(mContext);
        }
    }



}
