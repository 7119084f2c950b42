/*
 * Read-only analysis screen built on BaseQuestionActivity: loadData takes the questions, start
 * index, score flag and video packages from the launch intent, then reloads the questions. Message
 * 29 from the base class triggers showNoData. showNoData refetches the paper's video packages for
 * the intent's model and branch info and pushes them into the view pager. onResume and onPause
 * pair analytics page start and end calls under one page name.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业解析
 *
 */
public class QuestionParseActivity extends BaseQuestionActivity {

    /**
     * 启动方法
     */
    public static void launch(Context context, Intent intent) {
        // The caller's intent must already carry the extras loadData reads; only its target class
        // is set here, and a null context launches nothing.
        if (context != null) {
            intent.setClass(context, QuestionParseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void refreshLayout() {
        // The analysis screen always shows the answer sheet and more layouts.
        answerSheetLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // Set before reloadQuestions so the base class renders questions in analysis mode.
        activityType = ActivityType.Parse;
        Intent intent = getIntent();
        if (intent.hasExtra("questions")) {
            questions = (ArrayList) intent.getSerializableExtra("questions");
            // Defaults to the first question when "index" is absent.
            currentIndex = intent.getIntExtra("index", 0);
        } else {
            CustomToast.showToast(this, "题目数据获取异常", Toast.LENGTH_LONG);
            finish();
        }
        if (intent.hasExtra("showScore")) {
            // Without the extra, showAnswer keeps whatever value the base class gave it.
            showAnswer = intent.getBooleanExtra("showScore", false);
        }
        if (intent.hasExtra("videos")) {
            videoPackages = (ArrayList) intent.getSerializableExtra("videos");
        }
        reloadQuestions();
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionParseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionParseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSelected(int position, boolean showScore) {
        // Posts message 1001 to the base handler after 50 ms, and only when showScore is true.
        if(showScore){
            handler.sendEmptyMessageDelayed(1001,50);
        }
    }


    @Override
    public boolean onMessage(Message message) {
        // Only message 29 is handled, but every message is reported as consumed.
        switch (message.what) {
            case 29:
                showNoData();
                break;
        }
        return true;
    }

    private void showNoData() {
        // Both extras are required; without either one, nothing is fetched.
        if (getIntent().hasExtra("model") && getIntent().hasExtra("branchinfo")) {
            VactionHomeworkTopicsModel model = (VactionHomeworkTopicsModel) getIntent().getSerializableExtra("model");
            VacationBranchInfo stageBranchInfo = (VacationBranchInfo) getIntent().getSerializableExtra("branchinfo");


            mLoadingDialog.show("正在更新视频信息");
            final NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.getVacationPaper(model, stageBranchInfo.getBranchTaskId(), new NetworkCallbacks.NetworkListener() {
                @Override
                public void onSuccess(Object result) {
                    mLoadingDialog.dismissDialog();
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // Defaults to false when the response has no "isbuy" key.
                        boolean isbuy = false;
                        if (json.has("isbuy")) {
                            isbuy = json.getBoolean("isbuy");
                        }
                        if (json.has("videos")) {
                            Gson gson = new Gson();
                            // The list is replaced only when the response has a "videos" key;
                            // otherwise the earlier list, such as the one from the intent, is
                            // updated instead.
                            videoPackages = gson.fromJson(json.getString("videos"), new TypeToken<List<VacationVideoPackageInfo>>() {
                            }.getType());

                        }

                        if (videoPackages != null) {
                            if (videoPackages.size() > 0) {
                                for (int i = 0; i < videoPackages.size(); i++) {
                                    // Each package gets the purchase flag and the inherited
                                    // branchInfo field, not the local stageBranchInfo.
                                    videoPackages.get(i).setisbuy(isbuy);
                                    videoPackages.get(i).setBranchInfo(branchInfo);
                                }
                                // The view pager is updated only when at least one package exists.
                                viewPager.updateVideoData(videoPackages);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the dialog is already dismissed and no
                        // toast appears.
                        ThrowableExtension.printStackTrace(e);
                    }

                }

                @Override
                public void onFailed(int errorType, String errorMsg) {
                    mLoadingDialog.dismissDialog();
                    CustomToast.showErrorToast(context, errorType, errorMsg, 2000);
                }

                @Override
                public void onTokenAccess(boolean access, String token) {
                    // On token access the whole request is retried by calling showNoData again;
                    // otherwise it fails through onFailed with a fixed error type.
                    if (access) {
                        showNoData();
                    } else {
                        onFailed(7340033, "");
                    }
                }


            });

        }
    }

}
