/*
 * Runs a timed English word practice card: it loads the card's questions from the launching
 * intent, keeps only question types "33" to "37", shuffles each type group and plays the groups in
 * type order. Each type has its own view: "33" is scored by reading aloud through the speech
 * evaluator, "34", "35" and "36" by picking one of four options, and "37" by spelling on a tap
 * keyboard. Every scored answer goes through goToNextQuestion, which waits, plays the hide
 * animation and then calls showNextQuestion; that method also advances questionIndex and updates
 * the progress bar. Past the last question it builds the answer JSON and the average score, opens
 * the local report screen, posts an EvaluateReportEvent and finishes. Elapsed time and a practice
 * counter are kept in SharedPreferences under keys built from the user id and workId.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;
import com.iflytek.app_student.modules.speech_homework.util.SpeechErrorHelper;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;
import com.iflytek.app_student.modules.speech_homework.model.SelectKeyModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.app_student.modules.speech_homework.views.WordView;
import com.iflytek.app_student.modules.speech_homework.views.WordsChinese2EnglishView;
import com.iflytek.app_student.modules.speech_homework.views.WordsEnglish2ChineseView;
import com.iflytek.app_student.modules.speech_homework.views.WordsListenerView;
import com.iflytek.app_student.modules.speech_homework.views.WordsReadView;
import com.iflytek.app_student.modules.speech_homework.views.WordsSpellView;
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
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import dialogannimation.down.com.lib_speech_engine.evaluator.SpeechEngine2;
import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.record.RecordCallback;
import dialogannimation.down.com.lib_speech_engine.result.EvaluationResult;
import dialogannimation.down.com.lib_speech_engine.result.parser.ResultParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishWordsActivity extends BaseMvpActivity
        implements EvaluatorListener
{
    /**
     * Intent extra key for the card's position; it is also part of the practice-count preference
     * key and is passed on to the report.
     */
    public static final String extraCardPosition = "extra_card_position";

    public static final String extraCardCount = "extra_card_count";

    public static final String extraCardContents = "extra_card_contents";

    /**
     * Minimum gap between an accepted spelling submit and the next one. A submit counts only when
     * the time since lastSubmitMillis is greater than this.
     */
    public static final int submitIntervalMillis = 1000;

    /**
     * Minimum gap between accepted spelling keyboard taps; taps that come 300 ms or less after the
     * last accepted tap are dropped.
     */
    public static final int inputIntervalMillis = 300;

    private static final String extraCardWorkId = "extra_card_workid";

    private static final String extraStuHwId = "extra_stu_hwid";

    private static final String extraIsFromReport = "EXTRA_IS_FROM_REPORT";

    /**
     * The card read from the intent in initData; its question list feeds questions, and the whole
     * card is passed to the report screen and event.
     */
    private SpeechCardContentModel speechCardContent;

    private int cardPosition;

    private int cardCount;

    private ProgressView progressView;

    private HomeworkTimeView timeView;

    private String workId;

    private String stuHwId;

    /**
     * View for type "33" read-aloud questions; the evaluator callbacks drive its recording,
     * evaluating and score states.
     */
    private WordsReadView wordsReadView;

    /**
     * Created in initData through SpeechEngine2 and destroyed in onDestroy; its "ise_audio_path"
     * parameter holds the .wav path for the current recording.
     */
    private SpeechEvaluator evaluator;

    /**
     * Supplies raw audio in startRecording; its record callback feeds each chunk to the evaluator.
     */
    private AudioRecorder audioRecorder;

    private String pcmPath;

    private String wavPath;

    private LoadingDialog loadingDialog;

    /**
     * Latest read-aloud score: handleEvaluation sets it from the parsed result and onError sets it
     * to 0. The conversion callback and the handler copy it into the current question.
     */
    private int score;

    /**
     * Path of the MP3 made from the last recording; it is stored on the read-aloud question as its
     * audio URL.
     */
    private String localAudioUrl;

    /**
     * When true, the conversion callback and the handler store 0 instead of score. Each path that
     * uses it sets it back to false.
     */
    private boolean evalFailed;

    private WordsListenerView listenerView;

    private WordsEnglish2ChineseView english2ChineseView;

    private WordsChinese2EnglishView chinese2EnglishView;

    private WordsSpellView spellView;

    private View questionView;

    /**
     * Result of the last full spelling input. It starts true and goes back to true after each
     * accepted submit.
     */
    private boolean spellInputCorrect = true;

    /**
     * Indexes of wrongly spelled characters from the last complete input; on submit those
     * character views are colored red.
     */
    private List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Index of the next question to show. It grows only when the show animation ends, so during a
     * question it is one past that question's index.
     */
    private int questionIndex = 0;

    /**
     * The question on screen, set in showNextQuestion. All answer listeners write score and answer
     * into this object.
     */
    private AppQuestionDTOBean currentQuestion;

    /**
     * Play order: shuffled type "33" questions first, then "34", "35", "36" and "37". Questions of
     * any other type never get in.
     */
    private List<AppQuestionDTOBean> questions = new ArrayList<>();

    /**
     * Time of the last accepted spelling submit. showNextQuestion sets it to 0 for each spelling
     * question, so the first submit passes the gap check.
     */
    private long lastSubmitMillis = 0;

    private long lastInputMillis = 0;

    /**
     * Holds the sum of the question scores while buildAnswerJson runs, then their rounded mean.
     */
    private int totalScore = 0;

    private boolean fromReport = false;

    /**
     * Message 2006 repeats the scoring done by the MP3 conversion success callback: store the
     * score, or 0 when evalFailed, then store the audio path and advance. Message 2007 returns the
     * read view to its ready state.
     */
    protected Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2006:
                    wordsReadView.showEvaluated();
                    if (evalFailed)
                    {
                        currentQuestion.setScore(0);
                        wordsReadView.showScore(0);
                    }
                    else
                    {
                        currentQuestion.setScore(score);
                        wordsReadView.showScore(score);
                    }
                    currentQuestion.setLocalAudioUrl(localAudioUrl);
                    goToNextQuestion();
                    evalFailed = false;
                    break;
                case 2007:
                    evalFailed = false;
                    wordsReadView.showReady();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Puts the work id, student homework id, card position, card count and card into the intent.
     * The launch uses FLAG_ACTIVITY_CLEAR_TOP, and setFlags replaces any flags set earlier.
     */
    public static void start(Context context, String workId, String stuHwId, int cardPosition, int cardCount, SpeechCardContentModel speechCardContentModel)
    {
        Intent intent = new Intent(context, EnglishWordsActivity.class);
        intent.putExtra(extraCardWorkId, workId);
        intent.putExtra(extraStuHwId, stuHwId);
        intent.putExtra(extraCardPosition, cardPosition);
        intent.putExtra(extraCardCount, cardCount);
        intent.putExtra(extraCardContents, speechCardContentModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, plus the report flag that initData reads into fromReport.
     */
    public static void startFromReport(Context context, String workId, String stuHwId, int cardPosition, int cardCount, SpeechCardContentModel speechCardContentModel, boolean fromReport)
    {
        Intent intent = new Intent(context, EnglishWordsActivity.class);
        intent.putExtra(extraCardWorkId, workId);
        intent.putExtra(extraStuHwId, stuHwId);
        intent.putExtra(extraCardPosition, cardPosition);
        intent.putExtra(extraCardCount, cardCount);
        intent.putExtra(extraCardContents, speechCardContentModel);
        intent.putExtra(extraIsFromReport, fromReport);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId()
    {
        return R.layout.stu_activity_english_speech_word;
    }

    /**
     * Starts the evaluator and recorder before anything else, then rebuilds questions from the
     * intent. It finishes by raising the stored practice count for this user, work and card by
     * one.
     */
    @Override
    public void initData()
    {
        initEvaluator();
        initRecorder();
        questions.clear();
        Intent intent = getIntent();
        workId = intent.getStringExtra(extraCardWorkId);
        // Reads the same intent as the line above through a second getIntent call.
        stuHwId = getIntent().getStringExtra(extraStuHwId);
        cardPosition = intent.getIntExtra(extraCardPosition, 0);
        cardCount = intent.getIntExtra(extraCardCount, 0);
        fromReport = intent.getBooleanExtra(extraIsFromReport, false);
        speechCardContent = (SpeechCardContentModel) intent.getSerializableExtra(extraCardContents);
        List<AppQuestionDTOBean> questionDTOBeans = speechCardContent.getCardContents();
        List<AppQuestionDTOBean> type33Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type34Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type35Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type36Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type37Questions = new ArrayList<>();
        for (AppQuestionDTOBean item : questionDTOBeans)
        {
            String type = item.getQuestionType();
            // Groups questions by type string. Any type outside "33" to "37" falls through the
            // default branch and is left out of the practice.
            switch (type)
            {
                case "33" :
                    type33Questions.add(item);
                    break;
                case "34" :
                    type34Questions.add(item);
                    break;
                case "35" :
                    type35Questions.add(item);
                    break;
                case "36" :
                    type36Questions.add(item);
                    break;
                case "37" :
                    type37Questions.add(item);
                    break;
                default:
                    break;
            }
        }
        // Each group is shuffled on its own, so question order is random within a type while the
        // type order stays fixed. For example, two "33" and one "34" always give the two readings
        // first, in either order.
        Collections.shuffle(type33Questions);
        Collections.shuffle(type34Questions);
        Collections.shuffle(type35Questions);
        Collections.shuffle(type36Questions);
        Collections.shuffle(type37Questions);
        questions.addAll(type33Questions);
        questions.addAll(type34Questions);
        questions.addAll(type35Questions);
        questions.addAll(type36Questions);
        questions.addAll(type37Questions);
        // The stored value is read with the current field as the default; the field starts at 0,
        // so a first run stores 1. The key joins the user id, workId, "practiceCount" and
        // cardPosition, and confirming exit in onBackPressed clears it.
        practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition, practiceCount);
        practiceCount = practiceCount +1;
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition, practiceCount);
    }

    @Override
    public void initView()
    {
        View back = $(R.id.iv_back);
        timeView = $(R.id.homework_time_view);
        progressView = $(R.id.progress);
        questionView = $(R.id.rl_question);
        wordsReadView = $(R.id.words_read_view);
        listenerView = $(R.id.words_listener_view);
        english2ChineseView = $(R.id.words_en2cn_view);
        chinese2EnglishView = $(R.id.words_cn2en_view);
        spellView = $(R.id.words_spell_view);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // With no questions, the progress bar is left unset and no question is shown.
        if (!CommonUtils.isEmpty(questions))
        {
            // questionIndex is 0 here, so the bar starts empty and the first showNextQuestion
            // shows questions.get(0).
            progressView.setMax(questions.size());
            progressView.setProgress(questionIndex);
            progressView.setProgressText(questions.size(), questionIndex);
            showNextQuestion();
        }
    }

    @Override
    public void initEvent()
    {
        wordsReadView.setReadListener(new WordsReadView.ReadActionListener()
        {
            @Override
            public void playSampleAudio()
            {
                // The question holds a partial audio URL; AudioConst.toFullUrl makes it playable
                // before MediaService streams it.
                String soundUrl = AudioConst.toFullUrl(currentQuestion.getMateriaAudioUrl());
                MediaService.startWithUrl(EnglishWordsActivity.this, soundUrl);
            }

            @Override
            public void stopSampleAudio()
            {
                MediaService.stop(EnglishWordsActivity.this);
            }

            @Override
            public void clickRecord(String word)
            {
                // Sample playback is stopped before recording so the speaker does not play during
                // capture.
                MediaService.stop(EnglishWordsActivity.this);
                startRecording(word);
            }

            @Override
            public void clickStop()
            {
                stopRecording();
            }
        });

        listenerView.setExampleAudioListener(new WordsListenerView.ExampleAudioListener()
        {
            @Override
            public void clickExampleAudio(boolean isPlaying)
            {
                // isPlaying is the view's new state: true starts the sample audio, false stops it.
                if (isPlaying)
                {
                    String soundUrl = AudioConst.toFullUrl(currentQuestion.getMateriaAudioUrl());
                    MediaService.startWithUrl(EnglishWordsActivity.this, soundUrl);
                }
                else
                {
                    MediaService.stop(EnglishWordsActivity.this);
                }
            }
        });

        listenerView.setSelectAnswerListener(new WordsListenerView.SelectAnswerListener()
        {
            @Override
            public void clickSelectAnswer(ViewGroup viewGroup, int index, View selectTv, ImageView resultIv, boolean isAnswered)
            {
                // isAnswered blocks a second pick on the same question, so each question is scored
                // and advanced only once.
                if (!isAnswered)
                {
                    MediaService.stop(EnglishWordsActivity.this);
                    TextView answerTv = (TextView) selectTv;
                    RelativeLayout layout = (RelativeLayout) viewGroup;
                    answerTv.setTextColor(Color.parseColor("#ffffff"));
                    listenerView.setMultipleChoice(true);
                    String answer = answerTv.getText().toString().trim();
                    String correctAnswer = currentQuestion.getRightAnswer().trim();
                    // Both texts are trimmed and compared without case. Picking "Apple " when the
                    // right answer is "apple" scores 100.
                    if (!answer.equalsIgnoreCase(correctAnswer))
                    {
                        // On a wrong pick the correct option is highlighted as well as the error
                        // mark on the chosen one.
                        listenerView.showCorrectAnswer(correctAnswer);
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_error);
                        resultIv.setImageResource(R.drawable.stu_image_error);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(0);
                    }
                    else
                    {
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_right);
                        resultIv.setImageResource(R.drawable.stu_image_right);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(100);
                    }
                    // The picked text is stored for the answer JSON whether right or wrong.
                    currentQuestion.setStuAnswer(answer);
                    goToNextQuestion();
                }
            }
        });

        english2ChineseView.setAudioListener(new WordsEnglish2ChineseView.ExampleAudioListener()
        {
            @Override
            public void clickExampleAudio(boolean isPlaying)
            {
                if (isPlaying)
                {
                    String soundUrl = AudioConst.toFullUrl(currentQuestion.getMateriaAudioUrl());
                    MediaService.startWithUrl(EnglishWordsActivity.this, soundUrl);
                }
                else
                {
                    MediaService.stop(EnglishWordsActivity.this);
                }
            }
        });

        english2ChineseView.setSelectListener(new WordsEnglish2ChineseView.AnswerSelectListener()
        {
            @Override
            public void clickSelectAnswer(ViewGroup viewGroup, int index, View selectTv, ImageView resultIv, boolean isAnswered)
            {
                // Works like the listening-question handler: one pick per question, a
                // case-insensitive match of trimmed text, then 100 or 0 and an advance.
                if (!isAnswered)
                {
                    MediaService.stop(EnglishWordsActivity.this);
                    TextView answerTv = (TextView) selectTv;
                    RelativeLayout layout = (RelativeLayout) viewGroup;
                    answerTv.setTextColor(Color.parseColor("#ffffff"));
                    english2ChineseView.setAnswered(true);
                    String answer = answerTv.getText().toString().trim();
                    String correctAnswer = currentQuestion.getRightAnswer().trim();
                    if (!answer.equalsIgnoreCase(correctAnswer))
                    {
                        english2ChineseView.showCorrectAnswer(correctAnswer);
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_error);
                        resultIv.setImageResource(R.drawable.stu_image_error);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(0);
                    }
                    else
                    {
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_right);
                        resultIv.setImageResource(R.drawable.stu_image_right);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(100);
                    }
                    currentQuestion.setStuAnswer(answer);
                    goToNextQuestion();
                }
            }
        });

        chinese2EnglishView.setSelectListener(new WordsChinese2EnglishView.AnswerSelectListener()
        {
            @Override
            public void clickSelectAnswer(ViewGroup viewGroup, int index, View selectTv, ImageView resultIv, boolean isAnswered)
            {
                // Works like the other choice handlers. Audio is not stopped here, but
                // goToNextQuestion stops it anyway.
                if (!isAnswered)
                {
                    TextView answerTv = (TextView) selectTv;
                    RelativeLayout layout = (RelativeLayout) viewGroup;
                    answerTv.setTextColor(Color.parseColor("#ffffff"));
                    chinese2EnglishView.setAnswered(true);
                    String answer = answerTv.getText().toString().trim();
                    String correctAnswer = currentQuestion.getRightAnswer().trim();
                    if (!answer.equalsIgnoreCase(correctAnswer))
                    {
                        chinese2EnglishView.showCorrectAnswer(correctAnswer);
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_error);
                        resultIv.setImageResource(R.drawable.stu_image_error);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(0);
                    }
                    else
                    {
                        layout.setBackgroundResource(R.drawable.stu_word_check_selected_right);
                        resultIv.setImageResource(R.drawable.stu_image_right);
                        resultIv.setVisibility(View.VISIBLE);
                        currentQuestion.setScore(100);
                    }
                    currentQuestion.setStuAnswer(answer);
                    goToNextQuestion();
                }
            }
        });

        spellView.setCharacterClickListener(new WordsSpellView.CharacterClickListener()
        {
            @Override
            public void clichItemChracter(AdapterView<?> parent, View view, int position, long id, WordView wordView, char inputChar, List<KeyBoarModel> keyBoarModels)
            {
                // Throttles keyboard taps: with lastInputMillis at 1000, a tap at 1250 is dropped
                // and one at 1301 is accepted.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastInputMillis > inputIntervalMillis)
                {
                    lastInputMillis = currentTimeMillis;
                    // The tapped key is marked used and the character goes into the word view. The
                    // SelectKeyModel records which key position it came from, so removing the
                    // character can free that key again.
                    KeyBoarModel keyBoarModel = keyBoarModels.get(position);
                    if (!keyBoarModel.isSelect())
                    {
                        keyBoarModel.setSelect(true);
                    }
                    wordView.inputChar(inputChar, new SelectKeyModel(position, inputChar));
                    spellView.setKeyboardModels(keyBoarModels);
                }
            }
        });
        // These callbacks come from the word view as the learner fills or clears the spelled word.
        spellView.getWordView().setInputListener(new WordView.WordInputListener()
        {
            @Override
            public void onCharClicked(TextView charTv, int index, char clearChar, List<SelectKeyModel> selectKeyModels, List<KeyBoarModel> keyBoarModels)
            {
                // Clearing a character reopens input: the result is hidden, the keyboard is
                // enabled again and submit is hidden until the word is full again.
                spellView.hideResult();
                spellView.setItemClickEnabled(true);
                spellView.setSubmitVisible(false);
                // Frees the keyboard key behind the cleared slot by finding the SelectKeyModel
                // whose input index matches. Only the first match is handled, and it is removed
                // from the list.
                for (int i = 0; i < selectKeyModels.size(); i++)
                {
                    SelectKeyModel selectKeyModel = selectKeyModels.get(i);
                    if (selectKeyModel.getInputIndex() == index)
                    {
                        keyBoarModels.get(selectKeyModel.getPosition()).setSelect(false);
                        spellView.setKeyboardModels(keyBoarModels);
                        selectKeyModels.remove(i);
                        break;
                    }
                }
            }

            @Override
            public void onFullInputError()
            {
                // The word is full but wrong: the keyboard is locked and submit is shown. No score
                // is written here.
                spellInputCorrect = false;
                spellView.setItemClickEnabled(false);
                spellView.setSubmitVisible(true);
            }

            @Override
            public void onInputComplete(boolean isCorrect, List<Integer> wrongIndexes, String totalInput)
            {
                // The score is 100 or 0 for the whole word, with no partial credit. The raw input
                // is kept as the student's answer.
                spellInputCorrect = isCorrect;
                selectedIndexes.clear();
                selectedIndexes.addAll(wrongIndexes);
                spellView.setItemClickEnabled(false);
                spellView.setSubmitVisible(true);
                if (isCorrect)
                {
                    currentQuestion.setScore(100);
                }
                else
                {
                    currentQuestion.setScore(0);
                }
                currentQuestion.setStuAnswer(totalInput);
            }
        });
        spellView.setSubmitListener(new WordsSpellView.SubmitListener()
        {
            @Override
            public void clickSubmit()
            {
                long cuuTimeMillis = System.currentTimeMillis();
                // Once a submit is accepted, further submits are ignored until the time is reset
                // to 0 for the next spelling question, so one spelling answer schedules only one advance.
                if (cuuTimeMillis - lastSubmitMillis > submitIntervalMillis)
                {
                    lastSubmitMillis = Long.MAX_VALUE;
                    spellView.showResult(spellInputCorrect);
                    // Wrong characters are marked red on top of the overall result shown above.
                    if (!CommonUtils.isEmpty(selectedIndexes))
                    {
                        for (int i = 0; i < selectedIndexes.size(); i++)
                        {
                            Integer index = selectedIndexes.get(i);
                            spellView.getWordView().getCharViews().get(index).setTextColor(Color.parseColor("#ff0000"));
                        }
                    }
                    goToNextQuestion();
                    // Back to the default so the next spelling question starts out counted as
                    // correct.
                    spellInputCorrect = true;
                }
            }
        });
    }

    /**
     * 做完一道题后，前往下一题
     */
    private void goToNextQuestion()
    {
        // Audio stops at once, then the question stays on screen for 1500 ms so its result can be
        // seen. The hide animation runs after that, and its end calls showNextQuestion.
        MediaService.stop(EnglishWordsActivity.this);
        // new Handler() without arguments uses the looper of the calling thread; runOnUiThread
        // makes sure the animation starts on the main thread.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideQuestion();
                    }
                });
            }
        }, 1500);
    }

    @Override
    public void onVolumeChanged(int v, byte[] data)
    {
        // The evaluator's volume level is scaled by 10 for the view; a level of 3 is shown as 30.
        wordsReadView.setVolumeLevel(v * 10);
    }

    @Override
    public void onBeginOfSpeech()
    {

    }

    @Override
    public void onEndOfSpeech()
    {
        // Shows the evaluating state once the evaluator reports the end of speech, before any
        // result arrives.
        wordsReadView.showEvaluating();
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast)
    {
        // Only the final result is parsed; partial results just lead to stopRecording.
        if (isLast)
        {
            String evaResult = result.getResultString();
            handleEvaluation(evaResult);
        }
        // Recording and evaluation stop after every result callback, partial ones included.
        stopRecording();
    }

    /**
     * On an evaluator error, the question is scored 0 and the flow advances anyway. It is stored
     * without an audio path.
     */
    @Override
    public void onError(SpeechError error)
    {
        try
        {
            score = 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        stopRecording();
        // The view goes through the evaluating state and straight on to evaluated with a score of
        // 0, so it ends the same way a scored reading does.
        wordsReadView.showEvaluating();
        SpeechErrorHelper.showErrorToast(this, error);
        wordsReadView.showEvaluated();
        currentQuestion.setScore(0);
        wordsReadView.showScore(0);
        currentQuestion.setLocalAudioUrl(null);
        goToNextQuestion();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle)
    {

    }

    /**
     * 初始化录音工具
     */
    private void initRecorder()
    {
        // The recorder is built only once, even if initData runs again.
        if (audioRecorder == null)
        {
            audioRecorder = new AudioRecorder();
        }
    }

    /**
     * 初始化测评引擎
     */
    private void initEvaluator()
    {
        // Starts in US English word-reading mode; buildEvalContent switches the category per
        // reference text before each evaluation.
        evaluator = SpeechEngine2.createEvaluator(this, "en_us", "read_word");
    }

    /**
     * 延时播放音频
     * @param view 监听元素
     * @param url 音频地址
     */
    private void playAudioDelayed(View view, final String url)
    {
        // Posting on the view runs playback on the main thread 600 ms later, after the show
        // animation has started.
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                String soundUrl = AudioConst.toFullUrl(url);
                MediaService.startWithUrl(EnglishWordsActivity.this, soundUrl);
            }
        }, 600);
    }

    /**
     * 根据测评结果返显
     * @param result 测评结果
     */
    private void handleEvaluation(String result)
    {
        // Parses the evaluator's result string. A rejected reading is not scored: the view returns
        // to ready so the learner can record again, and the question does not advance.
        ResultParser resultParser = new ResultParser();
        EvaluationResult parseResult = resultParser.parse(result);
        if (parseResult.isRejected)
        {
            ToastHelper.showToast(EnglishWordsActivity.this, "请正常朗读");
            evalFailed = false;
            wordsReadView.showReady();
        }
        else
        {
            try
            {
                // The parsed total is scaled by 20 and rounded; a total of 4.2 becomes 84.
                score = Math.round(parseResult.totalScore * 20.0F);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // The score is applied only after the recording has been converted to MP3, in the
            // conversion callback.
            convertAndEvaluate();
        }
    }

    /**
     * 隐藏题目（上一题退场）
     */
    private void hideQuestion()
    {
        // The hide animation hands control to showNextQuestion when it ends; questionView carries
        // both the hide and show animations.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.stu_question_hide);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation listener)
            {

            }

            @Override
            public void onAnimationEnd(Animation listener)
            {
                showNextQuestion();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        questionView.startAnimation(animation);
    }

    /**
     * 显示下一题
     */
    private void showNextQuestion()
    {
        // Any sample-audio indicator left from the last question is reset before the next one is
        // chosen.
        wordsReadView.showSampleStopped();
        listenerView.stopExampleAudio();
        english2ChineseView.stopAudioAnimation();
        int index = questionIndex ;
        int size = questions.size();
        // questionIndex past the end means every question has been answered. The report is built
        // here, and buildAnswerJson also sets totalScore, so it must run before totalScore is
        // passed on.
        if (index >= size)
        {
            answerJson = buildAnswerJson(questions);
            EnglishWordsLocalReportActivity.start(this, cardPosition, cardCount, workId, stuHwId, speechCardContent, totalScore, answerJson);
            EventBus.getDefault().post(new EvaluateReportEvent(4, cardPosition, totalScore, answerJson, speechCardContent));
            finish();
        }
        else
        {
            currentQuestion = questions.get(questionIndex);
            String questionType = currentQuestion.getQuestionType();
            // Each branch shows one question view and hides the other four.
            if (TextUtils.equals(questionType, "33"))
            {
                // Any recording left from an earlier read-aloud question is stopped before the new
                // word is shown.
                stopRecording();
                wordsReadView.setVisibility(View.VISIBLE);
                listenerView.setVisibility(View.GONE);
                english2ChineseView.setVisibility(View.GONE);
                chinese2EnglishView.setVisibility(View.GONE);
                spellView.setVisibility(View.GONE);
                String audioUrl = currentQuestion.getMateriaAudioUrl();
                String wordName = currentQuestion.getWordName();
                String phonogram = currentQuestion.getPhonogram();
                String desc = getInterpretText();
                wordsReadView.setWordContent(wordName, phonogram, desc);
                // The sample audio starts 600 ms later, and the view shows the playing state right
                // away.
                playAudioDelayed(wordsReadView, audioUrl);
                wordsReadView.showSamplePlaying();
            }
            else if (TextUtils.equals(questionType, "34"))
            {
                wordsReadView.setVisibility(View.GONE);
                listenerView.setVisibility(View.VISIBLE);
                english2ChineseView.setVisibility(View.GONE);
                chinese2EnglishView.setVisibility(View.GONE);
                spellView.setVisibility(View.GONE);
                String audioUrl = currentQuestion.getMateriaAudioUrl();
                playAudioDelayed(listenerView, audioUrl);
                listenerView.playExampleAudio();
                // Options are shuffled on each showing. Indexes 0 to 3 are read, so four options
                // are expected.
                List<AppQuestionDTOBean.OptionsBean> options = shuffledOptions();
                if (!CommonUtils.isEmpty(options))
                {
                    listenerView.setOptions(options.get(0).getDesc(), options.get(1).getDesc(), options.get(2).getDesc(), options.get(3).getDesc());
                }
            }
            else if (TextUtils.equals(questionType, "35"))
            {
                wordsReadView.setVisibility(View.GONE);
                listenerView.setVisibility(View.GONE);
                english2ChineseView.setVisibility(View.VISIBLE);
                chinese2EnglishView.setVisibility(View.GONE);
                spellView.setVisibility(View.GONE);
                String audioUrl = currentQuestion.getMateriaAudioUrl();
                playAudioDelayed(english2ChineseView, audioUrl);
                english2ChineseView.startAudioAnimation();
                List<AppQuestionDTOBean.OptionsBean> options = shuffledOptions();
                if (!CommonUtils.isEmpty(options))
                {
                    english2ChineseView.showQuestion(currentQuestion.getWordName(), options.get(0).getDesc(), options.get(1).getDesc(), options.get(2).getDesc(), options.get(3).getDesc());
                }
            }
            else if (TextUtils.equals(questionType, "36"))
            {
                wordsReadView.setVisibility(View.GONE);
                listenerView.setVisibility(View.GONE);
                english2ChineseView.setVisibility(View.GONE);
                chinese2EnglishView.setVisibility(View.VISIBLE);
                spellView.setVisibility(View.GONE);
                String desc = getInterpretText();
                List<AppQuestionDTOBean.OptionsBean> options = shuffledOptions();
                if (!CommonUtils.isEmpty(options))
                {
                    chinese2EnglishView.showQuestion(desc, options.get(0).getDesc(), options.get(1).getDesc(), options.get(2).getDesc(), options.get(3).getDesc());
                }
            }
            else if (TextUtils.equals(questionType, "37"))
            {
                // Resets both spelling throttles so the first tap and the first submit on this
                // word are accepted, and clears the wrong indexes and keys left from the last
                // word.
                lastInputMillis = 0;
                lastSubmitMillis = 0;
                selectedIndexes.clear();
                spellView.getWordView().clearSelectedKeys();
                wordsReadView.setVisibility(View.GONE);
                listenerView.setVisibility(View.GONE);
                english2ChineseView.setVisibility(View.GONE);
                chinese2EnglishView.setVisibility(View.GONE);
                spellView.setVisibility(View.VISIBLE);
                // The keyboard letters are the concatenated option texts, and the word is shown
                // masked with its real spelling given for checking.
                String options = getOptionsText();
                String desc = getInterpretText();
                spellView.setKeyboardText(options);
                spellView.setQuestion(desc, getMaskedWord(), currentQuestion.getWordName());
            }
            // questionIndex and the progress bar advance only after the show animation ends. A
            // question finished before then would be read from the old index.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.stu_question_show);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation listener)
                {

                }

                @Override
                public void onAnimationEnd(Animation listener)
                {
                    questionIndex++;
                    progressView.setProgress(questionIndex);
                    progressView.setProgressText(questions.size(), questionIndex);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            questionView.startAnimation(animation);
        }
    }

    /**
     * 构造答案json
     * @param questionDTOBeans 题目对象
     * @return 答案json
     */
    private String buildAnswerJson(List<AppQuestionDTOBean> questionDTOBeans)
    {
        // Builds a JSON array with one group object per question type that has answers, in type
        // order "33" to "37".
        JSONArray answerArray = new JSONArray();

        List<AppQuestionDTOBean> type33Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type34Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type35Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type36Questions = new ArrayList<>();
        List<AppQuestionDTOBean> type37Questions = new ArrayList<>();
        try
        {
            int size = questionDTOBeans.size();
            for (int i = 0; i < size; i++)
            {
                AppQuestionDTOBean item = questionDTOBeans.get(i);
                // totalScore adds up every question's score here and becomes the rounded mean
                // below. Scores 100, 0 and 84 give 184 / 3 = 61.33, stored as 61.
                totalScore = totalScore + item.getScore();
                if (TextUtils.equals(item.getQuestionType(), "33"))
                {
                    type33Questions.add(item);
                }
                else if (TextUtils.equals(item.getQuestionType(), "34"))
                {
                    type34Questions.add(item);
                }
                else if (TextUtils.equals(item.getQuestionType(), "35"))
                {
                    type35Questions.add(item);
                }
                else if (TextUtils.equals(item.getQuestionType(), "36"))
                {
                    type36Questions.add(item);
                }
                else if (TextUtils.equals(item.getQuestionType(), "37"))
                {
                    type37Questions.add(item);
                }
            }
            putQuestionGroup(answerArray, type33Questions);
            putQuestionGroup(answerArray, type34Questions);
            putQuestionGroup(answerArray, type35Questions);
            putQuestionGroup(answerArray, type36Questions);
            putQuestionGroup(answerArray, type37Questions);
            // The float cast makes the division fractional before rounding.
            totalScore = Math.round(totalScore / ( (float) size));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return answerArray.toString();
    }

    /**
     * 按题型填充一组作答结果
     * @param answerArray 答案集合
     * @param questionDTOBeans 题目集合
     * @throws JSONException 异常
     */
    private void putQuestionGroup(JSONArray answerArray, List<AppQuestionDTOBean> questionDTOBeans) throws JSONException
    {
        // Empty groups are skipped, so the array can have fewer than five entries.
        if (!CommonUtils.isEmpty(questionDTOBeans))
        {
            JSONObject groupAnswerObject = new JSONObject();
            // Type and title come from the group's first question; the score-breakdown fields are
            // written as empty strings.
            groupAnswerObject.put("questionType", questionDTOBeans.get(0).getQuestionType());
            groupAnswerObject.put("questionTitle", questionDTOBeans.get(0).getQuestionName());
            groupAnswerObject.put("chapterCode", "");
            groupAnswerObject.put("chapter", "");
            groupAnswerObject.put("accuracy_score", "");
            groupAnswerObject.put("fluency_score", "");
            groupAnswerObject.put("integrity_score", "");
            groupAnswerObject.put("phone_score", "");
            groupAnswerObject.put("speed_score", "");
            groupAnswerObject.put("standard_score", "");
            groupAnswerObject.put("tone_score", "");
            JSONArray answerList = new JSONArray();
            for (AppQuestionDTOBean item : questionDTOBeans)
            {
                JSONObject answerObject = buildAnswerItem(item);
                answerList.put(answerObject);
            }
            groupAnswerObject.put("answerList", answerList);
            answerArray.put(groupAnswerObject);
        }
    }

    /**
     * 构造单题的作答信息
     * @param item 题目对象
     * @return 答案对象
     * @throws JSONException 异常
     */
    private JSONObject buildAnswerItem(AppQuestionDTOBean item) throws JSONException
    {
        JSONObject answerObject = new JSONObject();
        // The answer item's question id is taken from the question's option id. audioUrl is the
        // local MP3 path for read-aloud questions and can be null otherwise.
        answerObject.put("questionId", item.getOptionId());
        answerObject.put("content", item.getWordName());
        answerObject.put("cerCellWordStatus", "");
        answerObject.put("score", item.getScore());
        answerObject.put("audioUrl", item.getLocalAudioUrl());
        answerObject.put("stuAnswer", item.getStuAnswer());
        return answerObject;
    }

    /**
     * 获取题目的选项值
     * @return 选项值
     */
    private String getOptionsText()
    {
        // Joins the option texts with no separator; options "c", "a" and "t" give "cat". With no
        // options the result is an empty string.
        String optionText = "";
        List<AppQuestionDTOBean.OptionsBean> options = currentQuestion.getOptions();
        if (!CommonUtils.isEmpty(options))
        {
            for (int i = 0, size = options.size(); i < size; i++)
            {
                optionText = optionText + options.get(i).getDesc();
            }
        }
        return optionText;
    }

    /**
     * 获取打乱顺序后的题目选项集合
     * @return 选项集合
     */
    private List<AppQuestionDTOBean.OptionsBean> shuffledOptions()
    {
        // Shuffles the list that getOptions returns in place and returns that same list.
        List<AppQuestionDTOBean.OptionsBean> options = currentQuestion.getOptions();
        Collections.shuffle(options);
        return options;
    }

    /**
     * 获取题目的解释
     * @return 解释
     */
    public String getInterpretText()
    {
        // Joins part of speech and meaning for each entry with no separator, for example "n." and
        // "fruit" become "n.fruit". Entries follow one another directly.
        List<AppQuestionDTOBean.WordInterpretBean> interpretBeans = currentQuestion.getWordInterpret();
        String data = "";
        if (!CommonUtils.isEmpty(interpretBeans))
        {
            for (int i = 0; i < interpretBeans.size(); i++)
            {
                AppQuestionDTOBean.WordInterpretBean interpretBean = interpretBeans.get(i);
                String interpret = interpretBean.getInterpret();
                data = data + interpretBean.getPartOfSpeech() + interpret;
            }
        }
        return data;
    }

    /**
     * 获取题目以 “ _ ” 显示的单词
     * @return 掩盖后的单词
     */
    public String getMaskedWord()
    {
        String wordName = currentQuestion.getWordName();
        // An empty or null word gives null instead of a masked string.
        if (TextUtils.isEmpty(wordName))
        {
            return null;
        }
        // Every whitespace character becomes a space before trimming. Then each ASCII letter
        // becomes an underscore, and other characters stay: "o'clock" becomes "_'_____".
        wordName = wordName.replaceAll("\\s", " ").trim();
        wordName = wordName.replaceAll("[a-zA-Z]", "_");
        return wordName;
    }



    /**
     * 开始录音
     * @param content 参照文本
     */
    private void startRecording(final String content)
    {

        // Each recording gets a new UUID-named .wav file. Passing it as "ise_audio_path" lets
        // convertAndEvaluate later find the same file through the evaluator.
        audioFilePath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath() + File.separator + UUID.randomUUID() + ".wav";
        evaluator.setParameter("ise_audio_path", audioFilePath);
        String filesDir = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
        pcmPath = filesDir + "/pauseRecordDemo/pcm/";
        wavPath = filesDir + "/pauseRecordDemo/wav/";
        try
        {
            // The recorder acts as a toggle: in STATUS_NO_READY it starts a new recording, and in
            // any other state this call stops it.
            if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY)
            {
                long now = System.currentTimeMillis();
                // The pcm and wav names share one timestamp; 1700 gives "1700.pcm" and "1700.wav".
                pcmPath = pcmPath + String.valueOf(now) + ".pcm";
                wavPath = wavPath + String.valueOf(now) + ".wav";
                if (audioRecorder != null)
                {
                    audioRecorder.prepare(String.valueOf(now));
                    audioRecorder.startRecord();
                    // Evaluation starts after recording begins. Its return code is captured so
                    // audio chunks are sent to the evaluator only when the start succeeded.
                    final int ret = evaluator.startEvaluating(buildEvalContent(content), null, this);
                    audioRecorder.setRecordCallback(new RecordCallback()
                    {
                        @Override
                        public void onRecording(byte[] bytes, int readCount, int recordTime)
                        {
                            // 评测启动成功时才写入录音数据
                            if (ret == 0)
                            {
                                evaluator.writeAudio(bytes, 0, bytes.length);
                            }
                        }

                        @Override
                        public void finishRecord()
                        {

                        }
                    });
                }
            }
            else
            {
                if (audioRecorder != null)
                {
                    audioRecorder.stopRecord();
                }
            }
        } catch (IllegalStateException e)
        {
            // Recorder state errors are shown as a toast instead of ending the activity.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 构造测评的时候的参照文本格式
     * @param content 原始显示的单词
     */
    private synchronized String buildEvalContent(String content)
    {
        if (StringUtils.isEmpty(content))
        {
            return "";
        }
        content = content.trim();
        StringBuilder sb = new StringBuilder();
        // The trimmed text is split on single spaces. More than one piece switches the engine to
        // sentence reading; one piece uses word reading and puts a "[word]" header line first.
        String[] wordList = content.split(" ");
        if (wordList.length > 1)
        {
            SpeechEngine2.setCategory("read_sentence");
        }
        else
        {
            SpeechEngine2.setCategory("read_word");
            sb.append("[word]\n");
        }
        char[] reademe = content.toCharArray();
        String allowStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ";
        // Only ASCII letters and spaces are kept, so "Good morning!" becomes "Good morning" and
        // "ice-cream" becomes "[word]\nicecream".
        for (int i = 0; i < reademe.length; i++)
        {
            if (allowStr.contains(String.valueOf(reademe[i])))
            {
                sb.append(reademe[i]);
            }
            else
            {
                sb.append("");
            }
        }
        return sb.toString();
    }

    /**
     * 转mp3
     */
    private void convertAndEvaluate()
    {
        // The source file is the .wav path set by the most recent startRecording.
        File tempFile = new File(evaluator.getParameter("ise_audio_path"));
        AndroidAudioConverter.with(this)
                .setFile(tempFile)
                .setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback()
                {
                    @Override
                    public void onSuccess(File response)
                    {
                        // Runs after a successful conversion: the score is applied and the flow
                        // advances. This matches the handler's 2006 branch.
                        File file = new File(evaluator.getParameter("ise_audio_path"));
                        // The .wav is removed once converted. The MP3 path is what the question
                        // keeps.
                        file.delete();
                        localAudioUrl = response.getAbsolutePath();
                        wordsReadView.showEvaluated();
                        if (evalFailed)
                        {
                            currentQuestion.setScore(0);
                            wordsReadView.showScore(0);
                        }
                        else
                        {
                            currentQuestion.setScore(score);
                            wordsReadView.showScore(score);
                        }
                        currentQuestion.setLocalAudioUrl(localAudioUrl);
                        goToNextQuestion();
                        evalFailed = false;
                    }

                    @Override
                    public void onFailure(Exception error)
                    {
                        // A failed conversion leaves the question unscored and returns the view to
                        // ready for another try.
                        evalFailed = false;
                        wordsReadView.showReady();
                    }
                }).convert();
    }

    /**
     * Stops evaluation only while one is running, then always stops the recorder if there is one.
     * It is safe to call in any state.
     */
    public void stopRecording()
    {
        if (evaluator != null && evaluator.isEvaluating())
        {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null)
        {
            audioRecorder.stopRecord();
        }
    }

    /**
     * Practice runs for this user, work and card; initData reads, increments and saves it.
     */
    private int practiceCount = 0;
    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent event)
    {
        // Only action 3 does anything here: it resets the sample-audio state in all three audio
        // views.
        switch (event.getAction())
        {
            case 1:
                break;
            case 2:
                break;
            case 3:
                wordsReadView.showSampleStopped();
                listenerView.stopExampleAudio();
                english2ChineseView.stopAudioAnimation();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The timer restarts from the seconds saved for this user and work and saves the running
        // time on every tick, so a pause keeps elapsed time.
        int intializeTime = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + workId, 0);
        timeView.start(intializeTime, 1, new HomeworkTimeView.CallBackListener()
        {
            @Override
            public void onTick(int runTime)
            {
                SharedPreferencesHelper.putInt(EnglishWordsActivity.this, UserManager.INSTANCE.getUserId() + workId, runTime);
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The timer and playback stop while the activity is not in the foreground; onResume
        // restarts the timer from the saved time.
        timeView.cancel();
        MediaService.stop(this);
    }

    /**
     * 回答json字符串
     */
    private String answerJson;

    /**
     * The .wav path set by the latest startRecording.
     */
    private String audioFilePath = "";
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stopRecording();
        // The evaluator is destroyed after stopRecording, so a running evaluation is stopped
        // first.
        SpeechEngine2.destroy(evaluator);
        MediaService.stop(this);
        if (timeView != null)
        {
            // Saves the final elapsed time before the timer is cancelled.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + workId, timeView.getResultTimingSeconds());
            timeView.cancel();
        }
        if (questionView != null)
        {
            questionView.clearAnimation();
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the practice is unfinished, leaving needs confirmation. Once answerJson is set,
        // the press does nothing here.
        if (TextUtils.isEmpty(answerJson))
        {
            CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示",
                    "练习尚未完成，离开后需要重新作答 ！确定离开吗？",
                    "取消", "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener()
            {
                @Override
                public void onLeftClicked()
                {

                }
                @Override
                public void onRightClicked()
                {
                    // Confirming exit clears this card's practice count and closes the activity
                    // without a report.
                    SharedPreferencesHelper.clear(EnglishWordsActivity.this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition);
                    EnglishWordsActivity.this.finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_word");
        }

    }

    private void showLoading()
    {
        // The loading dialog is built once, cannot be cancelled, and is reused for later calls.
        if (loadingDialog == null)
        {
            final LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            loadingDialog = builder.setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        loadingDialog.setTitle("评测中...");
        loadingDialog.show();
    }

    private void hideLoading()
    {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

}
