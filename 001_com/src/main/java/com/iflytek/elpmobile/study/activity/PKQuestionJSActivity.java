/*
 * Runs a PK practice session inside the web-view question page inherited from
 * QuestionJSBaseActivity. start() passes the pk id, topic set name and subject id, and
 * readIntentExtras stores the pk id and fixes the category type at 7. Once the page has loaded
 * with mAutoRefresh set, showAnswerCard fetches the PK questions. It converts each PKObjectBean
 * into a QuestionObjectBean and pushes the JSON array into the page through a JavaScript call.
 * When the PK dialog is dismissed, saveAnswers submits the answers with the elapsed seconds and
 * opens PKResultJSActivity on success. Code 14001 from either request shows a toast and ends the
 * activity.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.common.PKDealType;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.study.model.objectmodel.Accessories;
import com.iflytek.elpmobile.study.model.objectmodel.Content;
import com.iflytek.elpmobile.study.model.objectmodel.Difficulty;
import com.iflytek.elpmobile.study.model.objectmodel.Grades;
import com.iflytek.elpmobile.study.model.objectmodel.Knowledgelist;
import com.iflytek.elpmobile.study.model.objectmodel.Optionanswer;
import com.iflytek.elpmobile.study.model.objectmodel.Options;
import com.iflytek.elpmobile.study.model.objectmodel.Phase;
import com.iflytek.elpmobile.study.model.objectmodel.QuestionObjectBean;
import com.iflytek.elpmobile.study.model.objectmodel.Section;
import com.iflytek.elpmobile.study.model.objectmodel.Subject;
import com.iflytek.elpmobile.study.model.pkmodel.Knowledges;
import com.iflytek.elpmobile.study.model.pkmodel.PKObjectBean;
import com.iflytek.elpmobile.study.model.pkmodel.Subtopics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主要处理pk的做题
 */

public class PKQuestionJSActivity extends QuestionJSBaseActivity
{
	// PK的id，用户从服务端获取题和提交时
	private String pkId;

	// 启动PK的intent入口参数
	public static final String EXTRA_PK_ID = "INTENT_PK_ID";

	// 启动PK的intent入口参数
	public static final String EXTRA_TOPIC_SET_NAME = "topicSetName";

	// 启动PK的intent入口参数
	public static final String EXTRA_SUBJECT_ID = "subjectId";

	/**
	 * 开启PK
	 * 
	 * @param context
	 * @param pkId
	 */
	public static void start(Context context, String pkId, String name, String subjectId)
	{
		Intent intent = new Intent(context, PKQuestionJSActivity.class);
		// Android requires this flag when the given context is not an Activity, so start() can be
		// called from any context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_PK_ID, pkId);
		intent.putExtra(EXTRA_TOPIC_SET_NAME, name);
		intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * 页面类型设为PK
	 * 
	 */
	@Override
	protected void initUpperContainer()
	{
		super.initUpperContainer();
		// Assigned after the base initialisation, so the page runs as a PK page.
		this.mActivityType =ActivityType.PK;
	}

	@Override
	public void onPkDialogDismissed()
	{
		// Closes the answer dialog before submission begins, so the loading dialog from
		// saveAnswers is the one shown.
		mAnswerDialog.dismiss();

		this.saveAnswers();
	}

	@Override
	protected void readIntentExtras()
	{
		super.readIntentExtras();

		// Set after super.readIntentExtras(), so 7 is the category type in force once the extras
		// are read.
		this.mCategoryType = 7;
		Intent intent = getIntent();
		// Without this extra pkId stays null and is passed unchanged to the fetch, submit and
		// cancel calls.
		if(intent.hasExtra(EXTRA_PK_ID))
		{
			this.pkId = intent.getStringExtra(EXTRA_PK_ID);
		}
	}

	@Override
	protected void pageDoneLoading(WebView view, String url)
	{
		super.pageDoneLoading(view, url);

		// Questions are fetched only when mAutoRefresh is set.
		if(mAutoRefresh)
		{
			this.showAnswerCard();
		}
	}

	/**
	 * 请求PK的题目并加载到页面
	 */
	protected void showAnswerCard()
	{
		// 请求接口获取数据
		((StudyApiService) ServiceLocator.getInstance().getService((byte) 1)).getPkQuestions(UserManager.getInstance().getToken(), this.pkId, new NetworkApi.RequestCallback2()
		{
			@Override
			public void onTokenAccess(boolean success, String msg)
			{
				if(success)
				{
					// A successful token refresh reruns the whole fetch.
					showAnswerCard();
				}
			}

			@Override
			public void onFailed(int code, String msg)
			{
				// Code 14001 is treated as a PK that is finished or expired, so the activity
				// closes. Any other code is posted to mHandler as message 1004 with the code in
				// arg1.
				if(code == 14001)
				{
					CustomToast.show(PKQuestionJSActivity.this, "pk已经完成或过期", 2000);
					finish();
				}
				else
				{
					Message.obtain(mHandler, 1004, code, 0).sendToTarget();
				}
			}

			@Override
			public void onSuccess(Object result)
			{
				// The result is expected to be a JSON array string of PKObjectBean.
				List<PKObjectBean> josnResultList = new Gson().fromJson((String) result, new TypeToken<List<PKObjectBean>>()
				{
				}.getType());

				// 转对象
				String data = new Gson().toJson(convertToQuestions(josnResultList));

				// 加载题
				mWebView.loadUrl("javascript:" + String.format("loadFromAISelectedTopicArray(%s,%s)", data, "{}"));

				// Message 1002 with arg1 set to 1 is posted after the load call is issued.
				Message.obtain(mHandler, 1002, 1, 0).sendToTarget();
			}
		});
	}

	/**
	 * PKObjetBean 转questionObject集合对象
	 */
	private List<QuestionObjectBean> convertToQuestions(List<PKObjectBean> obj)
	{
		// Copies each bean field by field into the study model, keeping input order; an empty list
		// yields an empty list. Subject, difficulty, section, phase and every list getter are
		// dereferenced directly, so each must be non-null in every bean.
		List<QuestionObjectBean> questions = new ArrayList<QuestionObjectBean>();
		for(PKObjectBean pkObjectBean : obj)
		{
			QuestionObjectBean questionObjectBean = new QuestionObjectBean();

			questionObjectBean.setPapername(pkObjectBean.getPapername());

			Subject subject = new Subject();
			subject.setCode(pkObjectBean.getSubject().getCode());
			subject.setName(pkObjectBean.getSubject().getName());
			questionObjectBean.setSubject(subject);

			Difficulty difficulty = new Difficulty();
			difficulty.setName(pkObjectBean.getDifficulty().getName());
			difficulty.setCode(pkObjectBean.getDifficulty().getCode());
			difficulty.setValue(pkObjectBean.getDifficulty().getValue());
			questionObjectBean.setDifficulty(difficulty);

			// The PK raw HTML becomes the question's content HTML.
			questionObjectBean.setContenthtml(pkObjectBean.getRawhtml());
			questionObjectBean.setType(pkObjectBean.getType());

			Section section = new Section();
			section.setIssubjective(pkObjectBean.getSection().getIssubjective());
			section.setName(pkObjectBean.getSection().getName());
			section.setCode(pkObjectBean.getSection().getCode());
			section.setSort(pkObjectBean.getSection().getSort());
			section.setCategorycode(pkObjectBean.getSection().getCategorycode());
			section.setCategoryname(pkObjectBean.getSection().getCategoryname());
			questionObjectBean.setSection(section);

			questionObjectBean.setVersion(pkObjectBean.getVersion());

			// 设置知识点列表
			List<List<Knowledgelist>> knowledgelists = new ArrayList<List<Knowledgelist>>();
			// Knowledge points are a list of lists; the nesting and the order inside each group
			// are kept as they are.
			for(List<Knowledges> one : pkObjectBean.getKnowledges())
			{
				List<Knowledgelist> knowledgelist = new ArrayList<Knowledgelist>();
				for(Knowledges two : one)
				{
					Knowledgelist k = new Knowledgelist();
					k.setName(two.getName());
					k.setCode(two.getCode());
					knowledgelist.add(k);
				}
				knowledgelists.add(knowledgelist);
			}
			questionObjectBean.setKnowledgelist(knowledgelists);

			Content content = new Content();
			List<Accessories> accessorieses = new ArrayList<Accessories>();
			// Each subtopic becomes one Accessories entry with its description and its options
			// copied by id and description. The pkmodel classes with the same names are written
			// fully qualified.
			for(Subtopics one : pkObjectBean.getSubtopics())
			{
				Accessories accessories = new Accessories();
				accessories.setDesc(one.getDesc());

				List<Options> options = new ArrayList<Options>();
				for(com.iflytek.elpmobile.study.model.pkmodel.Options two : one.getOptions())
				{
					Options o = new Options();
					o.setId(two.getId());
					o.setDesc(two.getDesc());
					options.add(o);
				}
				accessories.setOptions(options);

				accessorieses.add(accessories);
			}
			content.setAccessories(accessorieses);
			questionObjectBean.setContent(content);

			questionObjectBean.setAnswerhtml(pkObjectBean.getAnswerhtml());
			questionObjectBean.setAnalysishtml(pkObjectBean.getAnalysishtml());

			questionObjectBean.setQuestioncount(pkObjectBean.getQuestioncount());
			questionObjectBean.setTopicid(pkObjectBean.getTopicid());
			// The PK multisubtopic value is stored as the question's multitopic flag.
			questionObjectBean.setMultitopic(pkObjectBean.getMultisubtopic());

			// 设置 optionanswer list
			List<Optionanswer> optionanswerList = new ArrayList<Optionanswer>();
			for(com.iflytek.elpmobile.study.model.pkmodel.Optionanswer one : pkObjectBean.getOptionanswer())
			{
				Optionanswer option = new Optionanswer();
				option.setAnswer(one.getAnswer());
				option.setOptioncount(one.getOptioncount());
				optionanswerList.add(option);
			}
			questionObjectBean.setOptionanswer(optionanswerList);

			// 设置 grades
			List<Grades> gradeses = new ArrayList<Grades>();
			for(com.iflytek.elpmobile.study.model.pkmodel.Grades one : pkObjectBean.getGrades())
			{
				Grades g = new Grades();
				g.setName(one.getName());
				g.setCode(one.getCode());
				gradeses.add(g);
			}
			questionObjectBean.setGrades(gradeses);

			Phase phase = new Phase();
			phase.setName(pkObjectBean.getPhase().getName());
			phase.setCode(pkObjectBean.getPhase().getCode());
			questionObjectBean.setPhase(phase);

			// 将问题添加到集合里
			questions.add(questionObjectBean);
		}

		return questions;
	}

	private void saveAnswers()
	{
		mLoadingDialog.show("正在提交答案……");
		// The timer stays paused during submission. It resumes when a failure other than 14001,
		// or a token reported invalid, returns the user to the questions.
		pauseTimer();
		// 1、解析用户的答案
		Type listType = new TypeToken<ArrayList<AnswerInfo>>()
		{
		}.getType();
		// mUploadData is expected to hold a JSON array of AnswerInfo entries.
		ArrayList<AnswerInfo> values = new Gson().fromJson(mUploadData, listType);

		// 2、重新构建json
		StudyRecordInfo info = new StudyRecordInfo();
		info.setTopicDTOList(values);
		info.setSubjectCode(mSubjectId);
		info.setTopicSetName(mTopicSetName);
		// The practice type from the base class becomes the topic set category of the submitted
		// record.
		info.setTopicSetCategory(getPracticeType());
		String json = new Gson().toJson(info, StudyRecordInfo.class);

		// 3、请求
		((StudyApiService) ServiceLocator.getInstance().getService((byte) 1)).submitPkAnswers(UserManager.getInstance().getToken(), pkId, mTopicSetName, mSubjectId, String.valueOf(getElapsedSeconds()), json, new NetworkApi.RequestCallback2()
		{
			@Override
			public void onTokenAccess(boolean success, String msg)
			{
				if(success)
				{
					// A successful token refresh reruns the whole submission, showing the dialog
					// again, pausing the timer again and re-parsing mUploadData.
					saveAnswers();
				}
				else
				{
					mLoadingDialog.dismiss();
					resumeTimer();
				}
			}

			@Override
			public void onFailed(int code, String msg)
			{
				mLoadingDialog.dismiss();
				// For 14001 the timer is not resumed, because the activity is closing.
				if(code == 14001)
				{
					CustomToast.show(PKQuestionJSActivity.this, "pk已经完成或过期", 2000);
					finish();
				}
				else
				{
					CustomToast.showError(PKQuestionJSActivity.this, code, msg, 2000);
					resumeTimer();
				}
			}

			@Override
			public void onSuccess(Object result)
			{
				mLoadingDialog.dismiss();
				PKResult pkResult = PKResult.parsePKResultFromJson((String) result);
				if(pkResult != null)
				{
					openResult(pkResult);
				}
				else
				{
					// An unparseable result is routed through onFailed with a code other than
					// 14001. The dialog is dismissed again, an error toast is shown and the timer
					// resumes.
					onFailed(7340033, "");
				}
			}
		});
	}

	/**
	 * 描述：退出确认
	 *
	 */
	@Override
	protected void confirmQuit()
	{
		/* 对话框确认后的回调 点确定-放弃PK并退出 */
		CustomDialog.DialogButtonListener okListener = new CustomDialog.DialogButtonListener()
		{
			@Override
			public void commandHandler()
			{
				// Sends the cancel request with no callback and finishes at once, without waiting
				// for the server.
				isTimerVisible();
				finish();
			}
		};
		/* 对话框取消后的回调 点取消-不做处理 */
		CustomDialog.DialogButtonListener cancelListener = new CustomDialog.DialogButtonListener()
		{
			@Override
			public void commandHandler()
			{

			}
		};
		// The dialog follows the stored day-mode preference, which defaults to true. Cancel does
		// nothing, and OK abandons the PK.
		CustomDialog.show(this, "提示", "取消", "确定", "确定要放弃PK吗？", PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true), cancelListener,
				okListener);
	}

	/**
	 * 通知服务端放弃本次PK
	 */
	protected void isTimerVisible()
	{
		((StudyApiService) ServiceLocator.getInstance().getService((byte) 1)).dealPk(UserManager.getInstance().getToken(), pkId, PKDealType.Cancel.name(), null);
	}

	/**
	 * 查看结果
	 *
	 * @param pkResult
	 */
	private void openResult(PKResult pkResult)
	{
		Intent intent = new Intent(this, PKResultJSActivity.class);
		// The result screen receives the selected answers, the subject id and the parsed PK
		// result.
		intent.putExtra("answerStatus", mSelectedAnswers);
		intent.putExtra(EXTRA_SUBJECT_ID, mSubjectId);
		intent.putExtra("pkResult", pkResult);
		startActivity(intent);
		mNeedFinishFinishAnim = false;
		finish();
	}
}
