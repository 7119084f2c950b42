/*
 * Renders a free exam report that first fills its views with fixed built-in figures, then replaces
 * them with the user's results fetched through ExamDataManager. The fragment arguments set
 * all-subjects mode (subject code "00") or single-subject mode, which decides the visible views
 * and the requests sent. Results come back through the listener callbacks implemented here. These
 * callbacks chain further requests (paper id, then paper outline, then knowledge-point detail),
 * call hidePanel on success and showActionButton on failure. onLoadRetryData reissues whichever
 * step failed. The buttons and the introduction view open the example report or the VIP and
 * payment screens, and record analytics events.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.StatisticsEngine;
import com.iflytek.elpmobile.smartlearning.grade.GradeInfo;
import com.iflytek.elpmobile.smartlearning.grade.IndexGroup;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.smartlearning.ui.TopicParseActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamDataManager;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamIntroduction;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamIntroductionListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutlineListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.PaperOutlineListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamPaperIdListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfoListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgePointBadDetailListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FreeExamReportFragment extends Fragment implements ExamOutlineListener,
		ExamPaperIdListener, ExamIntroductionListener, PaperOutlineListener,
		KnowledgeInfoListener, KnowledgePointBadDetailListener, ExamSubjectChangeSource, View.OnClickListener, FullscreenListener {

	/**
	 * Cached for the fragment's lifetime so later onCreateView calls return the same inflated tree
	 * instead of rebuilding views and re-sending requests.
	 */
	private View mRootView;
	private Activity mActivity;

	private SSubjectInfor mSubjectInfo;
	/**
	 * Set once from the arguments and read by nearly every method to pick the all-subjects or
	 * single-subject path.
	 */
	private boolean mIsAllSubject;

	private ExamFreeIntroductionView mExamFreeIntroductionView;
	private ExamOutlineView mExamOutlineView;

	private ImageView mKnowledge;
	KnowledgePointFreeReportBadView mKnowledgePoint;

	private RelativeLayout mExampleButton;
	private RelativeLayout mVipButton;

	/**
	 * Null until onQueryExamPaperListSuccess stores it; onLoadRetryData uses this to decide
	 * whether to refetch the paper list or just the paper outline.
	 */
	private String mPaperId;
	/**
	 * Outline that replaced the built-in figures; its id is the key for
	 * requestKnowledgePointDetail, so a knowledge-point retry without it first expands the outline
	 * panel.
	 */
	private ExamOutline mExamOutline = null;
	/**
	 * Set when knowledge info arrives, so onQueryPaperExamOutlineSuccess does not show the
	 * knowledge panel again after that callback has already hidden it.
	 */
	private boolean mKnowledgeInfoLoaded = false;

	private String mFrom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The three loaders must run in this order: arguments set mIsAllSubject, which
		// loadContentView needs to choose layout, and loadData needs the views it finds.
		if (mRootView == null) {
			mActivity = getActivity();

			loadDataBeforeView();
			loadContentView();
			loadData();
		} else {
			// mRootView已经有父控件,移除mRootView
			ViewParent viewParent = mRootView.getParent();
			// Android refuses to add a view that already has a parent, so returning a cached view
			// still attached to an old container would fail.
			if(viewParent != null) {
				((ViewGroup) viewParent).removeView(mRootView);
			}
		}

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause, so the analytics page
		// time covers only the span while the fragment is visible.
		MobclickAgent.onPageStart("FreeExamReportFragment");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FreeExamReportFragment");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadDataBeforeView() {
		// ChartDimens is initialised before any view is inflated.
		ChartDimens.init(mActivity);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mFrom = bundle.getString("INTENT_JUMP_FROM",
					"FROM_FREE_EXAM_REPORT");

			mSubjectInfo = (SSubjectInfor) bundle
					.getSerializable("subject_infor");
			// "00" is the subject code of the all-subjects report
			mIsAllSubject = "00".equals(mSubjectInfo
					.getSubjectCode());
			// This list is only carried through and passed on unchanged by gotoExampleReport.
			mSubjectInfoList = (List<SSubjectInfor>) bundle
					.getSerializable("subject_info_list_key");
		}
	}

	private void loadContentView() {
		mRootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_free_exam_report, null);

		mExamFreeIntroductionView = (ExamFreeIntroductionView) mRootView
				.findViewById(R.id.exam_free_introduction_view);
		// The introduction view receives this fragment in two roles: as FullscreenListener here,
		// and as ExamSubjectChangeSource in loadData.
		mExamFreeIntroductionView.setListener((FullscreenListener) this);

		mExamOutlineView = (ExamOutlineView) mRootView
				.findViewById(R.id.exam_outline_view);

		mKnowledge = (ImageView) mRootView.findViewById(R.id.iv_exam_knowledge);

		mKnowledgePoint = (KnowledgePointFreeReportBadView) mRootView
				.findViewById(R.id.kp_free_report_bad_v);

		mExampleButton = (RelativeLayout) mRootView
				.findViewById(R.id.big_example_button);

		mVipButton = (RelativeLayout) mRootView
				.findViewById(R.id.free_exam_vip_group);

		mExampleButton.setOnClickListener(this);
		mVipButton.setOnClickListener(this);

		// In all-subjects mode the introduction is shown and the knowledge-point icon and view are
		// hidden; single-subject mode is the reverse, and each mode uses its own top-margin
		// dimension for the outline.
		if (mIsAllSubject) {
			mExamFreeIntroductionView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams paramsOutline = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsOutline.topMargin = getResources().getDimensionPixelOffset(
					R.dimen.free_exam_outline_top_margin);
			mExamOutlineView.setLayoutParams(paramsOutline);

			mKnowledge.setVisibility(View.GONE);
			mKnowledgePoint.setVisibility(View.GONE);

		} else {
			mExamFreeIntroductionView.setVisibility(View.GONE);
			LinearLayout.LayoutParams paramsOutline = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsOutline.topMargin = getResources().getDimensionPixelOffset(
					R.dimen.free_exam_single_subject_outline_top_margin);
			mExamOutlineView.setLayoutParams(paramsOutline);

			mKnowledge.setVisibility(View.VISIBLE);
			mKnowledgePoint.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Built-in figures are set before the panels are shown and requests sent. A success callback
	 * later overwrites them and calls hidePanel, while a failure leaves them in place and calls
	 * showActionButton.
	 */
	private void loadData() {
		mExamOutlineView.initViews();
		loadExampleData();
		// 设置监听器
		mExamFreeIntroductionView.setListener((ExamSubjectChangeSource) this);

		mExamOutlineView.setListener(this);

		mKnowledgePoint.setListener(this);

		mExamFreeIntroductionView.showPanel();
		mExamOutlineView.showPanel();
		mKnowledgePoint.showPanel();

		// All-subjects mode requests the introduction and the full outline by exam id.
		// Single-subject mode requests knowledge info by topic set id and starts the paper-id
		// chain by exam id.
		if (mIsAllSubject) {
			ExamDataManager.getInstance().requestIntroduction(
					mSubjectInfo.getExamId(), this);
			ExamDataManager.getInstance().requestOutline(
					mSubjectInfo.getExamId(), this);
		} else {
			ExamDataManager.getInstance().requestKnowledgeInfo(mSubjectInfo.getTopicSetId(), this);
			ExamDataManager.getInstance().requestPaperId(
					mSubjectInfo.getExamId(), this);
		}
	}

	private void loadExampleData() {

		String text = "\u4f60\u672c\u6b21\u8003\u8bd5\u51fb\u8d25\u4e86\u73ed\u7ea785%\u7684\u5c0f\u4f19\u4f34\uff0c\u8868\u73b0\u4e0d\u4fd7\uff01\u4e0d\u8fc7\u5148\u522b\u9a84\u50b2\uff0c\u8fd8\u5f97\u770b\u770b\u5e74\u7ea7\u6392\u540d\u60c5\u51b5\u5982\u4f55\u3002\u7269\u7406\u5b66\u79d1\u660e\u663e\u8584\u5f31\uff0c\u8981\u6ce8\u610f\u67e5\u770b\u5b66\u79d1\u62a5\u544a\u4e2d\u7ed9\u51fa\u7684\u539f\u56e0\u5206\u6790\u4e0e\u5b66\u4e60\u5efa\u8bae\u3002\u6bd4\u5982\u7269\u7406\u5b66\u79d1\u4e0a\uff0c\u4f60\u548c\u524d\u9762\u4e00\u540d\u7684\u5206\u5dee\u53ea\u6709\u51e0\u5206\uff0c\u4e2d\u95f4\u6bb5\u6210\u7ee9\u6bd4\u8f83\u5bc6\u96c6\uff0c\u4f5c\u4e3a\u7a81\u7834\u5b66\u79d1\u6765\u62c9\u52a8\u6210\u7ee9\u63d0\u9ad8\u8fd8\u662f\u5f88\u5408\u9002\u7684\u3002\u66f4\u591a\u5206\u6790\u8bf7\u53c2\u8003\u603b\u62a5\u544a\u548c\u5404\u95e8\u5b66\u79d1\u7684\u5355\u79d1\u62a5\u544a\u3002";
		mExamFreeIntroductionView.setIntroText(text);

		if (mIsAllSubject) {

			// The outline name here matches the entry that onQueryExamOutlineSuccess later picks
			// out of the server results.
			ExamOutline totle = new ExamOutline();
			totle.setName("总分");
			totle.setLevel("高考");

			totle.setScore1(583.0f);
			totle.setScore2(85.0f);
			totle.setScore3(392.0f);
			totle.setScore4(693.0f);
			totle.setScore5(81.0f);
			totle.setScore6(326.0f);
			totle.setScore7(701.0f);
			mExamOutlineView.setOutlineData(totle);
		} else {
			ExamOutline totle = new ExamOutline();
			// Uses the same label that the outline callbacks assign to real single-subject
			// results, so the outline view's heading stays the same when real data replaces these
			// figures.
			totle.setName("我的分数");
			totle.setLevel("高考");
            totle.setScore1(138.0f);
            totle.setScore2(92.0f);
            totle.setScore3(116.0f);
            totle.setScore4(145.0f);
            totle.setScore5(90.0f);
            totle.setScore6(101.0f);
            totle.setScore7(148.0f);
			mExamOutlineView.setOutlineData(totle);

            // If ExamDataManager already holds knowledge info, its points are shown now; otherwise
            // the view waits for onQuerySubjectKnowledgeInfoSuccess.
            KnowledgeInfo knowledgeInfo = ExamDataManager.getInstance()
                    .getKnowledgeInfo();
            if (knowledgeInfo != null) {
                mKnowledgePoint.post(new Runnable() {

                    @Override
                    public void run() {
                        mKnowledgePoint.setKnowledgePoints(knowledgeInfo.getPoints());
                    }
                });
            }
		}
	}

	@Override
	public void onClick(View v) {
	    String mFromByLabel = "";
        if (v == mExampleButton) {
            mFromByLabel = "从悬浮按钮进入";
            gotoExampleReport(mFromByLabel);
        } else if (v == mVipButton) {
			// When the screen was opened with INTENT_JUMP_FROM equal to FROM_VIP_INTRODUCTION, the
			// VIP button goes straight to PaymentActivity. Otherwise it opens VipIntroduceActivity
			// with the student role ordinal, the current VIP flag and mFrom.
			if ("FROM_VIP_INTRODUCTION"
					.equals(mFrom)) {
				PaymentActivity.launch(mActivity, "FROM_FREE_EXAM_REPORT");
			} else {
				VipIntroduceActivity.launch(mActivity, VipIntroduceActivity.EnterRole.Student.ordinal(), UserInfo.getInstance().isVip(), mFrom);
			}

            String eventId = "FD11005";
            String paramName = "学科名称";
            String paramValue = mSubjectInfo.getSubjectName();
            Map<String, String> params = new HashMap<String, String>();
            params.put(paramName, paramValue);
            MobclickAgent.onEvent(mActivity, eventId, params);

			StatisticsEngine engine = (StatisticsEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.recordEvent(UserInfo.getUserId(), "exam_sample_click_vip", "/app/exam/sample/click_vip");
        }

	}

	/**
	 * Passes on the same bundle keys that loadDataBeforeView reads, plus isExample set to true.
	 * The target activity depends on mIsAllSubject, and the from label tells the two entry points
	 * apart in the analytics event.
	 */
	private void gotoExampleReport(String from) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("subject_infor", mSubjectInfo);
		bundle.putSerializable("subject_info_list_key",
				(Serializable) mSubjectInfoList);
		intent.putExtras(bundle);
		intent.putExtra("isExample", true);

		intent.putExtra("INTENT_JUMP_FROM", mFrom);

		if (mIsAllSubject) {
			intent.setClass(mActivity, AllSubjectsExamReportActivity.class);
			startActivity(intent);
		} else {
			intent.setClass(mActivity, SingleSubjectExamReportActivity.class);
			startActivity(intent);
		}

		String eventId = "FD11004";
        String paramName = "学科名称";
        String paramValue = mSubjectInfo.getSubjectName();
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);
        paramName = "来自";
        paramValue = from;
        params.put(paramName, paramValue);
        MobclickAgent.onEvent(mActivity, eventId, params);

		StatisticsEngine engine = (StatisticsEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.recordEvent(UserInfo.getUserId(), "enter_exam_sample", "/app/exam/sample/enter");
	}

	/**
	 * Does nothing while mSubjectInfo is null. indexInfos is sent as it stands, so it stays empty
	 * until onQuerySubjInfoSuccess has filled it.
	 */
	public void goToParse(long examTime) {
		if (mSubjectInfo != null) {
	        Intent intent =new Intent(mActivity, TopicParseActivity.class);
		    intent.putExtra("topicSetId", mSubjectInfo.getTopicSetId());
		    intent.putExtra("subjectId", mSubjectInfo.getSubjectCode());
		    intent.putExtra("subjectName", mSubjectInfo.getSubjectName());
		    intent.putExtra("examCreateDateTime", examTime);
	        intent.putExtra("indexInfo", indexInfos);
            intent.putExtra("enter_from", 2);
		    startActivity(intent);
		}
	}

	private ArrayList<IndexInfo> indexInfos = new ArrayList<IndexInfo>();

	private List<SSubjectInfor> mSubjectInfoList;

	@Override
	public void onQuerySubjInfoSuccess(GradeInfo info) {
		getIndexInfo(info);
	}

	@Override
	public void onQuerySubjInfoFailed(int errorCode, String errorMessage) {
	}

	/**
	 * Flattens the sorted groups into one list of IndexInfo, numbering positions across groups.
	 * Example: groups [[5 of 5, 0 of 3], [2 of 4]] give results 1, -1, 0 at positions 0, 1, 2.
	 * Equality is checked first, so 0 of expected 0 counts as 1. Every value and expected must
	 * parse as a float.
	 */
	private void getIndexInfo(GradeInfo info) {
		soildByNum(info);

		ArrayList<IndexGroup> indexGroup = info.getIndexGroups();

		if (indexGroup != null) {
			int index = 0;
			for (int i = 0; i < indexGroup.size(); i++) {
				for (int j = 0; j < indexGroup.get(i).getValues().size(); j++) {
					IndexInfo infos = new IndexInfo();
					infos.setIndex(indexGroup.get(i).getValues().get(j)
							.getIndex());
					float num = Float.parseFloat(indexGroup.get(i).getValues()
							.get(j).getValue());
					float standNum = Float.parseFloat(indexGroup.get(i)
							.getValues().get(j).getExpected());
					// 1: full marks, -1: zero, 0: partial
					if (num == standNum) {
						infos.setResult(1);
					} else if (num == 0) {
						infos.setResult(-1);
					} else {
						infos.setResult(0);
					}
					infos.setPostion(index);
					indexInfos.add(infos);
					index++;
				}
			}
		}
	}

	/**
	 * Exchange sort, ascending by the sort key of each group's first value. Example keys 3,1,2:
	 * i=0 swaps 3 and 1 giving 1,3,2; i=1 swaps 3 and 2 giving 1,2,3. If a group has no values or
	 * a key that does not parse, the exception is printed and that pair stays where it is.
	 */
	private void soildByNum(GradeInfo info) {
		ArrayList<IndexGroup> indexGroups = info.getIndexGroups();
		if (indexGroups != null) {
			int n = indexGroups.size();
			for (int i = 0; i < n; i++)
				for (int j = i + 1; j < n; j++)
					try {
						if (Float.parseFloat(indexGroups.get(i).getValues()
								.get(0).getSortKey()) > Float
								.parseFloat(indexGroups.get(j).getValues()
										.get(0).getSortKey())) {
							IndexGroup b = indexGroups.get(i);
							indexGroups.set(i, indexGroups.get(j));
							indexGroups.set(j, b);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			info.setIndexGroups(indexGroups);
		}
	}

	@Override
	public void onQueryExamOutlineSuccess(ArrayList<ExamOutline> results) {
		// All-subjects mode keeps the "总分" entry. Single-subject mode keeps the entry named after
		// the subject, relabels it and asks for its knowledge-point detail. When nothing matches,
		// the view keeps the built-in figures and its panel stays shown.
		if (mIsAllSubject) {
			Iterator<ExamOutline> iterator = results.iterator();
			while (iterator.hasNext()) {
				ExamOutline outline = iterator.next();
				if (outline.getName().equals("总分")) {
					ExamOutline item = outline;
					item.setName("总分");
					mExamOutline = item;
					mExamOutlineView.setOutlineData(item);
					mExamOutlineView.hidePanel();

					break;
				}
			}
		} else {

			for (ExamOutline outline : results) {
				if (outline.getName().equals(mSubjectInfo.getSubjectName())) {
					ExamOutline item = outline;
					item.setName("我的分数");
					mExamOutline = item;
					mExamOutlineView.setOutlineData(item);
					mExamOutlineView.hidePanel();

					mKnowledgePoint.showPanel();
					ExamDataManager.getInstance().requestKnowledgePointDetail(
							item.getId(), this);
					break;
				}
			}

		}
	}

	@Override
	public void onQueryPaperExamOutlineSuccess(ExamOutline results) {
		// A null outline is treated as a failure, so both single-subject views get retry buttons.
		if (results == null) {
			mExamOutlineView.showActionButton();
			mKnowledgePoint.showActionButton();
		} else {
			ExamOutline item = results;
			item.setName("我的分数");
			mExamOutline = item;
			mExamOutlineView.setOutlineData(item);
			mExamOutlineView.hidePanel();

			if (!mKnowledgeInfoLoaded) {
				mKnowledgePoint.showPanel();
			}
			ExamDataManager.getInstance().requestKnowledgePointDetail(
					item.getId(), this);
		}
	}

	@Override
	public void onQueryExamOutlineFailed(int errorCode, String errorMessage) {
		mExamOutlineView.showActionButton();

		if (!mIsAllSubject) {
			mKnowledgePoint.showActionButton();
		}
	}

	@Override
	public void onQuerySubjectKnowledgeInfoSuccess(KnowledgeInfo results) {
        mKnowledgeInfoLoaded = true;
        List points = results.getPoints();
        // A null or empty point list hides the knowledge icon and view completely instead of
        // showing an empty chart.
        if (points == null || points.size() == 0) {
            mKnowledgePoint.hidePanel();
            mKnowledge.setVisibility(View.GONE);
            mKnowledgePoint.setVisibility(View.GONE);
        } else {
            // The points are handed over through the view's message queue, so setKnowledgePoints
            // runs later on the UI thread.
            mKnowledgePoint.post(new Runnable() {

                @Override
                public void run() {
                    mKnowledgePoint.setKnowledgePoints(points);
                }
            });

            mKnowledgePoint.hidePanel();
        }

	}

	@Override
	public void onQuerySubjectKnowledgeInfoFailed(int errorCode,
			String errorMessage) {
		mKnowledgePoint.showActionButton();
	}

	@Override
	public void onLoadRetryData(ExamReportType itemType) {
		// Retry dispatcher for the action buttons: each case reissues the earliest request its
		// view still depends on.
		switch (itemType) {
		case ExamIntroduction:
			ExamDataManager.getInstance().requestIntroduction(
					mSubjectInfo.getExamId(), FreeExamReportFragment.this);
			break;
		case ExamOutline:
			if (mIsAllSubject) {
				ExamDataManager.getInstance().requestOutline(
						mSubjectInfo.getExamId(), FreeExamReportFragment.this);
			} else {
				// No paper id yet means the paper-list step itself failed, so the chain restarts
				// from requestPaperId.
				if (mPaperId == null) {
					ExamDataManager.getInstance().requestPaperId(
							mSubjectInfo.getExamId(), FreeExamReportFragment.this);
				} else {
					ExamDataManager.getInstance().requestPaperOutline(mPaperId,
							FreeExamReportFragment.this);
				}

			}
			break;
		case KnowledgePointFreeReportBad:
			if (mExamOutline == null) {
				mExamOutlineView.expandPanel();
			} else {
				ExamDataManager.getInstance().requestKnowledgePointDetail(
						mExamOutline.getId(), FreeExamReportFragment.this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueryExamPaperListSuccess(HashMap<String, String> results) {
		// results maps subject code to paper id. A null map or a missing code for this subject
		// gives both single-subject views retry buttons.
		if (results != null && results.containsKey(mSubjectInfo.getSubjectCode())) {
			mPaperId = results.get(mSubjectInfo.getSubjectCode());
			ExamDataManager.getInstance().requestPaperOutline(mPaperId, this);
		} else {
			mExamOutlineView.showActionButton();
			mKnowledgePoint.showActionButton();
		}

	}

	@Override
	public void onQueryExamPaperListFailed(int errorCode, String errorMessage) {
		mExamOutlineView.showActionButton();
		mKnowledgePoint.showActionButton();
	}

	@Override
	public void onQueryIntroductionSuccess(ExamIntroduction results) {
		mExamFreeIntroductionView.setIntroText(results.getContent());
		mExamFreeIntroductionView.hidePanel();
	}

	@Override
	public void onQueryIntroductionFailed(int errorCode, String errorMessage) {
		mExamFreeIntroductionView.showActionButton();
	}

	/**
	 * Entry from the introduction view; it differs from the floating-button path only in the from
	 * label recorded with the analytics event.
	 */
	@Override
	public void onGotoVipExample() {
		String from = "从导读进入";
		gotoExampleReport(from);
	}
}
