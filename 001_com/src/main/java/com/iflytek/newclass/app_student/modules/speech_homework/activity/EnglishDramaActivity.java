/*
 * Runs a spoken English dialogue drill in which the app and the student take alternating lines of
 * one essay. initData turns each essay sentence into a model with alternating turns.
 * playCurrentTurn then either plays the app's audio through MediaService or records the student
 * for the speech evaluator. The field state, the index currentIndex and the flag resumed decide
 * what every delayed runnable, lifecycle method and callback may do. A playback event of type 3,
 * or the end of evaluation and MP3 conversion, calls onSentenceFinished, which moves to the next
 * line. After one pass the roles swap, and once the student has spoken every sentence the
 * per-sentence results are averaged into a report.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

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
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.newclass.app_student.modules.speech_homework.adapter.EnglishDramaAdapter;
import com.iflytek.newclass.app_student.modules.speech_homework.util.AudioUrlHelper;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishDramaModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.LocalMediaService;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.newclass.app_student.plugin.speech_engine.record.AudioRecorder;
import com.iflytek.newclass.app_student.plugin.speech_engine.record.RecordStreamListener;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.Result;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Sentence;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Syll;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Word;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.xml.XmlResultParser;
import com.iflytek.newclass.app_student.plugin.speech_engine.speechEngine.SpeechEngineManager;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishDramaActivity extends BaseMvpActivity implements EvaluatorListener {

    private RecyclerView recyclerView;
    private RelativeLayout recordLayout;
    private ImageView recordIcon, recordLoading;
    private ImageView voiceLeft, voiceRight;
    private EnglishDramaAdapter adapter;
    private ArrayList<EnglishDramaModel> allModels = new ArrayList<>();    // 全部音频
    /**
     * Backing list of the adapter; onSentenceFinished drops the oldest entry before adding, so it
     * never holds more than the two latest turns.
     */
    private ArrayList<EnglishDramaModel> shownModels = new ArrayList<>();  // 已展示的
    private int currentIndex = 0;     // 当前播放的条目
    /**
     * Position and count passed in through start; they key the practice counter and are forwarded
     * unchanged to the report screen.
     */
    private int index, totalSize;
    /**
     * First card content of the passed model; its essay supplies the sentences, and its type and
     * name go into the report.
     */
    private AppQuestionDTOBean question;

    private SpeechEvaluator speechEvaluator;       // 语音评测器
    private AudioRecorder audioRecorder;  // 录音PCM
    /**
     * Path of the .wav file for the current recording, rebuilt with a fresh UUID by each
     * startEvaluate call.
     */
    private String audioPath = "";
    /**
     * Number of finished turns that were the student's, summed over both passes. It drives the
     * progress bar, and submitReport runs once it reaches the sentence count.
     */
    private int playerRoleCount = 0;
    private ProgressView progressView;

    private RelativeLayout mainLayout, changeLayout;
    private ImageView avatarLeft, avatarRight;
    private TextView countText;
    private HomeworkTimeView timeView;

    // ---------- 状态 ----------
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORD_READY = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_EVALUATING = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_ROLE_SWITCH = 6;
    /**
     * Every delayed runnable re-checks this before acting, so changing it cancels pending work in
     * effect. onPause, onResume and onStop branch on it to decide what to stop or restart.
     */
    private int state = STATE_IDLE;

    // ---------- 控制标志 ----------
    private boolean resumed = false;

    // ---------- 录音波纹宽度 ----------
    private int waveWidth = 0;

    /**
     * Last word kept by buildWordStatus. It is shared across calls and reset to null before each
     * parsed sentence, so word indices are compared only within one sentence.
     */
    private Word lastWord = null;

    /**
     * Keys of the per-sentence result object stored on each model; submitReport sums and then
     * removes the four sub-score keys.
     */
    private static final String KEY_QUESTION_ID = "questionId";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CER_CELL_WORD_STATUS = "cerCellWordStatus";
    private static final String KEY_SCORE = "score";
    private static final String KEY_ACCURACY_SCORE = "accuracy_score";
    private static final String KEY_FLUENCY_SCORE = "fluency_score";
    private static final String KEY_STANDARD_SCORE = "standard_score";
    private static final String KEY_INTEGRITY_SCORE = "integrity_score";

    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    private static final String TAG = "EnglishDramaActivity";
    private SpeechCardContentModel cardModel;

    /**
     * The three extras written here are read back by initData under the same keys.
     */
    public static void start(Context context, SpeechCardContentModel model, int index, int totalSize) {
        Intent intent = new Intent(context, EnglishDramaActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除跳转页面以上页面
        context.startActivity(intent);
    }

    /**
     * Message 2006 hides the record controls and advances to the next line, while 2007 only hides
     * them. Returning false lets any other handling of the message still run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2006:
                    recordLoading.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    onSentenceFinished();
                    break;

                case 2007:
                    recordLoading.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_drama;
    }

    @Override
    public void initData() {
        // cardModel is read outside the try, and the lines after the catch use it as well.
        cardModel = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        try {
            // Only the first card content is used as the question. Any exception while reading it
            // or its essay is just logged, leaving allModels partly or fully empty.
            question = cardModel.getCardContents().get(0);//题
            List<AppQuestionDTOBean.EssayBean> essay = question.getEssay();//句
            // The flag starts false and flips for each sentence, so the app speaks the even
            // indices and the student the odd ones. With five sentences the student gets 1 and 3
            // in the first pass.
            boolean playerRole = false;
            for (AppQuestionDTOBean.EssayBean bean : essay) {
                EnglishDramaModel model = new EnglishDramaModel();
                model.setPlayerRole(playerRole);
                model.setAudioUrl(bean.getAudioUrl());
                model.setRole(bean.getRole());
                model.setSentence(bean.getSentence());
                playerRole = !playerRole;
                allModels.add(model);
            }
        } catch (Exception e) {
            MyLogUtil.e("EnglishDramaActivity initData失败");
        }

        // finish() does not return from this method, so initEvaluator and the counter update below
        // still run when no sentence was loaded.
        if (CommonUtils.isEmpty(allModels)) {
            ToastHelper.showToast(this, "没有篇章数据");
            finish();
        }
        initEvaluator();
        //当前作业完成次数记录
        int practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, 0);
        practiceCount++;
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, practiceCount);
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recordLayout = (RelativeLayout) $(R.id.rl_record);
        recordIcon = (ImageView) $(R.id.iv_record);
        recordLoading = (ImageView) $(R.id.iv_record_loading);
        voiceLeft = (ImageView) $(R.id.iv_voice_left);
        voiceRight = (ImageView) $(R.id.iv_voice_right);
        recordLayout.setVisibility(View.INVISIBLE);

        progressView = (ProgressView) $(R.id.progress_view);
        // The maximum is the sentence count, so allModels must already be filled when this runs,
        // or the bar gets a maximum of zero.
        progressView.setMax(allModels.size());
        timeView = (HomeworkTimeView) $(R.id.homework_time_view);

        mainLayout = (RelativeLayout) $(R.id.rl_main);
        changeLayout = (RelativeLayout) $(R.id.rl_change);
        avatarLeft = (ImageView) $(R.id.iv_avatar_left);
        avatarRight = (ImageView) $(R.id.iv_avatar_right);
        countText = (TextView) $(R.id.tv_count);

        // 加载动画
        loadingAnimator = ObjectAnimator.ofFloat(recordLoading, "rotation", 360, 0);
        // One turn per second, counter-clockwise and forever. It keeps running while recordLoading
        // is hidden or shown, until onDestroy cancels it.
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The same button starts a recording when ready and stops one early while recording. Taps
        // in any other state are ignored.
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_RECORD_READY) {
                    startEvaluate(allModels.get(currentIndex).getSentence());
                } else if (state == STATE_RECORDING) {
                    stopEvaluation();
                }
            }
        });

        // The back icon goes through the same confirm dialog as the system back key.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recyclerView is assigned only in initView, so the lines below rely on super.onCreate
        // having already called it.
        super.onCreate(savedInstanceState);

        adapter = new EnglishDramaAdapter(shownModels);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        updateProgress();
        // 延迟加载并播放
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 500 ms pause the first sentence is shown and its turn starts. In the
                // first pass index 0 is the app's line, so this begins playback.
                shownModels.add(allModels.get(currentIndex));
                adapter.notifyItemInserted(shownModels.size() - 1);
                playCurrentTurn();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the state checks so that turns restarted below are allowed to act.
        resumed = true;
        // Elapsed seconds are stored under the user id joined with the homework id. Each tick
        // writes the new total back, so time adds up across pauses and restarts.
        int timingSeconds = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), 0);
        timeView.start(timingSeconds, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int seconds) {
                SharedPreferencesHelper.putInt(EnglishDramaActivity.this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), seconds);
            }
        });
        if (state == STATE_PLAYING) {
            // Playback was stopped in onStop while state stayed PLAYING, so the current line is
            // played again from its start.
            playAudio(allModels.get(currentIndex).getAudioUrl());
        } else if (state == STATE_ROLE_SWITCH) {
            // 重新开始角色切换
            shownModels.clear();
            // Restarts the first line of the swapped pass, in case the runnable posted by
            // finishRoleSwap found the activity paused.
            shownModels.add(allModels.get(currentIndex));
            adapter.notifyItemInserted(shownModels.size() - 1);
            playCurrentTurn();
        } else if (state == STATE_ERROR) {
            playCurrentTurn();  // 错误时重新开始
        } else if (state == STATE_RECORDING) {
            // A recording broken off by leaving the screen is not resumed. The button is shown
            // idle, so the student has to tap to record the sentence again.
            state = STATE_RECORD_READY;
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.VISIBLE);
            recordIcon.setBackgroundResource(R.drawable.stu_english_record_normal);
            resetVolumeBar();
            updateProgress();
        } else if (state == STATE_RECORD_READY) {
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed makes every pending runnable that checks it do nothing until onResume.
        resumed = false;
        timeView.cancel();
        if (audioRecorder != null) audioRecorder.stopRecord();
        // While state is EVALUATING the evaluator is left running, so a result already on its way
        // can still arrive.
        if (state != STATE_EVALUATING && speechEvaluator.isEvaluating()) {
            speechEvaluator.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止播放
        if (state == STATE_PLAYING) {
            MediaService.stop(this);
        } else if (state == STATE_RECORDING) {
            state = STATE_RECORD_READY;
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setBackgroundResource(R.drawable.stu_english_record_normal);
            resetVolumeBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: evaluator, recorder, animator, engine, media, then the elapsed time is
        // saved one last time before the timer is cancelled.
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            speechEvaluator.stopEvaluating();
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
        SpeechEngineManager.destroyEngine(speechEvaluator);
        MediaService.stop(this);
        if (timeView != null) {
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    private void updateProgress() {
        // Progress is measured in student turns against all sentences, so it only reaches the end
        // after both passes.
        progressView.setProgress(playerRoleCount);
        progressView.setProgressText(allModels.size(), playerRoleCount);
    }

    // ---------------------------- 角色切换 ----------------------------
    private void startRoleSwap() {
        // Pass two starts at index 0 with every role flipped, so the student now speaks the even
        // indices. With five sentences that is 0, 2 and 4.
        state = STATE_ROLE_SWITCH;
        currentIndex = 0;
        shownModels.clear();

        // 交换角色
        for (EnglishDramaModel model : allModels) {
            model.setPlayerRole(!model.isPlayerRole());
        }

        // Sides of the adapter are toggled together with the model roles, then the list is redrawn
        // empty.
        adapter.toggleSides();
        // 重置列表
        adapter.notifyDataSetChanged();

        // 显示切换动画
        mainLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        changeLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);

        ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, avatarRight);
        ImgLoader.INSTANCE.loadCircleImage(R.mipmap.stu_english_drama_ai_avatar, avatarLeft);
        // Waits 100 ms so the widths read below come from a layout pass made after changeLayout
        // became visible; before layout getWidth returns 0.
        changeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout layoutAvatar = (RelativeLayout) $(R.id.rl_avatar);
                        int avatarW = layoutAvatar.getWidth();
                        // Travel distance is the container width minus one avatar and the
                        // horizontal padding. For example 600 - 120 - 20 - 20 = 440, so the two
                        // avatars slide past each other and swap sides.
                        int max = avatarW - avatarLeft.getWidth() - layoutAvatar.getPaddingLeft() - layoutAvatar.getPaddingRight();

                        ObjectAnimator Animator1 = ObjectAnimator.ofFloat(avatarLeft, "translationX", 0, max);
                        ObjectAnimator Animator2 = ObjectAnimator.ofFloat(avatarRight, "translationX", 0, -max);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.setDuration(1000);
                        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animSet.play(Animator1).with(Animator2);
                        animSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animSet.start();

                    }
                });
            }
        }, 100);

        // The countdown runs alongside the avatar animation, and finishRoleSwap follows after
        // about three seconds.
        startCountdown(3);
    }

    private void startCountdown(final int count) {
        // Each call shows the number and reposts itself one second later with count - 1. Starting
        // at 3, it shows 3, 2 and 1, then the call with 0 ends the swap.
        if (count <= 0) {
            finishRoleSwap();
        } else {
            countText.setText(String.valueOf(count));
            countText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(count - 1);
                }
            }, 1000);
        }
    }

    private void finishRoleSwap() {
        mainLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        changeLayout.setVisibility(View.GONE);

        // 重置列表
        adapter.notifyDataSetChanged();
        updateProgress();
        // 开始第一条
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only starts if the screen is in front and no other step has changed the state.
                // Otherwise onResume restarts the turn because state is still ROLE_SWITCH.
                if (resumed && state == STATE_ROLE_SWITCH) {
                    shownModels.clear();
                    shownModels.add(allModels.get(currentIndex));
                    adapter.notifyItemInserted(shownModels.size() - 1);
                    playCurrentTurn();
                }
            }
        }, 500);
    }

    private void onSentenceFinished() {
        recordLoading.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        // Read before currentIndex moves on, so the finished turn is counted under its own role.
        if (allModels.get(currentIndex).isPlayerRole()) {
            playerRoleCount++;
        }
        currentIndex++;

        if (currentIndex < allModels.size()) {
            // Keeps the window at two: with two lines shown the oldest is removed before the new
            // one is added.
            if (shownModels.size() >= 2) {
                shownModels.remove(0);
                adapter.notifyItemRemoved(0);
            }
            // 刷新第一条
            adapter.notifyItemChanged(0);
            shownModels.add(allModels.get(currentIndex));
            adapter.notifyItemInserted(shownModels.size() - 1);
            playCurrentTurn();
        } else {
            // 检查是否交换角色
            if (playerRoleCount >= allModels.size()) {
                // 本轮完成（每句都角色一回合完成）
                state = STATE_IDLE;
                submitReport();
            } else {
                // 角色做一次交换
                state = STATE_IDLE;
                // During this 1.5 s wait state is IDLE, which onResume leaves alone, and the
                // posted swap does not check resumed.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRoleSwap();
                    }
                }, 1500);
            }
        }
    }

    private void playCurrentTurn() {
        // Student turn: state is set at once, the local cue sound plays at 1 s and recording
        // starts by itself at 1.5 s. Both steps check resumed and state, so a pause or an early
        // state change cancels them.
        if (allModels.get(currentIndex).isPlayerRole()) {
            // 我的回合：录音
            state = STATE_RECORDING;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && state == STATE_RECORDING) {
                        LocalMediaService.playSound(EnglishDramaActivity.this, 1);
                    }
                }
            }, 1000);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && state == STATE_RECORDING) {
                        recordLayout.setVisibility(View.VISIBLE);
                        recordIcon.setVisibility(View.VISIBLE);
                        // 自动开始录音
                        startEvaluate(allModels.get(currentIndex).getSentence());
                        updateProgress();
                    }
                }
            }, 1500);

        } else {
            // AI回合：播放音频
            state = STATE_PLAYING;
            recordLayout.setVisibility(View.GONE);
            // If the screen is paused, state PLAYING alone is enough for onResume to start this
            // audio later.
            if (resumed) {
                playAudio(allModels.get(currentIndex).getAudioUrl());
            }
            updateProgress();
        }
    }

    private void submitReport() {
        JSONArray jsonArray = new JSONArray();
        float accuracy_score_sum = 0f, standard_score_sum = 0f, fluency_score_sum = 0f, integrity_score_sum = 0f, score_sum = 0f;
        for (int i = 0; i < allModels.size(); i++) {
            // Each sentence's object was stored by handleEvaluateResult or onError. The four
            // sub-scores are summed, then removed, so answerList entries keep only content, word
            // status, question id, score and the added path.
            JSONObject jsonObject = allModels.get(i).getResultObj();
            accuracy_score_sum += jsonObject.optDouble(KEY_ACCURACY_SCORE, 0);
            fluency_score_sum += jsonObject.optDouble(KEY_FLUENCY_SCORE, 0);
            standard_score_sum += jsonObject.optDouble(KEY_STANDARD_SCORE, 0);
            integrity_score_sum += jsonObject.optDouble(KEY_INTEGRITY_SCORE, 0);
            score_sum += jsonObject.optDouble(KEY_SCORE, 0);
            jsonObject.remove(KEY_ACCURACY_SCORE);
            jsonObject.remove(KEY_FLUENCY_SCORE);
            jsonObject.remove(KEY_STANDARD_SCORE);
            jsonObject.remove(KEY_INTEGRITY_SCORE);
            try {
                jsonObject.put("path", allModels.get(i).getPath());
            } catch (Exception e) {
                MyLogUtil.e("EnglishDrama结算path异常");
            }
            jsonArray.put(jsonObject);
        }
        // Averages divide by all sentences, since every sentence was spoken by the student in one
        // of the two passes.
        float accuracy_score_avg = accuracy_score_sum / allModels.size();
        float fluency_score_avg = fluency_score_sum / allModels.size();
        float integrity_score_avg = integrity_score_sum / allModels.size();
        float standard_score_avg = standard_score_sum / allModels.size();
        // The overall score is rounded to a whole number; for example 80 + 90 + 75 = 245, and 245
        // / 3 = 81.67 becomes 82. The sub-score averages stay as floats.
        int score_avg = Math.round(score_sum / allModels.size());
        JSONObject jsonObject = new JSONObject();
        try {
            String title = cardModel.getCardContents().get(0).getUnitName();
            jsonObject.put("accuracy_score", accuracy_score_avg);
            jsonObject.put("fluency_score", fluency_score_avg);
            jsonObject.put("integrity_score", integrity_score_avg);
            jsonObject.put("standard_score", standard_score_avg);
            jsonObject.put("answerList", jsonArray);
            jsonObject.put("questionType", question.getQuestionType());
            jsonObject.put("questionTitle", question.getQuestionName());
            // Chapter fields are always sent as empty strings.
            jsonObject.put("chapterCode", "");
            jsonObject.put("chapter", "");
            jsonObject.put("score", score_avg);
            // A missing unit name becomes an empty title instead of being left out.
            if (title == null) {
                jsonObject.put("title", "");
            } else {
                jsonObject.put("title", cardModel.getCardContents().get(0).getUnitName());
            }
        } catch (Exception e) {
            MyLogUtil.e("结算拼装json失败");
        }
        // The report screen gets the JSON as a string along with the original index, size and
        // card, and this screen closes.
        EnglishDramaReportActivity.start(this, index, totalSize, cardModel, jsonObject.toString());
        finish();
    }

    // ---------------------------- 工具方法 ----------------------------
    private void initEvaluator() {
        // The evaluator is set for US English in sentence mode. The recorder is created only once,
        // so a second call reuses it.
        speechEvaluator = SpeechEngineManager.getEnglishSpeechEvaluator(this, "en_us", "read_sentence");
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
    }

    private void playAudio(String url) {
        // TAG goes with the request so onMediaServiceEvent can ignore events started by other
        // screens.
        MediaService.play(this, AudioUrlHelper.toPlayableUrl(url), TAG);
    }

    @Subscribe
    public void onMediaServiceEvent(final MediaServiceEvent event) {
        // Only type 3 does anything: it ends the current line, and only while resumed. Types 1 and
        // 2 are accepted and ignored.
        if (event.getTag().equals(TAG)) {
            switch (event.getType()) {
                case 1:
                    break;

                case 2:
                    break;
                case 3:
                    if (resumed) {
                        onSentenceFinished();
                    }
                    break;
            }
        }
    }

    /**
     * Created and started in initView, cancelled and cleared in onDestroy.
     */
    private ObjectAnimator loadingAnimator;

    // ---------------------------- EvaluatorListener ----------------------------
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Both bars get the same width, volume * 4 percent of the measured width and capped at
        // full. With waveWidth 200, volume 10 gives 200 * 10 * 4 / 100 = 80, and any volume of 25
        // or more fills the bar.
        if (state == STATE_RECORDING) {
            int width = (waveWidth * volume * 4 / 100);
            if (width > waveWidth) width = waveWidth;
            RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) voiceLeft.getLayoutParams();
            paramsLeft.width = width;
            voiceLeft.setLayoutParams(paramsLeft);
            RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) voiceRight.getLayoutParams();
            paramsRight.width = width;
            voiceRight.setLayoutParams(paramsRight);
        }
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // The engine reported the end of speech, so the same waiting UI as a manual stop is shown.
        // EVALUATING also keeps onPause from cancelling the evaluator.
        state = STATE_EVALUATING;
        recordIcon.setVisibility(View.GONE);
        recordLoading.setVisibility(View.VISIBLE);
        resetVolumeBar();
        if (audioRecorder != null) audioRecorder.stopRecord();
    }

    @Override
    public void onResult(EvaluatorResult r, boolean isLast) {
        // Only the final chunk is parsed; earlier partial results are dropped.
        if (isLast) {
            String resultString = r.getResultString();
            handleEvaluateResult(resultString);
        }
    }

    @Override
    public void onError(SpeechError e) {
        // A failed evaluation still completes the turn. The sentence gets an all-zero result with
        // every word marked "1", and the dialogue moves on without a recording path.
        state = STATE_ERROR;
        recordLayout.setVisibility(View.GONE);
        resetVolumeBar();
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        // Only error code 20001 gets a message for the student; every code is logged.
        if (e.getErrorCode() == 20001) {
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误：" + e.getErrorCode());

        // 补齐数据
        try {
            JSONArray jsonArray = new JSONArray();
            String content = allModels.get(currentIndex).getSentence();
            String strFill = "";
            try {
                String[] fillWords = content.split(" ");
                for (int i = strFill.length(); i < fillWords.length; i++) {
                    strFill += "1";
                }
            } catch (Exception e1) {
                MyLogUtil.e("onError补齐01状态失败");
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_ACCURACY_SCORE, 0);
            jsonObject.put(KEY_FLUENCY_SCORE, 0);
            jsonObject.put(KEY_INTEGRITY_SCORE, 0);
            jsonObject.put(KEY_STANDARD_SCORE, 0);
            jsonObject.put(KEY_QUESTION_ID, 0);
            jsonObject.put(KEY_CONTENT, content);//str
            jsonObject.put(KEY_CER_CELL_WORD_STATUS, strFill);//01
            jsonObject.put(KEY_SCORE, 0);
            // Overwrites the 0 placed earlier with the option id of the card content at the same
            // position as the current sentence.
            jsonObject.put(KEY_QUESTION_ID, cardModel.getCardContents().get(currentIndex).getSenOptionId());
            jsonArray.put(jsonObject);
            allModels.get(currentIndex).setResultObj(jsonObject);
        } catch (Exception e1) {
            MyLogUtil.e("onError给出得分json失败");
        }
        // Called even when building the JSON failed, so an engine error never stalls the dialogue.
        onSentenceFinished();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    // ---------------------------- 录音与评测 ----------------------------

    private void handleEvaluateResult(String resultString) {

        XmlResultParser resultParser = new XmlResultParser();
        Result result = resultParser.parse(resultString);
        // A rejected reading does not advance. The button goes back to ready, and no audio is
        // converted, so the student must record the same sentence again.
        if (result.is_rejected) {
            ToastHelper.showToast(EnglishDramaActivity.this, "请正常朗读");
            resetVolumeBar();
            recordLoading.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.VISIBLE);
            recordIcon.setBackgroundResource(R.drawable.stu_english_record_normal);
            state = STATE_RECORD_READY;
        } else {
            try {
                JSONArray jsonArray = new JSONArray();
                String content = allModels.get(currentIndex).getSentence();
                StringBuilder builder = new StringBuilder();
                // One status character is added per kept word of each parsed sentence, and
                // lastWord is cleared first so every sentence is filtered on its own.
                if (null != result.sentences) {
                    for (Sentence sentence : result.sentences) {
                        lastWord = null;
                        builder.append(buildWordStatus(sentence.words));
                    }
                }
                // 补齐01 状态
                try {
                    String[] fillWords = content.split(" ");
                    // Missing statuses are filled with "1" up to the number of space-separated
                    // words in the sentence. A four-word sentence with status "01" becomes "0111";
                    // longer status strings are kept as they are.
                    for (int i = builder.length(); i < fillWords.length; i++) {
                        builder.append("1");
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }
                JSONObject jsonObject = new JSONObject();
                // Engine scores are rounded half-up and then multiplied by 20, so 4.3 becomes 4
                // and then 80. A missing score is stored as 0.
                jsonObject.put(KEY_ACCURACY_SCORE, result.accuracy_score == null ? 0 : toRoundedInt(String.valueOf(result.accuracy_score)) * 20);
                jsonObject.put(KEY_FLUENCY_SCORE, result.fluency_score == null ? 0 : toRoundedInt(String.valueOf(result.fluency_score)) * 20);
                jsonObject.put(KEY_INTEGRITY_SCORE, result.integrity_score == null ? 0 : toRoundedInt(String.valueOf(result.integrity_score)) * 20);
                jsonObject.put(KEY_STANDARD_SCORE, result.standard_score == null ? 0 : toRoundedInt(String.valueOf(result.standard_score)) * 20);
                jsonObject.put(KEY_QUESTION_ID, cardModel.getCardContents().get(currentIndex).getSenOptionId());
                jsonObject.put(KEY_CONTENT, content);//str
                jsonObject.put(KEY_CER_CELL_WORD_STATUS, builder);//01
                double score;
                if (result.accuracy_score != null &&
                        result.fluency_score != null &&
                        result.integrity_score != null &&
                        result.standard_score != null) {
                    // With all four scores present the weights are 0.3, 0.3, 0.3 and 0.1 on the
                    // rounded values, times 20. For fluency 4, integrity 5, accuracy 4 and
                    // standard 3: 1.2 + 1.5 + 1.2 + 0.3 = 4.2, and 4.2 * 20 = 84.
                    score = toRoundedInt(result.fluency_score) * 0.3 + toRoundedInt(result.integrity_score) * 0.3 + toRoundedInt(result.accuracy_score) * 0.3 + toRoundedInt(result.standard_score) * 0.1;
                    score *= 20;
                } else {
                    // Without the full set, a single score stands in for all four sub-scores. It
                    // is accuracy if present, otherwise the total score, rounded and times 20.
                    int theScore;
                    if (result.accuracy_score == null) {
                        theScore = toRoundedInt(String.valueOf(result.total_score)) * 20;
                    } else {
                        theScore = toRoundedInt(String.valueOf(result.accuracy_score)) * 20;
                    }
                    jsonObject.put(KEY_ACCURACY_SCORE, theScore);
                    jsonObject.put(KEY_FLUENCY_SCORE, theScore);
                    jsonObject.put(KEY_INTEGRITY_SCORE, theScore);
                    jsonObject.put(KEY_STANDARD_SCORE, theScore);
                    score = theScore;
                    StringBuilder builder_2 = new StringBuilder();
                    // Word statuses are then rebuilt at the same length from that score alone: all
                    // "1" below 60, all "0" from 60 up. A total of 2.6 rounds to 3, which gives
                    // 60, so every word is "0".
                    for (int i = 0; i < builder.length(); i++) {
                        if (score < 60) {
                            builder_2.append("1");
                        } else {
                            builder_2.append("0");
                        }
                    }
                    builder = new StringBuilder(builder_2.toString());
                    jsonObject.put(KEY_CER_CELL_WORD_STATUS, builder);
                }
                jsonObject.put(KEY_SCORE, Math.round(score));
                jsonObject.put(KEY_QUESTION_ID, cardModel.getCardContents().get(currentIndex).getSenOptionId());
                jsonArray.put(jsonObject);
                allModels.get(currentIndex).setResultObj(jsonObject);
            } catch (Exception e) {
                MyLogUtil.e("给出得分json失败" + e.getMessage());
            }

            // Runs whether or not the result JSON was built; conversion is what finally ends the
            // turn.
            convertAudioToMp3();
        }
    }

    private String buildWordStatus(List<Word> words) {
        String strWord = "";
        for (int j = 0; j < words.size(); j++) {
            Word word = words.get(j);
            if (word != null) {
                // index 唯一性过滤
                if (null == lastWord || word.index > lastWord.index) {
                    // 跳过 silv / fil / sil
                    if (!word.content.equals("silv") &&
                            !word.content.equals("fil") &&
                            !word.content.equals("sil")) {
                        lastWord = word;

                        // Given the filter above, this appends "0" only when dp_message is 0 and
                        // hasSyllableError finds nothing, and "1" otherwise. The words sil, hello
                        // (clean), world (syllable error), sil give "01".
                        strWord = word.content.equals("silv") || word.content.equals("fil") ? strWord : word.content.equals("sil") ? strWord : word.dp_message == 0 && hasSyllableError(word.sylls) == 0 ? strWord.concat("0") : strWord.concat("1");
                    }
                }
            }
        }
        return strWord;
    }

    private int hasSyllableError(List<Syll> sylls) {
        // Returns 1 on the first syllable with serr_msg 1 whose content contains none of silv, fil
        // or sil; a null or clean list gives 0. Since this uses contains, any syllable text that
        // includes those letters is skipped.
        if (sylls != null) {
            for (int i = 0; i < sylls.size(); i++) {
                Syll syll = sylls.get(i);
                // 跳过 silv / fil / sil
                if (!syll.content.contains("silv") && !syll.content.contains("fil") && !syll.content.contains("sil")) {
                    if (syll.serr_msg == 1) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    private void startRecording(String s) {
        // Makes sure the working directory exists before the recorder creates its file.
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        try {
            if (null != audioRecorder) {
                // Recording and evaluation start only when the recorder is in STATUS_NO_READY. In
                // any other status the recorder is only stopped and nothing starts.
                if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    audioRecorder.createDefaultAudio(fileName);
                    audioRecorder.startRecord();

                    // The value given here is what autoSetEvaluateType returned in startEvaluate.
                    // The return code is kept so the listener below sends audio only when it was
                    // 0.
                    final int ret = speechEvaluator.startEvaluating(s, null, this);
                    audioRecorder.setListener(new RecordStreamListener() {
                        @Override
                        public void onRecording(byte[] buffer, int readBufferSize, int volume) {
                            if (ret == 0) {
                                speechEvaluator.writeAudio(buffer, 0, buffer.length);
                            }
                        }

                        @Override
                        public void finishRecord() {

                        }
                    });
                } else {
                    audioRecorder.stopRecord();
                }
            }
        } catch (IllegalStateException ex) {
            // An IllegalStateException from the recorder or evaluator is shown as a toast and the
            // state is left as RECORDING.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private int toRoundedInt(String str) {
        // Half-up to a whole number: "3.5" gives 4, "2.49" gives 2 and "-1.5" gives -2. Text that
        // is not a number throws NumberFormatException.
        return new BigDecimal(str).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private void convertAudioToMp3() {
        // Reads back the .wav path set on the evaluator in startEvaluate. Both callbacks use
        // currentIndex as it is when they run, so nothing may advance it before conversion ends.
        AndroidAudioConverter.with(this).setFile(new File(speechEvaluator.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        // The source .wav is deleted once converted.
                        new File(speechEvaluator.getParameter("ise_audio_path")).delete();
                        // submitReport writes this MP3 path into the sentence's answer entry;
                        // after a failed conversion the entry has no path from this run.
                        allModels.get(currentIndex).setPath(convertedFile.getAbsolutePath());
                        recordLoading.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.GONE);
                        onSentenceFinished();
                    }

                    @Override
                    public void onFailure(Exception error) {
                        recordLoading.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.GONE);
                        onSentenceFinished();
                    }
                })
                .convert();
    }

    private void startEvaluate(final String str) {
        // Empty text stops here with a toast and leaves state unchanged.
        if (TextUtils.isEmpty(str)) {
            ToastHelper.showCommonToast(this, "异常的评测文本:" + str);
            return;
        }
        String evaluateType = SpeechEngineManager.autoSetEvaluateType(str);
        File cacheDir = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        // Each recording gets a fresh UUID file name, and the parameter makes the evaluator save
        // its audio at that path.
        audioPath = cacheDir.getAbsolutePath() + File.separator + UUID.randomUUID() + ".wav";
        speechEvaluator.setParameter("ise_audio_path", audioPath);

        // 在录音开始时获取宽度
        if (waveWidth == 0) {
            // The bars are measured only once, on the first recording, when voiceLeft has its
            // laid-out width. They are then collapsed to 0 and shown, and onVolumeChanged scales
            // them against this width.
            waveWidth = voiceLeft.getWidth();
            RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) voiceLeft.getLayoutParams();
            paramsLeft.width = 0;
            voiceLeft.setLayoutParams(paramsLeft);
            RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) voiceRight.getLayoutParams();
            paramsRight.width = 0;
            voiceRight.setLayoutParams(paramsRight);
            voiceLeft.setVisibility(View.VISIBLE);
            voiceRight.setVisibility(View.VISIBLE);
        }

        // Set before recording starts so onVolumeChanged already animates the bars for the first
        // buffers.
        state = STATE_RECORDING;
        // 开始录音
        recordIcon.setBackgroundResource(R.drawable.stu_english_record_stop);
        startRecording(evaluateType);
    }

    private void stopEvaluation() {
        // Manual stop: the waiting UI is shown and the evaluator and recorder are stopped. What
        // follows is left to the EvaluatorListener callbacks.
        state = STATE_EVALUATING;
        recordIcon.setVisibility(View.GONE);
        recordLoading.setVisibility(View.VISIBLE);
        resetVolumeBar();
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            speechEvaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
    }

    private void resetVolumeBar() {
        // Does nothing until waveWidth has been measured, since the bars are still at their layout
        // width before that.
        if (waveWidth > 0) {
            RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) voiceLeft.getLayoutParams();
            paramsLeft.width = 0;
            voiceLeft.setLayoutParams(paramsLeft);
            RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) voiceRight.getLayoutParams();
            paramsRight.width = 0;
            voiceRight.setLayoutParams(paramsRight);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The left button only closes the dialog, and the right one closes the screen without
        // saving progress.
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_drama");
    }
}
