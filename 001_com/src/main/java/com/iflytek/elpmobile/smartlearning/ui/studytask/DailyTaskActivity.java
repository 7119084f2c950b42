/*
 * Shows the signed-in user's daily study tasks in a paged list, fetched from the network layer
 * with the user's token. The first load, pull-down, pull-up and the error prompt's retry button
 * all go through loadTasks. A LoadMode sets how the shared pageIndex moves before each request,
 * and the callback rolls it back when a page fails or comes back empty. After each result the
 * matching refresh indicator is closed and the prompt view shows loading, empty, error or nothing.
 * Tapping a task reads its missionExtra JSON to open either a web page or a plugin.
 */
package com.iflytek.elpmobile.smartlearning.ui.studytask;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallback;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskList;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日任务列表页
 */
public class DailyTaskActivity extends BaseActivity implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener {

    private final static String TAG = "DailyTaskActivity";

    private HeadView headView;

    private ListView listView;

    private DropdownFreshView refreshView;

    /**
     * taskList is handed to the adapter. onSuccess fills it, then calls notifyDataSetChanged so
     * the list view shows the new rows.
     */
    private ArrayList<DailyTaskEntity> taskList = new ArrayList<>();

    private ExceptionalSituationPromptView promptView;

    private DailyTaskAdapter adapter;

    //请求模式
    private enum LoadMode {
        /**
         * Normal requests the current pageIndex unchanged, Header resets it to 1, and Footer
         * advances it by one before the request.
         */
        Normal,
        Header,
        Footer
    }

    /**
     * Rows asked for per request. It is sent with every page request and never changed here.
     */
    private int pageSize = 10;

    /**
     * 1-based page to request next, shared by every load and callback. Values of 1 or less mean
     * the list is being rebuilt from its first page.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);

        headView = (HeadView) findViewById(R.id.pay_history_head_view);
        headView.setCenterText(getResources().getString(R.string.daily_task));
        headView.setRightViewVisibility(View.INVISIBLE);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(this);

        // The left header button closes the screen; the right one is hidden and does nothing.
        headView.setOnHeadClickListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onRightViewClick(View leftView, View v) {

            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });

        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.daily_task_list);
        adapter = new DailyTaskAdapter(this, taskList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item, which getItemAtPosition may return, is ignored.
                DailyTaskEntity dailyTaskEntity = (DailyTaskEntity) adapterView.getItemAtPosition(i);
                if (dailyTaskEntity != null) {
                    // With no missionExtra the task goes straight to its plugin, passing that
                    // empty or null extra through.
                    if (!TextUtils.isEmpty(dailyTaskEntity.missionExtra)) {
                        try {
                            JSONObject dailyTaskObject = new JSONObject(dailyTaskEntity.missionExtra);
                            String openMode = dailyTaskObject.optString("openMode");
                            // openMode is compared ignoring case; a missing key gives "" from
                            // optString and falls to the plugin branch.
                            if ("web".equalsIgnoreCase(openMode)) {
                                JSONObject productsObject = dailyTaskObject.optJSONObject("productParams");
                                if (productsObject != null) {
                                    // optString returns "" when appAddrExtra is absent, so the
                                    // address is then just missionAddr. For example, missionAddr
                                    // "a/b" with appAddrExtra "?x=1" opens "a/b?x=1".
                                    String appAddrExtra = productsObject.optString("appAddrExtra");
                                    WebDetailActivity.launch(DailyTaskActivity.this, dailyTaskEntity.missionAddr + appAddrExtra, dailyTaskEntity.missionTitle);
                                } else {
                                    WebDetailActivity.launch(DailyTaskActivity.this, dailyTaskEntity.missionAddr, dailyTaskEntity.missionTitle);
                                }
                            } else {
                                // productParams, when present, is sent to the plugin as its JSON
                                // text, otherwise null.
                                JSONObject productParams = dailyTaskObject.optJSONObject("productParams");
                                if (productParams == null) {
                                    PluginActivator.getInstance().launchPlugin(DailyTaskActivity.this, dailyTaskEntity.product, dailyTaskEntity.missionType, null);
                                } else {
                                    PluginActivator.getInstance().launchPlugin(DailyTaskActivity.this, dailyTaskEntity.product, dailyTaskEntity.missionType, productParams.toString());
                                }
                            }
                        } catch (JSONException e) {
                            // missionExtra that is not valid JSON is only logged, and no page or
                            // plugin is opened.
                            Logger.e(TAG, e.getMessage());
                        }
                    } else {
                        PluginActivator.getInstance().launchPlugin(DailyTaskActivity.this, dailyTaskEntity.product, dailyTaskEntity.missionType, dailyTaskEntity.missionExtra);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        // The loading prompt stays over the list until showPromptState runs after the first
        // response.
        if (promptView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
        }
        // Normal leaves pageIndex at its starting 1, so the first load fetches the first page.
        loadTasks(LoadMode.Normal, null);
    }

    @Override
    public void promptClick() {
        if (promptView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
        }
        // Retry from the error prompt. A Header load resets pageIndex and reloads from page 1.
        loadTasks(LoadMode.Header, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadTasks(LoadMode.Header, view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadTasks(LoadMode.Footer, view);
    }

    /**
     * 更新DropdownFreshView状态
     */
    private void updateRefreshState(final LoadMode mode) {
        // Normal loads are closed through the header indicator, the same one a pull-down uses.
        switch (mode) {
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
            case Normal:
            case Header:
                refreshView.onHeaderRefreshComplete();
                break;
        }
    }

    /**
     * 加载每日任务
     */
    private void loadTasks(final LoadMode loadMode, final DropdownFreshView v) {
        // pageIndex moves before the request, so the callbacks below see the page that was asked
        // for. For example, a pull-up from 2 requests page 3.
        if (loadMode == LoadMode.Footer) {
            pageIndex++;
        } else if (loadMode == LoadMode.Header) {
            pageIndex = 1;
        }
        Log.d(TAG, "getStudyMissionList start");
        // The engine is cast to NetworkManager, the type getStudyMissionList is called on.
        NetworkManager networkManager = (NetworkManager) EngineManager.getInstance().getEngine((byte) 1);
        networkManager.getStudyMissionList(UserManager.getInstance().getToken(), pageIndex, pageSize, new NetworkCallback.TokenCallback() {

            @Override
            public void onTokenAccess(boolean b, String s) {
                // When the token is granted, the request is sent again in Normal mode so pageIndex
                // is not moved a second time. The original loadMode is kept for closing the
                // indicator if that retry fails.
                if (b) {
                    loadTasks(LoadMode.Normal, v);
                } else {
                    // Undoes a Footer increment so the next pull-up asks for the same page again.
                    // The index never drops below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    updateRefreshState(loadMode);
                    // -1 tells showPromptState to show the network error with a retry button.
                    showPromptState(-1);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e(TAG, "getStudyMissionList failed: " + i + " " + s);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                updateRefreshState(loadMode);
                showPromptState(-1);
            }

            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "getStudyMissionList success: " + o);
                try {
                    // A non-String result, or JSON Gson cannot parse, throws here and is handled
                    // by the catch below.
                    String dataStr = (String) o;
                    Gson gson = new Gson();
                    DailyTaskList dailyTaskList = gson.fromJson(dataStr, DailyTaskList.class);
                    // On page 1 the old rows are cleared, so a header refresh or retry replaces
                    // the list instead of appending to it.
                    if (pageIndex <= 1) {
                        taskList.clear();
                    }
                    if (dailyTaskList != null && dailyTaskList.list != null && dailyTaskList.list.size() > 0) {
                        taskList.addAll(dailyTaskList.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing page rolls the index back. For example, pageIndex 3
                        // with no rows returns to 2, so later pull-ups retry page 3 and do not
                        // skip ahead.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getStudyMissionList e: " + e);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                updateRefreshState(loadMode);
                // Passes the total row count, not this page's count, so the empty prompt appears
                // only when nothing at all is loaded.
                showPromptState(taskList.size());
            }
        });
    }

    /**
     * 更新提示状态
     */
    private void showPromptState(int taskSize) {
        // 0 shows the empty message, -1 shows the error with a "刷新" button wired to promptClick,
        // and any other count hides the prompt.
        if (taskSize == 0) {
            promptView.showPrompt("暂无任务~", R.drawable.excepion_empty_message);
        } else {
            if (taskSize == -1) {
                promptView.showPromptWithButton(getString(R.string.community_fail_load_str), R.drawable.excepion_network_error, "刷新", this);
            } else {
                promptView.hide();
            }
        }
    }
}
