/*
 * Runs one card of English word practice: initData sorts the card's questions by type code,
 * shuffles each group and queues the groups in a fixed order, and showCurrentQuestion shows one
 * question at a time by switching five sub-views. Each answer handler scores currentQuestion 0 or
 * 100, or with the evaluator's score for read-aloud, then scheduleNextQuestion plays the hide
 * animation, whose end calls showCurrentQuestion again. The shared currentIndex moves forward only
 * when a show animation ends. Once it passes the last question, the scores are averaged into
 * totalScore, written to report JSON, passed to the local report screen and posted on EventBus.
 * Elapsed time and a per-card practice counter are kept in SharedPreferences under keys built from
 * the user id and workId.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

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
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.newclass.app_student.modules.speech_homework.util.AudioUrlHelper;
import com.iflytek.app_student.modules.speech_homework.util.SpeechErrorHelper;
import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;
import com.iflytek.app_student.modules.speech_homework.model.SelectKeyModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.app_student.modules.speech_homework.views.WordView;
import com.iflytek.newclass.app_student.modules.speech_homework.views.WordsChinese2EnglishView;
import com.iflytek.newclass.app_student.modules.speech_homework.views.WordsEnglish2ChineseView;
import com.iflytek.app_student.modules.speech_homework.views.WordsListenerView;
import com.iflytek.app_student.modules.speech_homework.views.WordsReadView;
import com.iflytek.app_student.modules.speech_homework.views.WordsSpellView;
import com.iflytek.newclass.app_student.plugin.speech_engine.record.AudioRecorder;
import com.iflytek.newclass.app_student.plugin.speech_engine.record.RecordStreamListener;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.Result;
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
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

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

/**
 * 英文单词学习
 */
public class EnglishWordsActivity extends BaseMvpActivity implements EvaluatorListener
{
	/**
	 * Intent extra keys written by start and startFromReport and read back by initData, so the
	 * writer and the reader must use the same constant.
	 */
	public static final String EXTRA_CARD_POSITION = "extra_card_position";
	public static final String EXTRA_CARD_COUNT = "extra_card_count";
	public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
	private static final String EXTRA_CARD_WORK_ID = "extra_card_workid";
	private static final String EXTRA_STU_HWID = "extra_stu_hwid";
	/**
	 * 点击选项防连点的时间间隔
	 */
	public final static int CLICK_INTERVAL_MS = 300;
	/**
	 * 单词拼写下一题提交时间间隔
	 */
	public static final int SUBMIT_INTERVAL_MS = 1000;
	/**
	 * Only startFromReport writes this extra; after a launch through start, initData falls back to
	 * false.
	 */
	private static final String EXTRA_IS_FROM_REPORT = "EXTRA_IS_FROM_REPORT";
	private SpeechCardContentModel cardContentModel;
	private int cardPosition;
	private int cardCount;
	private String workId, stuHwId; // 作业id/学生作业id
	/**
	 * 用户朗读评测获取的分数
	 */
	private int score;
	/** 朗读记录本地音频路径 */
	private String localAudioPath;
	/**
	 * Stays null until showCurrentQuestion builds the report after the last question;
	 * onBackPressed checks whether it is empty to decide whether to show the leave warning.
	 */
	private String reportJson;
	/**
	 * 是否从报告面板中打开
	 */
	private boolean isFromReport;
	/**
	 * Created lazily by showLoadingDialog and reused on later calls.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * 进度条
	 */
	private ProgressView progressView;
	/**
	 * 朗读下的所有控件
	 */
	private WordsReadView readView;
	/**
	 * 朗读评测对象
	 */
	private SpeechEvaluator evaluator;
	/**
	 * 录音机
	 */
	private AudioRecorder audioRecorder;
	/**
	 * Set to a directory at the start of every startRecording call, then extended with a
	 * timestamped file name only when the recorder is idle and a recording starts.
	 */
	private String pcmPath;
	private String wavPath;
	private WordsListenerView listenerView;// 听音选义
	private WordsEnglish2ChineseView en2cnView;// 看词选意
	private WordsChinese2EnglishView cn2enView;// 看意选词
	private View questionView;//题目视图
	private WordsSpellView spellView;//拼写单词视图
	/**
	 * 计时
	 */
	private HomeworkTimeView timeView;
	/**
	 * Assigned by showCurrentQuestion; every answer, evaluator and conversion callback writes its
	 * score, answer and audio path onto this bean, so results always land on the question shown
	 * last.
	 */
	private AppQuestionDTOBean currentQuestion;//当前显示的题目对应的数据
	/**
	 * 记录拼单词是否正确
	 */
	private boolean spellCorrect = true;
	/**
	 * 单词拼写选中的索引集合
	 */
	private List<Integer> selectedIndexes = new ArrayList<>();
	/**
	 * 记录当前的题目位置
	 */
	private int currentIndex = 0;
	/**
	 * 所有按照练习流程的排好序的题目
	 */
	private List<AppQuestionDTOBean> questions = new ArrayList<>();
	/**
	 * Debounce timestamps, both reset to 0 when a spelling question is shown; lastSubmitTime is
	 * set to Long.MAX_VALUE after an accepted submit, which makes the elapsed difference negative
	 * so later submits are ignored.
	 */
	private long lastSubmitTime = 0;
	private long lastClickTime = 0;
	/**
	 * 当前总分
	 */
	private int totalScore = 0;
	/**
	 * Launches without the report flag; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
	 * existing instance in the task.
	 */
	public static void start(Context context, String workId, String stuHwId, int position, int cardCount, SpeechCardContentModel cardContentModel)
	{
		Intent intent = new Intent(context, EnglishWordsActivity.class);
		intent.putExtra(EXTRA_CARD_WORK_ID, workId);
		intent.putExtra(EXTRA_STU_HWID, stuHwId);
		intent.putExtra(EXTRA_CARD_POSITION, position);
		intent.putExtra(EXTRA_CARD_COUNT, cardCount);
		intent.putExtra(EXTRA_CARD_CONTENTS, cardContentModel);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * @param report 是否从报告页面启动
	 */
	public static void startFromReport(Context context, String workId, String stuHwId, int position, int cardCount, SpeechCardContentModel cardContentModel, boolean report)
	{
		Intent intent = new Intent(context, EnglishWordsActivity.class);
		intent.putExtra(EXTRA_CARD_WORK_ID, workId);
		intent.putExtra(EXTRA_STU_HWID, stuHwId);
		intent.putExtra(EXTRA_CARD_POSITION, position);
		intent.putExtra(EXTRA_CARD_COUNT, cardCount);
		intent.putExtra(EXTRA_CARD_CONTENTS, cardContentModel);
		// Only this extra sets startFromReport apart from start.
		intent.putExtra(EXTRA_IS_FROM_REPORT, report);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	@Override
	public int layoutId()
	{
		return R.layout.stu_activity_english_speech_word;
	}
	@Override
	public void initData()
	{
		initEvaluator();
		initRecorder();
		// Emptied before refilling, so a repeated initData call does not queue the same questions
		// twice.
		questions.clear();
		Intent intent = getIntent();
		workId = intent.getStringExtra(EXTRA_CARD_WORK_ID);
		stuHwId = getIntent().getStringExtra(EXTRA_STU_HWID);
		cardPosition = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
		cardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
		isFromReport = intent.getBooleanExtra(EXTRA_IS_FROM_REPORT, false);
		// The launcher must supply the card model, because the next line dereferences it directly.
		cardContentModel = (SpeechCardContentModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
		List<AppQuestionDTOBean> allQuestions = cardContentModel.getCardContents();
		List<AppQuestionDTOBean> listens = new ArrayList<>();// 朗读测评题
		List<AppQuestionDTOBean> chineseToEnglish = new ArrayList<>();// 看意选词
		List<AppQuestionDTOBean> listenAndSelects = new ArrayList<>();// 听音选义
		List<AppQuestionDTOBean> englishToAChise = new ArrayList<>();// 看词选意
		List<AppQuestionDTOBean> spellWords = new ArrayList<>();// 拼写单词
		// A question whose type matches none of the five cases is dropped here, so it never
		// reaches the queue or the report.
		for (AppQuestionDTOBean question : allQuestions)
		{
			switch (question.getQuestionType())
			{
				case "34":// 听音选义
					listenAndSelects.add(question);
					break;
				case "33":// 朗读测评题
					listens.add(question);
					break;
				case "35":// 看词选意
					englishToAChise.add(question);
					break;
				case "36":// 看意选词
					chineseToEnglish.add(question);
					break;
				case "37":// 拼写单词
					spellWords.add(question);
					break;
			}
		}
		// 1.打乱顺序
		Collections.shuffle(listens);
		Collections.shuffle(listenAndSelects);
		Collections.shuffle(englishToAChise);
		Collections.shuffle(chineseToEnglish);
		Collections.shuffle(spellWords);
		// 2.按照固定组成排好
		questions.addAll(listens);// 朗读测评
		questions.addAll(listenAndSelects);// 听音选义
		questions.addAll(englishToAChise);// 看词选意
		questions.addAll(chineseToEnglish);// 看意选词
		questions.addAll(spellWords);// 拼写单词
		// The key is the plain concatenation userId + workId + "practiceCount" + cardPosition,
		// e.g. "u1" + "w9" + ... + 2 gives "u1w9practiceCount2"; the stored count is read,
		// incremented and written back, so each launch adds one, and the confirm in onBackPressed
		// clears this same key.
		practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition, practiceCount);
		practiceCount++;
		SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition, practiceCount);
	}
	@Override
	public void initView()
	{
		View ivBack = $(R.id.iv_back);
		timeView = (HomeworkTimeView) $(R.id.homework_time_view);
		progressView = (ProgressView) $(R.id.progress);
		questionView = $(R.id.rl_question);
		readView = (WordsReadView) $(R.id.words_read_view);
		listenerView = (WordsListenerView) $(R.id.words_listener_view);
		en2cnView = (WordsEnglish2ChineseView) $(R.id.words_en2cn_view);
		cn2enView = (WordsChinese2EnglishView) $(R.id.words_cn2en_view);
		spellView = (WordsSpellView) $(R.id.words_spell_view);
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// With no questions, nothing is shown and showCurrentQuestion is never reached, so no
		// report is built.
		if (!CommonUtils.isEmpty(questions))
		{
			progressView.setMax(questions.size());
			// currentIndex is still 0 here, so the bar reads 0 of N until the first show animation
			// ends.
			progressView.setProgress(currentIndex);
			progressView.setProgressText(questions.size(), currentIndex);
			showCurrentQuestion();
		}
	}
	@Override
	public void initEvent()
	{
		readView.setReadListener(new WordsReadView.ReadActionListener()
		{
			@Override
			public void playSampleAudio()
			{// 播放示范读
				// Expands the question's material audio path to a full URL and plays it through
				// MediaService.
				String audioUrl = AudioUrlHelper.getFullAudioUrl(currentQuestion.getMateriaAudioUrl());
				MediaService.play(EnglishWordsActivity.this, audioUrl);
			}
			@Override
			public void stopSampleAudio()
			{
				MediaService.stop(EnglishWordsActivity.this);
			}
			@Override
			public void clickRecord(String chineseWord)
			{// 点击录音
				// Sample playback is stopped first so it does not keep playing while the student
				// records.
				MediaService.stop(EnglishWordsActivity.this);
				startRecording(chineseWord);
			}
			@Override
			public void clickStop()
			{// 点击停止
				stopEvaluation();
			}
		});
		listenerView.setExampleAudioListener(new WordsListenerView.ExampleAudioListener()
		{
			@Override
			public void clickExampleAudio(boolean isReady)
			{// 播放/停止例句
				// The view passes true to ask for playback and false to stop it.
				if(isReady){
					String audioUrl = AudioUrlHelper.getFullAudioUrl(currentQuestion.getMateriaAudioUrl());
					MediaService.play(EnglishWordsActivity.this, audioUrl);
				}else{
					MediaService.stop(EnglishWordsActivity.this);
				}
			}
		});
		listenerView.setSelectAnswerListener(new WordsListenerView.SelectAnswerListener()
		{
			@Override
			public void clickSelectAnswer(ViewGroup selectedItem, int position, View selectedAnswer, ImageView flag, boolean isFlagVisible)
			{
				// The view reports whether a result flag is already visible; if it is, the
				// question was already answered and the tap is ignored.
				if (isFlagVisible)
				{// 防连点
					return;
				}
				MediaService.stop(EnglishWordsActivity.this);
				TextView tvAnswer = (TextView) selectedAnswer;
				RelativeLayout item = (RelativeLayout) selectedItem;
				tvAnswer.setTextColor(Color.parseColor("#ffffff"));
				listenerView.setMultipleChoice(true);
				// Both sides are trimmed and compared ignoring case, e.g. " Apple " matches
				// "apple"; scoring is all-or-nothing, 100 or 0, and on a wrong answer the correct
				// option is highlighted as well.
				String answer = tvAnswer.getText().toString().trim();
				String rightAnswer = currentQuestion.getRightAnswer().trim();
				if (!answer.equalsIgnoreCase(rightAnswer))
				{
					listenerView.showCorrectAnswer(rightAnswer);
					item.setBackgroundResource(R.drawable.stu_word_check_selected_error);
					flag.setImageResource(R.drawable.stu_image_error);
					flag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(0);
				}
				else
				{
					item.setBackgroundResource(R.drawable.stu_word_check_selected_right);
					flag.setImageResource(R.drawable.stu_image_right);
					flag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(100);
				}
				// The chosen text is stored whether it is right or wrong, then the next question
				// follows after the preview delay.
				currentQuestion.setStuAnswer(answer);
				scheduleNextQuestion();
			}
		});
		en2cnView.setExampleAudioListener(new WordsEnglish2ChineseView.OnClickExampleAudioListener()
		{
			@Override
			public void clickExampleAudio(boolean isReady)
			{
				if(isReady){
					String audioUrl = AudioUrlHelper.getFullAudioUrl(currentQuestion.getMateriaAudioUrl());
					MediaService.play(EnglishWordsActivity.this, audioUrl);
				}else{
					MediaService.stop(EnglishWordsActivity.this);
				}
			}
		});
		en2cnView.setSelectListener(new WordsEnglish2ChineseView.OnClickSelectAnswerListener()
		{
			@Override
			public void clickSelectAnswer(ViewGroup selectedLayout, int position, View selectedItem, ImageView ivFlag, boolean isAlreadyAnswer)
			{
				// Returns early for a question that is already answered, so a second tap cannot
				// overwrite the first score.
				if (isAlreadyAnswer)
				{// 防连点
					return;
				}
				MediaService.stop(EnglishWordsActivity.this);
				TextView tvAnswer = (TextView) selectedItem;
				RelativeLayout layoutAnswer = (RelativeLayout) selectedLayout;
				tvAnswer.setTextColor(Color.parseColor("#ffffff"));
				en2cnView.setAnswered(true);
				String answer = tvAnswer.getText().toString().trim();
				String rightAnswer = currentQuestion.getRightAnswer().trim();
				if (!answer.equalsIgnoreCase(rightAnswer))
				{
					en2cnView.showCorrectAnswer(rightAnswer);
					layoutAnswer.setBackgroundResource(R.drawable.stu_word_check_selected_error);
					ivFlag.setImageResource(R.drawable.stu_image_error);
					ivFlag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(0);
				}
				else
				{
					layoutAnswer.setBackgroundResource(R.drawable.stu_word_check_selected_right);
					ivFlag.setImageResource(R.drawable.stu_image_right);
					ivFlag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(100);
				}
				currentQuestion.setStuAnswer(answer);
				scheduleNextQuestion();
			}
		});
		cn2enView.setSelectListener(new WordsChinese2EnglishView.OnClickSelectAnswerListener()
		{
			@Override
			public void clickSelectAnswer(ViewGroup item, int position, View answerView, ImageView flag, boolean isSelected)
			{
				// Unlike the other two choice handlers, this one does not stop media itself;
				// scheduleNextQuestion stops it a few lines later.
				if (isSelected)
				{// 防连点
					return;
				}
				TextView tvAnswer = (TextView) answerView;
				RelativeLayout layoutAnswer = (RelativeLayout) item;
				tvAnswer.setTextColor(Color.parseColor("#ffffff"));
				cn2enView.setAnswered(true);
				String answer = tvAnswer.getText().toString().trim();
				String rightAnswer = currentQuestion.getRightAnswer().trim();
				if (!answer.equalsIgnoreCase(rightAnswer))
				{
					cn2enView.showCorrectAnswer(rightAnswer);
					layoutAnswer.setBackgroundResource(R.drawable.stu_word_check_selected_error);
					flag.setImageResource(R.drawable.stu_image_error);
					flag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(0);
				}
				else
				{
					layoutAnswer.setBackgroundResource(R.drawable.stu_word_check_selected_right);
					flag.setImageResource(R.drawable.stu_image_right);
					flag.setVisibility(View.VISIBLE);
					currentQuestion.setScore(100);
				}
				currentQuestion.setStuAnswer(answer);
				scheduleNextQuestion();
			}
		});
		spellView.setCharacterClickListener(new WordsSpellView.CharacterClickListener()
		{
			@Override
			public void clichItemChracter(AdapterView<?> parent, View view, int position, long id, WordView currentWordView, char character, List<KeyBoarModel> list)
			{
				//防连点
				long nowTime = System.currentTimeMillis();
				// A tap within 300 ms of the last accepted tap is dropped, and only accepted taps
				// update lastClickTime, e.g. taps at 1000, 1250 and 1301 ms give accept, drop,
				// accept.
				if (nowTime - lastClickTime <= CLICK_INTERVAL_MS)
				{
					return;
				}
				lastClickTime = nowTime;
				// Marks the key as selected, records its position and character in a
				// SelectKeyModel so onCharClicked can release the key later, and pushes the
				// updated list back to the keyboard.
				KeyBoarModel oldModel = list.get(position);
				if (!oldModel.isSelect())
				{
					oldModel.setSelect(true);
				}
				currentWordView.inputChar(character,new SelectKeyModel(position,character));
				spellView.setKeyboardModels(list);
			}
		});
		spellView.getWordView().setInputListener(new WordView.WordInputListener()
		{
			@Override
			public void onCharClicked(TextView tvInput, int inputIndex, char inputChar, List<SelectKeyModel> selectedKeys, List<KeyBoarModel> models)
			{
				// Tapping a filled slot hides any result, unlocks the keyboard and disables submit
				// until the word is complete again.
				spellView.hideResult();
				spellView.setItemClickEnabled(true);
				spellView.setSubmitEnabled(false);
				int length = selectedKeys.size();
				// Finds the selection made for the tapped slot, unselects its keyboard key and
				// removes it; the loop breaks right after the removal because removing shifts the
				// indices that follow.
				for (int i = 0; i < length; i++)
				{
					SelectKeyModel model = selectedKeys.get(i);
					if (model.getInputIndex() == inputIndex)
					{
						KeyBoarModel keyBoarModel = models.get(model.getPosition());
						keyBoarModel.setSelect(false);
						spellView.setKeyboardModels(models);
						selectedKeys.remove(i);
						break;
					}
				}
			}
			@Override
			public void onFullInputError()
			{
				// Marks the spelling as wrong, locks the keyboard and enables submit; the submit
				// handler later shows this flag.
				spellCorrect = false;
				spellView.setItemClickEnabled(false);
				spellView.setSubmitEnabled(true);
			}
			@Override
			public void onInputComplete(boolean isRight, List<Integer> selectedIndexes, String inputAnswer)
			{
				spellCorrect = isRight;
				// The parameter hides the field of the same name, hence the qualified access; the
				// copied indexes are painted red when the answer is submitted.
				EnglishWordsActivity.this.selectedIndexes.clear();
				EnglishWordsActivity.this.selectedIndexes.addAll(selectedIndexes);
				spellView.setItemClickEnabled(false);
				spellView.setSubmitEnabled(true);
				// The score and the typed answer are recorded here, on completion, before the
				// student presses submit.
				if (isRight)
				{
					currentQuestion.setScore(100);
				}
				else
				{
					currentQuestion.setScore(0);
				}
				currentQuestion.setStuAnswer(inputAnswer);
			}
		});
		spellView.setSubmitListener(new WordsSpellView.SubmitListener()
		{
			@Override
			public void clickSubmit()
			{
				// 防连点
				final long currentTimeMillis = System.currentTimeMillis();
				// Once a submit is accepted, further submits are ignored until the time is reset
				// to 0 for the next spelling question, so the first submit is never dropped.
				if (currentTimeMillis - lastSubmitTime > SUBMIT_INTERVAL_MS)
				{
					lastSubmitTime = Long.MAX_VALUE;
					// Shows the result from spellCorrect, paints each stored index red (#ff0000)
					// in the word view, then queues the next question.
					spellView.showResult(spellCorrect);
					if (!CommonUtils.isEmpty(selectedIndexes))
					{
						for (int i = 0; i < selectedIndexes.size(); i++)
						{
							spellView.getWordView().getCharViews().get(selectedIndexes.get(i)).setTextColor(Color.parseColor("#ff0000"));
						}
					}
					scheduleNextQuestion();
					//恢复
					spellCorrect = true;
				}
			}
		});
	}
	/**
	 * 延时1.5秒后执行下一条
	 */
	private void scheduleNextQuestion()
	{
		// new Handler() binds to the calling thread's Looper, and runOnUiThread makes sure the
		// animation starts on the UI thread. The 1500 ms delay leaves the marked answer on screen
		// before the hide animation begins.
		MediaService.stop(EnglishWordsActivity.this);
		//等待1.5s,让学生预览正确答案
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				//切回主线程执行动画
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						EnglishWordsActivity.this.playHideAnimation();
					}
				});
			}
		}, 1500);
	}
	@Override
	public void onVolumeChanged(int i, byte[] bytes)
	{
		// The view takes the engine's volume level as it is.
		readView.setVolumeLevel(i);
	}
	@Override
	public void onBeginOfSpeech()
	{

	}
	@Override
	public void onEndOfSpeech()
	{
		// Speech has ended but the final result is still pending, so the view switches to its
		// evaluating state.
		readView.showEvaluating();
	}
	@Override
	public void onResult(EvaluatorResult evaluatorResult, boolean b)
	{
		// Only the final result (b true) is parsed; stopEvaluation runs after every result
		// callback, which also stops the recorder.
		if (b)
		{
			handleEvaluateResult(evaluatorResult.getResultString());
		}
		stopEvaluation();
	}
	@Override
	public void onError(SpeechError speechError)
	{
		try
		{
			// An evaluator error counts as a zero: the view shows the score 0, the audio path is
			// cleared and practice moves on, so the question is not left unanswered.
			score = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		stopEvaluation();
		readView.showEvaluating();
		SpeechErrorHelper.showErrorToast(this, speechError);
		readView.showEvaluated();
		currentQuestion.setScore(0);
		readView.showScore(0);
		currentQuestion.setLocalAudioUrl(null);
		scheduleNextQuestion();
	}
	@Override
	public void onEvent(int i, int i1, int i2, Bundle bundle)
	{

	}
	/**
	 * 初始化录音
	 */
	private void initRecorder()
	{
		// Created once and reused for every recording.
		if (audioRecorder == null)
		{
			audioRecorder = new AudioRecorder();
		}
	}
	/**
	 * 初始化英文评测引擎
	 */
	private void initEvaluator()
	{
		// Sets up the engine for US English word reading; buildEvaluateText switches the category
		// per text before each evaluation.
		evaluator = SpeechEngineManager.getEnglishSpeechEvaluator(this, "en_us", "read_word");
	}
	/**
	 * 延时600ms播放示范音
	 */
	private void playSampleAudioDelayed(View view, final String materiaAudioUrl)
	{
		// Posted on the given view, so the 600 ms delayed playback runs on the UI thread.
		int delayMills = 600;
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				String audioUrl = AudioUrlHelper.getFullAudioUrl(materiaAudioUrl);
				MediaService.play(EnglishWordsActivity.this, audioUrl);
			}
		}, delayMills);
	}
	/**
	 * 处理评测结果
	 */
	private void handleEvaluateResult(String resultString)
	{
		// A rejected reading shows a toast and returns the view to ready, so the student can
		// record again; the question is neither scored nor advanced.
		Result result = new XmlResultParser().parse(resultString);
		boolean isReject = result.is_rejected;
		if (isReject)
		{
			ToastHelper.showToast(this, "请正常朗读");
			evaluateRejected = false;
			readView.showReady();
		}
		else
		{
			try
			{
				// The engine total is scaled by 20 and rounded, e.g. 4.33 × 20 = 86.6 gives 87.
				int totalGrade = Math.round(result.total_score * 20);
				score = totalGrade;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Scoring and advancing happen only in the conversion callback, once the MP3 exists.
			convertToMp3();
		}

	}
	/**
	 * 题目消失动画
	 */
	private void playHideAnimation()
	{
		// The end of the hide animation calls showCurrentQuestion, which is how each question
		// leads into the next.
		Animation hide = AnimationUtils.loadAnimation(this, R.anim.stu_question_hide);
		hide.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				EnglishWordsActivity.this.showCurrentQuestion();
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		questionView.startAnimation(hide);
	}
	/**
	 * 显示当前题目
	 */
	private void showCurrentQuestion()
	{
		//1.重设
		readView.showSampleStopped();
		// Clears the audio indicators of all three audio views before switching, so a sample from
		// the last question does not stay marked as playing.
		listenerView.stopExampleAudio();
		en2cnView.stopAudioAnimation();
		int length = questions.size();
		// After the last question: buildReportJson must run first, because it computes the
		// averaged totalScore that the report launch and the EventBus event both read.
		if (currentIndex >= length)
		{
			//生成练习记录json
			reportJson = buildReportJson(questions);
			//进入报告
			EnglishWordsLocalReportActivity.start(this, cardPosition,cardCount,workId,stuHwId,cardContentModel, totalScore,reportJson);
			EventBus.getDefault().post(new EvaluateReportEvent(4, cardPosition, totalScore, reportJson,cardContentModel));
			finish();
		}
		else
		{
			currentQuestion = questions.get(currentIndex);
			String questionType = currentQuestion.getQuestionType();
			if (TextUtils.equals(questionType, "33"))
			{//朗读测评
				// Ends any evaluation or recording still running before a new read-aloud question
				// is set up.
				stopEvaluation();
				readView.setVisibility(View.VISIBLE);
				listenerView.setVisibility(View.GONE);
				en2cnView.setVisibility(View.GONE);
				cn2enView.setVisibility(View.GONE);
				spellView.setVisibility(View.GONE);
				String audioUrl = currentQuestion.getMateriaAudioUrl();
				String spellWord = currentQuestion.getWordName();
				String phonogram = currentQuestion.getPhonogram();
				String interpretText = getInterpretText();
				readView.setWordContent(spellWord, phonogram, interpretText);
				playSampleAudioDelayed(readView, audioUrl);
				readView.showReady();
			}
			else if (TextUtils.equals(questionType, "34"))
			{//听音选义
				readView.setVisibility(View.GONE);
				listenerView.setVisibility(View.VISIBLE);
				en2cnView.setVisibility(View.GONE);
				cn2enView.setVisibility(View.GONE);
				spellView.setVisibility(View.GONE);
				String materiaAudioUrl = currentQuestion.getMateriaAudioUrl();
				playSampleAudioDelayed(listenerView, materiaAudioUrl);
				// The options are cleared first; a non-empty option list must hold at least four
				// entries, because get(3) is read without a size check.
				listenerView.setOptions("", "", "", "");
				List<AppQuestionDTOBean.OptionsBean> options = getShuffledOptions();
				if (!CommonUtils.isEmpty(options))
				{
					String optionA = options.get(0).getDesc();
					String optionB = options.get(1).getDesc();
					String optionC = options.get(2).getDesc();
					String optionD = options.get(3).getDesc();
					listenerView.setOptions(optionA, optionB, optionC, optionD);
				}
			}
			else if (TextUtils.equals(questionType, "35"))
			{//看词选意
				readView.setVisibility(View.GONE);
				listenerView.setVisibility(View.GONE);
				en2cnView.setVisibility(View.VISIBLE);
				cn2enView.setVisibility(View.GONE);
				spellView.setVisibility(View.GONE);
				//展示看词选意的内容
				String materiaAudioUrl = currentQuestion.getMateriaAudioUrl();
				playSampleAudioDelayed(en2cnView, materiaAudioUrl);
				// Resets the view's answered flag so taps on the new question are accepted.
				en2cnView.setAnswered(false);
				List<AppQuestionDTOBean.OptionsBean> options = getShuffledOptions();
				if (!CommonUtils.isEmpty(options))
				{
					String spellWord = currentQuestion.getWordName();
					String optionA = options.get(0).getDesc();
					String optionB = options.get(1).getDesc();
					String optionC = options.get(2).getDesc();
					String optionD = options.get(3).getDesc();
					en2cnView.setContent(spellWord, optionA, optionB, optionC, optionD);
				}
			}
			else if (TextUtils.equals(questionType, "36"))
			{//看义选词
				readView.setVisibility(View.GONE);
				listenerView.setVisibility(View.GONE);
				en2cnView.setVisibility(View.GONE);
				cn2enView.setVisibility(View.VISIBLE);
				spellView.setVisibility(View.GONE);
				String interpretText = getInterpretText();
				List<AppQuestionDTOBean.OptionsBean> options = getShuffledOptions();
				if (!CommonUtils.isEmpty(options))
				{
					String optionA = options.get(0).getDesc();
					String optionB = options.get(1).getDesc();
					String optionC = options.get(2).getDesc();
					String optionD = options.get(3).getDesc();
					cn2enView.setContent(interpretText, optionA, optionB, optionC, optionD);
				}
			}
			else if (TextUtils.equals(questionType, "37"))
			{//单词拼写
				// Clears the timestamps, stored indexes and the word view's selected keys, which
				// also lifts the Long.MAX_VALUE submit lock left by the previous spelling
				// question.
				lastClickTime = 0;
				lastSubmitTime = 0;
				selectedIndexes.clear();
				spellView.getWordView().clearSelectedKeys();
				readView.setVisibility(View.GONE);
				listenerView.setVisibility(View.GONE);
				en2cnView.setVisibility(View.GONE);
				cn2enView.setVisibility(View.GONE);
				spellView.setVisibility(View.VISIBLE);
				// The keyboard letters are all option texts joined together; the blank pattern
				// comes from getSpellHint.
				String optionsText = getOptionsText();
				String interpretText = getInterpretText();
				spellView.setKeyboardText(optionsText);
				spellView.setQuestion(interpretText, getSpellHint(), currentQuestion.getWordName());
			}
			//2.播放下一条动画，显示下一题目
			Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.stu_question_show);
			showAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}
				@Override
				public void onAnimationEnd(Animation animation)
				{
					//3.更新进度条
					currentIndex++;
					progressView.setProgress(currentIndex);
					progressView.setProgressText(questions.size(), currentIndex);
				}
				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});
			questionView.startAnimation(showAnimation);
		}
	}
	/**
	 * 生成练习记录的json
	 */
	private String buildReportJson(List<AppQuestionDTOBean> questions)
	{
		JSONArray jsonArray = new JSONArray();
		List<AppQuestionDTOBean> listens = new ArrayList<>();//跟读评测
		List<AppQuestionDTOBean> listenAndSelects = new ArrayList<>();//听音选义
		List<AppQuestionDTOBean> englishToChinese = new ArrayList<>();//看词选意
		List<AppQuestionDTOBean> chineseToEnglish = new ArrayList<>();//看意选词
		List<AppQuestionDTOBean> spellWords = new ArrayList<>();//拼写单词
		try
		{
			int size = questions.size();
			for (int i = 0; i < size; i++)
			{
				final AppQuestionDTOBean model = questions.get(i);
				// Sums every question's score and regroups the questions by type, so the JSON
				// groups come out in a fixed order.
				totalScore += model.getScore();
				if (TextUtils.equals(model.getQuestionType(), "33"))
				{
					listens.add(model);
				}
				else if (TextUtils.equals(model.getQuestionType(), "34"))
				{
					listenAndSelects.add(model);
				}
				else if (TextUtils.equals(model.getQuestionType(), "35"))
				{
					englishToChinese.add(model);
				}
				else if (TextUtils.equals(model.getQuestionType(), "36"))
				{
					chineseToEnglish.add(model);
				}
				else if (TextUtils.equals(model.getQuestionType(), "37"))
				{
					spellWords.add(model);
				}
			}
			//拼接朗读题
			appendAnswerGroup(jsonArray, listens);
			//拼接听音选义
			appendAnswerGroup(jsonArray, listenAndSelects);
			//拼接看词选意
			appendAnswerGroup(jsonArray, englishToChinese);
			//拼接看意选词
			appendAnswerGroup(jsonArray, chineseToEnglish);
			//拼接单词拼写
			appendAnswerGroup(jsonArray, spellWords);
			// Averages over all questions, e.g. scores 100, 0 and 87 sum to 187, and 187 / 3 ≈
			// 62.3 rounds to 62; on a JSONException this step is skipped, and the array holds only
			// the groups appended so far.
			totalScore = Math.round((float) totalScore / size);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		return jsonArray.toString();
	}
	/**
	 * 拼接JSON组
	 * @param jsonArray
	 * @param appQuestionDTOBeans
	 * @throws JSONException
	 */
	private void appendAnswerGroup(JSONArray jsonArray, List<AppQuestionDTOBean> appQuestionDTOBeans) throws JSONException
	{
		// An empty group adds nothing; the type and title come from the group's first question,
		// and the detailed score fields are written as empty strings.
		if (!CommonUtils.isEmpty(appQuestionDTOBeans))
		{
			JSONObject questionsObject = new JSONObject();//问题组
			questionsObject.put("questionType", appQuestionDTOBeans.get(0).getQuestionType());
			questionsObject.put("questionTitle", appQuestionDTOBeans.get(0).getQuestionName());
			questionsObject.put("chapterCode", "");
			questionsObject.put("chapter", "");
			questionsObject.put("accuracy_score", "");
			questionsObject.put("fluency_score", "");
			questionsObject.put("integrity_score", "");
			questionsObject.put("phone_score", "");
			questionsObject.put("speed_score", "");
			questionsObject.put("standard_score", "");
			questionsObject.put("tone_score", "");
			JSONArray answerJsonArray = new JSONArray();
			for (AppQuestionDTOBean appQuestionDTOBean : appQuestionDTOBeans)
			{
				JSONObject answerObject = buildAnswerJson(appQuestionDTOBean);
				answerJsonArray.put(answerObject);
			}
			questionsObject.put("answerList", answerJsonArray);
			jsonArray.put(questionsObject);
		}
	}
	/**
	 * 生成答案json
	 * @param appQuestionDTOBean
	 * @return
	 * @throws JSONException
	 */
	private JSONObject buildAnswerJson(AppQuestionDTOBean appQuestionDTOBean) throws JSONException
	{
		JSONObject answerObject = new JSONObject();
		// questionId is filled from getOptionId; audioUrl holds the local MP3 path only where a
		// read-aloud conversion stored one.
		answerObject.put("questionId", appQuestionDTOBean.getOptionId());
		answerObject.put("content", appQuestionDTOBean.getWordName());
		answerObject.put("cerCellWordStatus", "");
		answerObject.put("score", appQuestionDTOBean.getScore());
		//本次作答音频地址
		answerObject.put("audioUrl", appQuestionDTOBean.getLocalAudioUrl());
		//本次作答答案
		answerObject.put("stuAnswer", appQuestionDTOBean.getStuAnswer());
		return answerObject;
	}
	/**
	 * 获取所有选项文字
	 * @return
	 */
	private String getOptionsText()
	{
		// Option texts are joined with no separator, e.g. "a", "p", "l" gives "apl"; no options
		// gives an empty string.
		String text = "";
		List<AppQuestionDTOBean.OptionsBean> options = currentQuestion.getOptions();
		if (!CommonUtils.isEmpty(options))
		{
			int size = options.size();
			for (int i = 0; i < size; i++)
			{
				text += options.get(i).getDesc();
			}
		}
		return text;
	}
	/**
	 * 获取打乱顺序的ABCD选项
	 * @return
	 */
	private List<AppQuestionDTOBean.OptionsBean> getShuffledOptions()
	{
		List<AppQuestionDTOBean.OptionsBean> options = currentQuestion.getOptions();
		// Shuffles the list returned by getOptions, and that shuffled list is what the caller
		// indexes as options A to D.
		Collections.shuffle(options);
		return options;
	}
	/**
	 * 获取词意
	 * @return
	 */
	public String getInterpretText()
	{
		// Each entry contributes its part of speech followed by its meaning, with no separator
		// between entries, e.g. "n." + "fruit" gives "n.fruit"; no entries gives an empty string.
		List<AppQuestionDTOBean.WordInterpretBean> interpret = currentQuestion.getWordInterpret();
		String stringBuilder = "";
		if (!CommonUtils.isEmpty(interpret))
		{
			for (int i = 0; i < interpret.size(); i++)
			{
				AppQuestionDTOBean.WordInterpretBean bean = interpret.get(i);
				String interpretWord = bean.getInterpret();
				stringBuilder += (bean.getPartOfSpeech() + interpretWord);
			}
		}
		return stringBuilder;
	}
	/**
	 * 获取单词拼写的提示
	 * @return
	 */
	public String getSpellHint()
	{
		// Any whitespace becomes a space, the result is trimmed, and each ASCII letter becomes an
		// underscore, e.g. "ice cream" gives "___ _____"; an empty word gives null.
		String spellWord = currentQuestion.getWordName();
		if (TextUtils.isEmpty(spellWord))
		{
			return null;
		}
		else
		{
			return spellWord.replaceAll("\\s", " ").trim().replaceAll("[a-zA-Z]", "_");
		}
	}
	private String audioPath = "";
	private int practiceCount = 0;
	/**
	 * 开始录音并评测
	 * @param optionDesc 评测文本
	 */
	private void startRecording(String optionDesc)
	{
		// Each recording gets a new UUID file name, which is handed to the evaluator as
		// ise_audio_path; convertToMp3 later reads the same parameter back to find the WAV file.
		audioPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath() + File.separator + UUID.randomUUID() + ".wav";
		evaluator.setParameter("ise_audio_path", audioPath);
		String fileDirPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
		pcmPath = fileDirPath + "/pauseRecordDemo/pcm/";
		wavPath = fileDirPath + "/pauseRecordDemo/wav/";
		try
		{
			// Works as a toggle: an idle recorder starts recording and evaluating, and any other
			// state stops the recorder.
			if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY)
			{
				String time = String.valueOf(System.currentTimeMillis());
				// 设置录音保存路径
				pcmPath = pcmPath + time + ".pcm";
				wavPath = wavPath + time + ".wav";
				if (audioRecorder != null)
				{
					audioRecorder.createDefaultAudio(time);
					audioRecorder.startRecord();
					// Recorded PCM chunks are written to the evaluator only if startEvaluating
					// returned 0.
					final int ret = evaluator.startEvaluating(buildEvaluateText(optionDesc), null, this);
					// 录音数据写入评测引擎
					audioRecorder.setListener(new RecordStreamListener()
					{
						public void onRecording(byte[] data, int index, int readsize)
						{
							if (ret == 0)
							{
								evaluator.writeAudio(data, 0, data.length);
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
		}
		catch (IllegalStateException e)
		{
			// A recorder state error is shown to the student as a short toast of its message.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 构建朗读评测的文本
	 */
	private synchronized String buildEvaluateText(String optionDesc)
	{
		// Empty input gives an empty text.
		String readText = "";
		if (StringUtils.isEmpty(optionDesc))
		{
			return readText;
		}
		String temp = optionDesc.trim();
		String[] strings = temp.split(" ");
		StringBuilder builder = new StringBuilder();
		// The text is split on spaces: more than one token selects sentence mode, and a single
		// token selects word mode with a "[word]" header line.
		if (strings.length > 1)
		{
			SpeechEngineManager.setEvaluateParams("read_sentence");
		}
		else
		{
			SpeechEngineManager.setEvaluateParams("read_word");
			builder.append("[word]" + "\n");
		}
		// Only ASCII letters and spaces are kept, e.g. "don't" gives "[word]\ndont" and
		// "ice-cream", being one token, gives "[word]\nicecream".
		char[] chars = temp.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			String aThis = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ";
			boolean contains = aThis.contains(String.valueOf(chars[i]));
			if (contains)
			{
				builder.append(chars[i]);
			}
			else
			{
				builder.append("");
			}
		}
		return builder.toString();
	}
	/**
	 * 将录音转换为mp3音频
	 */
	private void convertToMp3()
	{
		// Converts the WAV at ise_audio_path to MP3; on failure the view returns to ready, so the
		// question stays unscored and can be recorded again.
		AndroidAudioConverter.with(this).setFile(new File(evaluator.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback()
		{
			@Override
			public void onSuccess(File convertedFile)
			{
				//转换成功，标记删除原始录音文件
				File file = new File(evaluator.getParameter("ise_audio_path"));
				// The WAV is removed once converted.
				file.delete();
				//写入转换之后的音频路径
				localAudioPath = convertedFile.getAbsolutePath();
				readView.showEvaluated();
				// A true evaluateRejected forces a score of 0; the flag is reset after every use.
				if (evaluateRejected)
				{
					currentQuestion.setScore(0);
					readView.showScore(0);
				}
				else
				{
					currentQuestion.setScore(score);
					readView.showScore(score);
				}
				currentQuestion.setLocalAudioUrl(localAudioPath);
				scheduleNextQuestion();
				evaluateRejected = false;
			}
			@Override
			public void onFailure(Exception error)
			{
				evaluateRejected = false;
				readView.showReady();
			}
		}).convert();
	}
	/**
	 * 停止评测
	 */
	public void stopEvaluation()
	{
		// Stops the evaluator only while it is evaluating, but always stops the recorder, so the
		// method can be called in any state.
		if (evaluator != null)
		{
			if (evaluator.isEvaluating())
			{
				evaluator.stopEvaluating();
			}
		}
		if (audioRecorder != null)
		{
			//停止
			audioRecorder.stopRecord();
		}
	}
	/**
	 * 音频播放完成时重置各题型的播放状态
	 */
	@Subscribe
	public void onMediaServiceEvent(MediaServiceEvent event)
	{
		// Only state 3 does anything, resetting the audio indicators of all three views; states 1
		// and 2 are ignored.
		switch (event.getState())
		{
			case 1:
				break;
			case 2:
				break;
			case 3:
				readView.showSampleStopped();
				listenerView.stopExampleAudio();
				en2cnView.stopAudioAnimation();
				break;
		}
	}
	/**
	 * Message 2006 repeats the success path of convertToMp3, scoring and advancing, and 2007
	 * repeats its failure path, returning the view to ready.
	 */
	protected Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2006:
				{
					readView.showEvaluated();
					if (evaluateRejected)
					{
						currentQuestion.setScore(0);
						readView.showScore(0);
					}
					else
					{
						currentQuestion.setScore(score);
						readView.showScore(score);
					}
					currentQuestion.setLocalAudioUrl(localAudioPath);
					scheduleNextQuestion();
					evaluateRejected = false;
				}
				break;
				case 2007:
				{
					evaluateRejected = false;
					readView.showReady();
				}
				break;
			}
			return false;
		}
	});
	/**
	 * When true, the next scoring step records 0 instead of the evaluator's score.
	 */
	private boolean evaluateRejected = false;
	@Override
	protected void onResume()
	{
		super.onResume();
		// The elapsed-seconds key is userId + workId, with no card position, so the timer carries
		// over across cards of the same work; it resumes from the stored value and saves every
		// tick.
		int secondsFromLocal = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + workId, 0);
		timeView.start(secondsFromLocal, 1, new HomeworkTimeView.CallBackListener()
		{
			@Override
			public void onTick(int seconds)
			{
				SharedPreferencesHelper.putInt(EnglishWordsActivity.this, UserManager.INSTANCE.getUserId() + workId, seconds);
			}
		});
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the foreground stops the timer and any sample audio.
		timeView.cancel();
		MediaService.stop(this);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The evaluation is stopped before the engine is destroyed, and the final timer value is
		// saved before the timer is cancelled.
		stopEvaluation();
		SpeechEngineManager.destroyEngine(evaluator);
		MediaService.stop(EnglishWordsActivity.this);
		if (timeView != null)
		{
			int resultTimingSeconds = timeView.getResultTimingSeconds();
			SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + workId, resultTimingSeconds);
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
		// While no report exists, back shows a confirmation; confirming clears this card's
		// practice counter key and finishes the activity.
		if (TextUtils.isEmpty(reportJson))
		{
			CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");
			dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener()
			{
				@Override
				public void onLeftClicked()
				{
				}
				@Override
				public void onRightClicked()
				{
					SharedPreferencesHelper.clear(EnglishWordsActivity.this, UserManager.INSTANCE.getUserId() + workId + "practiceCount" + cardPosition);
					finish();
				}
			});
			DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_word");
		}
	}
	private void showLoadingDialog()
	{
		// Built once as a dialog that cannot be cancelled, even by touching outside it, then
		// re-titled and shown on each call.
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
		}
		loadingDialog.setTitle("评测中...");
		loadingDialog.show();
	}
	private void dismissLoadingDialog()
	{
		// Dismisses only a dialog that exists and is showing.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}
}
