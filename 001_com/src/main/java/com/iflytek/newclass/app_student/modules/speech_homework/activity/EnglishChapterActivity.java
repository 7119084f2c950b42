/*
 * Runs a read-aloud exercise over the sentences of one essay: each sentence's prompt audio plays,
 * the student records it, a speech evaluator scores it, and the screen moves to the next sentence.
 * initData builds one EnglishChapterModel per essay sentence into models, while displayModels is
 * the adapter's list whose head is dropped on each advance, so the current sentence always sits at
 * adapter position 0. A recording starts from the record button and streams microphone buffers
 * into the evaluator. It ends either in onError, which records a zero score, or in
 * handleEvaluateResult, which builds a per-word 0/1 status string and a score and converts the
 * saved WAV to MP3 before showing the score for two seconds. After the last sentence,
 * finishChapter averages the stored results into one JSON object and opens the report screen. The
 * per-item state codes set here are 1 ready, 2 prompt playing, 3 recording, 4 scoring and 5 score
 * shown, and most handlers act on models.get(currentIndex).
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.newclass.app_student.modules.speech_homework.adapter.EnglishChapterAdapter;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.newclass.app_student.modules.speech_homework.util.AudioUrlHelper;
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
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EvaluatorListener itself, so the evaluator's volume, end-of-speech, result and error
 * callbacks all land in this activity and update the sentence at currentIndex.
 */
public class EnglishChapterActivity extends BaseMvpActivity implements EvaluatorListener {

    public static final String TAG = "EnglishChapterActivity";

    /**
     * Intent extra keys written by start and read back in initData.
     */
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

    private ImageView leftVoiceBar; //左边声音
    private ImageView rightVoiceBar; //右边声音
    private ImageView recordButton; //录音按钮
    private TextView recordHint; //点击发音
    private View hintArrow; //录音按钮的箭头
    private View recordView;

    private RecyclerView recyclerView;
    private ProgressView progressView;

    private EnglishChapterAdapter adapter;

    /**
     * Created once in initEvaluator; stopped in onPause and onEndOfSpeech, and released and nulled
     * in onDestroy.
     */
    private AudioRecorder recorder;
    private HomeworkTimeView timeView;

    private SpeechEvaluator evaluator;

    private SpeechCardContentModel cardModel;
    private AppQuestionDTOBean question;
    /**
     * This card's position in the homework; it is part of the practice-count key and is passed on
     * to the report screen along with totalSize.
     */
    private int index;
    private int totalSize;
    private LoadingDialog loadingDialog;
    /**
     * WAV file path handed to the evaluator as ise_audio_path; startEvaluating picks a new random
     * name for each attempt.
     */
    private String audioPath = "";
    /**
     * The model goes in as a Serializable extra because initData reads it back with
     * getSerializableExtra; CLEAR_TOP reuses an existing instance of this screen on the back stack
     * instead of stacking a second one.
     */
    public static void start(Context context, SpeechCardContentModel model, int index, int totalSize) {
        Intent intent = new Intent(context, EnglishChapterActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter;
    }

    /**
     * Both lists hold the same model objects: models keeps every sentence for indexing and final
     * scoring, and displayModels loses its first entry on each advance so the adapter only shows
     * what is left.
     */
    private ArrayList<EnglishChapterModel> models = new ArrayList<>();
    private ArrayList<EnglishChapterModel> displayModels = new ArrayList<>();

    /**
     * While below models.size(), models.get(currentIndex) is the same object as
     * displayModels.get(0), which is why both forms are used interchangeably.
     */
    private int currentIndex = 0; //当前item下标
    /**
     * A non-empty voiceList also serves as the "prompt is playing" flag that the item listener
     * checks.
     */
    private List<String> voiceList = new ArrayList<>(); //bgm列表
    /**
     * Position of the clip now playing within voiceList; onMediaServiceEvent advances it.
     */
    private int voiceIndex = 0;

    //播放bgm
    private OnItemListener listener = new OnItemListener() {
        @Override
        public void onItemVoiceClick(List<String> audioList) {
            if (!CommonUtils.isEmpty(EnglishChapterActivity.this.voiceList)) {
                stopVoicePlayback();
            } else {
                playVoiceList(audioList);
            }
        }
    };

    @Override
    public void initData() {
        // Reads back what start put in; a missing index or total defaults to 0.
        cardModel = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        try{
            // Only the first card content is used, both as the question metadata and as the source
            // of sentences.
            question = cardModel.getCardContents().get(0);
            for (AppQuestionDTOBean.EssayBean essay : cardModel.getCardContents().get(0).getEssay()) {
                EnglishChapterModel model = new EnglishChapterModel();

                if (!StringUtils.isEmpty(essay.getAudioUrl())) {
                    // A comma-joined field becomes several clips played in order, so "a.mp3,b.mp3"
                    // gives a two-entry list.
                    String[] audiosUrls = essay.getAudioUrl().split(",");
                    for (String audioUrl:audiosUrls){
                        model.getAudioUrlList().add(audioUrl);
                    }
                }
                model.setSentence(essay.getSentence());
                models.add(model);
            }
            // Refilled from models so the adapter starts with every sentence, in the same order.
            displayModels.clear();
            displayModels.addAll(models);
        }catch (Exception e) {
            MyLogUtil.e("EnglishChapter initData失败");
        }

        // With no sentences there is nothing to read, so the screen toasts and closes.
        if (CommonUtils.isEmpty(models)) {
            ToastHelper.showToast(this, "没有篇章数据");
            finish();
        }

        initEvaluator();

        //练习次数 ++
        int practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, 0);
        practiceCount++;
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + cardModel.getHwId() + "practiceCount" + index, practiceCount);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Move events are handed to the first visible row and consumed, so a drag never scrolls
        // the list to another sentence.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    View view = recyclerView.getChildAt(0);
                    view.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });

        // Returning true swallows every fling, which keeps the list from being flung past the
        // current sentence.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return true;
            }
        });

        leftVoiceBar = (ImageView) $(R.id.iv_voice_left);
        rightVoiceBar = (ImageView) $(R.id.iv_voice_right);
        // The bars stay hidden until startEvaluating measures their full width on the first
        // recording.
        leftVoiceBar.setVisibility(View.INVISIBLE);
        rightVoiceBar.setVisibility(View.INVISIBLE);

        recordButton = (ImageView) $(R.id.iv_record);
        recordHint = (TextView) $(R.id.tv_record_hint);
        hintArrow = $(R.id.view_hint_arrow);

        recordView = $(R.id.iv_record);

        progressView = (ProgressView) $(R.id.progress_view);
        // One progress step per sentence.
        progressView.setMax(models.size());

        timeView = (HomeworkTimeView) $(R.id.homework_time_view);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The button does different things by item state: it starts a recording when ready or
        // playing, it stops one while speaking, and it does nothing otherwise.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordHint.setVisibility(View.GONE);
                hintArrow.setVisibility(View.GONE);

                // 开始评测
                if (models.get(currentIndex).isStateNormal() || models.get(currentIndex).isStatePlaying()) {
                    startEvaluating(models.get(currentIndex).getSentence());
                } else if (models.get(currentIndex).isSpeaking()) {
                    // 停止评测
                    stopEvaluating();

                    // The dialog covers the wait between stopping and the evaluator's result or
                    // error callback.
                    showLoading();
                }
            }
        });

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView is dereferenced right after super.onCreate, so it has to be bound by then
        // or these calls throw.
        adapter = new EnglishChapterAdapter(displayModels);
        adapter.setOnItemListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        updateProgress();

        // Waits 500 ms so the record button has a measured height to pass to the adapter before
        // the first item starts.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int btnHeight = recordView.getHeight();
                adapter.setRecordButtonHeight(btnHeight);
                adapter.notifyDataSetChanged();
                // 刷新后的第一条去自动播放
                startCurrentItem();
            }
        }, 500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer key has no card index, so time for the whole homework accumulates across cards
        // and resumes from the saved seconds.
        int recordTime = SharedPreferencesHelper.getInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), 0);
        timeView.start(recordTime, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int time) {
                // Each tick persists the running total, so a crash loses at most one tick.
                SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), time);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer and any recording while the screen is not in front.
        timeView.cancel();

        if (recorder != null) {
            recorder.stopRecord();
        }

        // Cancelling here drops any evaluation in progress, so no result arrives while the screen
        // is paused. The sentence is reset so it can be read again on return.
        if (evaluator.isEvaluating()) {
            evaluator.cancel();
            hideLoading();
            resetVolumeBars();
            models.get(currentIndex).setState(1);
            notifyCurrentItemChanged();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
            recordButton.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After the last sentence, currentIndex equals models.size() and models.get throws; the
        // empty catch blocks swallow that once finishChapter has closed the screen.
        try {
            if (models.get(currentIndex).isStatePlaying()) {
                stopVoicePlayback();
            }
        } catch (Exception e) { }

        try {
            if (models.get(currentIndex).isSpeaking()) {
                models.get(currentIndex).setState(1);
                notifyCurrentItemChanged();
                recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
                resetVolumeBars();
            }
        } catch (Exception e) { }
    }

    /**
     * Both calls use a 1-based position, so the first of five sentences is shown as 1 of 5.
     */
    private void updateProgress() {
        progressView.setProgress(currentIndex + 1);
        progressView.setProgressText(models.size(), currentIndex + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The evaluator is stopped before the engine is destroyed below, and the recorder is
        // released before its field is nulled.
        if (evaluator != null) {
            if (evaluator.isEvaluating()) {
                evaluator.stopEvaluating();
            }
        }

        if (recorder != null) {
            recorder.stopRecord();
            recorder.release();
            recorder = null;
        }
        SpeechEngineManager.destroyEngine(evaluator);
        MediaService.stop(this);

        if (timeView != null) {
            // Saves the final elapsed seconds under the same key that onResume reads.
            SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + cardModel.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    /**
     * The current sentence is always the adapter's first row, so only position 0 needs a refresh.
     */
    private void notifyCurrentItemChanged() {
        adapter.notifyItemChanged(0);
    }

    /**
     * Moves to the next sentence, or ends the chapter once every sentence has been handled.
     */
    private void advanceToNextItem() {
        currentIndex++;
        if (currentIndex < models.size()) {
            // Dropping the head keeps the invariant that displayModels.get(0) is
            // models.get(currentIndex).
            displayModels.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyDataSetChanged();
            startCurrentItem();
        } else {
            finishChapter();
        }
    }

    /**
     * Resets the row and the button for a fresh attempt, then auto-plays the sentence's prompt
     * clips.
     */
    private void startCurrentItem() {
        updateProgress();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
        recordButton.setEnabled(true);
        displayModels.get(0).setState(1);
        // 刷新一条item
        notifyCurrentItemChanged();
        // 播放语音提示
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentIndex is read when this runs, 200 ms after posting, not when the runnable
                // is queued.
                playVoiceList(models.get(currentIndex).getAudioUrlList());
            }
        }, 200L);
    }

    // 显示分数, 然后跳转下一个
    private void showScoreThenAdvance() {
        // State 5 shows the score on the row; after two seconds the next sentence starts.
        displayModels.get(0).setState(5);
        notifyCurrentItemChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                advanceToNextItem();
            }
        }, 2000L);
    }

    /**
     * Averages the per-sentence results and builds the JSON that is handed to the report screen.
     */
    private void finishChapter() {
        JSONArray answerList = new JSONArray();
        float accuracy_score = 0;
        float fluency_score = 0;
        float standard_score = 0;
        float integrity_score = 0;
        float answerScore=0;
        // Sentences without a result object add nothing to the sums but still count in the divisor
        // below, so a missing result drags the averages down like a zero.
        for (int i = 0; i < models.size(); i++) {
            JSONObject resultObj = models.get(i).getResultObj();
            if (resultObj!=null){
                accuracy_score+=resultObj.optDouble("accuracy_score",0);
                fluency_score+=resultObj.optDouble("fluency_score",0);
                standard_score+=resultObj.optDouble("standard_score",0);
                integrity_score+=resultObj.optDouble("integrity_score",0);
                answerScore+=resultObj.optDouble("score",0);

                // The sub-scores are removed from each answer only after being summed, so each
                // answer keeps its total score, text, word status, questionId and the recording
                // path.
                resultObj.remove("accuracy_score");
                resultObj.remove("fluency_score");
                resultObj.remove("standard_score");
                resultObj.remove("integrity_score");
                try {
                    resultObj.put("path",models.get(i).getPath());
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
                answerList.put(resultObj);
            }
        }
        // Divides by every sentence, so scores of 80, 90 and 71 give 241 / 3 = 80.33, which is
        // rounded to 80 below.
        accuracy_score=accuracy_score/models.size();
        fluency_score=fluency_score/models.size();
        standard_score=standard_score/models.size();
        integrity_score=integrity_score/models.size();
        answerScore=answerScore/models.size();
        int roundedScore = Math.round(answerScore);
        JSONObject result_content= new JSONObject();
        try {
            // A missing unit name becomes an empty title instead of a null entry.
            String chapterName =cardModel.getCardContents().get(0).getUnitName();
            result_content.put("accuracy_score",accuracy_score);
            result_content.put("fluency_score",fluency_score);
            result_content.put("integrity_score",integrity_score);
            result_content.put("standard_score",standard_score);
            result_content.put("answerList",answerList);

            //chapter和chapterCode不用，传空字符串
            result_content.put("questionType",question.getQuestionType());
            result_content.put("questionTitle",question.getQuestionName());

            result_content.put("chapterCode","");
            result_content.put("chapter","");
            result_content.put("score",roundedScore);
            if (chapterName==null){
                result_content.put("title","");
            }else {
                result_content.put("title",cardModel.getCardContents().get(0).getUnitName());
            }

        }catch (Exception e){
            MyLogUtil.e("结算拼装json失败");
        }

        // Launches the report with the assembled JSON string and then closes this screen.
        EnglishChapterReportActivity.startFromModel(EnglishChapterActivity.this, index, totalSize, cardModel, result_content.toString());
        finish();
    }

    /**
     * Copies the list so the caller's list is not changed, and restarts from the first clip.
     */
    private void playVoiceList(List<String> audioList) {
        voiceList.clear();
        voiceList.addAll(audioList);
        voiceIndex = 0;

        // With no clips nothing plays and the item keeps its current state.
        if (!CommonUtils.isEmpty(voiceList)) {
            models.get(currentIndex).setState(2); //播放中
            notifyCurrentItemChanged();
            MediaService.play(this, AudioUrlHelper.getPlayUrl(voiceList.get(voiceIndex)), TAG);
        }
    }

    /**
     * Clearing voiceList first means a completion event that arrives late only resets the state
     * and does not queue another clip.
     */
    private void stopVoicePlayback() {
        voiceList.clear();
        MediaService.stop(this);
        models.get(currentIndex).setState(1);
        notifyCurrentItemChanged();
    }

    /**
     * Chains playback: each completion event with this screen's tag starts the next clip until the
     * list runs out.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent e) {
        if (e.getTag().equals(TAG)) {
            int state = e.getState();
            if (state == 3) { //播放完成
                voiceIndex++;
                // Example: with two clips, the first completion moves voiceIndex to 1 and plays
                // the second, and the second completion moves it to 2, clears the list and sets
                // the item back to ready.
                if (voiceIndex < voiceList.size()) {
                    MediaService.play(this, AudioUrlHelper.getPlayUrl(voiceList.get(voiceIndex)), TAG);
                } else {
                    voiceList.clear();
                    models.get(currentIndex).setState(1);
                    notifyCurrentItemChanged();
                }
            }
        }
    }

    /**
     * Full width of a volume bar, measured on the first recording; 0 means not measured yet.
     */
    private int volumeBarWidth = 0;

    private void initEvaluator() {
        // Uses US English and the read_chapter evaluation category.
        evaluator = SpeechEngineManager.getEnglishSpeechEvaluator(this, "en_us", "read_chapter");
        if (recorder == null) {
            recorder = new AudioRecorder();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Ignores volume reports unless the current item is recording.
        if (!models.get(currentIndex).isSpeaking()) {
            return;
        }
        // Integer math with multiplication first; for a 200 px bar, volume 10 gives 80 px and
        // volume 30 gives 240, which is clamped to 200, so the bar is full from volume 25 upward.
        int vw = volumeBarWidth * volume * 4 / 100;
        if (vw > volumeBarWidth) vw = volumeBarWidth;

        RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) leftVoiceBar.getLayoutParams();
        lp_left.width = vw;
        leftVoiceBar.setLayoutParams(lp_left);

        RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) rightVoiceBar.getLayoutParams();
        lp_right.width = vw;
        rightVoiceBar.setLayoutParams(lp_right);
    }
    @Override
    public void onBeginOfSpeech() {
    }

    /**
     * The evaluator has detected the end of speech: recording stops, the button is locked and the
     * item shows scoring until the result arrives.
     */
    @Override
    public void onEndOfSpeech() {
        models.get(currentIndex).setState(4); //评分中
        notifyCurrentItemChanged();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVolumeBars();
        if (recorder != null) {
            recorder.stopRecord();
        }
        showLoading();
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        if (isLast) {
            handleEvaluateResult(result.getResultString());
        }
    }

    @Override
    public void onError(SpeechError e) {
        models.get(currentIndex).setState(4);
        notifyCurrentItemChanged();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVolumeBars();
        if (recorder != null) {
            recorder.stopRecord();
        }
        // Only error code 20001 gets a user-facing toast; every code is logged.
        if(e.getErrorCode()==20001){
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误："+e.getErrorCode());
        //出错时默认0分
        try {
            JSONArray answerList = new JSONArray();
            String strleft=models.get(currentIndex).getSentence();
            //补齐
            String cerCellWordStatus ="";
            try {
                String[] str= strleft.split(" ");

                for (int i=cerCellWordStatus.length();i<str.length;i++){
                    cerCellWordStatus+="1";
                }
            } catch (Exception e1) {
                MyLogUtil.e("onError补齐01状态失败");
            }
            JSONObject object=new JSONObject();
            object.put("accuracy_score",0);
            object.put("fluency_score",0);
            object.put("integrity_score",0);
            object.put("standard_score",0);

            // This placeholder questionId is overwritten further down with the sentence option id
            // of the card content at currentIndex.
            object.put("questionId",0);
            object.put("content",strleft);
            object.put("cerCellWordStatus",cerCellWordStatus);
            models.get(currentIndex).setSentenceState(cerCellWordStatus);

            object.put("score",0);
            models.get(currentIndex).setScore(0);
            object.put("questionId",cardModel.getCardContents().get(currentIndex).getSenOptionId());
            answerList.put(object);
            models.get(currentIndex).setResultObj(object);
        }catch (Exception e1){
            MyLogUtil.e("onError给出得分json失败");
        }


        // The zero result is shown and then the screen advances like a normal score.
        showScoreThenAdvance();
        hideLoading();
    }
    @Override
    public void onEvent(int eventType, int i1, int i2, Bundle bundle) {

    }

    private void handleEvaluateResult(String resultXml) {
        XmlResultParser resultParser = new XmlResultParser();
        Result result = resultParser.parse(resultXml);
        // A rejected reading keeps no result and sets the item back to ready, so the same sentence
        // can be read again.
        if (result.is_rejected) {
            ToastHelper.showToast(EnglishChapterActivity.this, "请正常朗读");
            hideLoading();
            resetVolumeBars();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
            recordButton.setEnabled(true);
            models.get(currentIndex).setState(1);
            notifyCurrentItemChanged();
        } else {
            try {
                JSONArray answerList = new JSONArray();
                String strleft=models.get(currentIndex).getSentence();

                //调整01状态，1错误，0正常
                StringBuilder statusStr=new StringBuilder();
                if (result.sentences!=null){
                    // lastWord is cleared per sentence so that word index comparisons restart
                    // inside each parsed sentence.
                    for (Sentence sent:result.sentences){
                        lastWord=null;
                        statusStr.append(buildWordStatus(sent.words));
                    }
                }
                //补齐
                try {
                    // Pads with "1" until there is one flag per space-separated word; it never
                    // trims a status that is longer than the word count.
                    String[] str= strleft.split(" ");

                    for (int i=statusStr.length();i<str.length;i++){
                        statusStr.append("1");
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }


                JSONObject object=new JSONObject();
                // Each sub-score is rounded to an integer first and then multiplied by 20, so 4.3
                // becomes 80 and 4.5 becomes 100.
                object.put("accuracy_score",result.accuracy_score==null?0:parseScore(String.valueOf(result.accuracy_score))*20);
                object.put("fluency_score",result.fluency_score==null?0:parseScore(String.valueOf(result.fluency_score))*20);
                object.put("integrity_score",result.integrity_score==null?0:parseScore(String.valueOf(result.integrity_score))*20);
                object.put("standard_score",result.standard_score==null?0:parseScore(String.valueOf(result.standard_score))*20);

                object.put("questionId",cardModel.getCardContents().get(currentIndex).getSenOptionId());
                object.put("content",strleft);
                object.put("cerCellWordStatus",statusStr.toString());
                models.get(currentIndex).setSentenceState(statusStr.toString());
                double score=0;
                // Weighted mix of rounded sub-scores; fluency 4.2→4, integrity 5, accuracy 3.6→4
                // and standard 3 give 1.2 + 1.5 + 1.2 + 0.3 = 4.2, and 4.2 × 20 = 84.
                if (result.accuracy_score!=null&&result.fluency_score!=null&&result.integrity_score!=null&&result.standard_score!=null){
                    //用浮点数算，精准度高
                    score=parseScore(result.fluency_score)*0.3+parseScore(result.integrity_score)*0.3+parseScore(result.accuracy_score)*0.3
                            +parseScore(result.standard_score)*0.10;
                    score*=20;
                }else {
                    // When any sub-score is missing, one value (accuracy, or total_score if
                    // accuracy is absent) is used for the score and all four sub-scores.
                    int score1;
                    if (result.accuracy_score==null){
                        score1=parseScore(String.valueOf(result.total_score))*20;
                    }else {
                        score1=parseScore(String.valueOf(result.accuracy_score))*20;
                    }
                    score=score1;
                    object.put("accuracy_score",score1);
                    object.put("fluency_score",score1);
                    object.put("integrity_score",score1);
                    object.put("standard_score",score1);
                    StringBuilder statusStr1=new StringBuilder();
                    //如果分数很低，错误只是默认几个开头的词
                    int length=statusStr.length();
                    // The per-word detail is replaced by a uniform string of the same length: all
                    // "1" below 60 and all "0" otherwise, so a 40 on three words gives "111".
                    for (int i=0;i<length;i++){
                        if (score<60){
                            statusStr1.append("1");
                        }else {
                            statusStr1.append("0");
                        }
                    }
                    statusStr=new StringBuilder(statusStr1.toString());
                    object.put("cerCellWordStatus",statusStr.toString());
                    models.get(currentIndex).setSentenceState(statusStr.toString());
                }
                //四舍五入
                object.put("score",Math.round(score));
                // Math.round on a double returns a long, hence the cast for the model.
                models.get(currentIndex).setScore((int) Math.round(score));
                object.put("questionId",cardModel.getCardContents().get(currentIndex).getSenOptionId());
                answerList.put(object);
                models.get(currentIndex).setResultObj(object);
            }catch (Exception e){
                MyLogUtil.e("给出得分json失败"+e.getMessage());
            }
            // Conversion runs on both branches above, and its success callback is what shows the
            // score and advances.
            convertAudioToMp3();
        }
    }

    /**
     * Last real word counted for the current sentence; buildWordStatus reads and updates it across
     * its loop.
     */
    private Word lastWord=null;
    /**
     * Emits one character per new non-silence word, "0" for a correct word and "1" for a wrong
     * one, in the evaluator's word order.
     */
    private String  buildWordStatus(List<Word>words ){
        String statusStr = "";
        for (int i=0;i<words.size();i++){
            Word word=words.get(i);
            // Words whose index is not above the last counted word are skipped, so a repeated or
            // backtracked word adds no second flag.
            if (word!=null&&(lastWord==null||word.index>lastWord.index)){

                // Silence and filler entries never become lastWord and add no flag; with
                // hello(ok), sil and a misread world, the result is "01".
                if (word.content.equals("silv") || word.content.equals("fil") ||word.content.equals("sil")){
                    //静音和气声不记为上一个单词
                }else {
                    lastWord=word;
                }

                //判断有无读错的音素
                if(word.content.equals("silv") || word.content.equals("fil")) {
                    //静音气声不统计
                } else if(word.content.equals("sil")){
                    //sil不统计
                } else if(word.dp_message == 0 && hasErrorSyllable(word.sylls) == 0) { //0正常，1错误
                    // A word counts as correct only when its dp_message is 0 and none of its
                    // syllables has an error.
                    statusStr += "0";
                } else {
                    statusStr += "1";
                }
            }
        }

        return statusStr;
    }

    /**
     * 判断该单词是否有发音错误的音素
     * @param words
     * @return
     */
    private int hasErrorSyllable(List<Syll> words) {
        // A null syllable list counts as no error.
        if (words != null ){
            Syll word;
            for(int k = 0; k < words.size(); ++k) {
                word = words.get(k);
                // Matches by substring, so any syllable whose content contains "sil" or "fil" is
                // ignored; the first remaining syllable with serr_msg 1 marks the word as wrong.
                if(!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    if(word.serr_msg == 1){
                        return 1;
                    }
                }
            }
        }

        return 0;
    }
    /**
     * Starts the recorder and the evaluator together, and pipes each recorded buffer into the
     * evaluator.
     */
    private void startRecording(final String category) {
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        try {
            // A recording starts only from the not-ready status; in any other status this call
            // just stops the recorder.
            if (recorder != null && recorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                String fileName = String.valueOf(System.currentTimeMillis());
                recorder.createDefaultAudio(fileName);
                recorder.startRecord();
                // The start result is captured before the stream listener is attached, and audio
                // is forwarded only when it is 0.
                final int ret = evaluator.startEvaluating(category, null, this);
                recorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] buffer, int offset, int length) {
                        if (ret == 0) {
                            evaluator.writeAudio(buffer, 0, buffer.length);
                        }
                    }

                    @Override
                    public void finishRecord() {

                    }
                });
            } else if (recorder != null) {
                recorder.stopRecord();
            }
        } catch (IllegalStateException e) {
            // A recorder in the wrong state shows its message as a toast, and the item stays in
            // the recording state set by startEvaluating.
            ToastHelper.showCommonToast(this, e.getMessage());
        }
    }
    /**
     * Rounds half up to a whole number, so "2.5" gives 3 and "2.49" gives 2; text that is not
     * numeric, including "null", throws NumberFormatException.
     */
    private int parseScore(String scoreStr ) {
        BigDecimal bl = new BigDecimal(scoreStr);
        BigDecimal bigDecimal1 = bl.setScale(0, BigDecimal.ROUND_HALF_UP);

        return bigDecimal1.intValue();
    }

    //将wav文件转成mp3文件
    private void convertAudioToMp3() {
        // Reads back the ise_audio_path set in startEvaluating, so it has to run before the next
        // attempt replaces that path.
        AndroidAudioConverter.with(this).setFile(new File(evaluator.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                //评测完毕后，删除wav文件
                new File(evaluator.getParameter("ise_audio_path")).delete();
                // The MP3 path is saved on the current item and later copied into its answer as
                // "path" by finishChapter.
                models.get(currentIndex).setPath(convertedFile.getAbsolutePath());
                showScoreThenAdvance();
                hideLoading();
            }

            @Override
            public void onFailure(Exception error) {
                // A failed conversion discards nothing already scored but sets the item back to
                // ready, so the sentence has to be read again to advance.
                hideLoading();
                recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
                recordButton.setEnabled(true);
                models.get(currentIndex).setState(1);
                notifyCurrentItemChanged();
            }
        }).convert();
    }

    /**
     * Stops any prompt first so playback does not overlap the recording.
     */
    private void startEvaluating(String sentence) {
        // 停止bgm的播放
        stopVoicePlayback();

        // Empty text is never sent to the evaluator; the item keeps its state and the user sees
        // the toast.
        if (TextUtils.isEmpty(sentence)) {
            ToastHelper.showCommonToast(this, "异常的评测文本:" + sentence);
        } else {
            // The evaluation category is chosen from the sentence text and passed on to
            // startRecording.
            String category = SpeechEngineManager.autoSetEvaluateType(sentence);

            // A random file name per attempt keeps a new WAV from overwriting one that is still
            // being converted.
            audioPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath()
                    + File.separator
                    + UUID.randomUUID()
                    + ".wav";
            evaluator.setParameter("ise_audio_path", audioPath);

            // Measures the bars once, after layout has given them a width; if the width is still 0
            // the measurement is retried on the next attempt.
            if (volumeBarWidth == 0) {
                volumeBarWidth = leftVoiceBar.getWidth();
                RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) leftVoiceBar.getLayoutParams();
                lp_left.width = 0;
                leftVoiceBar.setLayoutParams(lp_left);

                RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) rightVoiceBar.getLayoutParams();
                lp_right.width = 0;
                rightVoiceBar.setLayoutParams(lp_right);

                leftVoiceBar.setVisibility(View.VISIBLE);
                rightVoiceBar.setVisibility(View.VISIBLE);
            }

            // State 3 is the state that onVolumeChanged and the record button check as speaking.
            models.get(currentIndex).setState(3); //录音中
            notifyCurrentItemChanged();
            recordButton.setBackgroundResource(R.drawable.stu_english_record_stop);

            startRecording(category);
        }
    }

    /**
     * Manual stop from the record button; the score still arrives through onResult or onError.
     */
    private void stopEvaluating() {
        models.get(currentIndex).setState(4);
        notifyCurrentItemChanged();
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
        recordButton.setEnabled(false);
        resetVolumeBars();

        //停止之后，评测也会停止回调结果
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    /**
     * Collapses both bars to zero width without hiding them, so the measured volumeBarWidth stays
     * valid.
     */
    private void resetVolumeBars() {
        RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) leftVoiceBar.getLayoutParams();
        lp_left.width = 0;
        leftVoiceBar.setLayoutParams(lp_left);

        RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) rightVoiceBar.getLayoutParams();
        lp_right.width = 0;
        rightVoiceBar.setLayoutParams(lp_right);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Asks for confirmation before leaving, because an unfinished exercise has to be redone; only
     * the right button closes the screen.
     */
    private void back() {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                EnglishChapterActivity.this.finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_chapter");
    }

    /**
     * Lets the adapter hand a row's clip list back to this screen for playback.
     */
    public interface OnItemListener {
        void onItemVoiceClick(List<String> audioList);
    }
    /**
     * Builds one non-cancellable dialog on first use and reuses it, so the user cannot dismiss it
     * while waiting.
     */
    private void showLoading() {
        if(loadingDialog == null) {
            LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false);
            loadingDialog = loadBuilder.build();
        }

        loadingDialog.setTitle("评测中...");
        loadingDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls do nothing.
     */
    private void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Message 2006 shows the score and advances like a finished conversion, and 2007 only hides
     * the loading dialog; other codes are ignored.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 2006:
                    showScoreThenAdvance();
                    hideLoading();
                    break;
                case 2007:
                    hideLoading();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
