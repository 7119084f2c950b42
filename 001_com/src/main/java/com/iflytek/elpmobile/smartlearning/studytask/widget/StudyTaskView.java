/*
 * Builds the study-task screen, with a beginner tab and a daily tab, each showing its own task
 * list through a TaskAdapter. The constructor inflates the layout, wires both lists to adapters
 * over the item lists, and opens on the daily tab. setCallback or loadData asks the StudyEngine
 * for task data, and the engine callbacks rebuild the two item lists through the static update
 * methods. Taps on list items come back through onTaskAction, which opens the matching activity,
 * runs the sign-in request or shows an update prompt. activityStarted records whether a task
 * launched something and is cleared on every reload.
 */
package com.iflytek.elpmobile.smartlearning.studytask.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$StudentInfo;
import com.iflytek.elpmobile.smartlearning.config.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.locker.LockScreenController;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.pk.PKArenaActivity;
import com.iflytek.elpmobile.smartlearning.studytask.TaskAdapter;
import com.iflytek.elpmobile.smartlearning.studytask.UserBeginnerActionType;
import com.iflytek.elpmobile.smartlearning.studytask.UserScoreActionType;
import com.iflytek.elpmobile.smartlearning.studytask.core.MissionCategory;
import com.iflytek.elpmobile.smartlearning.studytask.core.MissionListData;
import com.iflytek.elpmobile.smartlearning.studytask.core.PersonalInfoState;
import com.iflytek.elpmobile.smartlearning.studytask.core.TaskActionListener;
import com.iflytek.elpmobile.smartlearning.studytask.core.TaskHelper;
import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;
import com.iflytek.elpmobile.smartlearning.studytask.item.BeginnerTaskItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.CountedTaskItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.DividerItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.SignInItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.TitleItem;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;
import com.iflytek.elpmobile.utils.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 学习任务主界面
 */
public class StudyTaskView extends LinearLayout implements View.OnClickListener,
        TaskActionListener{
    /**
     * Each adapter is built over one of these two list objects, so the update methods clear and
     * refill them in place and then notify the adapter.
     */
    ArrayList<TaskItem> beginnerItems;
    ArrayList<TaskItem> dailyItems;
    TaskAdapter beginnerAdapter;
    TaskAdapter dailyAdapter;
    /**
     * Receives task events and starts as a DefaultTaskCallback bound to this view until
     * setCallback supplies a non-null replacement.
     */
    TaskCallback listener;
    private TextView beginnerTab;
    private TextView dailyTab;
    private View beginnerPanel;
    private View dailyPanel;
    private ListView beginnerList;
    private ListView dailyList;
    LoadingDialog progressDialog;
    /**
     * Points at the sign-in row only after updateDailyListData has met a sign-in mission, and
     * stays null before that; refreshSignInItem and the sign-in action both check for null.
     */
    SignInItem signInItem;
    /**
     * Set true when a task opens an activity or the lock screen, and reset to false by
     * setCallback.
     */
    private boolean activityStarted = false;
    View loadingView;

    public StudyTaskView(Context context, AttributeSet attrs) {
        super(context,attrs);
        beginnerItems = new ArrayList<TaskItem>();
        dailyItems = new ArrayList<TaskItem>();
        listener = new DefaultTaskCallback(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loading layout is attached to this view, so the later findViewById calls search the
        // inflated tree; the tab and list ids must all exist in it or the casts and setter calls
        // fail.
        loadingView = inflater.inflate(R.layout.loading_view, this).findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        beginnerTab = (TextView) findViewById(R.id.txt_beginner);
        dailyTab = (TextView) findViewById(R.id.txt_daily);
        beginnerPanel = findViewById(R.id.panel_clock_in);
        dailyPanel = findViewById(R.id.panel_daily_task);
        beginnerList = (ListView) findViewById(R.id.lst_beginner);
        dailyList = (ListView) findViewById(R.id.lst_daily);
		beginnerTab.setOnClickListener(this);
        dailyTab.setOnClickListener(this);
        beginnerAdapter = new TaskAdapter(getContext(), beginnerItems);
        // Removing the divider, divider height and selector highlight leaves spacing to the
        // DividerItem rows the update methods insert.
        beginnerList.setDivider(null);
        beginnerList.setDividerHeight(0);
        beginnerList.setAdapter(beginnerAdapter);
        beginnerList.setSelector(new ColorDrawable(0));

        dailyAdapter = new TaskAdapter(getContext(), dailyItems);
        dailyList.setDivider(null);
        dailyList.setDividerHeight(0);
        dailyList.setAdapter(dailyAdapter);
        dailyList.setSelector(new ColorDrawable(0));

        progressDialog = new LoadingDialog(getContext());

        // The daily tab is the one shown first.
        showTab(TabType.DAILY_STUDY);
    }

    /**
     * Colours the chosen tab with the accent colour and the other grey. Panels become INVISIBLE so
     * they still take space, while the unused list becomes GONE.
     */
    private void showTab(TabType type) {
        switch (type) {
            case BEGGINER_TASK:
                beginnerTab.setTextColor(Color.parseColor("#06c1ae"));
                dailyTab.setTextColor(Color.parseColor("#999999"));
                beginnerPanel.setVisibility(View.VISIBLE);
                dailyPanel.setVisibility(View.INVISIBLE);
                beginnerList.setVisibility(VISIBLE);
                dailyList.setVisibility(GONE);
                break;
            case DAILY_STUDY:
                dailyTab.setTextColor(Color.parseColor("#06c1ae"));
                beginnerTab.setTextColor(Color.parseColor("#999999"));
                beginnerPanel.setVisibility(View.INVISIBLE);
                dailyPanel.setVisibility(View.VISIBLE);
                beginnerList.setVisibility(GONE);
                dailyList.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A null callback keeps the current listener. The fetch still runs, so calling with null
     * simply reloads the task data.
     */
    public final void setCallback(TaskCallback callback) {
        if (callback != null)
            this.listener = callback;
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.fetchTasks(UserInfo.getInstanceToken(), new TaskDataCallback(this));
        activityStarted = false;
    }

    /** The name the main page loads the task lists by (see setCallback). */
    public final void loadData(TaskCallback callback) {
        setCallback(callback);
    }

    /**
     * Dismissing first keeps a second tap from stacking a new dialog on one already shown;
     * SignInCallback receives the server reply.
     */
    final void signIn() {
        progressDialog.dismiss();
        progressDialog.show("正在签到");
        String token = UserInfo.getInstanceToken();
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.requestSignIn(token, new SignInCallback(this));
    }

    public final void refreshSignInItem() {
        if (signInItem != null)
            signInItem.refresh();
    }

    /**
     * Plain fetch answered by TaskDataCallback, the same callback used by setCallback.
     */
    static void requestTaskData(StudyTaskView view) {
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.fetchTasks(UserInfo.getInstanceToken(), new TaskDataCallback(view));
    }

    /**
     * Same request as requestTaskData, but the reply goes to TaskRefreshCallback, so the two paths
     * can treat the result differently.
     */
    static void refreshTaskData(StudyTaskView view) {
        DebugLog.trace("StudyTaskView");
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.fetchTasks(UserInfo.getInstanceToken(), new TaskRefreshCallback(view));
    }

    /**
     * isRefresh is handed to StudyMissionCallback so the reply knows whether it is a first load or
     * a refresh.
     */
    static void getStudyMissionList(StudyTaskView view, boolean isRefresh) {
        Log.d("StudyTaskView", "getStudyMissionList start");
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.fetchStudyMissionList(UserInfo.getInstanceToken(), new StudyMissionCallback(view, isRefresh));
    }

    /**
     * The same infoTypes array goes to the server and to InfoReportCallback, so the reply can be
     * matched to what was reported.
     */
    static void reportPersonalInfo(StudyTaskView view, String[] infoTypes) {
        DebugLog.trace("StudyTaskView");
        String token = UserInfo.getInstanceToken();
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().
                getEngine((byte) 1);
        engine.reportPersonalInfo(token, infoTypes, new InfoReportCallback(view, infoTypes));
    }

    static CharSequence getSignInStateText() {
        return UserInfo.getInstance().hasSignedToday ? "今天已签到" : "今天未签到";
    }

    /**
     * Rebuilds the beginner list from the "beginnerMission" group. Categories with no missions
     * produce no rows. For example, a category holding missions A and B yields a title, A, a
     * divider, then B.
     */
    static void updateBeginnerListData(StudyTaskView view, MissionListData data) {
        if (view.beginnerItems == null) {
            view.beginnerItems = new ArrayList<TaskItem>();
        } else {
            view.beginnerItems.clear();
        }
        for (Map.Entry<String, MissionCategory> entry : data.getMissionGroup("beginnerMission").getCategories()
                .entrySet()) {
            if (entry.getValue().getMissionCount() != 0) {
                view.beginnerItems.add(new TitleItem(entry.getKey()));
                // Only the basic stage category gets the combined personal-info row. If building
                // that row throws, the error is logged and the category's other missions are still
                // listed.
                if (entry.getKey().equals("基础阶段")) {
                    try {
                        TaskItem item = TaskHelper.createPersonalInfoItem(entry.getValue(), view);
                        view.beginnerItems.add(item);
                    } catch (Exception e) {
                        Log.e("StudyTaskView", "updateBeginnerListData error: " + e);
                    }
                }
                Iterator<Map.Entry<String, ScoreMissionDTO>> iterator = entry.getValue().getMissions().entrySet().iterator();
                while (iterator.hasNext()) {
                    ScoreMissionDTO mission = iterator.next().getValue();
                    // avatar, birthday, gender and mobile tasks are not listed one by one
                    if (!mission.getActType().equals(UserBeginnerActionType.S_BIGINNER_MODIFY_AVARTAR.toString())
                            && !mission.getActType().equals(UserBeginnerActionType.S_BIGINNER_MODIFY_BIRTHDAY.toString())
                            && !mission.getActType().equals(UserBeginnerActionType.S_BIGINNER_MODIFY_GENDER.toString())
                            && !mission.getActType().equals(UserBeginnerActionType.S_BIGINNER_MODIFY_MOBILE.toString())) {
                        view.beginnerItems.add(new BeginnerTaskItem(mission.getActName(),
                                mission.getActDetail(), mission.getIsFinished().booleanValue(), mission.getActType(), view));
                        // A divider goes between rows and none after the last mission of a
                        // category.
                        if (iterator.hasNext()) {
                            view.beginnerItems.add(new DividerItem());
                        }
                    }
                }
            }
        }
        // Without this notify the ListView keeps drawing the rows it had before the list was
        // cleared.
        view.beginnerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the daily list from the "dailyMission" group. Each non-empty category gets a title
     * row, but the "其他" category lists its missions with no title.
     */
    static void updateDailyListData(StudyTaskView view, MissionListData data) {
        if (view.dailyItems == null) {
            view.dailyItems = new ArrayList<TaskItem>();
        } else {
            view.dailyItems.clear();
        }
        for (Map.Entry<String, MissionCategory> entry : data.getMissionGroup("dailyMission").getCategories()
                .entrySet()) {
            if (entry.getValue().getMissionCount() != 0) {
                String title = entry.getKey();
                if (!title.equals("其他")) {
                    view.dailyItems.add(new TitleItem(title));
                }
                Iterator<Map.Entry<String, ScoreMissionDTO>> iterator = entry.getValue().getMissions().entrySet().iterator();
                while (iterator.hasNext()) {
                    ScoreMissionDTO mission = iterator.next().getValue();
                    // The sign-in mission becomes a SignInItem whose detail text comes from the
                    // local signed-today flag. It is kept in signInItem so it can be refreshed
                    // after signing in.
                    if (mission.getActType().equals(UserScoreActionType.S_SIGNIN.toString())) {
                        String detail = UserInfo.getInstance().hasSignedToday ? "今天已签到" : "今天未签到";
                        view.signInItem = new SignInItem("签到", detail,
                                mission.getTotalScore(), mission.getActScore(), mission.getIsFinished(),
                                UserScoreActionType.S_SIGNIN.toString(), view);
                        view.dailyItems.add(view.signInItem);
                        if (iterator.hasNext()) {
                            view.dailyItems.add(new DividerItem());
                        }
                        continue;
                    }
                    // Every other daily mission shows its progress from actCount and actLimit.
                    // These boxed values are unboxed, so a null count or limit would throw here.
                    view.dailyItems.add(new CountedTaskItem(mission.getActName(), mission.getActDetail(), mission.getTotalScore(),
                            mission.getIsFinished().booleanValue(), mission.getActType(), mission.getActCount().intValue(),
                            mission.getActLimit().intValue(), view));
                    if (iterator.hasNext()) {
                        view.dailyItems.add(new DividerItem());
                    }
                }
            }
        }
        view.dailyAdapter.notifyDataSetChanged();
    }

    // Personal info the student has set locally that the given state does not record as set yet
    static String[] getNewlyFinishedInfo(String state) {
        UserInfo$StudentInfo studentInfo = UserInfo.getInstance().mStudentInfo;
        List<String> list = new ArrayList<String>(4);
        // The inequality combined with the local flag being true means the item is set locally but
        // not in state. If avatar is set locally and isAvatarSet(state) is false, "avatar" is
        // added; if both are true, or the avatar is unset locally, nothing is added.
        if (studentInfo.hasSetAvatar() != PersonalInfoState.isAvatarSet(state)
                && studentInfo.hasSetAvatar()) {
            list.add("avatar");
        }
        if (studentInfo.hasSetBirthday() != PersonalInfoState.isBirthdaySet(state)
                && studentInfo.hasSetBirthday()) {
            list.add("birthday");
        }
        if (studentInfo.hasSetGender() != PersonalInfoState.isGenderSet(state)
                && studentInfo.hasSetGender()) {
            list.add("gender");
        }
        if (studentInfo.hasBoundMobile() != PersonalInfoState.isMobileBound(state)
                && studentInfo.hasBoundMobile()) {
            list.add("phoneNumber");
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public final void onTaskAction(String actType) {
        // Several action types lead to the same screen: both exam types open ExamActivity, the
        // three mission types open MissionPassActivity, and the three PK types open
        // PKArenaActivity.
        if (actType.equals(UserBeginnerActionType.S_BIGINNER_VIEW_TOPICANALYSIS.toString()))
            startActivityOf(ExamActivity.class);
        else if (actType.equals(UserBeginnerActionType.S_BIGINNER_VIEW_EXAMREPORT.toString()))
            startActivityOf(ExamActivity.class);
        else if (actType.equals(UserBeginnerActionType.S_BIGINNER_STUDY_MISSION.toString()))
            startActivityOf(MissionPassActivity.class);
        else if (actType.equals(UserScoreActionType.S_EXERCISE_ONLINE.toString())) {
            // Besides opening the exercise screen, records an analytics event tagged with where it
            // came from.
            startActivityOf(StudyActivity.class);
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "任务列表中的“在线答题”");
            MobclickAgent.onEvent(getContext(), "FD01010", map);
        }
        else if (actType.equals(UserScoreActionType.S_LOCKSCREEN.toString())) {
            PreferenceStore pref = PreferenceStore.getInstance();
            // With the locker switch on, the lock screen is started directly and counts as a
            // launched activity; otherwise the locker settings screen is opened so the user can
            // turn it on.
            final boolean turnedOn = pref.getBoolean("LOCKER_SWITCH_ON");
            Log.d("StudyTaskView", "onLockerItemButtonClicked");
            if (turnedOn) {
                LockScreenController.startLockScreen(getContext());
                activityStarted = true;
            } else {
                startActivityOf(LockerSettingActivity.class);
            }
        }
        else if (actType.equals(UserScoreActionType.S_MISSION_ALLRIGHT.toString()))
            startActivityOf(MissionPassActivity.class);
        else if (actType.equals(UserScoreActionType.S_MISSION_FAST.toString()))
            startActivityOf(MissionPassActivity.class);
        else if (actType.equals(UserScoreActionType.S_MISSION_SUCCESS.toString()))
            startActivityOf(MissionPassActivity.class);
        else if (actType.equals(UserScoreActionType.S_PK.toString()))
            startActivityOf(PKArenaActivity.class);
        else if (actType.equals(UserScoreActionType.S_PK_PRAISE.toString()))
            startActivityOf(PKArenaActivity.class);
        else if (actType.equals(UserScoreActionType.S_PK_WIN.toString()))
            startActivityOf(PKArenaActivity.class);
        else if (actType.equals(UserScoreActionType.S_SIGNIN.toString())) {
            // Sign-in is only sent once the daily list has produced a sign-in row.
            if (signInItem != null) {
                MobclickAgent.onEvent(getContext(), "FD07002");
                signIn();
            }
        } else if (actType.equals("PERSONAL_INFO_TYPE")) {
            // TaskHelper decides which activity edits personal info.
            startActivityOf(TaskHelper.getPersonalInfoActivity());
        } else {
            // Any unrecognised action type is logged and the user is prompted to update the app.
            Log.e("StudyTaskView", "startTaskActivity actType: " + actType);
            Toast.makeText(getContext(), "请更新智学新版本，体验新功能", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * activityStarted is set only after startActivity returns. A launch that throws, such as one
     * for an activity missing from the installed build, is logged and shows the same update prompt
     * instead.
     */
    private void startActivityOf(Class<? extends Activity> cls) {
        try {
            Intent intent = new Intent(getContext(), cls);
            getContext().startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            Log.e("StudyTaskView", "startTaskActivity exception: " + e + " Activity: " + cls.getSimpleName());
            Toast.makeText(getContext(), "请更新智学新版本，体验新功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels are registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.txt_daily:
                showTab(TabType.DAILY_STUDY);
                break;
            case R.id.txt_beginner:
                showTab(TabType.BEGGINER_TASK);
                break;
        }
    }
}
