/*
 * An Android activity that shows one subject's grade detail. It reads an SSubjectInfor from the
 * intent and shows its name and score. It then requests the grade detail by topic set id, or shows
 * the no-data view when that id is missing. parseGradeData turns a JSON result into sorted
 * question groups, per-question IndexInfo marks, left and right scores, a list adapter and a total
 * of full scores. loadGradeData looks for cached history first and otherwise asks the study engine
 * for it. onHistoryLoaded charts up to five history entries ending at this topic set and shows the
 * last entry's score rate. Clicks close the screen, open a share dialog, or start
 * TopicParseActivity with the collected marks.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.db.GradeCacheTable;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.engine.network.GradeParser;
import com.iflytek.elpmobile.smartlearning.grade.GradeItem;
import com.iflytek.elpmobile.smartlearning.grade.GradeResult;
import com.iflytek.elpmobile.smartlearning.grade.HistoryItem;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.smartlearning.grade.SubjectGroup;
import com.iflytek.elpmobile.smartlearning.grade.entity.GradeDetailAdapter;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.guess.share.ShareContentFactory;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.ILineChartView;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingErrorView;
import com.iflytek.elpmobile.smartlearning.ui.base.NoDatasView;
import com.iflytek.elpmobile.smartlearning.ui.base.Reloadable;
import com.iflytek.elpmobile.smartlearning.ui.component.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjGradeDetailActivity extends BaseActivity implements View.OnClickListener, Reloadable
{
	private LinearLayout rootLayout;
	private TextView subjectNameText;
	private TextView scoreText;
	private TextView percentText;
	private TextView leftScoreText;
	private TextView rightScoreText;
	private TextView totalScoreText;
	private View emptyView;
	private ListView listView;
	private LayoutInflater inflater;
	SSubjectInfor subjectInfor;
	private GradeResult gradeResult;
	LoadingErrorView loadingErrorView;
	NoDatasView noDataView;
	private ILineChartView chartView;
	private Button parseButton;
	/**
	 * Filled by parseGradeData and never cleared here, so each parse appends more entries. The
	 * adapter and the TopicParseActivity intent receive this same list.
	 */
	private ArrayList<IndexInfo> indexInfos = new ArrayList<IndexInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_subj_grade_detail);

		// May be null. loadSubjectData then skips the header text and shows the no-data view.
		subjectInfor = (SSubjectInfor) getIntent().getSerializableExtra("subject_infor");
		inflater = LayoutInflater.from(this);
		// The header is inflated without a parent, so its children are found through head rather
		// than findViewById. It becomes the ListView header further down.
		View head = inflater.inflate(R.layout.grade_detail_header, null);
		rootLayout = (LinearLayout) findViewById(R.id.subj_grade_detail_root);
		loadingErrorView = (LoadingErrorView) findViewById(R.id.lev_loadingerror);
		noDataView = (NoDatasView) findViewById(R.id.ndv_nodatas);
		loadingErrorView.setOnRetryListener(this);

		subjectNameText = (TextView) findViewById(R.id.subject_text);
		emptyView = findViewById(R.id.empty_view);
		// Kept invisible until onHistoryLoaded has chart data to share. Clicking it opens the
		// share dialog.
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setOnClickListener(this);
		scoreText = (TextView) head.findViewById(R.id.grade_detail_header_text);
		percentText = (TextView) head.findViewById(R.id.grade_parrset);
		leftScoreText = (TextView) head.findViewById(R.id.left_sore);
		rightScoreText = (TextView) head.findViewById(R.id.right_sore);
		totalScoreText = (TextView) head.findViewById(R.id.total_sore);

		chartView = (ILineChartView) head.findViewById(R.id.grade_detail_chart);

		listView = (ListView) findViewById(R.id.list);
		parseButton = (Button) findViewById(R.id.parse);
		parseButton.setOnClickListener(this);
		listView.addHeaderView(head);
		rootLayout.setOnClickListener(this);
		try
		{
			loadSubjectData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 显示科目信息并请求成绩详情
	 */
	public final void loadSubjectData()
	{
		if (subjectInfor != null)
		{
			subjectNameText.setText(subjectInfor.getSubjectName());
			// The score is turned into a string and rounded to one decimal: 86.25 gives "86.3",
			// and 90.0 gives "90".
			String round = "" + subjectInfor.getScore();
			round = formatNumber(round, 1);
			scoreText.setText(round);
		}
		mLoadingDialog.show("正在加载数据……");

		// A request is made only when both the subject info and its topic set id exist. Otherwise
		// the error view is hidden, the no-data view is shown and the dialog is dismissed.
		if ((subjectInfor != null) && (subjectInfor.getTopicSetId() != null))
		{
			StudyApi api = (StudyApi) EngineManager.getInstance().getEngine((byte) 1);
			api.requestGradeDetail(UserInfo.getInstanceToken(), subjectInfor.getTopicSetId(), new GradeDetailCallback(this));
		}
		else
		{
			loadingErrorView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 读取本地的caches
	 */
	public final void loadGradeData()
	{

		// Engine id 2 is cast to CacheEngine. Its "SubjGradeTable" is keyed by student id and
		// topic set id.
		CacheEngine gradeEngine = (CacheEngine) EngineManager.getInstance().getEngine((byte) 2);

		GradeCacheTable sgt = (GradeCacheTable) gradeEngine.getTable("SubjGradeTable");

		String result = sgt.find(UserInfo.getStudentId(), subjectInfor.getTopicSetId());

		// A non-empty cached string is parsed locally and the dialog is dismissed. An empty string
		// falls back to a network history request for this subject code.
		if (!result.equals(""))
		{
			onHistoryLoaded(result);
			mLoadingDialog.dismiss();
		}
		else
		{
			StudyApi api = (StudyApi) EngineManager.getInstance().getEngine((byte) 1);
			api.requestSubjectHistory(UserInfo.getInstanceToken(), subjectInfor.getSubjectCode(), new SubjectCodeCallback(this));
		}
	}

	public final void parseGradeData(Object result)
	{
		gradeResult = GradeParser.parseGradeResult((JSONObject) result);

		ArrayList<SubjectGroup> gradeList = gradeResult.getSubjectGroups();
		ArrayList<SubjectGroup> sortList = null;

		if (gradeList != null)
		{
			// Exchange sort, ascending by the float sortKey of each group's first item. Keys
			// "3","1","2" end up as 1,2,3. If a key fails to parse or a group has no items, that
			// comparison is skipped and the pair stays as it is.
			for (int i = 0; i < gradeList.size(); i++)
			{
				for (int j = i + 1; j < gradeList.size(); j++)
				{
					try
					{
						if ((Float.parseFloat(gradeList.get(i).getItems().get(0).getSortKey())) > Float.parseFloat(gradeList.get(j)
								.getItems().get(0).getSortKey()))// 排序
						{
							SubjectGroup tempSubjectGroup = gradeList.get(i);
							gradeList.set(i, gradeList.get(j));
							gradeList.set(j, tempSubjectGroup);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			gradeResult.setSubjectGroups(gradeList);
		}
		sortList = gradeResult.getSubjectGroups();
		if (sortList != null)
		{
			int indexPosition = 0;
			// Flattens every item in sorted group order. The position counter runs across groups,
			// so groups of 2 and 3 items get positions 0 through 4.
			for (int i = 0; i < sortList.size(); i++)
			{
				for (int j = 0; j < sortList.get(i).getItems().size(); j++)
				{
					IndexInfo indexInfo = new IndexInfo();
					indexInfo.setIndex(sortList.get(i).getItems().get(j).getIndex());
					float myscore = Float.parseFloat(sortList.get(i).getItems().get(j).getScore());
					float templet = Float.parseFloat(sortList.get(i).getItems().get(j).getFullScore());
					// Exact float comparison. Full marks gives 1, zero gives -1, anything else
					// gives 0. An item with full score 0 and score 0 is marked 1 because the first
					// test wins.
					if ((myscore == templet))
					{
						indexInfo.setResult(1);
					}
					else if ((myscore == 0))
					{
						indexInfo.setResult(-1);
					}
					else
					{
						indexInfo.setResult(0);
					}
					indexInfo.setPostion(indexPosition);
					indexInfos.add(indexInfo);
					indexPosition++;
				}
			}
		}
		if (gradeResult != null)
		{
			// formatNumber throws NumberFormatException for a non-numeric score. That is caught,
			// and the score texts keep whatever they held before.
			try
			{
				String leftScoreStr = formatNumber(gradeResult.getLeftScore(), 1);
				leftScoreText.setText(leftScoreStr);
				String rightScoreStr = formatNumber(gradeResult.getRightScore(), 1);
				rightScoreText.setText(rightScoreStr);

			}
			catch (NumberFormatException fex)
			{
				fex.printStackTrace();
			}

			GradeDetailAdapter adapter = new GradeDetailAdapter(gradeResult.getSubjectGroups(), this, indexInfos,
					subjectInfor.getSubjectCode(), subjectInfor.getTopicSetId());
			listView.setAdapter(adapter);
		}

		// Sums full scores, not earned scores. Items of 40 and 60 give 100.0f, which formatNumber
		// shows as "100".
		float totalScore = 0.0f;
		for (int i = 0; (gradeResult.getSubjectGroups() != null) && (i < gradeResult.getSubjectGroups().size()); i++)
		{
			for (int j = 0; j < gradeResult.getSubjectGroups().get(i).getItems().size(); j++)
			{
				SubjectGroup subject = gradeResult.getSubjectGroups().get(i);
				GradeItem item = subject.getItems().get(j);
				totalScore += Float.parseFloat(item.getFullScore());
			}
		}
		totalScoreText.setText("总分: " + formatNumber(String.valueOf(totalScore), 1) + "分");
	}

	public final void onHistoryLoaded(Object result)
	{
		emptyView.setVisibility(View.VISIBLE);
		ArrayList<HistoryItem> resultList = GradeParser.parseHistoryList((String) result);
		ArrayList<HistoryItem> historyList = new ArrayList<HistoryItem>();

		// Reverses the parsed history order before the current topic set is searched for.
		for (int i = resultList.size() - 1; i >= 0; i--)
		{
			historyList.add(resultList.get(i));
		}

		/** 过滤Chart数据 **/
		ArrayList<HistoryItem> chartDataList = new ArrayList<HistoryItem>();
		int count = 0;
		// Linear search for this topic set. If it is not found, count ends equal to the list size.
		while (count < historyList.size())
		{
			if (historyList.get(count).getTopicSetId().equals(subjectInfor.getTopicSetId()))
			{
				break;
			}
			count++;
		}
		// Takes a window of at most five entries that ends at count. count 2 gives indices 0 to 2,
		// and count 7 gives 3 to 7. If the topic set is not found in a list of 6, count is 6 and
		// indices 2 to 5 are taken.
		if (count < 5)
		{
			for (int i = 0; (i <= count) && (i < historyList.size()); i++)
				chartDataList.add(historyList.get(i));
		}
		else
		{
			for (int i = count - 4; (i <= count) && (i < historyList.size()); i++)
				chartDataList.add(historyList.get(i));
		}

		chartView.setChartData(chartDataList);

		if (chartDataList.size() > 0)
		{
			// Uses the last chart entry's rate times 100, rounded to a whole number: 0.875 gives
			// "88". Precision 0 produces no decimal point.
			String percentStr = formatNumber(String.valueOf(chartDataList.get(chartDataList.size() - 1).getScoreRate() * 100), 0);
			percentText.setText(percentStr + "%");
		}
	}

	@Override
	public byte activityId()
	{
		return 3;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.subj_grade_detail_root:
				finish();
				break;
			case R.id.empty_view:
				// The share content is built from the list's current rows.
				ShareDialog shareDialog = ShareDialog.create(this, ShareContentFactory.createFromList(listView),
						EnumContainer.SharedType.st_Scores, "");
				shareDialog.show(subjectInfor.getSubjectName());
				break;
			case R.id.parse:
				if (subjectInfor != null)
				{
					String subject = subjectInfor.getSubjectName();
					Intent intent = new Intent(this, TopicParseActivity.class);
					intent.putExtra("topicSetId", subjectInfor.getTopicSetId());
					intent.putExtra("subjectId", subjectInfor.getSubjectCode());
					intent.putExtra("subjectName", subjectInfor.getSubjectName());
					// The ArrayList travels as a Serializable extra, so its IndexInfo elements
					// must be serializable for the intent to be delivered.
					intent.putExtra("indexInfo", indexInfos);
					startActivity(intent);
					Map<String, String> map = new HashMap<String, String>();
					map.put("subject", subject);
					MobclickAgent.onEvent(this, "FD03002", map);
				}
				break;

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onRetry()
	{
		try
		{
			loadSubjectData();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Rounds half-up to precision decimals, then drops the fraction only when it is exactly "0":
	 * ("86.25",1) gives "86.3", and ("90",1) gives "90.0", then "90". With precision 2, "90.00" is
	 * kept as is. Non-numeric input throws NumberFormatException from BigDecimal.
	 */
	private static String formatNumber(String number, int precision)
	{
		String num = new BigDecimal(number).setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
		if ((null != num) && num.contains("."))
		{
			String[] dec = num.split("\\.");
			if ((null != dec) && (dec.length > 1) && dec[1].equals("0"))
			{
				num = dec[0];
			}
		}
		return num;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("SubjGradeDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("SubjGradeDetailActivity");
		MobclickAgent.onPause(this);
	}
}
