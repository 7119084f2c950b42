/*
 * Shows a question-answering web page inside the full-screen dialog. The static show method sets
 * the question and adds the fragment. onCreateView then builds the web view, loads the answer URL
 * from the question ids and the KDKTManager session values, and shows a loading indicator.
 * Countdown ticks are forwarded to the page as update_time JSON. Page messages arrive through
 * onJsAction: close_dialog stores a draft answer that is restored on the next open, and
 * answer_success submits through KDKTAnswerPresenter and clears the draft. On dismiss the host
 * activity is told to show its answer entry again unless answering is over.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.JsAnswerInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.answer.KDKTAnswerPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.LoadingAnimationView;
import com.iflytek.elpmobile.pocketplayer.view.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.view.bridge.action.UpdateTimeAction;

import org.json.JSONObject;

/**
 * 答题框
 */
public class KDKTAnswerFragmentNew extends BaseDialogFragment implements View.OnClickListener, AppInterface.OnAppInterfaceListener {

    private View mWebView;
    private AppInterface mAppInterface;

    // 题目信息
    private KDKTCommandQuestionObject mTopicInfo;
    /**
     * Set by the timer finishing or by a successful submit. While true, onDismiss does not restore
     * the activity's answer view.
     */
    private boolean isOver;
    private FrameLayout mFraQuestionContainer;
    /**
     * Main-thread handler for the 10 s fallback that hides the loading view. It is cleared in
     * onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private LoadingAnimationView mViewLoading;

    public static KDKTAnswerFragmentNew show(FragmentManager manager, KDKTCommandQuestionObject topicInfo) {
        KDKTAnswerFragmentNew fragment = new KDKTAnswerFragmentNew();
        // The question is assigned directly on the instance before it is added. onCreateView and
        // setTime read it.
        fragment.mTopicInfo = topicInfo;
        fragment.show(manager, "answer");
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.kdkt_dialog_answer_new, container, false);

        mFraQuestionContainer = (FrameLayout) root.findViewById(R.id.fl_answer_container);
        mViewLoading = (LoadingAnimationView) root.findViewById(R.id.v_loading);
        // Must run before answerQuestion, which loads the URL into mWebView.
        addWebView();
        answerQuestion();

        mViewLoading.setTextLoadText(R.string.str_kdkt_sdk_answer_question_page_loading);
        mViewLoading.startAnimation();

        // Fallback: hides the loading view after 10000 ms if the page never sends loading_finish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewLoading.getVisibility() == View.VISIBLE) {
                    mViewLoading.stopAnimation();
                    mViewLoading.setVisibility(View.GONE);
                }
            }
        }, 10000);
        return root;
    }

    private void addWebView() {
        try {
            mWebView = Utils.newWebView(getContext());
            // Utils.newWebView stores the bridge in the view's tag. Registering this fragment
            // routes page messages into onJsAction.
            mAppInterface = (AppInterface) mWebView.getTag(R.id.kdkt_sdk_app_interface);
            mAppInterface.setOnAppInterfaceListener(this);
            mFraQuestionContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Pushes the current countdown at once, so the page shows the time before the first
            // tick.
            setTime(KDKTTimerUtils.getInstance().getCountDownTime());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super so that newDialog makes this dialog cancelable by back.
        backPress = true;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isOver) {
            // Any failure of the cast or the call, such as a different host activity, is caught
            // and logged.
            try {
                ((KDKTLiveRoomActivity) getActivity()).setAnswerView(true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onTick(long position) {
        setTime(position);
    }

    /**
     * Builds the JSON for the page. For example, prompt 60, position 45 and no early stop give
     * totalTime 60, curTime 45 and isEarlyTermination 0.
     */
    private void setTime(long position) {
        UpdateTimeAction action = new UpdateTimeAction();
        action.totalTime = mTopicInfo.prompt;
        action.curTime = position;
        action.isEarlyTermination = KDKTTimerUtils.isEarly() ? 1 : 0;
        Gson gson = new Gson();
        String json = gson.toJson(action);
        mAppInterface.callJsMethod("update_time", json);
    }

    private void answerQuestion() {
        if (mTopicInfo != null && mTopicInfo.questions != null) {
            String url = NetworkConstants.URL_ANSWER_QUESTION;

            // Only the first question's paperId and topicId are used.
            String paperId = mTopicInfo.questions.get(0).paperId;
            String topicId = mTopicInfo.questions.get(0).topicId;

            StringBuilder builder = new StringBuilder(url);

            // Parameters are appended straight after URL_ANSWER_QUESTION, so that constant must
            // already end where a query parameter can start.
            builder.append("userId").append("=").append(KDKTManager.getInstance().userId).append("&")
                    .append("roomId").append("=").append(KDKTManager.getInstance().roomId).append("&")
                    .append("paperId").append("=").append(paperId).append("&")
                    .append("topicId").append("=").append(topicId).append("&")
                    .append("role").append("=").append("STUDENT").append("&")
                    .append("token").append("=").append(KDKTManager.getInstance().mToken).append("&")
                    .append("t").append("=").append(KDKTManager.getInstance().t);
            JsAnswerInfo jsAnswerInfo = KdktSdkPluginManager.getInstance().getJsAnswerInfo();

            // A saved draft is restored only if it has options, belongs to the current user, and
            // its key equals roomId, paperId and topicId joined. For example, r1, p2 and t3 give
            // r1p2t3.
            if (jsAnswerInfo != null && !TextUtils.isEmpty(jsAnswerInfo.getAnswerOptions())) {
                if (TextUtils.equals(KDKTManager.getInstance().userId, jsAnswerInfo.getUserId())) {
                    String key = String.format("%s%s%s", KDKTManager.getInstance().roomId, paperId, topicId);
                    if (TextUtils.equals(key, jsAnswerInfo.getAnswerKey())) {
                        builder.append("&")
                                .append("selectedIdString").append("=").append(jsAnswerInfo.getAnswerOptions());
                    }
                }
            }

            try {
                // mWebView is typed as View, so loadUrl is invoked reflectively.
                Utils.invokeMethodAll(mWebView, "loadUrl", builder.toString());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // Without question data, a toast is shown and the dialog closes.
            Utils.show(getContext(), R.string.str_sdk_kdkt_data_exception);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFinish() {
        isOver = true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleOverCommand(long position) {
    }

    @Override
    public void onJsAction(String action, String data) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "loading_finish":
                    mViewLoading.stopAnimation();
                    mViewLoading.setVisibility(View.GONE);
                    break;
                case "close_dialog":
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            // The page's data becomes the stored draft, stamped with the current
                            // user id. Malformed JSON skips the draft, but the dialog still
                            // closes.
                            JsAnswerInfo jsAnswerInfo = new Gson().fromJson(data, JsAnswerInfo.class);
                            jsAnswerInfo.setUserId(KDKTManager.getInstance().userId);
                            KdktSdkPluginManager.getInstance().setJsAnswerInfo(jsAnswerInfo);
                        }
                    } catch (JsonSyntaxException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    dismissAllowingStateLoss();
                    break;
                case "answer_success":
                    try {
                        // Marked over before parsing, so even a failed parse keeps onDismiss from
                        // restoring the answer view. The score comes from the status field. Any
                        // exception is ignored, and the draft is cleared either way.
                        isOver = true;
                        JSONObject jsonObject = new JSONObject(data);
                        int score = jsonObject.optInt("status");
                        String answers = jsonObject.optString("answers");
                        KDKTAnswerPresenter.sendSubmitMessage(mTopicInfo.groupId, answers, score, 0, false);
                    } catch (Exception e) {
                    }
                    KdktSdkPluginManager.getInstance().setJsAnswerInfo(null);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Resets the flag, then tears down the web view reflectively.
        isOver = false;
        super.onDestroy();
        try {
            Utils.invokeMethodAll(mWebView, "removeAllViews");
            Utils.invokeMethodAll(mWebView, "destroy");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Drops the pending 10 s runnable so it cannot touch mViewLoading after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
