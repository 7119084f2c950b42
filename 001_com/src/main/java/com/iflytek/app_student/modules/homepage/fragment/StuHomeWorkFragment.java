/*
 * Hosts the student's homework screen: two tabs that switch between an unfinished and a finished
 * StuWorkFragment inside the fl_show container, plus an optional back button and an optional
 * old-homework entry. newInstance packs the flags and the initial tab into arguments, and initData
 * copies them into fields. initView needs those fields, so initData has to run before it. initView
 * adds the unfinished list, then initEvent wires the click listeners and fires a click on the
 * initial tab. Each tab click hides one child list and shows the other, so both lists keep their
 * state rather than being rebuilt.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

// 作业的最外层
public class StuHomeWorkFragment extends BaseMvpFragment {

    /**
     * These indexes serve both as the initial-tab argument and as the argument to
     * StuWorkFragment.newInstance that picks which list to load. Only TAB_FINISHED opens the
     * finished tab; any other value opens the unfinished one.
     */
    public static final int TAB_UNFINISHED = 0;
    public static final int TAB_FINISHED = 1;
    /**
     * With these tags, initView can find child lists that the child fragment manager restored
     * after recreation, so it reuses them instead of adding a second copy to fl_show.
     */
    private static final String TAG_UNFINISHED = "tag_unfinished";
    private static final String TAG_FINISHED = "tag_finished";
    /**
     * Same as the four-argument factory with showBack set to true, so the back button is shown.
     */
    public static StuHomeWorkFragment newInstance(boolean hasNew, boolean hasOld, int initTabIndex) {

        return newInstance(hasNew, hasOld, initTabIndex, true);
    }
    public static StuHomeWorkFragment newInstance(boolean hasNew, boolean hasOld, int initTabIndex, boolean showBack) {

        // The "hasNew" and "hasOld" keys are string literals that must match the ones read in
        // initData; a mismatched key silently reads false.
        Bundle args = new Bundle();
        args.putBoolean("hasNew", hasNew);
        args.putBoolean("hasOld", hasOld);
        args.putBoolean(StuHomeWorkFragment.SHOW_BACK_KEY, showBack);
        args.putInt(ARG_INIT_TAB_INDEX, initTabIndex);
        StuHomeWorkFragment fragment = new StuHomeWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static String ARG_INIT_TAB_INDEX = "ARG_INIT_TAB_INDEX";

    private TextView                                noFinishTab;                //待完成Tab
    private TextView                                finishTab;                  //已完成Tab
    private TextView                                oldHomeworkTab;             //往期作业Tab
    private View                                    backView;
    public static final String                      SHOW_BACK_KEY    = "KEY_ISSHOWBACK";

    private StuWorkFragment unfinishedFragment;             // 待完成
    private StuWorkFragment finishedFragment;               // 已完成
    private boolean                                 hasNew;
    private boolean                                 hasOld;
    private boolean                                 showBack;
    private int                                     initTabIndex;  //初始化tab位置

    @Override
    public int layoutId() {

        // The activity theme is changed only while the fragment is attached; with no activity,
        // only the layout id is returned.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        }
        return R.layout.stu_fragment_work;
    }


    @Override
    public void initData() {
        // Bundle getters return false or 0 for missing keys. A bundle without them, or no bundle
        // at all, therefore hides the back button and starts on the unfinished tab.
        Bundle args = getArguments();
        if (args != null) {
            hasOld = args.getBoolean("hasOld");
            hasNew = args.getBoolean("hasNew");
            showBack = args.getBoolean(SHOW_BACK_KEY);
            initTabIndex = args.getInt(ARG_INIT_TAB_INDEX);
        }
    }

    @Override
    public void initView() {
        noFinishTab = $(R.id.tv_no_finish);
        noFinishTab = $(R.id.tv_no_finish);
        finishTab = $(R.id.tv_finish);
        oldHomeworkTab = $(R.id.tv_old_hw);
        backView = $(R.id.iv_back);
        // This starting selection and colouring is provisional: the simulated click at the end of
        // initEvent sets them again for the real initial tab.
        noFinishTab.setSelected(true);
        finishTab.setSelected(false);

        // The old-homework tab is made visible only when hasOld is true; otherwise it keeps
        // whatever visibility the layout gives it.
        if (hasOld) {
            oldHomeworkTab.setVisibility(View.VISIBLE);
        }
        noFinishTab.setTextColor(Color.parseColor("#FFFFFFFF"));
        finishTab.setTextColor(Color.parseColor("#FF05C1AE"));

        // The unfinished list is added (or taken from the restored children) here, before initEvent,
        // so unfinishedFragment is already non-null when the simulated click runs and that click only shows it.
        unfinishedFragment = (StuWorkFragment) getChildFragmentManager().findFragmentByTag(TAG_UNFINISHED);
        finishedFragment = (StuWorkFragment) getChildFragmentManager().findFragmentByTag(TAG_FINISHED);
        if (unfinishedFragment == null) {
            unfinishedFragment = StuWorkFragment.newInstance(TAB_UNFINISHED);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_show, unfinishedFragment, TAG_UNFINISHED).commit();
        }
    }

    @Override
    public void initEvent() {
        // Without showBack the back view is removed from layout (GONE), so it takes no space and
        // gets no listener.
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
        noFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noFinishTab.setSelected(true);
                finishTab.setSelected(false);
                noFinishTab.setTextColor(Color.parseColor("#FFFFFFFF"));
                finishTab.setTextColor(Color.parseColor("#FF05C1AE"));
                // The first branch adds the list if it does not exist yet. Otherwise the finished
                // list is hidden when present, and the unfinished list is shown.
                if (unfinishedFragment == null) {
                    unfinishedFragment = StuWorkFragment.newInstance(TAB_UNFINISHED);
                    getChildManager().beginTransaction()
                            .add(R.id.fl_show, unfinishedFragment, TAG_UNFINISHED)
                            .commit();
                }
                else if(finishedFragment != null){
                    getChildManager().beginTransaction().hide(finishedFragment).show(unfinishedFragment).commit();
                } else {
                    getChildManager().beginTransaction().show(unfinishedFragment).commit();
                }
            }
        });

        finishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noFinishTab.setSelected(false);
                finishTab.setSelected(true);
                noFinishTab.setTextColor(Color.parseColor("#FF05C1AE"));
                finishTab.setTextColor(Color.parseColor("#FFFFFFFF"));
                // On the first visit to this tab, the finished list is created, and the unfinished
                // list is hidden and the new one added in a single transaction. Later visits only
                // swap visibility.
                if (finishedFragment == null) {
                    finishedFragment = StuWorkFragment.newInstance(TAB_FINISHED);
                    if(unfinishedFragment != null){
                        getChildManager().beginTransaction().hide(unfinishedFragment)
                                .add(R.id.fl_show, finishedFragment, TAG_FINISHED).commit();
                    }
                }
                else if(unfinishedFragment != null){
                    getChildManager().beginTransaction().hide(unfinishedFragment).show(finishedFragment).commit();
                }else {
                    getChildManager().beginTransaction().show(finishedFragment).commit();
                }
            }
        });
        oldHomeworkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plug 2 is fetched from PlugManager and cast to MessageService; it is started
                // with the clicked view's context.
                MessageService plug = (MessageService) PlugManager.getInstance()
                        .getPlug(2);
                plug.start(v.getContext());
            }
        });
        // callOnClick runs the tab listeners above directly, so the initial selection, colours and
        // child transaction all follow the same code as a real tap.
        if (initTabIndex == TAB_FINISHED) {
            finishTab.callOnClick();
        } else {
            noFinishTab.callOnClick();
        }
    }

    /**
     * Public accessor for the child fragment manager that the tab listeners use for their
     * transactions.
     */
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }
}
