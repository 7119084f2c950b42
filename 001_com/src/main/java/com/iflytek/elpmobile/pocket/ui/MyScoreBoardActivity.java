/*
 * Shows a score board for one course. start puts the course id and a detail object into intent
 * extras; readIntent reads them back, and the detail object fills a header view placed above the
 * list. loadScores asks the network manager for the board. On success, the JSON "list" array is
 * parsed into MyCourseScoreListInfo entries for the adapter, and updateEmptyState then chooses
 * between the list and an empty prompt. On failure the content is hidden and a refresh button
 * calls loadScores again.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCourseScoreAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseScoreListInfo;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyScoreBoardHeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的榜单页面
 */
public class MyScoreBoardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout headLeftView;

    private TextView headTitle;

    /**
     * 错误提示页面
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * 正常加载的布局
     */
    private LinearLayout contentView;

    private String courseId;

    /**
     * 榜单详情
     */
    private StudentScoreBoardDetailInfo detailInfo;

    /**
     * 头view
     */
    private MyScoreBoardHeadView headView;

    private ListView listView;

    private MyCourseScoreAdapter adapter;

    /**
     * Holds the last parsed list; the empty-state check reads it, and it keeps its old value when
     * a later parse throws before assignment.
     */
    private List<MyCourseScoreListInfo> loadedScores;

    /**
     * The adapter is built on this empty list, so the list starts blank until setScoreList
     * supplies parsed entries.
     */
    private List<MyCourseScoreListInfo> scores = new ArrayList<MyCourseScoreListInfo>();

    /**
     * The extra keys "courseId" and "info" must match those read in readIntent; the detail object
     * is read back with getSerializableExtra.
     */
    public static void start(Context context, String courseId, StudentScoreBoardDetailInfo detailInfo) {
        Intent intent = new Intent(context, MyScoreBoardActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("info", detailInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score_board);
        // Order matters: initViews passes detailInfo to the header view, and loadScores uses
        // courseId and the prompt view created in initViews.
        readIntent();
        initViews();
        loadScores();
    }

    /**
     * 解析传递过来的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            detailInfo = (StudentScoreBoardDetailInfo) intent.getSerializableExtra("info");
        }
    }

    /**
     * 初始化布局和控件
     */
    private void initViews() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getString(R.string.str_p_my_score_tittle));
        contentView = (LinearLayout) findViewById(R.id.content_view_ll);
        headLeftView = (RelativeLayout) findViewById(R.id.head_left_view);
        headLeftView.setOnClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

        // The header is filled from the intent's detail object once here; loading scores does not
        // change it.
        headView = new MyScoreBoardHeadView(this);
        headView.setViewData(detailInfo);

        listView = (ListView) findViewById(R.id.my_score_board_lv);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        adapter = new MyCourseScoreAdapter(this, scores);
        listView.setAdapter(adapter);
    }

    /**
     * 请求榜单列表
     */
    private void loadScores() {
        // The loading prompt stays up until one of the two callbacks below replaces it.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppEngine.getInstance().getNetworkManager()
                .loadMyScoreBoardDetail(this, courseId, new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        // 数据加载成功
                        promptView.hidePrompt();
                        contentView.setVisibility(View.VISIBLE);

                        // A null or non-String result skips parsing and the empty-state update,
                        // leaving the content visible with whatever the adapter already holds.
                        if (obj != null && obj instanceof String) {
                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                // If "list" is missing, getJSONArray throws JSONException; it is
                                // caught below, leaving loadedScores unchanged.
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                Type type = new TypeToken<List<MyCourseScoreListInfo>>() {
                                }.getType();
                                loadedScores = gson.fromJson(jsonArray.toString(), type);

                                // An empty or null result does not reach the adapter;
                                // updateEmptyState hides the content instead.
                                if (!ListUtils.isEmpty(loadedScores)) {
                                    adapter.setScoreList(loadedScores);
                                }

                            } catch (Exception e) {
                                // 捕获JSON解析时抛出的异常
                                ThrowableExtension.printStackTrace(e);
                            } finally {
                                // Runs after both a successful parse and an exception, so the
                                // screen always ends in the list state or the empty state.
                                updateEmptyState(ListUtils.isEmpty(loadedScores));
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // 数据加载失败
                        contentView.setVisibility(View.GONE);
                        // The retry button calls loadScores, which shows the loading prompt again
                        // and repeats the whole request.
                        promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                                R.drawable.excepion_network_error, "刷新",
                                new ExceptionalSituationPromptView.OnPromptClickListener() {

                                    @Override
                                    public void promptClick() {
                                        loadScores();
                                    }
                                });
                    }
                });
    }

    /**
     * When true, the empty-message prompt replaces the content. When false, only the content is
     * shown, because onSuccess has already hidden the prompt.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            promptView.showTextWithImage(getResources().getString(R.string.exception_empty_message),
                    R.drawable.excepion_empty_message);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return super.onMessage(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the header's back area is handled; list taps do not reach this listener.
        if (id == R.id.head_left_view) {
            finish();
        }
    }
}
