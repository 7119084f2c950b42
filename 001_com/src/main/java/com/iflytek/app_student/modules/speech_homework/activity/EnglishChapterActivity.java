/*
 * Runs a sentence-by-sentence English reading exercise. It loads the sentences of one homework
 * card, plays each sentence's reference audio and records the student, then scores the reading
 * with the iFlytek SpeechEvaluator and converts the recording to MP3. After the last sentence it
 * builds a report JSON and opens EnglishChapterReportActivity. chapterModels holds every sentence
 * in order and currentIndex points into it, while pendingModels, the list the adapter shows, drops
 * its head on each advance, so adapter position 0 is always the current sentence. Each sentence
 * gets numeric states set here: 1 on reset or preparation, 2 while playing, 3 while recording, 4
 * after recording stops and 5 before advancing.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.adapter.EnglishChapterAdapter;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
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
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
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
 * The activity is its own EvaluatorListener, so the evaluator callbacks below drive the scoring
 * flow for the current sentence.
 */
public class EnglishChapterActivity extends BaseMvpActivity implements EvaluatorListener {

    /**
     * Intent extra keys written by start and read back in initData.
     */
    public final static String KEY_MODEL = "key_model";
    public final static String KEY_INDEX = "key_index";
    public final static String KEY_TOTAL_SIZE = "key_total_size";

    /**
     * index and totalSize pass through unchanged to the report screen, and index also forms part
     * of the practice-count key. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
     * instance of this activity in the task.
     */
    public static void start(Context context, SpeechCardContentModel model,int index,int totalSize) {
        Intent intent = new Intent(context, EnglishChapterActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * TAG also tags MediaService playback requests, and onMediaServiceEvent ignores events whose
     * text differs, so the same value must serve both sides.
     */
    public final static String TAG = "EnglishChapterActivity";

    /**
     * 每一句子列表
     */
    private RecyclerView recyclerView;
    /**
     * Built over pendingModels, not chapterModels, so removing the head of pendingModels removes
     * the finished sentence from the list.
     */
    private EnglishChapterAdapter adapter;
    private SpeechCardContentModel cardModel;

    /**
     * 底部控件
     */
    private ImageView leftVoiceView;
    private ImageView rightVoiceView;
    private ImageView recordButton;
    private TextView hintView;
    private View hintArrow;
    private View recordView;

    /**
     * 进度条
     */
    private ProgressView progressView;
    /**
     * 录音器，语音引擎
     */
    private AudioRecorder audioRecorder;
    private SpeechEvaluator evaluator;
    /**
     * 问题对象
     */
    private AppQuestionDTOBean question;

    private HomeworkTimeView timeView;

    /**
     * index is this card's position as given by the caller, and totalSize is the count given
     * alongside it; both are only forwarded.
     */
    private int index;
    private int totalSize;

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter;
    }

    @Override
    public void initData() {
        // Any failure while building the list, such as a null card or no card contents, is only
        // logged; chapterModels then stays empty and the check below closes the activity.
        cardModel = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        index=getIntent().getIntExtra(KEY_INDEX,0);
        totalSize=getIntent().getIntExtra(KEY_TOTAL_SIZE,0);
        try {
            question = cardModel.getCardContents().get(0);
            for (AppQuestionDTOBean.EssayBean bean : cardModel.getCardContents().get(0).getEssay()) {
                EnglishChapterModel model = new EnglishChapterModel();
                if (!StringUtils.isEmpty(bean.getAudioUrl())) {
                    // The audio field may hold several comma-separated clips, and each becomes one
                    // entry that playVoice plays in turn; "a.mp3,b.mp3" gives two entries.
                    for (String it : bean.getAudioUrl().split(",")) {
                        model.getAudioUrlList().add(it);
                    }
                }
                model.setSentence(bean.getSentence());
                chapterModels.add(model);
            }
            // pendingModels receives the same model objects, so pendingModels.get(0) and
            // chapterModels.get(currentIndex) stay one object as both advance together.
            pendingModels.clear();
            pendingModels.addAll(chapterModels);
        } catch (Exception e) {
            MyLogUtil.e("EnglishChapter initData失败");
        }

        if (CommonUtils.isEmpty(chapterModels)) {
            ToastHelper.showToast(this, "没有篇章数据");
            finish();
        }
        initEvaluator();

        // Counts openings of this card's practice under a key joining user id, homework id,
        // "practiceCount" and the card index; a stored 2 becomes 3.
        int practice = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, 0);
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, ++practice);

    }

    @Override
    public void initView() {
        recyclerView = $(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // ACTION_MOVE events are handed to the first visible child and consumed, so dragging never
        // scrolls the list; other actions reach the RecyclerView normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean stopScroll = false;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 让列表的第一个元素移动
                    recyclerView.getChildAt(0).onTouchEvent(event);
                    stopScroll = true;
                }
                return stopScroll;
            }
        });
        // Returning true tells RecyclerView the fling is handled, so its own fling scrolling never
        // starts.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // 忽略任何的快速滑动行为
                return true;
            }
        });
        leftVoiceView = $(R.id.iv_voice_left);
        rightVoiceView = $(R.id.iv_voice_right);
        // The bars stay hidden until the first recording, when startEvaluation measures their
        // width and shows them at zero width.
        leftVoiceView.setVisibility(View.INVISIBLE);
        rightVoiceView.setVisibility(View.INVISIBLE);
        recordButton = $(R.id.iv_record);
        hintView = $(R.id.tv_record_hint);
        hintArrow = $(R.id.view_hint_arrow);
        // recordView and recordButton are bound to the same view; recordView's height is read in
        // onCreate.
        recordView = $(R.id.iv_record);
        progressView = $(R.id.progress_view);
        // The maximum is the sentence count; updateProgress fills it to currentIndex + 1.
        progressView.setMax(chapterModels.size());
        timeView = $(R.id.homework_time_view);
    }

    /**
     * 当前句子索引
     */
    private int currentIndex = 0;

    @Override
    public void initEvent() {
        super.initEvent();
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintView.setVisibility(View.GONE);
                hintArrow.setVisibility(View.GONE);
                // Clicks toggle the recording. An idle or playing sentence starts an evaluation,
                // and a recording one is stopped; in any other state, such as while a result is
                // pending, the click only hides the hint.
                if (chapterModels.get(currentIndex).isStateNormal() || chapterModels.get(currentIndex).isStatePlaying()) {
                    startEvaluation(chapterModels.get(currentIndex).getSentence());
                } else if (chapterModels.get(currentIndex).isSpeaking()) {
                    // After a manual stop the dialog stays up until a result, error or conversion
                    // callback hides it.
                    stopRecording();
                    showLoading();
                }
            }
        });
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * Shrinking view list: its head is always the sentence being practiced.
     */
    private ArrayList<EnglishChapterModel> pendingModels = new ArrayList<>();
    /**
     * Full, fixed list of sentences in card order; results and MP3 paths are stored on these
     * models for submitReport.
     */
    private ArrayList<EnglishChapterModel> chapterModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView, recordView and progressView are used right after super.onCreate, so
        // initView must already have bound them.
        adapter = new EnglishChapterAdapter(pendingModels);
        adapter.setItemVoiceListener(voiceClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        updateProgress();
        // The record button's height is known only after layout, so it is read after a 500 ms
        // delay. The first sentence is then prepared, which also starts its reference audio.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setSelectedPosition(recordView.getHeight());
                adapter.notifyDataSetChanged();
                prepareSentence();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Elapsed time is stored per user and homework, so the timer resumes from the saved
        // seconds, and each tick writes the new value back; a saved 90 restarts the count at 90.
        int timing = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), 0);
        timeView.start(timing, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int elapsedTime) {
                SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), elapsedTime);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        timeView.cancel();
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        // A pause mid-evaluation cancels the session rather than stopping it, so no result
        // arrives; the sentence returns to state 1 with the record button enabled for another
        // attempt.
        if (evaluator.isEvaluating()) {
            evaluator.cancel();
            hideLoading();
            resetVoiceBar();
            chapterModels.get(currentIndex).setState(1);
            refreshCurrentItem();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
            recordButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The try blocks keep onStop from throwing when chapterModels is empty, as after initData
        // closed the activity for lack of data.
        try {
            if (chapterModels.get(currentIndex).isStatePlaying()) {
                stopPlayback();
            }
        } catch (Exception ignored) {
        }
        try {
            if (chapterModels.get(currentIndex).isSpeaking()) {
                chapterModels.get(currentIndex).setState(1);
                refreshCurrentItem();
                recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
                resetVoiceBar();
            }
        } catch (Exception ignored) {
        }
    }

    private void updateProgress() {
        // Progress is 1-based: currentIndex 0 of 5 sentences shows 1 of 5.
        progressView.setProgress(currentIndex + 1);
        progressView.setProgressText(chapterModels.size(), currentIndex + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown ends any running evaluation, stops and releases the recorder, destroys the
        // evaluator and stops playback before saving the final time.
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            audioRecorder.release();
            audioRecorder = null;
        }
        SpeechEngine2.destroyEvaluator(evaluator);
        MediaService.stop(this);
        if (timeView != null) {
            // Saves the timer's final seconds under the same key that onResume reads.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    /**
     * Full width of each voice bar, taken once from leftVoiceView on the first recording; while it
     * is 0, volume changes keep the bars at 0 width.
     */
    private int barWidth = 0;
    /**
     * Last counted word in buildWordStatus; handleEvaluateResult resets it before each sentence so
     * positions are compared only within one sentence.
     */
    private Word2 currentWord = null;

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        // 根据音量调整两侧声波的宽度
        if (chapterModels.get(currentIndex).isSpeaking()) {
            // Each volume unit adds 4% of barWidth, capped at barWidth. With barWidth 200, volume
            // 10 gives 80, volume 25 gives 200, and volume 30 is capped from 240 to 200; integer
            // division drops remainders.
            int width = barWidth * volume * 4 / 100;
            if (width > barWidth) {
                width = barWidth;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftVoiceView.getLayoutParams();
            lp.width = width;
            leftVoiceView.setLayoutParams(lp);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rightVoiceView.getLayoutParams();
            rp.width = width;
            rightVoiceView.setLayoutParams(rp);
        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // Runs when the engine ends input itself. It makes the same UI change as stopRecording but
        // leaves the evaluator to finish, and the dialog stays up until onResult or onError.
        chapterModels.get(currentIndex).setState(4);
        refreshCurrentItem();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVoiceBar();
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        showLoading();
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean islast) {
        // Only the final result is parsed; partial results are ignored.
        if (islast) {
            handleEvaluateResult(evaluatorResult.getResultString());
        }
    }

    @Override
    public void onError(SpeechError error) {
        chapterModels.get(currentIndex).setState(4);
        refreshCurrentItem();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVoiceBar();
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        // Error 20001 also gets a network toast; every code is logged.
        if (error.getErrorCode() == 20001) {
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误：" + error.getErrorCode());
        try {
            JSONArray answerList = new JSONArray();
            String sentence = chapterModels.get(currentIndex).getSentence();
            String sb = "";
            try {
                String[] arr = sentence.split(" ");
                for (int i = sb.length(); i < arr.length; i++) {
                    sb += "1";
                }
            } catch (Exception e) {
                MyLogUtil.e("onError补齐01状态失败");
            }
            JSONObject obj = new JSONObject();
            obj.put("accuracy_score", 0);
            obj.put("fluency_score", 0);
            obj.put("integrity_score", 0);
            obj.put("standard_score", 0);
            obj.put("questionId", 0);
            obj.put("content", sentence);
            obj.put("cerCellWordStatus", sb);
            chapterModels.get(currentIndex).setSentenceState(sb);
            obj.put("score", 0);
            chapterModels.get(currentIndex).setScore(0);
            // This put replaces the 0 written for questionId above with the option id of the card
            // content at currentIndex.
            obj.put("questionId", cardModel.getCardContents().get(currentIndex).getSenOptionId());
            answerList.put(obj);
            chapterModels.get(currentIndex).setResultObj(obj);
        } catch (Exception e) {
            MyLogUtil.e("onError给出得分json失败");
        }
        scheduleNext();
        hideLoading();
    }

    /**
     * Turns the final engine result into a JSON object with four subscores, a word-status string
     * and an overall score, and stores it on the current model. It then converts the recording,
     * and the next sentence is scheduled only when conversion succeeds.
     */
    private void handleEvaluateResult(String result) {
        ResultParser parser = new ResultParser();
        EvaluateResult evaluateResult = parser.parse(result);
        // On a rejected reading the sentence goes back to state 1 with the button enabled. Nothing
        // is stored and nothing is converted, so the student rereads the same sentence.
        if (evaluateResult.isRejected) {
            ToastHelper.showToast(this, "请正常朗读");
            hideLoading();
            resetVoiceBar();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
            recordButton.setEnabled(true);
            chapterModels.get(currentIndex).setState(1);
            refreshCurrentItem();
        } else {
            try {
                JSONArray answerList = new JSONArray();
                String sentence = chapterModels.get(currentIndex).getSentence();
                StringBuilder sb = new StringBuilder();
                if (evaluateResult.sentences != null) {
                    for (SentenceResult it : evaluateResult.sentences) {
                        currentWord = null;
                        sb.append(buildWordStatus(it.words));
                    }
                }
                try {
                    String[] arr = sentence.split(" ");
                    for (int i = sb.length(); i < arr.length; i++) {
                        sb.append("1");
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }
                JSONObject obj = new JSONObject();
                // Each subscore is rounded half up and multiplied by 20: 4.5 gives 5 and then 100,
                // and 3.2 gives 3 and then 60.
                obj.put("accuracy_score", evaluateResult.accuracyScore == null ? 0 : toRoundedScore(String.valueOf(evaluateResult.accuracyScore)) * 20);
                obj.put("fluency_score", evaluateResult.fluencyScore == null ? 0 : toRoundedScore(String.valueOf(evaluateResult.fluencyScore)) * 20);
                obj.put("integrity_score", evaluateResult.integrityScore == null ? 0 : toRoundedScore(String.valueOf(evaluateResult.integrityScore)) * 20);
                obj.put("standard_score", evaluateResult.standardScore == null ? 0 : toRoundedScore(String.valueOf(evaluateResult.standardScore)) * 20);
                obj.put("questionId", cardModel.getCardContents().get(currentIndex).getSenOptionId());
                obj.put("content", sentence);
                obj.put("cerCellWordStatus", sb.toString());
                chapterModels.get(currentIndex).setSentenceState(sb.toString());
                double result20b;
                // With all four subscores present, the overall score is 30% fluency, 30%
                // integrity, 30% accuracy and 10% standard, each rounded first, times 20. Scores
                // of 4.2, 3.6, 4.5 and 3.0 round to 4, 4, 5 and 3, giving (1.2 + 1.2 + 1.5 + 0.3)
                // × 20 = 84.
                if (evaluateResult.accuracyScore != null && evaluateResult.fluencyScore != null && evaluateResult.integrityScore != null && evaluateResult.standardScore != null) {
                    double result0 = toRoundedScore(evaluateResult.fluencyScore) * 0.3d;
                    result20b = toRoundedScore(evaluateResult.integrityScore) * 0.3d;
                    double result2 = toRoundedScore(evaluateResult.accuracyScore) * 0.3d;
                    double result3 = toRoundedScore(evaluateResult.standardScore) * 0.1d;
                    result20b = (result0 + result20b + result2 + result3) * 20;
                } else {
                    // Otherwise one score, from accuracy or else the total, replaces all four
                    // subscores. The status string is rebuilt at the same length, all "1" below 60
                    // and all "0" from 60: a total of 2.5 rounds to 3 and gives 60, so "101"
                    // becomes "000".
                    int score = evaluateResult.accuracyScore == null ? toRoundedScore(String.valueOf(evaluateResult.totalScore)) * 20 : toRoundedScore(String.valueOf(evaluateResult.accuracyScore)) * 20;
                    obj.put("accuracy_score", score);
                    obj.put("fluency_score", score);
                    obj.put("integrity_score", score);
                    obj.put("standard_score", score);
                    result20b = score;
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < sb.length(); i++) {
                        if (result20b < 60) {
                            s.append("1");
                        } else {
                            s.append("0");
                        }
                    }
                    sb = new StringBuilder(s.toString());
                    obj.put("cerCellWordStatus", sb.toString());
                    chapterModels.get(currentIndex).setSentenceState(sb.toString());
                }
                // Math.round of a double yields a long, so the JSON holds a long while the model
                // gets it cast to int.
                obj.put("score", Math.round(result20b));
                chapterModels.get(currentIndex).setScore((int) Math.round(result20b));
                obj.put("questionId", cardModel.getCardContents().get(currentIndex).getSenOptionId());
                answerList.put(obj);
                chapterModels.get(currentIndex).setResultObj(obj);
            } catch (Exception e) {
                MyLogUtil.e("给出得分json失败" + e.getMessage());
            }
            // Conversion runs for every non-rejected result, even if building the JSON threw and
            // was caught above.
            convertAudio();
        }
    }

    /**
     * Builds the per-word status string for one sentence result: one character per counted word,
     * "0" when the word's status is 0 and none of its phones has status 1, otherwise "1". Entries
     * whose content is "silv", "fil" or "sil" add nothing. A word is only counted when its
     * position is greater than that of the last counted word, so a word read again at an earlier
     * position adds no second character.
     */
    private String buildWordStatus(List<Word2> words) {
        String stringBuilder = "";
        for (int i = 0; i < words.size(); i++) {
            Word2 word = words.get(i);
            if (word != null && (currentWord == null || word.position > currentWord.position)) {
                if (!word.content.equals("silv") && !word.content.equals("fil") && !word.content.equals("sil")) {
                    currentWord = word;
                }
                if (word.content.equals("silv") || word.content.equals("fil")) {
                    //无效声音跳过
                } else if (word.content.equals("sil")) {
                    //空白部分跳过
                } else {
                    if (word.status == 0) {
                        if (hasValidPhone(word.phones) == 0) {
                            stringBuilder = stringBuilder.concat("0");
                        } else {
                            stringBuilder = stringBuilder.concat("1");
                        }
                    } else {
                        stringBuilder = stringBuilder.concat("1");
                    }
                }
            }
        }
        return stringBuilder;
    }

    /**
     * Returns 1 at the first phone that has status 1 and whose content contains none of "silv",
     * "fil" or "sil", otherwise 0; a null or empty list gives 0. The checks match substrings, so
     * any phone whose content includes "sil" is skipped.
     */
    private int hasValidPhone(List<Phone2> list) {
        int result = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Phone2 phone = list.get(i);
                if (phone.content.contains("silv") || phone.content.contains("fil") || phone.content.contains("sil")) {
                    //无效声音跳过
                } else if (phone.status == 1) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }


    /**
     * Works as a toggle for the adapter's voice button: a non-empty queue means playback is
     * running, so a click stops it; otherwise the given clips start playing.
     */
    private OnItemVoiceClickListener voiceClickListener = new OnItemVoiceClickListener() {
        @Override
        public void onItemVoiceClick(List<String> audioUrlList) {
            if (!CommonUtils.isEmpty(playQueue)) {
                stopPlayback();
            } else {
                playVoice(audioUrlList);
            }
        }
    };

    /**
     * URLs of the current playback; the list is non-empty only while a queue is playing and is
     * cleared on stop or after the last clip. playIndex is the clip now playing.
     */
    private List<String> playQueue = new ArrayList<>();
    private int playIndex = 0;

    /**
     * Replaces any queued playback and starts from the first URL. An empty list plays nothing and
     * leaves the sentence state unchanged.
     */
    private void playVoice(List<String> urls) {
        playQueue.clear();
        playQueue.addAll(urls);
        playIndex = 0;
        if (!CommonUtils.isEmpty(playQueue)) {
            chapterModels.get(currentIndex).setState(2);
            refreshCurrentItem();
            MediaService.startWithUrlAndTag(this, AudioConst.toFullUrl(playQueue.get(playIndex)), TAG);
        }
    }

    /**
     * Also runs before every recording, so the sentence passes through state 1 just before
     * startEvaluation sets 3.
     */
    private void stopPlayback() {
        playQueue.clear();
        MediaService.stop(this);
        chapterModels.get(currentIndex).setState(1);
        refreshCurrentItem();
    }

    /**
     * 一段音频播放完成后继续播放下一段，全部播放完后恢复状态
     */
    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent mediaServiceEvent) {
        // Only action 3 advances the queue. With two URLs, playIndex going from 0 to 1 plays the
        // second clip, and going from 1 to 2 clears the queue and sets state 1. Actions 1 and 2
        // change nothing.
        if (mediaServiceEvent.getText().equals(TAG)) {
            switch (mediaServiceEvent.getAction()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    playIndex++;
                    if (playIndex < playQueue.size()) {
                        MediaService.startWithUrlAndTag(this, AudioConst.toFullUrl(playQueue.get(playIndex)), TAG);
                    } else {
                        playQueue.clear();
                        chapterModels.get(currentIndex).setState(1);
                        refreshCurrentItem();
                    }
                    break;
            }
        }
    }

    ///////////////////////////////////语音评测相关///////////////////////////////////////////////////

    private void initEvaluator() {
        //先获取语音评测对象，然后获取录音对象。
        evaluator = SpeechEngine2.createEvaluator(this, "en_us", "read_chapter");
        // The recorder is created once; later calls keep the existing one.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
    }

    /**
     * Rounds a decimal string half up to an int: "2.5" gives 3, "2.49" gives 2 and "4" gives 4. A
     * non-numeric string throws NumberFormatException, which the callers' try blocks catch.
     */
    private int toRoundedScore(String str) {
        BigDecimal bigDecimal = new BigDecimal(str);
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    private void startRecording(final String evaluteText) {
        // 启动录音机，开始评测，并把录音数据写入评测引擎
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        try {
            // Recording starts only when the recorder's status is STATUS_NO_READY; in any other
            // status the recorder is only stopped and no evaluation begins.
            if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                String evaluteTextAi = String.valueOf(System.currentTimeMillis());
                audioRecorder.prepare(evaluteTextAi);
                audioRecorder.startRecord();
                // The evaluator starts after the recorder, and recorded chunks are written to it
                // only when startEvaluating returned 0.
                final int ret = evaluator.startEvaluating(evaluteText, null, this);
                audioRecorder.setRecordCallback(new RecordCallback() {
                    @Override
                    public void onRecording(byte[] buffer, int volume, int recordSize) {
                        if (ret == 0) {
                            evaluator.writeAudio(buffer, 0, buffer.length);
                        }
                    }

                    @Override
                    public void finishRecord() {
                    }
                });
            } else {
                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the recorder or evaluator is shown to the user as a
            // toast.
            ToastHelper.showCommonToast(this, e.getMessage());
        }
    }


    private LoadingDialog loadingDialog;

    /**
     * 将评测录音转为 MP3
     */
    private void convertAudio() {
        // Converts the wav at ise_audio_path, set in startEvaluation, to MP3. On failure the
        // stored score remains, but the sentence returns to state 1 with the button enabled so it
        // can be recorded again.
        AndroidAudioConverter.with(this).setFile(new File(evaluator.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
            @Override
            public void onSuccess(File file) {
                // The wav is removed once converted; the MP3 is kept.
                new File(evaluator.getParameter("ise_audio_path")).delete();
                chapterModels.get(currentIndex).setPath(file.getAbsolutePath());
                scheduleNext();
                hideLoading();
            }

            @Override
            public void onFailure(Exception error) {
                hideLoading();
                recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
                recordButton.setEnabled(true);
                chapterModels.get(currentIndex).setState(1);
                refreshCurrentItem();
            }
        }).convert();
    }

    /**
     * Wav path of the latest attempt, also handed to the evaluator as ise_audio_path; convertAudio
     * reads it back from the evaluator.
     */
    private String audioPath = "";


    /**
     * 开始评测：先停止播放，设置录音保存路径，然后开启录音机{@link AudioRecorder}，
     * 并通过{@link SpeechEvaluator#startEvaluating(String, String, EvaluatorListener)}进行评测，
     * 结果在{@link EvaluatorListener}回调中返回
     */
    private void startEvaluation(String evaluateText) {
        // Playback stops first so reference audio ends before the microphone opens.
        stopPlayback();
        if (TextUtils.isEmpty(evaluateText)) {
            ToastHelper.showCommonToast(EnglishChapterActivity.this, "异常的评测文本:" + evaluateText);
        } else {
            evaluateText = SpeechEngine2.formatEvaluateText(evaluateText);
            audioPath = FileUtil.getExternalFilesDir(EnglishChapterActivity.this, "speech_evaluate_homework").getAbsolutePath() +
                    File.separator + UUID.randomUUID() + ".wav";
            evaluator.setParameter("ise_audio_path", audioPath);
            // Bar width is captured once from the laid-out width; the bars then shrink to 0 and
            // become visible. Later calls skip this block because barWidth is no longer 0.
            if (barWidth == 0) {
                barWidth = leftVoiceView.getWidth();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftVoiceView.getLayoutParams();
                lp.width = 0;
                leftVoiceView.setLayoutParams(lp);
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rightVoiceView.getLayoutParams();
                rp.width = 0;
                rightVoiceView.setLayoutParams(rp);
                leftVoiceView.setVisibility(View.VISIBLE);
                rightVoiceView.setVisibility(View.VISIBLE);
            }
            chapterModels.get(currentIndex).setState(3);
            refreshCurrentItem();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_stop);
            startRecording(evaluateText);
        }
    }

    /**
     * 停止录音和评测
     */
    private void stopRecording() {
        // The sentence stays in state 4 with the button disabled until the engine answers.
        // stopEvaluating makes it finish and report through onResult or onError.
        chapterModels.get(currentIndex).setState(4);
        refreshCurrentItem();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVoiceBar();
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
    }

    /**
     * 语音波浪动画复位
     */
    private void resetVoiceBar() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftVoiceView.getLayoutParams();
        lp.width = 0;
        leftVoiceView.setLayoutParams(lp);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rightVoiceView.getLayoutParams();
        rp.width = 0;
        rightVoiceView.setLayoutParams(rp);
    }

    private void refreshCurrentItem() {
        // Position 0 is always the current sentence, because pendingModels drops its head on every
        // advance.
        adapter.notifyItemChanged(0);
    }

    /**
     * The head is removed only while sentences remain; after the last one, pendingModels keeps it
     * and submitReport runs. With 3 sentences, currentIndex going from 2 to 3 submits.
     */
    private void nextSentence() {
        currentIndex++;
        if (currentIndex < chapterModels.size()) {
            pendingModels.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyDataSetChanged();
            prepareSentence();
        } else {
            submitReport();
        }
    }


    /**
     * Resets the button and the head sentence to state 1 and, 200 ms later, plays that sentence's
     * reference audio.
     */
    private void prepareSentence() {
        updateProgress();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
        recordButton.setEnabled(true);
        pendingModels.get(0).setState(1);
        refreshCurrentItem();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVoice(chapterModels.get(currentIndex).getAudioUrlList());
            }
        }, 200);
    }

    /**
     * Shows state 5 for 2000 ms before advancing. It is called after a successful conversion,
     * after an engine error, and for handler message 2006.
     */
    private void scheduleNext() {
        pendingModels.get(0).setState(5);
        refreshCurrentItem();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextSentence();
            }
        }, 2000);
    }


    /**
     * Sums each stored result's scores, strips the four subscores from the per-sentence objects,
     * adds the recording path and divides by the total sentence count. A sentence with no result
     * counts as 0, so 84 and 70 with one missing give 154 / 3 ≈ 51.33, rounded to 51; the subscore
     * averages stay unrounded floats.
     */
    private void submitReport() {
        JSONArray jsonArray = new JSONArray();
        float answerListAccuracy_score = 0;
        float answerListFluency_score = 0;
        float answerListstandard_score = 0;
        float answerListIntegrity_score = 0;
        float answerListScore = 0;
        for (int i = 0; i < chapterModels.size(); i++) {
            JSONObject obj = chapterModels.get(i).getResultObj();
            if (obj != null) {
                answerListAccuracy_score += obj.optDouble("accuracy_score", 0);
                answerListFluency_score += obj.optDouble("fluency_score", 0);
                answerListstandard_score += obj.optDouble("standard_score", 0);
                answerListIntegrity_score += obj.optDouble("integrity_score", 0);
                answerListScore += obj.optDouble("score", 0);
                obj.remove("accuracy_score");
                obj.remove("fluency_score");
                obj.remove("standard_score");
                obj.remove("integrity_score");
                try {
                    obj.put("path", chapterModels.get(i).getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
        }
        float accuracy_score = answerListAccuracy_score / chapterModels.size();
        float fluency_score = answerListFluency_score / chapterModels.size();
        float standard_score = answerListstandard_score / chapterModels.size();
        float integrity_score = answerListIntegrity_score / chapterModels.size();
        int score = Math.round(answerListScore / chapterModels.size());
        JSONObject object = new JSONObject();
        try {
            // The title is the first card content's unit name, or "" when null; chapterCode and
            // chapter are always empty.
            String title = cardModel.getCardContents().get(0).getUnitName();
            object.put("accuracy_score", accuracy_score);
            object.put("fluency_score", fluency_score);
            object.put("integrity_score", integrity_score);
            object.put("standard_score", standard_score);
            object.put("answerList", jsonArray);
            object.put("questionType", question.getQuestionType());
            object.put("questionTitle", question.getQuestionName());
            object.put("chapterCode", "");
            object.put("chapter", "");
            object.put("score", score);
            if (title == null) {
                object.put("title", "");
            } else {
                object.put("title", cardModel.getCardContents().get(0).getUnitName());
            }
        } catch (Exception e) {
            MyLogUtil.e("结算拼装json失败");
        }

        //跳转到报告页面
        EnglishChapterReportActivity.start(this, index, totalSize, cardModel, object.toString());
        // The report screen receives index, totalSize, the card and the report JSON; this activity
        // then closes.
        finish();
    }

    /**
     * Implemented by voiceClickListener, which onCreate hands to the adapter.
     */
    public interface OnItemVoiceClickListener {
        /**
         * 点击音频
         *
         * @param audioUrlList 音频地址列表
         */
        void onItemVoiceClick(List<String> audioUrlList);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the on-screen back button.
        back();
    }


    /**
     * The right button finishes the activity, and the left button only closes the dialog.
     */
    private void back(){
        CommonDialog dialog= DialogHelper.newInstanceTwoKey("温馨提示","练习尚未完成，离开后需要重新作答 ！确定离开吗？","取消","确定");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog,getSupportFragmentManager(),"english_chapter");

    }

    /**
     * The dialog is built once and cannot be dismissed by touch or the back key; its title is set
     * again on each show.
     */
    private void showLoading(){
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        loadingDialog.setTitle("评测中...");
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so every callback path
     * can call it.
     */
    private void hideLoading(){
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Message 2007 only hides the dialog, and 2006 also schedules the next sentence as a finished
     * evaluation does. Returning false lets the Handler run its own handleMessage as well.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 2007:
                    hideLoading();
                    break;
                case 2006:
                    scheduleNext();
                    hideLoading();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
