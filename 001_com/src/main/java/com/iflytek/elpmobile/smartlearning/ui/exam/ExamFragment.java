/*
 * Shows exam reports: it fetches the user's exam list, shows one exam at a time with a pager page
 * per subject, and lets the user switch exam from a header drop-down and switch subject from a
 * navigation bar, a popup or swiping. The list arrives through onDataSuccess or onDataFailure. On
 * success, the chosen exam's subject list drives calculateHighestSubject, the header, the
 * navigation bar and a fresh pager adapter, in that order. setCurrentPagePosition then syncs
 * mCurrentPageIndex, mCurrentSSubjectInfor and the header buttons, and VIP status decides whether
 * share appears on every subject or only on the highest one.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.composition.ui.SubjectChangePopup;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.AdBannerView;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;
import com.iflytek.elpmobile.smartlearning.pay.VipInfoManager;
import com.iflytek.elpmobile.smartlearning.storage.PrefStore;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DismissCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.ui.base.PageChangeListener;
import com.iflytek.elpmobile.smartlearning.ui.navigation.banner.NavBannerManager;
import com.iflytek.elpmobile.smartlearning.ui.navigation.banner.NavRequestListener;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownParams;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateMoreListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateView;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DismissCallback, SubjectChangeListener, NavRequestListener, DropDownItemClickListener, NavigateItemClickListener, NavigateMoreListener {
	private static final String TAG = "ExamFragment";
	/**
	 * Milliseconds in 24 hours, used by initBanner to throttle banner requests.
	 */
	private static final long ONE_DAY = 86400000;
	private View mRootView = null;
	FreeOffscreenPageLimitViewPager mViewPager;
	private TextView mExamChangeTxt;
	private ImageView mLeftBackImg;
	private ImageView mExamChangeImg;
	private ImageView mRightShareImg;
	private ImageView mRightParseImg;
	private ImageView mRightMoreImg;
	private ImageView mRightMapImg;
	private List<TSubjectInfor> mTSubjectInforList;
	private List<SSubjectInfor> mSSubjectInforList;
	private SSubjectInfor mCurrentSSubjectInfor;
	private TSubjectInfor mCurrentTSubjectInfor;
	/**
	 * Index into mSSubjectInforList and mFragmentList of the page on screen; the share and parse
	 * handlers read the fragment at this index.
	 */
	private int mCurrentPageIndex = 0;
	private DropDownPopup<TSubjectInfor> mChangeExamPop;
	private SubjectChangePopup mChangeSubjectPop;
	/**
	 * Pages built by the latest ExamPageAdapter, replaced each time initViewPager runs for a new
	 * subject list.
	 */
	private List<Fragment> mFragmentList;
	private String mFrom;
	private LoadingDialog mLoadingDialog;
	boolean mIsVip = false;
	StudyNavigateView mNavigateView;
	private ExamMorePopWindow mExamMorePopWindow;
	private LinearLayout mExamChangeLayout;
	/**
	 * Position in mSSubjectInforList of the exam's highest subject, or -1 when the exam names none
	 * or no code matches; set by calculateHighestSubject.
	 */
	int mHighestSubjectIndex;
	private String mHighestSubjectName;
	AdBannerView mAdBannerView;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and the data requests sent only once per fragment instance;
		// later calls reuse the cached view and its loaded state.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.exam_fragment_main, container, false);
			mFrom = getArguments().getString("INTENT_JUMP_FROM", "FROM_UNKNOWN");
			initViews();
			mIsVip = UserInfo.getInstance().isVip();
			// The VIP flag is seeded from the cached user info and refreshed asynchronously
			// through VipInfoCallback.
			VipInfoManager.getInstance().requestVipInfo(true, new VipInfoCallback(this));

			initBanner();
			// The loading dialog stays up until onDataSuccess or onDataFailure dismisses it.
			showLoading();
			((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestExamList(UserInfo.getInstanceToken(), 1, Integer.MAX_VALUE, new ExamListCallback(
					this));
			((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestMarkingTracePrix(UserInfo.getInstanceToken(), new MarkingTracePrixCallback(this));

		}
		// A cached view may still be attached to the container from an earlier call, and Android
		// will not add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void onFragmentPause() {
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
	}

	private void initViews() {
		mLeftBackImg = (ImageView) mRootView.findViewById(R.id.nav_left_back);
		mExamChangeLayout = (LinearLayout) mRootView.findViewById(R.id.center_exam_change_layout);
		mExamChangeTxt = (TextView) mRootView.findViewById(R.id.center_exam_change_txt);
		mExamChangeTxt.setVisibility(View.GONE);
		mExamChangeImg = (ImageView) mRootView.findViewById(R.id.center_exam_change_img);
		mExamChangeImg.setVisibility(View.GONE);
		mRightShareImg = (ImageView) mRootView.findViewById(R.id.right_share_img);
		mRightParseImg = (ImageView) mRootView.findViewById(R.id.right_parse_img);
		mRightMoreImg = (ImageView) mRootView.findViewById(R.id.right_more_img);
		mRightMoreImg.setOnClickListener(this);
		mRightMapImg = (ImageView) mRootView.findViewById(R.id.right_map_img);
		mRightMapImg.setOnClickListener(this);
		mNavigateView = (StudyNavigateView) mRootView.findViewById(R.id.exam_main_tabNav);
		mNavigateView.expandContent();
		mViewPager = (FreeOffscreenPageLimitViewPager) mRootView.findViewById(R.id.exam_main_viewPager);
		mViewPager.setup();
		mAdBannerView = (AdBannerView) mRootView.findViewById(R.id.banner_view);
		mAdBannerView.setOnBannerClickListener(mBannelDelClickLitener);
		mAdBannerView.setVisibility(View.GONE);
		mLeftBackImg.setOnClickListener(this);
		mRightShareImg.setOnClickListener(this);
		mRightParseImg.setOnClickListener(this);
		mNavigateView.setSelectListener(this);
		mNavigateView.setStateListener(this);

	}

	/**
	 * Repeats the loading steps of onCreateFragmentView without inflating: VIP refresh, banner,
	 * loading dialog, exam list and marking request.
	 */
	private void initData() {
		mIsVip = UserInfo.getInstance().isVip();
		VipInfoManager.getInstance().requestVipInfo(true, new VipInfoCallback(this));

		initBanner();
		showLoading();
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestExamList(UserInfo.getInstanceToken(), 1, Integer.MAX_VALUE, new ExamListCallback(
				this));
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestMarkingTracePrix(UserInfo.getInstanceToken(), new MarkingTracePrixCallback(this));

	}

	@Override
	public void onClick(View v) {
		if (v == mLeftBackImg) {
			getActivity().finish();
		} else if (v == mExamChangeLayout) {
			showChangeExamPop();
		} else if (v == mRightShareImg || v.getId() == R.id.exam_report_share_btn) {
			// Before the exam list has loaded there are no pages, so the click does nothing.
			if (mFragmentList == null || mFragmentList.size() == 0) {
				return;
			}
			Fragment currentFragment = mFragmentList.get(mCurrentPageIndex);
			if (currentFragment instanceof ExamReportBaseFragment) {
				((ExamReportBaseFragment) currentFragment).goToShare();
			}
		} else if (v == mRightParseImg || v.getId() == R.id.exam_report_parse_txt) {
			if (mFragmentList == null || mFragmentList.size() == 0) {
				return;
			}
			Fragment currentFragment = mFragmentList.get(mCurrentPageIndex);
			// Only these two report types handle parsing; each receives the creation time of the
			// exam shown in the header.
			if (currentFragment instanceof SingleSubjectExamReportFragment) {
				((SingleSubjectExamReportFragment) currentFragment).goToParse(mCurrentTSubjectInfor.getExamCreateDateTime());
			} else if (currentFragment instanceof FreeExamReportFragment) {
				((FreeExamReportFragment) currentFragment).goToParse(mCurrentTSubjectInfor.getExamCreateDateTime());
			}
		} else if (v == mRightMapImg) {
			// The subject code argument evaluates to "02", the same code onViewPagerPageChanged
			// tests for.
			KnowledgeMapActivity.start(getActivity(), mCurrentSSubjectInfor.getExamId(), String.valueOf(
					202).substring(1));

		} else if (v == mRightMoreImg) {
			showMorePopWindow(v);
		}
	}


	@Override
	public void onHeadDropDownItemClick(int position) {
		// Switching exam replays the post-load sequence of onDataSuccess for the picked exam.
		// calculateHighestSubject must run first because the navigation bar, pager adapter and VIP
		// dialog all read mHighestSubjectIndex. The page is reset to 0 because the old index may
		// not exist in the new subject list.
		mCurrentTSubjectInfor = mTSubjectInforList.get(position);
		mSSubjectInforList = mCurrentTSubjectInfor.getSubjectScores();
		calculateHighestSubject();
		updateHeadLayout();
		initNavigateView();
		initViewPager();
		setCurrentPagePosition(0);
		showHasSingleSubjectExperienceVIPDialog();

	}

	@Override
	public void onNavigateMoreClick() {
		// Toggles the subject popup: a tap while it is open closes it; otherwise it opens with
		// subject names in page order and the current page preselected, unless no subjects are
		// loaded yet.
		if (mChangeSubjectPop == null) {
			mChangeSubjectPop = new SubjectChangePopup(getActivity(), 1);
		}
		if (mChangeSubjectPop.isShowing()) {
			mChangeSubjectPop.dismiss();
		} else if (mSSubjectInforList == null || mSSubjectInforList.size() == 0) {
			return;
		} else {
			List<String> list = new ArrayList<String>();
			for (SSubjectInfor sSubjectInfor : mSSubjectInforList) {
				list.add(sSubjectInfor.getSubjectName());
			}
			mChangeSubjectPop.show(mNavigateView, list.toArray(new String[list.size()]), mCurrentPageIndex, this);
		}
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		// The pager is moved explicitly, then setCurrentPagePosition updates the index, the header
		// buttons and the navigation highlight.
		mViewPager.setCurrentPage(position);
		setCurrentPagePosition(position);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from the subject popup's list are handled; its rows are in page order, so
		// the row position is the page index.
		if (mChangeSubjectPop != null && parent == mChangeSubjectPop.getListView()) {
			mChangeSubjectPop.dismiss();
			mViewPager.setCurrentPage(position);

			setCurrentPagePosition(position);
		}

	}

	@Override
	public void onSubjectChange(String currentSubject) {
		// Finds the page whose subject name matches; if none matches, mCurrentPageIndex keeps its
		// previous value and that page is shown again.
		for (int i = 0; i < mSSubjectInforList.size(); i++) {
			if (mSSubjectInforList.get(i).getSubjectName().equals(currentSubject)) {
				mCurrentPageIndex = i;
				break;
			}
		}
		mViewPager.setCurrentPage(mCurrentPageIndex);



		// Unlike setCurrentPagePosition, this path leaves the navigation bar highlight unchanged.
		mCurrentSSubjectInfor = mSSubjectInforList.get(mCurrentPageIndex);
		onViewPagerPageChanged();

	}


	private void showMorePopWindow(View anchor) {
		// The popup is created once, with the anchor of the first call, and reused afterwards.
		if (mExamMorePopWindow == null) {
			mExamMorePopWindow = new ExamMorePopWindow(getActivity(), anchor);
			mExamMorePopWindow.setListener(this);
		}
		mExamMorePopWindow.show();

	}

	/**
	 * Sets the header button visibility for the subject now on screen.
	 */
	private void onViewPagerPageChanged() {
		boolean isSubjectChoosen = mCurrentSSubjectInfor.getSubjectCode().equals(String.valueOf(202).substring(1));
		boolean hasShare = false;
		// Local copy of the highest index as seen from this page: for a VIP it is the stored
		// index, and for a non-VIP it is the stored index only while on that page and -1
		// elsewhere. Example: with highest index 2, a non-VIP on page 1 gets -1 and share is
		// hidden; on page 2 they get 2 and share shows.
		int mHighestSubjectIndex = mIsVip ? ExamFragment.this.mHighestSubjectIndex : (mCurrentPageIndex == ExamFragment.this.mHighestSubjectIndex ? ExamFragment.this.mHighestSubjectIndex : -1);
		boolean isChooseHighetSubjectAndIsNotVip = (mHighestSubjectIndex != -1);
		boolean hasKnowledgeMap = false;
		boolean isHasSingleSubject = false;
		// hasKnowledgeMap becomes true if any subject has code "02"; isHasSingleSubject becomes
		// true whenever the list has at least one entry.
		if (mSSubjectInforList != null && mSSubjectInforList.size() != 0) {
			for (int i = 0; i < mSSubjectInforList.size(); i++) {
				if (mSSubjectInforList.get(i).getSubjectCode().equals(String.valueOf(202).substring(1))) {
					hasKnowledgeMap = true;
				}
				isHasSingleSubject = true;
			}
		}
		// A single-subject exam always shows parse, and shows share only for a VIP or on the
		// highest subject; map and more stay hidden in every branch.
		if (mSSubjectInforList.size() == 1 && isHasSingleSubject) {
			if (isSubjectChoosen) {
				if (mIsVip || isChooseHighetSubjectAndIsNotVip) {
					mRightMapImg.setVisibility(View.GONE);
					mRightMoreImg.setVisibility(View.GONE);
					mRightParseImg.setVisibility(View.VISIBLE);
					mRightShareImg.setVisibility(View.VISIBLE);
				} else {
					mRightMapImg.setVisibility(View.GONE);
					mRightMoreImg.setVisibility(View.GONE);
					mRightParseImg.setVisibility(View.VISIBLE);

					mRightShareImg.setVisibility(View.GONE);
				}
			} else {
				if (mIsVip || isChooseHighetSubjectAndIsNotVip) {
					mRightMapImg.setVisibility(View.GONE);
					mRightMoreImg.setVisibility(View.GONE);
					mRightParseImg.setVisibility(View.VISIBLE);
					mRightShareImg.setVisibility(View.VISIBLE);
				} else {
					mRightMapImg.setVisibility(View.GONE);
					mRightMoreImg.setVisibility(View.GONE);
					mRightParseImg.setVisibility(View.VISIBLE);
					mRightShareImg.setVisibility(View.GONE);
				}
			}
		} else {
			// Code "00" is the all-subjects entry inserted by onDataSuccess; that page hides
			// parse, while a real subject page shows it.
			if (mCurrentSSubjectInfor.getSubjectCode().equals("00")) {

				mRightMoreImg.setVisibility(View.GONE);
				mRightParseImg.setVisibility(View.GONE);
				if (hasKnowledgeMap) {
					mRightMapImg.setVisibility(View.GONE);
				} else {
					mRightMapImg.setVisibility(View.GONE);
				}

			} else {
				mRightMapImg.setVisibility(View.GONE);
				mRightMoreImg.setVisibility(View.GONE);
				mRightParseImg.setVisibility(View.VISIBLE);
			}
			// Share follows the same VIP-or-highest-subject rule as the single-subject branch.
			if (mIsVip) {
				mRightShareImg.setVisibility(View.VISIBLE);
			} else {
				if (isChooseHighetSubjectAndIsNotVip) {
					mRightShareImg.setVisibility(View.VISIBLE);
				} else {
					hasShare = true;
				}
				if (hasShare) {
					mRightShareImg.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Re-reads the cached VIP flag and asks VipInfoManager to refresh it through VipInfoCallback.
	 */
	private void initVIPInfo() {
		mIsVip = UserInfo.getInstance().isVip();
		VipInfoManager.getInstance().requestVipInfo(true, new VipInfoCallback(this));
	}


	private void initBanner() {
		Context mContext = this.mContext;
		// The stored time is written only by SendNavRequestResult after a banner arrives. Example:
		// a last request 25 hours ago gives a gap above ONE_DAY and a new request; one 23 hours
		// ago gives no request.
		long lastRequestTime = PreferenceUtil.getLong("KEY_EXAM_LAST_REQUEST_BANNER");
		long currentTime = System.currentTimeMillis();
		// request the banner at most once a day
		if(currentTime - lastRequestTime > ONE_DAY) {
			mContext = this.mContext;
			NavBannerManager.getInstance().requestBanner(this);
		}
	}

	/**
	 * Reloads only the exam list behind the loading dialog, without the VIP, banner or marking
	 * requests.
	 */
	private void startGetExamData() {
		showLoading();
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestExamList(UserInfo.getInstanceToken(), 1, Integer.MAX_VALUE, new ExamListCallback(
				this));
	}

	final void onDataSuccess(List<TSubjectInfor> tSubjectInforList) {
		// A missing or empty list is handled like a failure: a toast, the dialog closed and the
		// hosting activity finished.
		if (tSubjectInforList == null || tSubjectInforList.size() == 0) {
			CustomToast.show(getActivity(), "未有考试信息", 3000);
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			// The first exam in the list is stored as the latest one, under a key built from the
			// user id.
			PrefStore.putString("LATEST_EXAM_ID" + UserInfo.getUserId(), tSubjectInforList.get(0).getExamId());
			// exams with several subjects get an extra "all subjects" entry at the front
			for (int i = 0; i < tSubjectInforList.size(); i++) {
				// Only exams that have more than one subject and are marked final get the entry.
				// It goes in at index 0 of that exam's own list, so it becomes page 0 and the real
				// subjects shift by one. Example: a final exam with 3 subjects ends with 4
				// entries, and its first real subject is on page 1. The list is changed in place,
				// so this must run before anything indexes the subjects.
				if (tSubjectInforList.get(i).getSubjectScores().size() > 1 && tSubjectInforList.get(i).isFinal()) {
					SSubjectInfor sSubjectInfor = new SSubjectInfor();
					sSubjectInfor.setSubjectCode("00");
					sSubjectInfor.setSubjectName("全科");
					sSubjectInfor.setSubjectType(SubjectType.ALL);
					sSubjectInfor.setExamId(tSubjectInforList.get(i).getExamId());
					sSubjectInfor.setExamName(tSubjectInforList.get(i).getExamName());

					tSubjectInforList.get(i).getSubjectScores().add(0, sSubjectInfor);
				}
			}
			mTSubjectInforList = tSubjectInforList;
			mCurrentTSubjectInfor = mTSubjectInforList.get(0);
			mSSubjectInforList = mCurrentTSubjectInfor.getSubjectScores();
			// Runs after the insertion, so the highest index already counts the extra entry.
			calculateHighestSubject();
			updateHeadLayout();
			initNavigateView();

			initViewPager();
			setCurrentPagePosition(0);
			showHasSingleSubjectExperienceVIPDialog();
		}


	}

	/**
	 * Compares the exam's highest subject code with each subject's code and keeps the first match.
	 * A null code or no match sets the index to -1 and the name to null, which turns off the tab
	 * icon, the share exception and the VIP dialog.
	 */
	private void calculateHighestSubject() {
		String highestSubject = mCurrentTSubjectInfor.getHighestSubject();
		if (highestSubject != null) {
			for (int i = 0; i < mSSubjectInforList.size(); i++) {
				if (highestSubject.equals(mSSubjectInforList.get(i).getSubjectCode())) {
					mHighestSubjectIndex = i;
					mHighestSubjectName = mSSubjectInforList.get(i).getSubjectName();
					return;
				}
			}
		}
		mHighestSubjectIndex = -1;
		mHighestSubjectName = null;
	}


	private void getMarkingTracePrix() {
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestMarkingTracePrix(UserInfo.getInstanceToken(), new MarkingTracePrixCallback(
				this));
	}

	private void updateHeadLayout() {
		mExamChangeTxt.setText(mCurrentTSubjectInfor.getExamName());
		mExamChangeTxt.setVisibility(View.VISIBLE);
		// The change arrow and header click are enabled only when there is another exam to switch
		// to.
		if (mTSubjectInforList.size() > 1) {
			mExamChangeImg.setVisibility(View.VISIBLE);
			mExamChangeLayout.setOnClickListener(this);
		} else {
			mExamChangeImg.setVisibility(View.GONE);
			mExamChangeLayout.setOnClickListener(null);
		}
	}

	/**
	 * Shows the message, closes the loading dialog and finishes the hosting activity; getActivity
	 * is checked because it returns null once the fragment is detached.
	 */
	final void onDataFailure(String msg) {
		CustomToast.show(getActivity(), msg, 3000);
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Same handling as the String overload, but shows a string resource for 2 seconds.
	 */
	private void onDataFailure(int msgId) {
		CustomToast.show(getActivity(), msgId, 2000);
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (getActivity() != null) {
			getActivity().finish();
		}
	}


	private void showChangeExamPop() {
		// The popup is configured once, with the exam list and current exam of that moment; later
		// calls only re-show it with the current exam selected.
		if (mChangeExamPop == null) {
			mChangeExamPop = new DropDownPopup<TSubjectInfor>(getActivity(), mExamChangeLayout);
			DropDownParams params = DropDownParams.createTitleParams();
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			params.offset = getResources().getDimensionPixelSize(R.dimen.exam_main_view_pager_top_padding);
			mChangeExamPop.setTitleParams(params);
			params = DropDownParams.createListParams();
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			params.offset = getResources().getDimensionPixelSize(R.dimen.exam_main_view_pager_top_padding);
			mChangeExamPop.setListParams(params);
			mChangeExamPop.setData(mTSubjectInforList, mCurrentTSubjectInfor);
			mChangeExamPop.setOnDropDownItemClickListener(this);
		}
		mChangeExamPop.show(mCurrentTSubjectInfor);
	}

	private void initNavigateView() {
		List<String> navList = new ArrayList<String>();
		for (SSubjectInfor sSubjectInfor : mSSubjectInforList) {
			navList.add(sSubjectInfor.getSubjectName());
		}
		// the navigation bar is only shown when there is more than one subject
		if (navList.size() > 1) {
			mNavigateView.setVisibility(View.VISIBLE);
			mNavigateView.setTitles(navList);
			// Non-VIP users get an icon on the highest subject's tab, the one page where their
			// share button appears.
			if (mHighestSubjectIndex != -1 && !mIsVip) {
				mNavigateView.appendIconAt(mHighestSubjectIndex);
			}
			mNavigateView.resetHighlight();
		} else {
			mNavigateView.setVisibility(View.GONE);
		}
	}

	private void initViewPager() {
		// A new adapter is built for each exam, receiving the subjects, VIP flag, entry point and
		// highest index; mFragmentList is taken from it so onClick addresses the new pages.
		ExamPageAdapter adapter = new ExamPageAdapter(getChildFragmentManager(), mCurrentTSubjectInfor, mSSubjectInforList, mIsVip,
				this, mFrom, mHighestSubjectIndex);
		mViewPager.setPageAdapter(adapter);
		mFragmentList = adapter.getFragmentlist();
		mViewPager.setPageChangeListener(mPageChangeListener);
	}

	/**
	 * Page changes from swiping arrive through ExamPageChangeListener, which holds this fragment.
	 */
	private PageChangeListener mPageChangeListener = new ExamPageChangeListener(this);

	private void showHasSingleSubjectExperienceVIPDialog() {
		// Shown only to non-VIP users and only when the exam has a highest subject; the flag is
		// set right after, so the dialog appears at most once while that preference persists.
		if (!mIsVip) {
			if (!PreferenceUtil.getBoolean("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", false)) {
				if (mHighestSubjectIndex != -1) {
					VipExperienceDialog.show(mContext, mHighestSubjectName, new VipDialogCallback(this));
					PreferenceUtil.putValue("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", Boolean.valueOf(true));
				}
			}
		}
	}

	final void setCurrentPagePosition(int position) {
		// Positions past the end of the subject list are ignored; for example, position 3 with 3
		// subjects changes nothing.
		if (mSSubjectInforList == null || mSSubjectInforList.size() <= position) {
			return;
		}
		mCurrentPageIndex = position;
		mCurrentSSubjectInfor = mSSubjectInforList.get(position);
		onViewPagerPageChanged();
		mNavigateView.setSelectedPosition(position);
	}


	final void showLoading() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.setDismissCallback(this);
			mLoadingDialog.show("正在加载数据...");
		}
	}

	private void dismissLoading() {
		// The reference is cleared after dismissing so the next showLoading creates a fresh
		// dialog.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	public void onDismiss(int dialogResult) {
	}

	@Override
	public void SendNavRequestResult(Message msg) {
		if (msg.what == 1001) {
			// The day counts from a request that delivered a banner; a failed one is tried again.
			PrefsStore.putLong("KEY_EXAM_LAST_REQUEST_BANNER", System.currentTimeMillis());
			// The banner view, hidden in initViews, appears only once a banner list is delivered.
			Bundle bundle = msg.getData();
			ArrayList mAdList = bundle.getParcelableArrayList("banner");
			mAdBannerView.setAds(mAdList);
			mAdBannerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Field initializers run before any method, so this listener is already set when initViews
	 * registers it, even though it is declared further down.
	 */
	private View.OnClickListener mBannelDelClickLitener = new BannerDeleteClickListener(this);

}
