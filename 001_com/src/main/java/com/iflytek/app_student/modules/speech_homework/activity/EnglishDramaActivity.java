/*
 * Runs a two-role English dialogue drill built from the first card's essay, where sentences
 * alternate between an AI voice and the student. AI lines are played through MediaService and move
 * on when a matching media event arrives. Student lines are recorded, streamed into a
 * SpeechEvaluator, scored into a per-sentence JSON object, converted to MP3 and then advanced by
 * nextSentence. The state field, currentModelIndex and isResumed are shared by delayed UI
 * callbacks, evaluator callbacks and lifecycle methods, and onResume continues the current turn
 * from whatever state was left. After one pass the roles are swapped; after the second, averaged
 * scores go to EnglishDramaReportActivity.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.adapter.EnglishDramaAdapter;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishDramaModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.LocalMediaService;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import dialogannimation.down.com.lib_speech_engine.engine.SpeechEngine2;
import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.record.RecordCallback;
import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Phone2;
import dialogannimation.down.com.lib_speech_engine.result.entity.SentenceResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Word2;
import dialogannimation.down.com.lib_speech_engine.result.parser.ResultParser;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the evaluator callbacks (volume, end of speech, result, error) itself, because
 * startRecording passes this activity as the listener to startEvaluating.
 */
public class EnglishDramaActivity extends BaseMvpActivity implements EvaluatorListener {

    /**
     * STATE_RECORDING is set as soon as a student turn is prepared, before the record button
     * appears, so it covers both the short wait and the recording itself. STATE_READY is used only
     * when the student must tap to start, after an interrupted recording or a rejected reading.
     */
    public static final int STATE_IDLE = 0; // 完成
    public static final int STATE_READY = 1; // 等待录制
    public static final int STATE_PLAYING_AUDIO = 2; // 播放引导音频
    public static final int STATE_RECORDING = 3; // 录音中
    public static final int STATE_EVALUATING = 4; // 评测中
    public static final int STATE_ERROR = 5; // 出错
    public static final int STATE_RESTART = 6; // 重新开始

    /**
     * Intent extra keys written by start and read back in initData.
     */
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

    /**
     * Keys of each per-sentence result object and of the summary built in finishReport; the four
     * sub-score keys are stripped from each sentence entry before the report is sent.
     */
    private static final String QUESTION_ID = "questionId";
    private static final String CONTENT = "content";
    private static final String CER_CELL_WORD_STATUS = "cerCellWordStatus";
    private static final String SCORE = "score";
    private static final String ACCURACY_SCORE = "accuracy_score";
    private static final String FLUENCY_SCORE = "fluency_score";
    private static final String STANDARD_SCORE = "standard_score";
    private static final String INTEGRITY_SCORE = "integrity_score";


    private static final String TAG = "EnglishDramaActivity";

    private SpeechCardContentModel speechCardContentModel; // 获取后台返回数据
    private RelativeLayout recordLayout; // 录音布局
    private ImageView recordImage;
    private ImageView leftVoiceImage;
    private ImageView rightVoiceImage;
    private ImageView recordLoadingImage;
    private ProgressView progressView;
    private RelativeLayout mainLayout;
    private RelativeLayout changeLayout;
    private ImageView leftAvatarImage;
    private ImageView rightAvatarImage;
    private TextView countText;
    private AudioRecorder audioRecorder; // 录音器
    private SpeechEvaluator evaluator; // 评测引擎
    private AppQuestionDTOBean question; // 具体的小题
    private int currentIndex; // 练习题所在的位置
    private int totalSize; // 练习题总数
    private ObjectAnimator loadingAnimator;
    private HomeworkTimeView timeView; // 计时器
    private RecyclerView recyclerView;
    private EnglishDramaAdapter adapter;

    /**
     * allModels keeps every sentence in order, with its role, stored result and audio path.
     * displayedModels is the adapter's list and holds only the latest one or two bubbles, because
     * nextSentence trims it.
     */
    private ArrayList<EnglishDramaModel> allModels = new ArrayList<>(); // 所有句子
    private ArrayList<EnglishDramaModel> displayedModels = new ArrayList<>(); // 显示的句子
    /**
     * Index into allModels of the sentence being played or recorded; restartDialogue sets it back
     * to 0.
     */
    private int currentModelIndex = 0; // 当前句子索引
    /**
     * Counts finished student sentences across both passes and is not reset on restart.
     * nextSentence compares it with allModels.size() to choose between restarting and reporting.
     */
    private int playerTurnCount = 0; // 学生已说完的句子数量
    private int state = STATE_IDLE; // 初始状态
    /**
     * Delayed callbacks and audio playback check this so that nothing starts while the page is
     * paused; onResume picks the turn up again instead.
     */
    private boolean isResumed = false; // 用于页面生命周期
    /**
     * Taken from the laid-out width of the left bar on the first evaluation. A value of 0 means it
     * has not been measured yet, and resetVolumeBar does nothing until then.
     */
    private int maxVoiceWidth = 0; // 录音时左边音频的最大宽度
    /**
     * Last word counted by buildResultText. It is cleared before each sentence so that word
     * indices only have to increase within one sentence.
     */
    private Word2 bestWord = null; // 上一个计入结果的单词

    /**
     * Both messages hide the loading spinner and the record button; 2006 also moves on to the next
     * sentence, while 2007 only hides them.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2006:
                    recordLoadingImage.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    nextSentence();
                    break;
                case 2007:
                    recordLoadingImage.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Path of the WAV file for the current recording; it is handed to the evaluator as
     * ise_audio_path, and convertAudio reads that parameter back.
     */
    private String audioPath = "";

    /**
     * 启动该Activity
     *
     * @param mContext               上下文
     * @param speechCardContentModel 作业数据
     * @param currentIndex           当前的第几篇
     * @param totalSize              总共有多少篇
     */
    public static void start(Context mContext, SpeechCardContentModel speechCardContentModel, int currentIndex, int totalSize) {
        Intent intent = new Intent(mContext, EnglishDramaActivity.class);
        intent.putExtra(KEY_MODEL, speechCardContentModel);
        intent.putExtra(KEY_INDEX, currentIndex);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android clear any activities above an existing instance of
        // this screen in the task instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_drama;
    }

    @Override
    public void initData() {
        // 拿到传递的Model 然后得到题目数据
        speechCardContentModel = ((SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL));
        // Both counts default to 0 when the extra is missing; currentIndex becomes part of the
        // practice-count key and is passed on to the report.
        currentIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        try {
            // 获取问题
            question = speechCardContentModel.getCardContents().get(0);
            // Roles alternate starting with the AI, so index 0 is AI, 1 is student, 2 is AI and so
            // on. With 5 sentences the student speaks indices 1 and 3 in the first pass.
            boolean isPlayerRole = false;

            for (AppQuestionDTOBean.EssayBean essayBean : question.getEssay()) {
                EnglishDramaModel model = new EnglishDramaModel();
                model.setPlayerRole(isPlayerRole);
                model.setAudioUrl(essayBean.getAudioUrl());
                model.setRole(essayBean.getRole());
                model.setSentence(essayBean.getSentence());

                isPlayerRole = !isPlayerRole;
                allModels.add(model);
            }
        } catch (Exception e) {
            // Any exception while reading the card or essay is only logged, which can leave
            // allModels empty and trigger the check below.
            MyLogUtil.e("EnglishDramaActivity initData失败");
        }
        // With no sentences there is nothing to play, so the user is told and the page is closed.
        if (CommonUtils.isEmpty(allModels)) {
            ToastHelper.showToast(this, "没有篇章数据");
            finish();
        }

        // Creates the evaluator and the recorder used by every student turn; the recorder is
        // reused if it already exists.
        initEngine();
        // 增加当前篇章的练习次数
        int currentPracticeCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + speechCardContentModel.getHwId() + "practiceCount" + currentIndex, 0) + 1;
        // 将练习次数保存下来
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + speechCardContentModel.getHwId() + "practiceCount" + currentIndex, currentPracticeCount);
    }

    @Override
    public void initView() {
        recyclerView = $(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Initialize UI components
        recordLayout = $(R.id.rl_record);
        recordImage = $(R.id.iv_record);
        recordLoadingImage = $(R.id.iv_record_loading);
        leftVoiceImage = $(R.id.iv_voice_left);
        rightVoiceImage = $(R.id.iv_voice_right);
        recordLayout.setVisibility(View.INVISIBLE);
        progressView = $(R.id.progress_view);
        // The maximum is the number of sentences, not the student's share of one pass.
        // playerTurnCount only reaches it after both role passes.
        progressView.setMax(allModels.size());
        // 计时器
        timeView = $(R.id.homework_time_view);
        mainLayout = $(R.id.rl_main);
        changeLayout = $(R.id.rl_change);
        leftAvatarImage = $(R.id.iv_avatar_left);
        rightAvatarImage = $(R.id.iv_avatar_right);
        countText = $(R.id.tv_count);

        // The spinner rotates from 360 to 0 degrees once per second, forever. It is started once
        // here and only shown or hidden afterwards; onDestroy cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(recordLoadingImage, "rotation", 360,
                0);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE); // 循环
        loadingAnimator.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // A tap in READY starts evaluating the current sentence, and a tap in RECORDING stops it
        // early so the evaluator delivers its result. Taps in other states do nothing.
        recordLayout.setOnClickListener(v -> {
            if (state == STATE_READY) {
                startEvaluation(allModels.get(currentModelIndex).getSentence());
            } else if (state == STATE_RECORDING) {
                stopEvaluation();
            }
        });
        $(R.id.iv_back).setOnClickListener(v -> back());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so recyclerView must already be bound by then. The adapter
        // wraps displayedModels directly, so list changes followed by notify calls update the
        // view.
        adapter = new EnglishDramaAdapter(displayedModels);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        updateProgress();
        // After half a second the first sentence is shown and its turn is prepared.
        recyclerView.postDelayed(() -> {
            displayedModels.add(allModels.get(currentModelIndex));
            adapter.notifyItemInserted(displayedModels.size() - 1);
            prepareTurn();
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // This key has no passage index, so the elapsed time is shared by all passages of one
        // homework. The timer resumes from the stored seconds and saves each new value through the
        // callback.
        int time = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + speechCardContentModel.getHwId(), 0);
        timeView.start(time, 1, seconds -> {
            // 保存已计时的秒数
            SharedPreferencesHelper.putInt(EnglishDramaActivity.this, UserManager.INSTANCE.getUserId() + speechCardContentModel.getHwId(), seconds);
        });

        // Resumes from the saved state. An interrupted AI line replays from the start of its URL,
        // a pending restart rebuilds the list with the first sentence, and an error retries the
        // same turn. An interrupted recording falls back to READY and waits for a tap.
        if (state == STATE_PLAYING_AUDIO) {
            playAudio(allModels.get(currentModelIndex).getAudioUrl());
        } else if (state == STATE_RESTART) {
            displayedModels.clear();
            displayedModels.add(allModels.get(currentModelIndex));
            adapter.notifyItemInserted(displayedModels.size() - 1);
            prepareTurn();
        } else if (state == STATE_ERROR) {
            prepareTurn();
        } else if (state == STATE_RECORDING) {
            state = STATE_READY;
            recordLayout.setVisibility(View.VISIBLE);
            recordImage.setVisibility(View.VISIBLE);
            recordImage.setBackgroundResource(R.drawable.stu_english_record_normal);
            resetVolumeBar();
            updateProgress();
        } else if (state == STATE_READY) {
            recordLayout.setVisibility(View.VISIBLE);
            recordImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // 停止计时
        timeView.cancel();

        // The recorder is stopped on every pause. The evaluator is cancelled unless the state is
        // EVALUATING, so a reading already handed over can still deliver onResult.
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        if (state != STATE_EVALUATING && evaluator.isEvaluating()) {
            evaluator.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped, but state stays PLAYING_AUDIO, so onResume plays the same line
        // again.
        if (state == STATE_PLAYING_AUDIO) {
            MediaService.stop(this);
        } else if (state == STATE_RECORDING) {
            state = STATE_READY;
            recordLayout.setVisibility(View.VISIBLE);
            recordImage.setBackgroundResource(R.drawable.stu_english_record_normal);
            resetVolumeBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in order: a running evaluation is stopped, the recorder is released, the
        // spinner is cancelled, the evaluator is destroyed, playback stops and the final timer
        // value is saved.
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            audioRecorder.release();
            audioRecorder = null;
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        SpeechEngine2.destroyEvaluator(evaluator);
        MediaService.stop(this);
        if (timeView != null) {
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + speechCardContentModel.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    /**
     * Shows the student's finished count against all sentences; for example, 2 of 5 after the
     * first pass of a five-sentence dialogue.
     */
    private void updateProgress() {
        progressView.setProgress(playerTurnCount);
        progressView.setProgressText(allModels.size(), playerTurnCount);
    }

    private void restartDialogue() {
        // Starts the second pass with swapped roles. Setting STATE_RESTART lets onResume and
        // showDialogue know that the list must be rebuilt from the first sentence.
        state = STATE_RESTART;
        currentModelIndex = 0;
        displayedModels.clear();

        // Flipping every role gives the student the sentences the AI spoke before. With 5
        // sentences the student spoke 1 and 3 and now speaks 0, 2 and 4, so playerTurnCount
        // reaches 5 at the end.
        for (EnglishDramaModel model : allModels) {
            model.setPlayerRole(!model.isPlayerRole());
        }
        adapter.togglePlayerSide();
        adapter.notifyDataSetChanged();

        mainLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        changeLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);

        ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, rightAvatarImage);
        ImgLoader.INSTANCE.loadCircleImage(R.mipmap.stu_english_drama_ai_avatar, leftAvatarImage);

        // The 100 ms delay lets the role-change layout, just made visible, be measured before
        // widths are read.
        changeLayout.postDelayed(() -> runOnUiThread(() -> {
            RelativeLayout avatarContainer = $(R.id.rl_avatar);
            int screenWidth = avatarContainer.getWidth();
            // 计算动画需要移动的偏移量
            int padding = avatarContainer.getPaddingLeft() + avatarContainer.getPaddingRight();
            int avatarWidth = leftAvatarImage.getWidth();
            // Each avatar moves across the container to the other's place. For example, a width of
            // 1080 minus a 200 avatar and 80 of padding gives 800, so the left avatar moves 800
            // right and the right one moves 800 left.
            int offset = (screenWidth - avatarWidth - padding);

            ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftAvatarImage, "translationX", 0, offset);
            ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightAvatarImage, "translationX", 0, -offset);

            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.setDuration(1000);

            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.play(leftAnim).with(rightAnim);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
            animatorSet.start();
        }), 100);

        // The 3-2-1 countdown runs on its own timer, so the dialogue reappears about three seconds
        // later, after the one-second swap animation has ended.
        countdown(3);
    }

    /**
     * Shows the number, then calls itself one second later with one less; reaching 0 shows the
     * dialogue again. Starting at 3 displays 3, 2 and 1.
     */
    private void countdown(int seconds) {
        if (seconds <= 0) {
            showDialogue();
        } else {
            countText.setText(String.valueOf(seconds));
            countText.postDelayed(() -> countdown(seconds - 1), 1000);
        }
    }

    private void showDialogue() {
        mainLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        changeLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        updateProgress();
        // Rebuilds the list only if the page is in front and the restart is still pending.
        // Otherwise onResume's STATE_RESTART branch does the same work later.
        recyclerView.postDelayed(() -> {
            if (isResumed && state == STATE_RESTART) {
                displayedModels.clear();
                displayedModels.add(allModels.get(currentModelIndex));
                adapter.notifyItemInserted(displayedModels.size() - 1);
                prepareTurn();
            }
        }, 500);
    }

    private void nextSentence() {
        // Called after every finished turn: AI audio done, student result converted, or an error.
        recordLoadingImage.setVisibility(View.GONE); // Ensure loading is hidden
        recordLayout.setVisibility(View.GONE);

        // Only sentences that belonged to the student count toward progress and toward the
        // end-of-dialogue check.
        if (allModels.get(currentModelIndex).isPlayerRole()) {
            playerTurnCount++;
        }
        currentModelIndex++;

        if (currentModelIndex < allModels.size()) {
            // Keeps at most two bubbles. The oldest is removed, then position 0, now the previous
            // sentence, is rebound before the new sentence is appended.
            if (displayedModels.size() >= 2) {
                displayedModels.remove(0);
                adapter.notifyItemRemoved(0);
            }
            adapter.notifyItemChanged(0);
            displayedModels.add(allModels.get(currentModelIndex));

            adapter.notifyItemInserted(displayedModels.size() - 1);
            prepareTurn();

        } else if (playerTurnCount >= allModels.size()) {
            state = STATE_IDLE;
            finishReport();
        } else {
            state = STATE_IDLE;
            recyclerView.postDelayed(this::restartDialogue, 1500);
        }
    }

    private void prepareTurn() {
        if (allModels.get(currentModelIndex).isPlayerRole()) { // 用户回答
            state = STATE_RECORDING;
            // Both delayed steps run only if the page is still in front and the turn has not
            // changed, so pausing in between cancels them.
            recyclerView.postDelayed(() -> {
                if (isResumed && state == STATE_RECORDING) {
                    // After one second LocalMediaService is started with the argument 1, before
                    // recording begins.
                    LocalMediaService.start(EnglishDramaActivity.this, 1);
                }
            }, 1000);

            // Half a second later the record button appears and evaluation starts without a tap; a
            // tap then stops it.
            recyclerView.postDelayed(() -> {
                if (isResumed && state == STATE_RECORDING) {
                    recordLayout.setVisibility(View.VISIBLE);
                    recordImage.setVisibility(View.VISIBLE);
                    // 直接开始评测
                    startEvaluation(allModels.get(currentModelIndex).getSentence());
                    updateProgress(); // Update progress when it's user's turn
                }
            }, 1500);
        } else { // AI回答
            // If the page is paused, the audio is not started here; onResume plays it because the
            // state is already PLAYING_AUDIO.
            state = STATE_PLAYING_AUDIO;
            recordLayout.setVisibility(View.GONE);
            if (isResumed) {
                playAudio(allModels.get(currentModelIndex).getAudioUrl());
            }
            updateProgress(); // Also update progress during AI turn
        }
    }

    /**
     * Builds the summary sent to the report screen. Because roles flip between the two passes,
     * every sentence has been the student's in one of them, and the result stored for it is read
     * here.
     */
    private void finishReport() {
        // 汇总练习结果
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        // 累积五项分数
        float accuracyScore = 0;
        float fluencyScore = 0;
        float standardScore = 0;
        float integrityScore = 0;
        float score = 0;

        for (int i = 0; i < allModels.size(); i++) {
            jsonObject = allModels.get(i).getResultObj();
            accuracyScore += jsonObject.optDouble(ACCURACY_SCORE, 0);
            fluencyScore += jsonObject.optDouble(FLUENCY_SCORE, 0);
            standardScore += jsonObject.optDouble(STANDARD_SCORE, 0);
            integrityScore += jsonObject.optDouble(INTEGRITY_SCORE, 0);
            score += jsonObject.optDouble(SCORE, 0);
            // Sub-scores are summed for the averages and then removed, so each answerList entry
            // keeps only its id, text, word statuses, score and audio path.
            jsonObject.remove(ACCURACY_SCORE);
            jsonObject.remove(FLUENCY_SCORE);
            jsonObject.remove(STANDARD_SCORE);
            jsonObject.remove(INTEGRITY_SCORE);

            try {
                jsonObject.put("path", allModels.get(i).getPath());
            } catch (Exception e) {
                MyLogUtil.e("EnglishDrama结算path异常");
            }

            jsonArray.put(jsonObject);
        }

        // The sub-score averages are kept as floats; only the overall score is rounded.
        accuracyScore /= (float) allModels.size();
        fluencyScore /= (float) allModels.size();
        standardScore /= (float) allModels.size();
        integrityScore /= (float) allModels.size();
        // For example, sentence scores of 80, 90 and 75 give 245 / 3 = 81.67, which rounds to 82.
        score = Math.round(score / (float) allModels.size());

        // 汇总结果的JSON对象
        JSONObject bigObject = new JSONObject();
        try {
            String titleText = speechCardContentModel.getCardContents().get(0)
                    .getUnitName();

            bigObject.put(ACCURACY_SCORE, accuracyScore);
            bigObject.put(FLUENCY_SCORE, fluencyScore);
            bigObject.put(INTEGRITY_SCORE, integrityScore);
            bigObject.put(STANDARD_SCORE, standardScore);
            bigObject.put("answerList", jsonArray);
            bigObject.put("questionType", question.getQuestionType());
            bigObject.put("questionTitle", question.getQuestionName());
            bigObject.put("chapterCode", "");
            bigObject.put("chapter", "");
            bigObject.put("score", Math.round(score));
            // A missing unit name becomes an empty title instead of being left out of the JSON.
            if (titleText == null) {
                bigObject.put("title", "");
            } else {
                bigObject.put("title", speechCardContentModel.getCardContents().get(0)
                        .getUnitName());
            }
        } catch (Exception e) {
            MyLogUtil.e("结算拼装json失败");
        }
        // The report gets the passage position, the homework model and the summary as a JSON
        // string; this page then closes.
        EnglishDramaReportActivity.start(this, currentIndex, totalSize, speechCardContentModel,
                bigObject.toString());
        finish();
    }


    private void initEngine() {
        // Created with the en_us and read_sentence strings; the recorder is created only once and
        // is reused.
        evaluator = SpeechEngine2.createEvaluator(this, "en_us", "read_sentence");
        if (audioRecorder == null)
            audioRecorder = new AudioRecorder();
    }

    private void playAudio(String url) {
        // The tag is the text that onMediaServiceEvent checks, so only events from this screen's
        // playback move the dialogue forward.
        MediaService.startWithUrlAndTag(this, AudioConst.toFullUrl(url), "EnglishDramaActivity");
    }

    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent event) {
        // Events from other screens share the bus and are ignored unless their text matches the
        // playback tag.
        if (event.getText().equals("EnglishDramaActivity")) {
            int action = event.getAction();
            // 动作为 3 时进入下一句
            if (action == 3 && isResumed) {
                nextSentence();
            }
        }
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        if (state == STATE_RECORDING) {
            // Width grows 4% of the maximum per volume unit, in integer maths. With a maximum of
            // 200, volume 10 gives 80 and volume 25 gives the full 200; anything higher is capped.
            int temp = maxVoiceWidth * i * 4 / 100;
            int targetWidth = temp > maxVoiceWidth ? maxVoiceWidth : temp; // 控制最大宽度
            RelativeLayout.LayoutParams oldParamsVoiceLeft = (RelativeLayout.LayoutParams) leftVoiceImage.getLayoutParams();
            oldParamsVoiceLeft.width = targetWidth;
            leftVoiceImage.setLayoutParams(oldParamsVoiceLeft);
            RelativeLayout.LayoutParams oldParamsVoiceRight = (RelativeLayout.LayoutParams) rightVoiceImage.getLayoutParams();
            oldParamsVoiceRight.width = targetWidth;
            rightVoiceImage.setLayoutParams(oldParamsVoiceRight);

        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // The engine detected the end of speech, so the UI switches to the spinner just as a
        // manual stop does, and the recorder stops feeding audio.
        state = STATE_EVALUATING; // 评测中
        recordImage.setVisibility(View.GONE);
        recordLoadingImage.setVisibility(View.VISIBLE);
        resetVolumeBar();

        if (audioRecorder != null)
            audioRecorder.stopRecord();
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean b) {
        // Only the result whose flag is set, the last one, is parsed; earlier partial results are
        // ignored.
        if (b) {
            handleEvaluateResult(evaluatorResult.getResultString());
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        // A failed reading is recorded as a zero score and the dialogue still moves on, so one
        // error never stalls the drill.
        state = STATE_ERROR;
        recordLayout.setVisibility(View.GONE);
        resetVolumeBar();

        if (audioRecorder != null)
            audioRecorder.stopRecord();
        // 用户没有网络弹窗处理
        if (speechError.getErrorCode() == 20001) {
            ToastHelper.showToast(this, "没有检查到网络");
        }

        MyLogUtil.e("引擎错误：" + speechError.getErrorCode());

        try {
            JSONArray childs = new JSONArray();

            String sentence = allModels.get(currentModelIndex).getSentence();// 做题出现错误 还是要将题目进度推动
            String wordStatus = "";
            // 保证wordStatus长度与句子长度一致
            try {
                String[] words = sentence.split(" ");
                for (int i = wordStatus.length(); i < words.length; i++) {
                    wordStatus += "1";
                }
            } catch (Exception e) {
                MyLogUtil.e("onError补齐01状态失败");
            }

            JSONObject child = new JSONObject();
            child.put(ACCURACY_SCORE, 0);
            child.put(FLUENCY_SCORE, 0);
            child.put(INTEGRITY_SCORE, 0);
            child.put(STANDARD_SCORE, 0);
            child.put(QUESTION_ID, 0);
            child.put(CONTENT, sentence);
            child.put(CER_CELL_WORD_STATUS, wordStatus);
            child.put(SCORE, 0);
            child.put(QUESTION_ID, speechCardContentModel.getCardContents()
                    .get(currentModelIndex).getSenOptionId()); // 传入问题ID
            childs.put(child);
            // Stored on the sentence so finishReport includes a zero entry for it.
            allModels.get(currentModelIndex).setResultObj(child);

        } catch (Exception e) {
            MyLogUtil.e("onError给出得分json失败");
        }

        nextSentence();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }


    // 单词状态 1 0 两态 ： 0 正确 1 错误
    private void handleEvaluateResult(String evaluatorResult) {
        ResultParser resultParser = new ResultParser();
        EvaluateResult evaluateResult = resultParser.parse(evaluatorResult);

        // A rejected reading stores nothing and goes back to READY with the record button shown,
        // so the student retries the same sentence with a tap.
        if (evaluateResult.isRejected) {
            ToastHelper.showToast(this, "请正常朗读");
            resetVolumeBar();
            recordLoadingImage.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            recordImage.setVisibility(View.VISIBLE);
            recordImage.setBackgroundResource(R.drawable.stu_english_record_normal);
            state = STATE_READY;
        } else {
            // 每个单词的结构化数据 用于情况展示与上传
            try {
                JSONArray childs = new JSONArray();
                String sentence = allModels.get(currentModelIndex).getSentence();
                StringBuilder cerCellWordStatus = new StringBuilder();
                List<SentenceResult> sentenceArrayBeans = evaluateResult.sentences;
                if (sentenceArrayBeans != null) {
                    for (SentenceResult sentenceArrayBean : sentenceArrayBeans) {
                        // Word order is checked per sentence, so the last counted word is cleared
                        // before each one.
                        bestWord = null;
                        cerCellWordStatus.append(buildResultText(sentenceArrayBean.words));
                    }
                }
                try {
                    // 保证wordStatus长度与句子长度一致
                    String[] words = sentence.split(" ");
                    for (int i = cerCellWordStatus.length(); i < words.length; i++) {
                        cerCellWordStatus.append("1");
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }
                JSONObject child = new JSONObject();
                // 打分算法
                double total_score;
                // Each sub-score is rounded half up and then multiplied by 20; a missing one is
                // stored as 0. For example, an accuracy of 3.6 rounds to 4 and is stored as 80.
                child.put(ACCURACY_SCORE, evaluateResult.accuracyScore == null ? 0 : roundScore(String.valueOf(evaluateResult.accuracyScore)) * 20);
                child.put(FLUENCY_SCORE, evaluateResult.fluencyScore == null ? 0 : roundScore(String.valueOf(evaluateResult.fluencyScore)) * 20);
                child.put(INTEGRITY_SCORE, evaluateResult.integrityScore == null ? 0 : roundScore(String.valueOf(evaluateResult.integrityScore)) * 20);
                child.put(STANDARD_SCORE, evaluateResult.standardScore == null ? 0 : roundScore(String.valueOf(evaluateResult.standardScore)) * 20);
                child.put(QUESTION_ID, speechCardContentModel.getCardContents().get(currentModelIndex).getSenOptionId());
                child.put(CONTENT, sentence); // 传入句子
                child.put(CER_CELL_WORD_STATUS, cerCellWordStatus); // 传入单词录音状态
                // 如果四项参数都不为空
                if (evaluateResult.accuracyScore != null && evaluateResult.fluencyScore != null && evaluateResult.integrityScore != null && evaluateResult.standardScore != null) {
                    // Weights are 0.3 each for fluency, integrity and accuracy and 0.1 for
                    // standard, scaled by 20. For example, 4, 5, 4 and 3 give (3.9 + 0.3) × 20 =
                    // 84.
                    double s = 0.3d * roundScore(evaluateResult.fluencyScore) + 0.3d * roundScore(evaluateResult.integrityScore) + 0.3d * roundScore(evaluateResult.accuracyScore);
                    total_score = (0.1d * roundScore(evaluateResult.standardScore) + s) * 20.0d;

                } else { // 四项参数其中一个为空
                    // If any sub-score is missing, one score stands in for all four: accuracy if
                    // present, otherwise the total, rounded and multiplied by 20. For example, a
                    // total of 2.6 becomes 60.
                    int score = evaluateResult.accuracyScore == null ? roundScore(String.valueOf(evaluateResult.totalScore)) * 20 : roundScore(String.valueOf(evaluateResult.accuracyScore)) * 20;
                    total_score = score;
                    child.put(ACCURACY_SCORE, score);
                    child.put(FLUENCY_SCORE, score);
                    child.put(INTEGRITY_SCORE, score);
                    child.put(STANDARD_SCORE, score);
                    StringBuilder statusWord = new StringBuilder();
                    // Word statuses become all-or-nothing: every word is marked 1 below 60 and 0
                    // at 60 or above, keeping the earlier length.
                    for (int i = 0; i < cerCellWordStatus.length(); i++) {
                        if (total_score < 60) {
                            statusWord.append("1");
                        } else {
                            statusWord.append("0");
                        }
                    }
                    cerCellWordStatus = new StringBuilder(statusWord.toString());
                    child.put(CER_CELL_WORD_STATUS, cerCellWordStatus);
                }
                // Math.round on the double stores a whole number; 83.5 becomes 84.
                child.put(SCORE, Math.round(total_score)); // 传入最终得分
                child.put(QUESTION_ID, speechCardContentModel.getCardContents()
                        .get(currentModelIndex).getSenOptionId()); // 传入问题ID
                childs.put(child);
                allModels.get(currentModelIndex).setResultObj(child);
            } catch (Exception e) {
                MyLogUtil.e("给出得分json失败" + e.getMessage());
            }
            // Conversion moves the drill forward from its own callbacks. If building the JSON
            // failed, the sentence keeps no result but conversion and advancing still happen.
            convertAudio();
        }
    }

    /**
     * Returns one character per counted word, "0" for right and "1" for wrong, built in the order
     * the parser delivered the words.
     */
    private String buildResultText(List<Word2> words) {
        int isErr;
        String result = "";
        for (int i = 0; i < words.size(); i++) {
            Word2 item = words.get(i);
            if (null == item) {
                continue;
            }
            // Words whose index does not go past the last counted word are skipped, so a repeated
            // word index is counted once.
            if (null != bestWord) {
                if (item.index <= bestWord.index) {
                    continue;
                }
            }
            // 跳过静音与填充
            if (item.content.equals("silv") || item.content.equals("fil") || item.content.equals("sil")) {
                continue;
            }

            bestWord = item;

            // A word counts as right only when its error flag is 0 and none of its non-silence
            // phones has status 1.
            if ((item.errorFlag == 0) && (0 == hasValidSegment(item.phones))) {
                isErr = 0;
            } else {
                isErr = 1;
            }

            result += isErr;
        }

        return result;
    }

    /**
     * Returns 1 as soon as a non-silence phone has status 1, and 0 otherwise, including for a null
     * or empty phone list.
     */
    private int hasValidSegment(List<Phone2> phones) {
        int ret = 0;
        if (null == phones) {
            return ret;
        }
        for (int i = 0; i < phones.size(); i++) {
            Phone2 phone = phones.get(i);
            if ((phone.content.contains("silv"))
                    || (phone.content.contains("fil"))
                    || phone.content.contains("sil")) {
                continue;
            }
            if (phone.status == 1) {
                ret = 1;
                break;
            }
        }

        return ret;
    }

    private void startRecording(String text) {
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        // Start Recording
        try {
            // Recording starts only from the NO_READY status; in any other status the recorder is
            // stopped instead, and nothing is evaluated.
            if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                // 设置录音文件名
                String mFileName = String.valueOf(System.currentTimeMillis());
                audioRecorder.setFileName(mFileName);

                audioRecorder.startRecord();
                // 开始评测
                int ret = evaluator.startEvaluating(text, null, this);
                // 将录音数据写入评测引擎
                audioRecorder.setRecordCallback(new RecordCallback() {
                    @Override
                    public void onRecording(byte[] buffer, int offset, int bufferSize) {
                        if (ret == 0) {
                            // The whole buffer is written, from 0 to its length; the offset and
                            // size arguments are not used.
                            evaluator.writeAudio(buffer, 0, buffer.length);
                        }
                    }

                    @Override
                    public void finishRecord() {

                    }
                });
            } else if (audioRecorder != null) {
                audioRecorder.stopRecord();
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught; its message is shown as a toast and the state
            // is left as it was.
            Toast.makeText(EnglishDramaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // bigdecimal 四舍五入保留整数
    private int roundScore(String scoreStr) {
        // Rounds half up to a whole number: "2.5" gives 3 and "2.4" gives 2. The text must be a
        // valid decimal or BigDecimal throws NumberFormatException.
        return new BigDecimal(scoreStr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    // 转换音频格式 - wav改成mp3
    private void convertAudio() {
        // Reads the WAV path back from the evaluator parameter set in startEvaluation; both
        // outcomes hide the spinner and advance.
        AndroidAudioConverter.with(this).setFile(new File(evaluator.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        // 录音文件已经转成mp3格式，删除原文件wav
                        File audioFile = new File(evaluator.getParameter("ise_audio_path"));
                        audioFile.delete();
                        allModels.get(currentModelIndex).setPath(convertedFile.getAbsolutePath());
                        recordLoadingImage.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.GONE);
                        nextSentence();
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // On failure no path is stored for this sentence, but the dialogue still
                        // moves on.
                        recordLoadingImage.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.GONE);
                        nextSentence();
                    }
                }).convert();
    }

    private void startEvaluation(String text) {
        // With empty text the turn does not start and the state is left unchanged.
        if (TextUtils.isEmpty(text)) {
            ToastHelper.showCommonToast(this, "异常的评测文本:" + text);
            return;
        }

        // 拼接评测文本
        String sb = SpeechEngine2.buildEvaluateText(text);
        // 设置录音保存路径
        String mFileName = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath() + File.separator + UUID.randomUUID() + ".wav";
        audioPath = mFileName;
        // The evaluator saves its audio to this UUID-named WAV in the speech_evaluate_homework
        // folder, so each recording gets its own file.
        evaluator.setParameter("ise_audio_path", audioPath);

        // 设置音量条的最大宽度
        if (maxVoiceWidth == 0) {
            maxVoiceWidth = leftVoiceImage.getWidth();
            RelativeLayout.LayoutParams oldParamsVoiceLeft = (RelativeLayout.LayoutParams) leftVoiceImage.getLayoutParams();
            oldParamsVoiceLeft.width = 0;
            leftVoiceImage.setLayoutParams(oldParamsVoiceLeft);
            RelativeLayout.LayoutParams oldParamsVoiceRight = (RelativeLayout.LayoutParams) rightVoiceImage.getLayoutParams();
            oldParamsVoiceRight.width = 0;
            rightVoiceImage.setLayoutParams(oldParamsVoiceRight);
            // 显示音量条
            leftVoiceImage.setVisibility(View.VISIBLE);
            rightVoiceImage.setVisibility(View.VISIBLE);
        }

        state = STATE_RECORDING;
        recordImage.setBackgroundResource(R.drawable.stu_english_record_stop);

        startRecording(sb);
    }

    private void stopEvaluation() {
        // A manual stop goes straight to EVALUATING; stopping the evaluator then leads to onResult
        // or onError, which end the turn.
        state = STATE_EVALUATING;
        recordImage.setVisibility(View.GONE);
        recordLoadingImage.setVisibility(View.VISIBLE);
        resetVolumeBar();

        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null)
            audioRecorder.stopRecord();
    }

    private void resetVolumeBar() {
        // Shrinks both bars back to 0; before the first measurement there is nothing to reset.
        if (maxVoiceWidth > 0) {
            // 隐藏音量条
            RelativeLayout.LayoutParams oldParamsVoiceLeft = (RelativeLayout.LayoutParams) leftVoiceImage.getLayoutParams();
            oldParamsVoiceLeft.width = 0;
            leftVoiceImage.setLayoutParams(oldParamsVoiceLeft);
            RelativeLayout.LayoutParams oldParamsVoiceRight = (RelativeLayout.LayoutParams) rightVoiceImage.getLayoutParams();
            oldParamsVoiceRight.width = 0;
            rightVoiceImage.setLayoutParams(oldParamsVoiceRight);
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key and the on-screen back icon both go through the same confirmation
        // dialog.
        back();
    }

    private void back() {
        // 弹窗确定是否要退出
        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");

        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
                // 取消
            }

            @Override
            public void onRightClicked() {
                // 离开
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "english_drama");
    }

}
