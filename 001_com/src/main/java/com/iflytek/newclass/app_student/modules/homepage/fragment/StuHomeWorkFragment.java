/*
 * Hosts two StuWorkFragment children in fl_show, type 0 for unfinished work and type 1 for
 * finished, and switches between them with hide and show rather than replacing them. Each child is
 * created the first time its tab is used. Arguments read in initData decide whether the back
 * button and the old-homework tab appear and which tab opens first, so initData has to run before
 * initView and initEvent. The child tags let fragments restored by the child manager be found
 * again instead of added twice.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.router.OldWorkRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

public class StuHomeWorkFragment extends BaseMvpFragment {

    private static final String FIRST_TAB_INDEX_KEY = "KEY_DEFAULT_FIRST_TAB_INDEX", SECOND_TAB_INDEX_KEY = "KEY_DEFAULT_SECOND_TAB_INDEX",
            SHOW_BACK_KEY = "KEY_IS_SHOW_BACK", HAS_OLD_WORK_KEY = "KEY_HAS_OLD_WORK";
    /**
     * Tags under which each child is added to and looked up in the child fragment manager.
     */
    private static final String TAG_NO_FINISH = "tag_unfinished", TAG_FINISH = "tag_finished";


    private TextView mNoFinishTab, mFinishTab, mOldWorkTab;
    private StuWorkFragment mNoFinishFragment, mFinishFragment;

    /**
     * A value of 1 opens the finished tab first, and any other value, including the default 0,
     * opens the unfinished tab.
     */
    private int mDefaultFirstTab;
    private View mBackButton;
    private boolean mHasOldWork, mShowBack;

    public static StuHomeWorkFragment newInstance(boolean hasFirst, boolean hasSecond, int defaultFirstTab) {
        // The three-argument form always shows the back button.
        return newInstance(hasFirst, hasSecond, defaultFirstTab, true);
    }

    @Override
    public int layoutId() {
        if (getActivity() != null) {
            // The theme is applied to the host activity, when one is attached, before the layout
            // id is handed back.
            getActivity().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        }
        return R.layout.stu_fragment_work;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments, every flag stays false and the first tab index stays 0.
        if (bundle != null) {
            mHasOldWork = bundle.getBoolean(HAS_OLD_WORK_KEY);
            mShowBack = bundle.getBoolean(SHOW_BACK_KEY);
            mDefaultFirstTab = bundle.getInt(FIRST_TAB_INDEX_KEY);
        }
    }

    @Override
    public void initView() {
        mNoFinishTab = (TextView) $(R.id.tv_no_finish);
        mNoFinishTab = (TextView) $(R.id.tv_no_finish);
        mFinishTab = (TextView) $(R.id.tv_finish);
        mOldWorkTab = (TextView) $(R.id.tv_old_hw);
        mBackButton = $(R.id.iv_back);

        mNoFinishTab.setSelected(true);
        mFinishTab.setSelected(false);

        if (mHasOldWork) {
            mOldWorkTab.setVisibility(View.VISIBLE);
        } else {
            mOldWorkTab.setVisibility(View.GONE);
        }

        // Selected tab text is white and the unselected tab takes the other color, and both click
        // handlers swap the pair.
        mNoFinishTab.setTextColor(Color.parseColor("#FFFFFFFF"));
        mFinishTab.setTextColor(Color.parseColor("#FF05C1AE"));

        // The unfinished fragment is added up front (or taken from the restored children), so the
        // handlers normally find it non-null.
        mNoFinishFragment = (StuWorkFragment) getChildFragmentManager().findFragmentByTag(TAG_NO_FINISH);
        mFinishFragment = (StuWorkFragment) getChildFragmentManager().findFragmentByTag(TAG_FINISH);
        if (null == mNoFinishFragment) {
            mNoFinishFragment = StuWorkFragment.newInstance(0);
            getChildFragmentManager().beginTransaction().add(R.id.fl_show, mNoFinishFragment, TAG_NO_FINISH).commit();
        }

    }

    @Override
    public void initEvent() {
        if (mShowBack) {
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        } else {
            mBackButton.setVisibility(View.GONE);
        }
        mNoFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoFinishTab.setSelected(true);
                mFinishTab.setSelected(false);

                mNoFinishTab.setTextColor(Color.parseColor("#FFFFFFFF"));
                mFinishTab.setTextColor(Color.parseColor("#FF05C1AE"));


                if (null == mNoFinishFragment) { //当前碎片未建立
                    mNoFinishFragment = StuWorkFragment.newInstance(0);
                    getTabFragmentManager().beginTransaction().add(R.id.fl_show, mNoFinishFragment, TAG_NO_FINISH).commit();

                } else if (null != mFinishFragment) { //另一碎片已经建立，且不为空
                    // Hiding the finished child before showing this one keeps only one child
                    // visible in fl_show.
                    getTabFragmentManager().beginTransaction().hide(mFinishFragment).show(mNoFinishFragment).commit();

                } else {  //另一碎片未建立
                    getTabFragmentManager().beginTransaction().show(mNoFinishFragment).commit();
                }


            }
        });
        mFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoFinishTab.setSelected(false);
                mFinishTab.setSelected(true);

                mNoFinishTab.setTextColor(Color.parseColor("#FF05C1AE"));
                mFinishTab.setTextColor(Color.parseColor("#FFFFFFFF"));


                // The first tap creates the finished child and, in one transaction, hides the
                // unfinished child and adds the new one under TAG_FINISH.
                if (null == mFinishFragment) {
                    mFinishFragment = StuWorkFragment.newInstance(1);
                    if (mNoFinishFragment != null) {
                        getTabFragmentManager().beginTransaction().hide(mNoFinishFragment).add(R.id.fl_show, mFinishFragment, TAG_FINISH).commit();
                    }
                } else if (null != mNoFinishFragment) {
                    getTabFragmentManager().beginTransaction().hide(mNoFinishFragment).show(mFinishFragment).commit();
                } else {
                    getTabFragmentManager().beginTransaction().show(mFinishFragment).commit();
                }
            }
        });

        mOldWorkTab.setOnClickListener(new View.OnClickListener() {
            // Looks up plugin 2 from PlugActivatorManager, casts it to OldWorkRouter and calls
            // openOldWork with the tapped view's context.
            @Override
            public void onClick(View v) {
                ((OldWorkRouter) PlugActivatorManager.getInstance().getPlugin(2)).openOldWork(v.getContext());


            }
        });

        // The opening tab is chosen by simulating a tap, so the same styling and child-fragment
        // logic runs. When the first tab index is 1, this pass creates and adds the finished
        // child.
        if (mDefaultFirstTab == 1) {
            mFinishTab.callOnClick();
        } else {
            mNoFinishTab.callOnClick();
        }
    }

    /**
     * hasSecond becomes the old-work flag, showBack becomes the back-button flag, and
     * defaultFirstTab becomes the opening tab read back in initData.
     */
    public static StuHomeWorkFragment newInstance(boolean hasFirst, boolean hasSecond, int defaultFirstTab, boolean showBack) {
        Bundle args = new Bundle();
        args.putBoolean(HAS_OLD_WORK_KEY, hasSecond);
        args.putBoolean(SHOW_BACK_KEY, showBack);
        args.putInt(FIRST_TAB_INDEX_KEY, defaultFirstTab);
        StuHomeWorkFragment fragment = new StuHomeWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentManager getTabFragmentManager() {
        // This is the same child manager initView uses, so the tags searched for there match the
        // fragments added here.
        return getChildFragmentManager();
    }
}
