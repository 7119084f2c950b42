/*
 * Shows the current student's daily study missions as a list card with a "more" link, and opens a
 * web page, plugin product or module screen when the user picks a mission or a task action.
 * fetchMissionList asks the network for missions only when the per-student ObjectCache entry is
 * absent. A successful response fills the tasks list that the adapter was built with, then
 * updateVisibility decides whether the card shows. The needsRefresh flag is shared by refresh,
 * refreshIfEmpty, the network callback, onTaskAction, startTaskActivity and isTaskListEmpty. It
 * decides whether the next successful response replaces the list or appends to it.
 */
package com.iflytek.elpmobile.smartlearning.ui.studytask.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.analytics.AnalyticsReporter;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.ObjectCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.module.exam.IExamModule;
import com.iflytek.elpmobile.framework.module.report.IReportModule;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.network.NetworkCallback;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.framework.prefs.AppPreferences;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.stat.StatUtils;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.studytask.DailyTaskActivity;
import com.iflytek.elpmobile.smartlearning.ui.studytask.DailyTaskAdapter;
import com.iflytek.elpmobile.smartlearning.ui.studytask.UserBeginnerActionType;
import com.iflytek.elpmobile.smartlearning.ui.studytask.UserScoreActionType;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskList;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.MissionListCache;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.PersonalInfoConfig;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.TaskActionListener;
import com.iflytek.elpmobile.smartlearning.ui.view.MeasuredHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskView extends FrameLayout implements View.OnClickListener, TaskActionListener {
    private static final String TAG = "StudyTaskView";
    private static final String OTHER_LABEL = "其他";

    private View rootView;
    private RelativeLayout moreLayout;
    private MeasuredHeightListView taskListView;

    private DailyTaskAdapter taskAdapter;
    /**
     * Handed to DailyTaskAdapter at construction and afterwards only changed in place through
     * clear and addAll; updateVisibility then calls taskAdapter.refresh() so the list shows the
     * new contents.
     */
    private ArrayList<DailyTaskEntity> tasks = new ArrayList<DailyTaskEntity>();
    /**
     * Starts true; while true, the next successful response clears tasks before adding and resets
     * it to false, while false responses append. refresh, onTaskAction and a successful
     * startTaskActivity set it back to true.
     */
    private boolean needsRefresh = true;
    /**
     * Read only by updateVisibility, and only when the list is empty and the user is a student.
     */
    private boolean showWhenEmpty = false;

    public DailyTaskView(Context context) {
        this(context, null);
    }

    public DailyTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as parent attaches the layout to it and returns this view, so
        // rootView.findViewById and findViewById search the same tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_task_view, this);
        TextView title = (TextView) rootView.findViewById(R.id.daily_head_title);
        title.getPaint().setFakeBoldText(true);

        moreLayout = (RelativeLayout) rootView.findViewById(R.id.daily_task_more);
        moreLayout.setOnClickListener(this);

        taskListView = (MeasuredHeightListView) findViewById(R.id.daily_task_list);
        taskAdapter = new DailyTaskAdapter(getContext(), tasks);
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DailyTaskEntity item = (DailyTaskEntity) parent.getItemAtPosition(position);
                // A null item ends the click before any analytics event or navigation.
                if (null == item) {
                    return;
                }
                // 上报点击事件
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", item.missionId);
                params.put("missionType", item.missionType);
                params.put("missionTitle", item.missionTitle);
                // Reports event "1003" under the HOME module with the mission id, type and title,
                // before the mission opens.
                AnalyticsReporter.getInstance().onEvent(LogModule.Module.HOME.name, "1003", params);

                // Routing: a non-empty missionExtra is parsed as JSON, and openMode "web" opens a
                // web page while any other mode opens the plugin product. An empty or null extra
                // goes straight to openProduct.
                if (!TextUtils.isEmpty(item.missionExtra)) {
                    try {
                        JSONObject extraJson = new JSONObject(item.missionExtra);
                        String openMode = extraJson.optString("openMode");
                        // optString returns an empty string for a missing key, so an extra without
                        // openMode takes the plugin branch; the match ignores case, so "WEB" also
                        // opens the web page.
                        if (openMode != null && "web".equalsIgnoreCase(openMode)) {
                            JSONObject productParamsJson = extraJson.optJSONObject("productParams");
                            if (null != productParamsJson) {
                                // The suffix is appended as-is, e.g. missionAddr "/page" plus
                                // appAddrExtra "?x=1" gives "/page?x=1". A missing key adds "" and
                                // leaves the address unchanged.
                                String appAddrExtra = productParamsJson.optString("appAddrExtra");
                                WebDetailActivity.launch(getContext(), item.missionAddr + appAddrExtra, item.missionTitle);
                            } else {
                                WebDetailActivity.launch(getContext(), item.missionAddr, item.missionTitle);
                            }
                        } else {
                            JSONObject productParamsJson = extraJson.optJSONObject("productParams");
                            if (null == productParamsJson) {
                                PluginActivator.getInstance().openProduct(getContext(), item.product, item.missionType, null);
                            } else {
                                // productParams is passed as a JSON string; without it the product
                                // opens with null parameters.
                                PluginActivator.getInstance().openProduct(getContext(), item.product, item.missionType,
                                        productParamsJson.toString());
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed missionExtra is only logged; nothing opens, though the click
                        // event has already been reported.
                        Logger.e(TAG, e.getMessage());
                    }
                } else {
                    // Reached only when missionExtra is null or empty, so that value is what
                    // openProduct receives.
                    PluginActivator.getInstance().openProduct(getContext(), item.product, item.missionType, item.missionExtra);
                }
            }
        });
        View emptyView = findViewById(R.id.empty_view);
        // The ListView shows this view instead of rows whenever the adapter reports no items.
        taskListView.setEmptyView(emptyView);
    }

    /**
     * Forces the next successful response to replace the current list rather than append to it.
     */
    public void refresh() {
        needsRefresh = true;
        fetchMissionList();
    }

    public void refreshIfEmpty() {
        // Fetches only when a refresh is pending and the list is empty. A response that arrives
        // empty clears the flag, so later calls stop fetching until refresh or a task action sets
        // it again.
        if (needsRefresh && (null == tasks || tasks.size() == 0)) {
            fetchMissionList();
        }
    }

    private void fetchMissionList() {
        Log.d(TAG, "getStudyMissionList start");
        // The cache key is per student, e.g. student id "42" gives "getStudyMissionList42".
        String key = "getStudyMissionList" + UserManager.getInstance().getStudentUserId();
        MissionListCache vittingGSON = (MissionListCache) ObjectCache.getInstance().get(key);
        // Only request from the network when no cached list exists
        if (vittingGSON == null) {
            ((NetworkManager) EngineManager.getInstance().getEngine((byte) 1))
                    .getStudyMissionList(UserManager.getInstance().getToken(), -1, -1, new NetworkCallback.TokenCallback() {
                        @Override
                        public void onTokenAccess(boolean success, String oldToken) {
                            if (success) {
                                fetchMissionList();
                            }
                        }

                        @Override
                        public void onFailed(int ecode, String emsg) {
                            Log.e(TAG, "getStudyMissionList failed: " + ecode + " " + emsg);
                            // Visibility is recomputed from whatever tasks already holds, so an
                            // earlier list stays on screen.
                            updateVisibility();
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            Log.d(TAG, "getStudyMissionList success: " + obj);
                            try {
                                String json = (String) obj;
                                Gson gson = new Gson();
                                DailyTaskList dailyTaskList = gson.fromJson(json, DailyTaskList.class);

                                // Trace: with tasks [A, B] and needsRefresh true, a response [C]
                                // gives [C] and clears the flag. A second response [D] without a
                                // refresh gives [C, D].
                                if (needsRefresh) {
                                    tasks.clear();
                                    needsRefresh = false;
                                }

                                // If the JSON parses to null or carries no list, addAll throws.
                                // The catch below logs it and skips updateVisibility, though tasks
                                // may already be cleared and the flag reset.
                                tasks.addAll(dailyTaskList.list);
                                updateVisibility();
                            } catch (Exception e) {
                                Log.e(TAG, "getStudyMissionList e: " + e);
                            }
                        }
                    });
        }
    }

    /**
     * Takes effect only at the next updateVisibility call.
     */
    public void setShowWhenEmpty(boolean showWhenEmpty) {
        this.showWhenEmpty = showWhenEmpty;
    }

    private void updateVisibility() {
        boolean emptyList = tasks == null || tasks.size() == 0;
        if (!emptyList) {
            moreLayout.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.INVISIBLE);
            if (UserManager.getInstance().isStudent() && showWhenEmpty) {
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
        }
        taskAdapter.refresh();
    }

    public void onStop() {
    }

    @Override
    public void onTaskAction(String actionType) {
        IStudyModule iStudy = PluginActivator.getInstance().getModule(3, IStudyModule.class);
        IReportModule iReport = PluginActivator.getInstance().getModule(4, IReportModule.class);

        if (actionType.equals(UserBeginnerActionType.S_BIGINNER_VIEW_TOPICANALYSIS.toString())) {
            if (null != iReport) {
                iReport.openReport(getContext());
            }
        } else if (actionType.equals(UserBeginnerActionType.S_BIGINNER_VIEW_EXAMREPORT.toString())) {
            if (null != iReport) {
                iReport.openReport(getContext());
            }
        } else if (actionType.equals(UserBeginnerActionType.S_BIGINNER_STUDY_MISSION.toString())) {
            if (null != iStudy) {
                iStudy.openStudyMission(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_EXERCISE_ONLINE.toString())) {
            // The exam module uses the one-argument getModule and a cast, unlike the typed lookups
            // above.
            IExamModule iExam = (IExamModule) PluginActivator.getInstance().getModule(2);
            if (null != iExam) {
                iExam.openOnlineExercise(getContext());
            }
            StatUtils.Task.onEvent(getContext(), "任务列表中的“在线答题”");
        } else if (actionType.equals(UserScoreActionType.S_LOCKSCREEN.toString())) {
            // With the locker preference on, the locker opens; when it is off or has never been
            // set, the locker setup opens.
            boolean lockerOn = AppPreferences.getInstance().getBoolean(
                    "LOCKER_SWITCH_ON", false);
            Log.d(TAG, "onLockerItemButtonClicked");
            if (lockerOn) {
                if (null != iStudy) {
                    iStudy.openLocker(getContext());
                }
            } else {
                if (null != iStudy) {
                    iStudy.openLockerSetup(getContext());
                }
            }
        } else if (actionType.equals(UserScoreActionType.S_MISSION_ALLRIGHT.toString())) {
            if (null != iStudy) {
                iStudy.openStudyMission(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_MISSION_FAST.toString())) {
            if (null != iStudy) {
                iStudy.openStudyMission(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_MISSION_SUCCESS.toString())) {
            if (null != iStudy) {
                iStudy.openStudyMission(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_PK.toString())) {
            if (null != iStudy) {
                iStudy.openPk(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_PK_PRAISE.toString())) {
            if (null != iStudy) {
                iStudy.openPk(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_PK_WIN.toString())) {
            if (null != iStudy) {
                iStudy.openPk(getContext());
            }
        } else if (actionType.equals(UserScoreActionType.S_SIGNIN.toString())) {
            // sign-in needs no action here
        } else if (actionType.equals("PERSONAL_INFO_TYPE")) {
            // Matched by a literal string rather than an enum value; the activity class comes from
            // PersonalInfoConfig and is started through startTaskActivity.
            Class<? extends Activity> activityClass = PersonalInfoConfig.getActivityClass();
            startTaskActivity(activityClass);
        } else {
            Log.e(TAG, "startTaskActivity actType: " + actionType);
            // Any unknown action is logged, and a toast asks the user to update the app.
            Toast.makeText(getContext(), "请更新智学新版本，体验新功能", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, sign-in and unknown actions included, so the next
        // refreshIfEmpty on an empty list fetches again.
        needsRefresh = true;
    }

    public boolean isTaskListEmpty() {
        // True only when a fetch has finished without a pending refresh and left the list empty. A
        // new view returns false because needsRefresh starts true.
        return !needsRefresh && (null == tasks || tasks.size() == 0);
    }

    private void startTaskActivity(Class<? extends Activity> clzz) {
        // Any exception while starting the activity is logged and answered with the update toast;
        // needsRefresh is set only when the start succeeds.
        try {
            Intent intent = new Intent(getContext(), clzz);
            getContext().startActivity(intent);
            needsRefresh = true;
        } catch (Exception e) {
            Log.e(TAG, "startTaskActivity exception: " + e + " Activity: " + clzz.getSimpleName());
            Toast.makeText(getContext(), "请更新智学新版本，体验新功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The "more" layout is the only view registered with this listener; it opens
        // DailyTaskActivity.
        switch (v.getId()) {
            case R.id.daily_task_more:
                startTaskActivity(DailyTaskActivity.class);
                break;
        }
    }
}
