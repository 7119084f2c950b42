/*
 * Runs one timed read-aloud evaluation inside a dialog fragment. It requests the topic text
 * through SpeechPresenter, and render shows a ready/go overlay with a sound before recording
 * starts on the shared SpeechEngine. The engine reports back through mEvalCallback: a result fills
 * the score views, uploads the JSON and an MP3 of the recording to OSS, and submits the scores.
 * mStatus is shared by the click handler, the timer callbacks and the teacher's end command. It
 * decides whether an end request stops the recording or dismisses the dialog. isOver and
 * mRecordTime make sure a recording lasts at least one second before it is ended.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.domain.TopicInfo;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.answer.KDKTAnswerPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.speech.SpeechPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.speech.SpeechView;
import com.iflytek.elpmobile.pocketplayer.ratingbar.BaseRatingBar;
import com.iflytek.elpmobile.pocketplayer.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.util.KDKTReportUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.utils.Pcm2Mp3Util;

import java.io.File;
import java.util.UUID;

public class KDKTSpeechFragment extends BaseDialogFragment implements View.OnClickListener, SpeechView {

    private TextView mTvTime;
    private TextView mTvExam;
    private ImageView mIVIcon;
    private TextView mTvHint;
    private ViewGroup mContainer;
    private ViewGroup mContainerResult;
    private BaseRatingBar mRatingBar;
    private TextView mResultExam;
    private TextView mTotalScore;
    private TextView mStandard;
    private TextView mIntegrity;
    private TextView mFluency;
    private TextView mAccuracy;
    private View mView1;
    private View mView2;
    private SpeechEngine mSpeechEngine;
    private KDKTCommandQuestionObject mTopicInfo;
    private SpeechPresenter mPresenter;
    /**
     * Set in render when textType is 1. It selects the engine language, the ×20 score scaling and
     * which span formatter marks up the result text.
     */
    private boolean isEnglish = true;
    private static final int SP_START = 1;
    private static final int SP_SUCCESS = 2;
    private static final int SP_FAILED = 3;
    private static final int SP_LOADING = 5;
    /**
     * Starts at 0 and becomes SP_START only after the engine accepts startEvalSpeech. It then
     * becomes SP_SUCCESS or SP_FAILED. Only SP_START lets onClick and handleOverCommand end the
     * recording.
     */
    private int mStatus = 0;
    /**
     * Empty unless handleOverCommand fills it, so the hint reads "评分中" or the teacher-ended prefix
     * plus "评分中".
     */
    private String earlyMsg = "";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onRecordBegin. While it is still 0, onFinish schedules no end, because it cannot
     * measure how long recording has run.
     */
    private long mRecordTime = 0;
    /**
     * Set on every onFinish, even when not yet recording. This lets the ready/go completion end a
     * recording whose time already ran out during the overlay.
     */
    private boolean isOver = false;
    private static final int MIN_RECORD_TIME = 1000;

    /**
     * The score JSON is written to the single FILE_PATH under this folder and overwritten on each
     * result.
     */
    private static final String FOLDER = Environment.getExternalStorageDirectory() + "/" + "iflytek/speech/";
    private static final String FILE_PATH = FOLDER + "speech.txt";

    /**
     * Stores the question object in a field rather than in arguments. It must be set before
     * onCreateView, which reads its first question straight away.
     */
    public static KDKTSpeechFragment show(FragmentManager manager, KDKTCommandQuestionObject topicId) {
        KDKTSpeechFragment fragment = new KDKTSpeechFragment();
        fragment.mTopicInfo = topicId;
        fragment.show(manager, "speech");
        return fragment;
    }

    /**
     * Uses commitAllowingStateLoss so the dialog can still be added after the host activity has
     * saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_dialog_speech, container, false);
        ViewUtils.setViewBackground(view.getContext(), view.findViewById(R.id.root), R.drawable.kdkt_speech_bg);
        mTvTime = (TextView) view.findViewById(R.id.speech_time);
        mTvExam = (TextView) view.findViewById(R.id.speech_exam);
        mIVIcon = (ImageView) view.findViewById(R.id.speech_icon);
        mTvHint = (TextView) view.findViewById(R.id.speech_hint);
        mContainer = (ViewGroup) view.findViewById(R.id.speech_container);
        mContainerResult = (ViewGroup) view.findViewById(R.id.speech_container_result);
        mRatingBar = (BaseRatingBar) view.findViewById(R.id.result_rb);
        mResultExam = (TextView) view.findViewById(R.id.result_exam);
        mTotalScore = (TextView) view.findViewById(R.id.tv_1);
        mStandard = (TextView) view.findViewById(R.id.tv_5);
        mIntegrity = (TextView) view.findViewById(R.id.tv_7);
        mFluency = (TextView) view.findViewById(R.id.tv_9);
        mAccuracy = (TextView) view.findViewById(R.id.tv_11);
        mView1 = view.findViewById(R.id.iv_1);
        mView2 = view.findViewById(R.id.iv_2);
        // The presenter calls back into this fragment as its SpeechView, e.g. render once the
        // topic text arrives.
        mPresenter = new SpeechPresenter(this);
        mSpeechEngine = SpeechEngine.getInstance(getActivity().getApplication());
        mTopicInfo.status = 1;
        // The engine is a shared instance, so any callback is unregistered before this fragment's
        // one is attached. onDestroyView unregisters it again.
        mSpeechEngine.unRegisterEvalCallback();
        mSpeechEngine.registerEvalCallback(mEvalCallback);
        view.findViewById(R.id.record).setOnClickListener(this);
        // Only questions.get(0) is used here and in every later submit, so questions must be
        // non-empty. Nothing records until render receives the topic.
        mPresenter.getTopicInfo(KDKTManager.getInstance().userId,
                KDKTManager.getInstance().roomId, mTopicInfo.questions.get(0).paperId,
                mTopicInfo.questions.get(0).topicId, "STUDENT",
                KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
        mTvTime.setText(KDKTTimerUtils.ms2min(KDKTTimerUtils.getInstance().getCountDownTime()));
        return view;
    }

    @Override
    public void onTick(long l) {
        // Turns the countdown orange in the last sixth of the prompt time, e.g. prompt 60000 gives
        // orange from 10000 ms down.
        if (l <= mTopicInfo.prompt / 6) {
            mTvTime.setTextColor(0xfffca204);
        }
        mTvTime.setText(KDKTTimerUtils.ms2min(l));
    }

    @Override
    public void onFinish() {
        isOver = true;
        // Before recording has started, or after a result, the end request only sets isOver.
        if (mStatus == SP_START) {
            // 计算录音时长，停止录音时间少于1秒，等待
            if (mRecordTime > 0) {
                // Delays the end so recording spans at least MIN_RECORD_TIME. Begun 300 ms ago
                // gives a 700 ms delay; begun 2500 ms ago gives max(0, -1500) = 0.
                long time = System.currentTimeMillis() - mRecordTime;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overSpeech();
                    }
                }, Math.max(0, MIN_RECORD_TIME - time));
            }
        }

    }

    /**
     * Posted by the ready/go completion when time ran out before recording began.
     */
    private Runnable mEndSpeechRunnable = new Runnable() {
        @Override
        public void run() {
            overSpeech();
        }
    };

    /**
     * Stops the ripple, hides the countdown and shows the loading icon. It then asks the engine to
     * finish; the outcome is handled in mEvalCallback.
     */
    private void overSpeech() {
        clearAnimation();
        mTvTime.setVisibility(View.GONE);
        mTvHint.setText(earlyMsg + "评分中");
        mIVIcon.setImageResource(R.drawable.kdkt_anim_loading);
        mSpeechEngine.endEvalSpeech();
    }

    @Override
    public void onClick(View v) {
        // While recording, the record button ends early through the same path as the timer
        // (one-second minimum included). In any other state it closes the dialog.
        if (mStatus == SP_START) {
            onFinish();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void render(TopicInfo topicInfo) {
        isEnglish = topicInfo.textType == 1;
        mTvExam.setText(topicInfo.text);
        showReadyGo();
    }

    /**
     * Shows a full-screen, transparent, non-cancelable overlay with the "ready" image sized to
     * 842×125 adaptive pixels.
     */
    private void showReadyGo() {
        View view = View.inflate(getActivity(), R.layout.kdkt_dialog_readygo, null);
        ImageView readyIv = (ImageView) view.findViewById(R.id.img_ready_go);
        ViewGroup.LayoutParams layoutParams = readyIv.getLayoutParams();
        layoutParams.width = OSUtils.pixelAdaptive(842);
        layoutParams.height = OSUtils.pixelAdaptive(125);
        readyIv.setLayoutParams(layoutParams);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.KCornerReadyGoDialog).show();
        // The content view is set after show() so it replaces the layout the builder created.
        alertDialog.setContentView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);
        }
        ViewUtils.setViewBackground(readyIv.getContext(), readyIv, R.drawable.kdkt_sdk_bg_a_ready);
        playFromRawFile(getActivity().getApplication(), alertDialog, readyIv);
    }

    /**
     * Timeline from the call: the ready/go sound starts at 0 ms, the GO image at 1700 ms, and at
     * 2726 ms the sound is cleared, recording starts and the overlay closes.
     */
    private void playFromRawFile(Context context, AlertDialog readyGoDialog, ImageView readyIv) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setViewBackground(readyIv.getContext(), readyIv, R.drawable.kdkt_sdk_bg_a_go); // run go image
            }
        }, 1700); // 延时显示GO图片
        HXSound.sound().load(R.raw.kdkt_ready_go).play(context);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HXSound.clear();
                startRecord();
                readyGoDialog.dismiss();
                // If the countdown finished during the overlay, onFinish found mStatus not yet
                // SP_START and did nothing. Recording is instead ended here 1000 ms after it
                // starts.
                if(isOver && mStatus == SP_START) {
                    mHandler.postDelayed(mEndSpeechRunnable, 1000);
                }
            }
        }, 2726);

    }

    private void showResultView(int status) {
        // Cancels the countdown for both outcomes. On success the question view swaps for the
        // result panel; on failure the hint turns red and the time is hidden.
        KDKTTimerUtils.getInstance().cancel();
        mIVIcon.setImageResource(R.drawable.kdkt_speech_back);
        if (status == SP_SUCCESS) {
            mTvHint.setText("返回课堂");
            mContainer.setVisibility(View.GONE);
            mContainerResult.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setText("录音失败");
            mTvHint.setTextColor(0xffff0000);
            mTvTime.setVisibility(View.GONE);
        }
    }

    private IEvalCallback mEvalCallback = new IEvalCallback() {

        @Override
        public void onRecordBegin(String sndId) {
            // Start of recording, measured by onFinish for the one-second minimum.
            mRecordTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordEnd() {

        }

        @Override
        public void onSoundEnergy(int energy) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }

        @Override
        public void onEvalResult(String sndId, IseResult iseResult, String json) {
            // English scores are multiplied by 20 and Chinese ones are used as given. E.g. an
            // English total of 4.3 becomes 86, displays as 86, and getRating(86) gives 4 stars.
            float totalScore = isEnglish ? iseResult.total_score * 20 : iseResult.total_score;
            float standardScore = isEnglish ? iseResult.standard_score * 20 : iseResult.standard_score;
            float fluencyScore = isEnglish ? iseResult.fluency_score * 20 : iseResult.fluency_score;
            float integrityScore = isEnglish ? iseResult.integrity_score * 20 : iseResult.integrity_score;
            float accuracyScore = isEnglish ? iseResult.accuracy_score * 20 : iseResult.accuracy_score;
            String read = mTvExam.getText().toString();
            mResultExam.setText(isEnglish ? KDKTReportUtils.addEnglishSpan(read, iseResult)
                    : KDKTReportUtils.addChineseSpan(read, iseResult));
            // Displayed values are rounded, but the unrounded floats are what submitOralAnswer
            // sends.
            mTotalScore.setText(String.valueOf(Math.round(totalScore)));
            mRatingBar.setRating(getRating(Math.round(totalScore)));
            mStandard.setText(String.valueOf(Math.round(standardScore)));
            mIntegrity.setText(String.valueOf(Math.round(integrityScore)));
            mFluency.setText(String.valueOf(Math.round(fluencyScore)));
            mAccuracy.setText(String.valueOf(Math.round(accuracyScore)));
            // mStatus becomes SP_SUCCESS before the view changes, so a later click dismisses
            // instead of ending a recording.
            showResultView(mStatus = SP_SUCCESS);
            // The JSON upload runs through mUploadTextFile and reports its URL separately from the
            // score submission below.
            uploadTextFileToOSS(json);
            // 提交进度
            mPresenter.submitOralAnswer(KDKTManager.getInstance().userId,
                    KDKTManager.getInstance().roomId,
                    mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId,
                    "STUDENT", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken,
                    totalScore, accuracyScore, fluencyScore, integrityScore, standardScore);
            KDKTAnswerPresenter.sendSubmitMessage(mTopicInfo.groupId, "0", 0,
                    mTopicInfo.questions.get(0).oralType, isEnglish);
        }

        @Override
        public void onPcmSaved(String sndId, String pcmPath) {
            // Writes speech.mp3 beside the engine's PCM file, so each recording overwrites the
            // previous MP3 in that folder before uploading it.
            String mp3Path = new File(pcmPath).getParentFile().getAbsolutePath() + "/speech.mp3";
            Pcm2Mp3Util.pcmToMp3(pcmPath, mp3Path);
            Utils.uploadFileToOSS(mp3Path, mUploadVoiceFile);
        }

        @Override
        public void onError(SpeechRecordError speechRecordError) {
            // Shows the engine's code and description, then switches to the failure view, which
            // also stops the countdown.
            ToastUtils.showLong("errorCode:" + speechRecordError.getErrorCode() +
                    ", errorMsg:" + speechRecordError.getErrorDesc());
            showResultView(mStatus = SP_FAILED);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        backPress = true;
        return super.onCreateDialog(savedInstanceState);
    }

    private void startRecord() {
        EvalParam evalParam = new EvalParam();
        // The sound id is a random UUID with hyphens removed (32 hex characters).
        evalParam.SndId = UUID.randomUUID().toString().replaceAll("-", "");
        evalParam.EvalType = EvalParam.SeEvalType.read_chapter;
        evalParam.languageType = isEnglish ? SpeechParam.LanguageType.English : SpeechParam.LanguageType.Chinese;
        // The text to read is whatever render put into mTvExam. If the engine refuses, the failure
        // view is shown and mStatus never becomes SP_START.
        if (!mSpeechEngine.startEvalSpeech(evalParam, mTvExam.getText().toString())) {
            showResultView(mStatus = SP_FAILED);
            return;
        }
        mStatus = SP_START;
        Application application = getActivity().getApplication();
        // Two separate animation instances let the second view start 200 ms later, giving a
        // staggered ripple.
        final Animation anim1 = AnimationUtils.loadAnimation(application, R.anim.kdkt_speech_anim);
        Animation anim2 = AnimationUtils.loadAnimation(application, R.anim.kdkt_speech_anim);
        mView1.startAnimation(anim1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView2.startAnimation(anim2);
            }
        }, 200);
    }

    private void clearAnimation() {
        mView1.clearAnimation();
        mView2.clearAnimation();
    }

    /**
     * On success, submits the MP3 URL in the audio slot with an empty text slot. mUploadTextFile
     * fills the opposite slot, so each upload is reported on its own.
     */
    private OSSUtil.OSSHandler mUploadVoiceFile = new OSSUtil.OSSHandler() {

        @Override
        public void onResult(OSSUploadResult ossUploadResult) {
            if (ossUploadResult.getErrorCode() != 0) {
                ToastUtils.showLong(ossUploadResult.getErrorInfo());
            } else {
                mPresenter.submitOralResultFile(KDKTManager.getInstance().userId,
                        KDKTManager.getInstance().roomId,
                        mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId,
                        ossUploadResult.getAbsoluteUrl(), "",
                        KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
            }
        }
    };

    private OSSUtil.OSSHandler mUploadTextFile = new OSSUtil.OSSHandler() {

        @Override
        public void onResult(OSSUploadResult ossUploadResult) {
            if (ossUploadResult.getErrorCode() != 0) {
                ToastUtils.showLong(ossUploadResult.getErrorInfo());
            } else {
                mPresenter.submitOralResultFile(KDKTManager.getInstance().userId,
                        KDKTManager.getInstance().roomId,
                        mTopicInfo.questions.get(0).paperId, mTopicInfo.questions.get(0).topicId,
                        "", ossUploadResult.getAbsoluteUrl(),
                        KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
            }
        }
    };

    @Override
    public void handleOverCommand(long time) {
        // The countdown is always cancelled. Recording is only ended, with the teacher-ended
        // prefix, when it is in progress.
        KDKTTimerUtils.getInstance().cancel();
        if (mStatus == SP_START) {
            earlyMsg = "教师已提前结束评测，";
            onFinish();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // After closing, the host's rank view opens only when the question is marked over and has
        // a first question. A host that is not KDKTLiveRoomActivity fails the cast, and the
        // exception is caught and printed.
        if (mTopicInfo != null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0
                && getActivity() != null && mTopicInfo.isOver) {
            try {
                ((KDKTLiveRoomActivity) getActivity()).showRank(mTopicInfo.questions.get(0).paperId,
                        mTopicInfo.questions.get(0).topicId);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSpeechEngine.unRegisterEvalCallback();
    }

    /**
     * 根据分数获取等级
     */
    private static float getRating(int score) {
        // Each 10-point band below 90 earns half a star: 90–94 gives 4.5 and 95–100 gives 5. E.g.
        // 86 gives 4 and 15 gives 0.5. Scores under 10 or over 100 give 0.
        float rating = 0;
        if (score >= 95 && score <= 100) {
            rating = 5;
        } else if (score >= 90 && score < 95) {
            rating = 4.5f;
        } else if (score >= 80 && score < 90) {
            rating = 4;
        } else if (score >= 70 && score < 80) {
            rating = 3.5f;
        } else if (score >= 60 && score < 70) {
            rating = 3;
        } else if (score >= 50 && score < 60) {
            rating = 2.5f;
        } else if (score >= 40 && score < 50) {
            rating = 2;
        } else if (score >= 30 && score < 40) {
            rating = 1.5f;
        } else if (score >= 20 && score < 30) {
            rating = 1;
        } else if (score >= 10 && score < 20) {
            rating = 0.5f;
        }
        return rating;
    }

    // 将评测结果写入文件并上传
    private void uploadTextFileToOSS(String content) {
        // Writes the JSON to the fixed FILE_PATH, then uploads that same path; the result is
        // handled by mUploadTextFile.
        Utils.writeStringToFile(FILE_PATH, content);
        Utils.uploadFileToOSS(FILE_PATH, mUploadTextFile);
    }
}
