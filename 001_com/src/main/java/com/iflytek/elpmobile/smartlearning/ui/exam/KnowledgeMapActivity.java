/*
 * Shows a knowledge map in a WebView that loads a bundled HTML page, and exposes the activity
 * itself to that page's JavaScript as "javaIntentface". When the paper list arrives through the
 * ExamPaperIdListener callback, the paper id stored under examId is looked up and the map is
 * requested from the study engine with a KnowledgeMapLoadCallback. If no paper matches or the
 * query fails, the loading dialog is dismissed while holding lockObject, a "no knowledge map"
 * toast is shown and the activity finishes. The static helpers repeat these same steps for code
 * that holds only an activity reference.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamPaperIdListener;

import java.util.HashMap;

public class KnowledgeMapActivity extends BaseActivitywithTitle implements HeadViewListener, ExamPaperIdListener {

    private String examId;

    private String paperId;

    /**
     * Monitor held around every mLoadingDialog.dismiss() in this class, so that dismissals coming
     * from different callbacks do not overlap.
     */
    private final String lockObject = "dialogLocker";

    /**
     * Set in onCreate from the inflated layout; it stays null until then.
     */
    WebView webView;

    // Closes the loading dialog, tells the user there is no knowledge map and leaves the page
    static void showNoKnowledgeMap(KnowledgeMapActivity activity) {
        synchronized (activity.lockObject) {
            activity.mLoadingDialog.dismiss();
        }
        CustomToast.showText(activity, "暂无知识图谱", 2000);
        activity.finish();
    }

    /**
     * Fetches engine 1 as a StudyEngine and queries the map with the current user token; the
     * callback gets the activity and both ids so it can route the result back here.
     */
    static void requestKnowledgeMap(KnowledgeMapActivity activity, String paperId, String examId) {
        StudyEngine engine = ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1));
        engine.queryKnowledgeMap(UserInfo.getInstanceToken(), paperId, examId,
                new KnowledgeMapLoadCallback(activity, paperId, examId));
    }

    static void dismissLoadingDialog(KnowledgeMapActivity activity) {
        synchronized (activity.lockObject) {
            activity.mLoadingDialog.dismiss();
        }
    }

    /**
     * Puts the exam id and subject code into the extras "INTENT_EXAM_ID" and "INTENT_SUBJECT_CODE"
     * before starting the activity from the given context.
     */
    public static void start(Context context, String examId, String subjectCode) {
        Intent intent = new Intent(context, KnowledgeMapActivity.class);
        intent.putExtra("INTENT_EXAM_ID", examId);
        intent.putExtra("INTENT_SUBJECT_CODE", subjectCode);
        context.startActivity(intent);
    }

    @Override
    public byte activityId() {
        return 49;
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    protected View loadContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        return inflater.inflate(R.layout.activity_knowledgemap, null);
    }

    /**
     * JavaScript must be enabled for the asset page's script to run and to reach the interface
     * object added below; the head view's right button is hidden because onRightViewClick does
     * nothing.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        headView.setTitle("知识图谱");
        headView.setListener(this);
        headView.setRightViewVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.knowledge_map_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page calls this activity's methods through the global name "javaIntentface", so
        // renaming it breaks the script.
        webView.addJavascriptInterface(this, "javaIntentface");
        webView.loadUrl("file:///android_asset/zhixueweb/knowledgemap/knowledgemap.html");
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View button, View view) {

    }

    /**
     * The map is keyed by exam id; for example {"e1":"p9"} with examId "e1" stores "p9" in paperId
     * and queries the map for "p9" and "e1".
     */
    @Override
    public void onQueryExamPaperListSuccess(HashMap<String, String> hashMap) {
        if(hashMap != null && hashMap.containsKey(examId)){
            String paperId = hashMap.get(examId);
            this.paperId = paperId;
            StudyEngine engine = ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1));
            engine.queryKnowledgeMap(UserInfo.getInstanceToken(), paperId, examId, new KnowledgeMapLoadCallback(this, paperId, examId));
        }else {
            synchronized (lockObject) {
                mLoadingDialog.dismiss();
            }
            CustomToast.showText(this, "暂无知识图谱", 2000);
            finish();
        }
    }

    /**
     * The error code and message are ignored; every failure leads to the same toast-and-finish
     * path.
     */
    @Override
    public void onQueryExamPaperListFailed(int i, String s) {
        synchronized (lockObject) {
            mLoadingDialog.dismiss();
        }
        CustomToast.showText(this, "暂无知识图谱", 2000);
        finish();
    }
}
