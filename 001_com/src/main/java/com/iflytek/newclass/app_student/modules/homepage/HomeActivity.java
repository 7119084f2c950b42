/*
 * Main screen with three bottom tabs, study, homework and mine, each backed by a fragment held in
 * one container. initData reads the wanted tab from the start intent and reuses fragments restored
 * by tag, or creates new ones. initView adds any fragment that is not yet added and then selects
 * the tab. Tab clicks and new intents store the tab in currentTab and call selectTab. selectTab
 * updates the selected state of the icons and labels, resizes the homework icon, and hides or
 * shows the fragments.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.fragment.MessageFragment;
import com.iflytek.newclass.app_student.modules.homepage.fragment.StuHomeWorkFragment;
import com.iflytek.newclass.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

public class HomeActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Tab codes passed through the intent extra; only TAB_STUDY is public, for startWithTab
     * callers. Any value other than TAB_STUDY or TAB_MINE selects the homework tab.
     */
    public static final int TAB_STUDY = 1;
    private static final int TAB_HOMEWORK = -1;
    private static final int TAB_MINE = 3;
    private static final String EXTRA_TAB_TYPE = "tabType";
    /**
     * Fragment tags used both when adding the fragments and when finding them again after the
     * activity is recreated, so each tag must stay unique and unchanged.
     */
    private static final String TAG_STUDY = "tab_study";
    private static final String TAG_HOMEWORK = "tab_homework";
    private static final String TAG_MINE = "tab_mine";
    
    private FragmentManager fragmentManager;
    private StuMainStudyFragment studyFragment;
    private StuHomeWorkFragment homeWorkFragment;
    private MessageFragment messageFragment;
    /**
     * Last selected tab; it starts as homework and is overwritten from the intent in initData.
     */
    private int currentTab = TAB_HOMEWORK;
    
    private ImageView studyIcon;
    private ImageView homeWorkIcon;
    private ImageView mineIcon;
    
    private TextView studyLabel;
    private TextView homeWorkLabel;
    private TextView mineLabel;
    
    public static void startHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * tabType should be one of the tab codes; an unknown value ends up on the homework tab.
     */
    public static void startWithTab(Context context, int tabType) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_TAB_TYPE, tabType);
        context.startActivity(intent);
    }

    /**
     * Back sends the whole task to the background instead of finishing, so this activity and its
     * fragments stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_home;
    }

    @Override
    public void initData() {
        // Without the extra, the homework tab is used.
        currentTab = getIntent().getIntExtra(EXTRA_TAB_TYPE, TAB_HOMEWORK);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments, so looking
        // them up by tag avoids adding a second copy of each.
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
        studyIcon = (ImageView) $(R.id.iv_stu_main_study);
        studyLabel = (TextView) $(R.id.tv_stu_main_study);
        homeWorkIcon = (ImageView) $(R.id.iv_stu_main_homework);
        homeWorkLabel = (TextView) $(R.id.tv_stu_main_homework);
        mineIcon = (ImageView) $(R.id.iv_stu_main_mine);
        mineLabel = (TextView) $(R.id.tv_stu_main_mine);
        // All three fragments are added once into the same container (those restored are not
        // added again). Switching tabs only hides and shows them, so each keeps its state.
        // commitAllowingStateLoss lets the commit run even after state was saved, but the change
        // may then be lost on restore.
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
        selectTab(currentTab);
    }

    /**
     * Runs when an existing instance receives a new intent, for example from startWithTab. The tab
     * in that intent replaces the current one and defaults to homework when absent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentTab = intent.getIntExtra(EXTRA_TAB_TYPE, TAB_HOMEWORK);
        selectTab(currentTab);
    }

    @Override
    public void initEvent() {
        $(R.id.ll_stu_main_study).setOnClickListener(this);
        $(R.id.ll_stu_main_homework).setOnClickListener(this);
        $(R.id.ll_stu_main_mine).setOnClickListener(this);
    }

    /**
     * Clicks from views other than the three tab containers are ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_stu_main_study) {
            currentTab = TAB_STUDY;
            selectTab(currentTab);
        } else if (viewId == R.id.ll_stu_main_homework) {
            currentTab = TAB_HOMEWORK;
            selectTab(currentTab);
        } else if (viewId == R.id.ll_stu_main_mine) {
            currentTab = TAB_MINE;
            selectTab(currentTab);
        }
    }
    
    /**
     * Each branch sets the selected state of all three icons and labels. It then hides the other
     * two fragments and shows the chosen one, using separate transactions queued in that order.
     */
    private void selectTab(int tab) {
        if (tab == TAB_STUDY) {
            studyIcon.setSelected(true);
            studyLabel.setSelected(true);
            homeWorkIcon.setSelected(false);
            // The homework icon is sized by dimen_44 when another tab is active and by dimen_70
            // when the homework tab is active, with a dimen_40 bottom margin in all three
            // branches.
            RelativeLayout.LayoutParams hParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            hParams.setMargins(0,0,0, getResources().getDimensionPixelSize(R.dimen.dimen_40));
            hParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            hParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            homeWorkIcon.setLayoutParams(hParams);
            homeWorkLabel.setSelected(false);
            mineIcon.setSelected(false);
            mineLabel.setSelected(false);
            fragmentManager.beginTransaction().hide(homeWorkFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().hide(messageFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().show(studyFragment).commitAllowingStateLoss();
        } else if (tab == TAB_MINE) {
            studyIcon.setSelected(false);
            studyLabel.setSelected(false);
            homeWorkIcon.setSelected(false);
            RelativeLayout.LayoutParams hParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            hParams.setMargins(0,0,0,getResources().getDimensionPixelSize(R.dimen.dimen_40));
            hParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            hParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_44);
            homeWorkIcon.setLayoutParams(hParams);
            homeWorkLabel.setSelected(false);
            mineIcon.setSelected(true);
            mineLabel.setSelected(true);
            fragmentManager.beginTransaction().hide(studyFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().hide(homeWorkFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().show(messageFragment).commitAllowingStateLoss();
        } else {
            studyIcon.setSelected(false);
            studyLabel.setSelected(false);
            homeWorkIcon.setSelected(true);
            mineIcon.setSelected(false);
            mineLabel.setSelected(false);
            RelativeLayout.LayoutParams hParams = (RelativeLayout.LayoutParams) homeWorkIcon.getLayoutParams();
            hParams.setMargins(0,0,0,getResources().getDimensionPixelSize(R.dimen.dimen_40));
            hParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_70);
            hParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_70);
            homeWorkIcon.setLayoutParams(hParams);
            homeWorkLabel.setSelected(true);
            // Commits run asynchronously, so right after initView's add transaction, isAdded can
            // still be false for all three fragments. The hides are then only queued. The homework
            // fragment needs no show call, because an added fragment is visible unless hidden.
            if(!studyFragment.isAdded() && !homeWorkFragment.isAdded() && !messageFragment.isAdded()){
                fragmentManager.beginTransaction().hide(studyFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().hide(messageFragment).commitAllowingStateLoss();
            }else{
                fragmentManager.beginTransaction().hide(messageFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().hide(studyFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().show(homeWorkFragment).commitAllowingStateLoss();
            }
        }
    }
}
