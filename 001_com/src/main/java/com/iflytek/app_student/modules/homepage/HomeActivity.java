/*
 * The main screen: a three-tab bottom bar (study, homework, mine) over one content container that
 * holds a fragment per tab. initData restores fragments by tag, or creates new ones. initView adds
 * the missing ones and shows the starting tab. After that, tab changes from clicks or new intents
 * go through selectTab, which only toggles selected states, resizes the homework icon and hides or
 * shows fragments. currentTab is shared by every entry point and defaults to homework when no tab
 * extra is given.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.fragment.MessageFragment;
import com.iflytek.app_student.modules.homepage.fragment.StuHomeWorkFragment;
import com.iflytek.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

public class HomeActivity extends BaseMvpActivity implements View.OnClickListener {
    public static final int TAB_STUDY = 1;
    /**
     * The homework tab is the default. selectTab treats any value other than TAB_STUDY or TAB_MINE
     * as homework, so an unknown tab number also lands here.
     */
    private static final int TAB_HOMEWORK = -1;
    private static final int TAB_MINE = 3;
    /**
     * This intent extra key carries the requested tab number for both the first launch and
     * onNewIntent.
     */
    private static final String EXTRA_TAB_TYPE = "tabType";
    private static final String TAG_STUDY = "tab_study";
    private static final String TAG_HOMEWORK = "tab_homework";
    private static final String TAG_MINE = "tab_mine";

    private ImageView studyIcon;
    private ImageView homeWorkIcon;
    private ImageView mineIcon;
    private TextView studyLabel;
    private TextView homeWorkLabel;
    private TextView mineLabel;
    /**
     * Holds the last requested tab. It is overwritten from the intent in initData and onNewIntent,
     * and from clicks.
     */
    private int currentTab = TAB_HOMEWORK;

    private StuMainStudyFragment studyFragment;
    private StuHomeWorkFragment homeWorkFragment;
    private MessageFragment messageFragment;
    private FragmentManager fragmentManager;

    public HomeActivity() {
    }

    public static void start(Context context) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        context.startActivity(homeIntent);
    }

    /**
     * Back moves the whole task to the background instead of finishing this activity, so the home
     * screen and its fragments stay alive.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
        moveTaskToBack(true);
    }

    /**
     * Starts the home screen on a given tab. Pass TAB_STUDY, or a value selectTab maps to
     * homework.
     */
    public static void start(Context context, int tab) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra(EXTRA_TAB_TYPE, tab);
        context.startActivity(homeIntent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_home;
    }

    @Override
    public void initData() {
        // A missing extra falls back to the homework tab.
        currentTab = getIntent().getIntExtra(EXTRA_TAB_TYPE, TAB_HOMEWORK);
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag reuses the instances the FragmentManager restored after the
        // activity was recreated. Creating new ones every time would stack duplicates in the same
        // container. The tags must match those used when the fragments are added in initView.
        studyFragment = (StuMainStudyFragment) fragmentManager.findFragmentByTag(TAG_STUDY);
        if (studyFragment == null) {
            studyFragment = new StuMainStudyFragment();
        }
        homeWorkFragment = (StuHomeWorkFragment) fragmentManager.findFragmentByTag(TAG_HOMEWORK);
        if (homeWorkFragment == null) {
            homeWorkFragment = new StuHomeWorkFragment();
        }
        messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(TAG_MINE);
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
    }

    @Override
    public void initView() {
        studyIcon = $(R.id.iv_stu_main_study);
        studyLabel = $(R.id.tv_stu_main_study);
        homeWorkIcon = $(R.id.iv_stu_main_homework);
        homeWorkLabel = $(R.id.tv_stu_main_homework);
        mineIcon = $(R.id.iv_stu_main_mine);
        mineLabel = $(R.id.tv_stu_main_mine);
        // All three fragments share one container; any not restored are added in a single transaction; selectTab
        // afterwards only hides and shows them. commitAllowingStateLoss lets this run after state
        // is saved, but the change is then lost if the activity is restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!studyFragment.isAdded()) {
            transaction.add(R.id.content, studyFragment, TAG_STUDY);
        }
        if (!homeWorkFragment.isAdded()) {
            transaction.add(R.id.content, homeWorkFragment, TAG_HOMEWORK);
        }
        if (!messageFragment.isAdded()) {
            transaction.add(R.id.content, messageFragment, TAG_MINE);
        }
        transaction.commitAllowingStateLoss();
        // Runs after the add transaction is queued, so the hide and show below act on the same
        // fragment instances.
        selectTab(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the tab from the new intent. Without the extra, it switches
        // back to homework even if another tab was open.
        currentTab = intent.getIntExtra(EXTRA_TAB_TYPE, TAB_HOMEWORK);
        selectTab(currentTab);
    }

    @Override
    public void initEvent() {
        $(R.id.ll_stu_main_study).setOnClickListener(this);
        $(R.id.ll_stu_main_homework).setOnClickListener(this);
        $(R.id.ll_stu_main_mine).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each bar section stores its tab in currentTab and then applies it, so later new intents
        // or restarts start from the same shared field.
        int i = v.getId();
        if (i == R.id.ll_stu_main_study) {
            currentTab = TAB_STUDY;
            selectTab(currentTab);

        } else if (i == R.id.ll_stu_main_homework) {
            currentTab = TAB_HOMEWORK;
            selectTab(currentTab);

        } else if (i == R.id.ll_stu_main_mine) {
            currentTab = TAB_MINE;
            selectTab(currentTab);
        }
    }

    /**
     * Each branch sets the selected state of all three icons and labels, resizes the homework icon
     * and shows one fragment. The homework icon keeps a 40 bottom margin in every branch; it is 70
     * wide and high only when homework is selected, and 44 otherwise. Each hide or show is its own
     * transaction committed with state loss allowed. A call made after state is saved still
     * changes the screen, but that change is not kept if the activity is restored.
     */
    private void selectTab(int selectTab) {
        if (selectTab == HomeActivity.TAB_STUDY) {
            studyIcon.setSelected(true);
            studyLabel.setSelected(true);
            homeWorkIcon.setSelected(false);


            // The icon's existing layout params are changed in place and set back, so the resize
            // takes effect on the next layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_40));
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            homeWorkIcon.setLayoutParams(layoutParams);

            homeWorkLabel.setSelected(false);
            mineIcon.setSelected(false);
            mineLabel.setSelected(false);

            fragmentManager.beginTransaction()
                    .hide(homeWorkFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction()
                    .hide(messageFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction()
                    .show(studyFragment).commitAllowingStateLoss();
        } else if (selectTab == HomeActivity.TAB_MINE) {
            studyIcon.setSelected(false);
            studyLabel.setSelected(false);
            homeWorkIcon.setSelected(false);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_40));
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            homeWorkIcon.setLayoutParams(layoutParams);
            homeWorkLabel.setSelected(false);
            mineIcon.setSelected(true);
            mineLabel.setSelected(true);
            fragmentManager.beginTransaction()
                    .hide(studyFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction()
                    .hide(homeWorkFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction()
                    .show(messageFragment).commitAllowingStateLoss();
        } else {
            studyIcon.setSelected(false);
            studyLabel.setSelected(false);
            homeWorkIcon.setSelected(true);
            mineIcon.setSelected(false);
            mineLabel.setSelected(false);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_40));
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_70);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_70);
            homeWorkIcon.setLayoutParams(layoutParams);

            homeWorkLabel.setSelected(true);
            // When none of the three fragments reports being added yet, study and message are only
            // hidden and homework is not explicitly shown. Otherwise homework is shown after the
            // other two are hidden.
            if (!studyFragment.isAdded() && !homeWorkFragment.isAdded() && !messageFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .hide(studyFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction()
                        .hide(messageFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .hide(messageFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction()
                        .hide(studyFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction()
                        .show(homeWorkFragment).commitAllowingStateLoss();
            }

        }
    }
}
