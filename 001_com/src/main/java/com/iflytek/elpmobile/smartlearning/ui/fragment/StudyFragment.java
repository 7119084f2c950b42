/*
 * Runs a study screen with a subject navigation bar above a ViewPager, where each page is a
 * CategoryTreeView under its own header view. refreshBookInfos fills the subject list and builds
 * the headers and pages. A subject chosen from the bar or by paging reaches
 * handleSelectedBookInfoChanged, which caches it and posts a delayed refreshView. refreshView
 * either requests a book list for normal books or loads the exercise tree at once, and
 * onGradeChange loads the tree for the chosen book. initView must run before refreshBookInfos,
 * because it binds mNavigateView, mViewPager and mUiHandler. The loading dialog is shown and
 * dismissed only while holding DIALOG_LOCKER.
 */
package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.BookSelectionCache;
import com.iflytek.elpmobile.smartlearning.db.SubjectCacheTable;
import com.iflytek.elpmobile.smartlearning.common.model.BookItem;
import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.folding.FoldingViewLayout;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.component.MorePopWindow;
import com.iflytek.elpmobile.smartlearning.ui.component.GradeChangeListener;
import com.iflytek.elpmobile.smartlearning.ui.component.BookSelectPopWindow;
import com.iflytek.elpmobile.smartlearning.ui.component.TreeLoadListener;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionCollectActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionStudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.WeekStudyNavigationActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryActionListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateView;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyViewPageAdapter;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.SubjectPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment 
	implements Callback, OnClickListener, OnDismissListener, GradeChangeListener, TreeLoadListener, 
		CategoryActionListener, NavigateItemListener {

	/**
	 * Message codes for mUiHandler, handled in handleMessage.
	 */
	private final int MSG_CLEAR_ANIMATION = 1001;
	private final int MSG_REFRESH_STUDY_VIEW = 1002;

	private FrameLayout mBtnRecommend;
	private TextView mStudyTotal;
	ImageView mRotateImg;
	private RelativeLayout mWeekStudyBtn;
	/**
	 * Books of the current subject; onGradeChange indexes this list by the pop-up position, and
	 * getBooks clears it before each request.
	 */
	List<BookItem> mBooks = new ArrayList<BookItem>();
	CustomBookInfo mCustomBookInfo;
	ImageView mLockerSettingEntry;
	ImageView showPop;
	BookSelectPopWindow mSelPopWindow;
	TextView changeGrade;
	private ImageView mDropIcon;
	private LinearLayout showGradePop;
	/**
	 * One entry per subject; its indexes match mSubjectNames, mHeaderViews, mTreeViewList and the
	 * pager pages.
	 */
	List<CustomBookInfo> mBookInfos = new ArrayList<CustomBookInfo>();
	private List<String> mSubjectNames = new ArrayList<String>();
	private View mRootView = null;
	int mCurrSubjectIndex;
	private Handler mUiHandler;
	/**
	 * Running total, raised by the deltas passed to refreshTopicTotal.
	 */
	int mTopicTotal = 0;
	/**
	 * Shown in the header text until something replaces it.
	 */
	String mRank = "999+";
	List<CategoryTreeView> mTreeViewList;
	int mCurrBookIndex = 0;
	MorePopWindow mMorePopWindow;

	private List<View> mHeaderViews;

	private MenuOpenListener mLitener;


	private FoldingViewLayout mFoldingViewLayout = null;
	
	StudyNavigateView mNavigateView;
	SubjectPopWindow mChoiceSubjectPopWindow;
	
	private Button mChoiceBook;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated and wrapped only once and then reused; after wrapping, mRootView
		// holds the FoldingViewLayout wrapper, not the inflated layout.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_study, container, false);
			mFoldingViewLayout = new FoldingViewLayout(getActivity());
			mRootView = mFoldingViewLayout.wrapView(mRootView);
			initView();
		}

		// A reused view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	public void initView() {
		// Runs with the current mBookInfos, which may be empty here; refreshBookInfos rebuilds the
		// headers later.
		initHeaders();
		// handleMessage and the delayed refreshes need this handler, so it must exist before any
		// subject is selected.
		mUiHandler = new Handler(this);
		changeGrade = (TextView) mRootView.findViewById(R.id.txt_text);
	
		mNavigateView = (StudyNavigateView) mRootView.findViewById(R.id.fragment_study_navigateview);
		mNavigateView.setNavigateItemListener(this);
		mChoiceSubjectPopWindow = new SubjectPopWindow(mContext, mNavigateView);
		mChoiceBook = (Button) mChoiceSubjectPopWindow.getContentView().findViewById(R.id.btn_choice_book);
		mChoiceBook.setOnClickListener(new ChoiceBookClickListener(this));
		mNavigateView.setOnSelectListener(new NavigateSelectHandler(this));
		mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager_study);
		mLockerSettingEntry = (ImageView) mRootView.findViewById(R.id.study_locker);
		mLockerSettingEntry.setOnClickListener(new LockerEntryClickListener(this));

		mDropIcon = (ImageView) mRootView.findViewById(R.id.fragment_study_dropdown_icon);
		showGradePop = (LinearLayout) mRootView.findViewById(R.id.sudy_btn_get_grade);
		showGradePop.setOnClickListener(new GradePopClickListener(this));
		initMorePopWindow();
		getTotalCount();

		if (mMessageListener != null) {
			mMessageListener.onFragmentMessage(18, null);
		}
	}

	private void initHeaders() {
		// Replaces the whole list with one freshly inflated header per book info, so header i
		// belongs to page i.
		mHeaderViews = new ArrayList<View>();
		for (int i = 0; i < mBookInfos.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_study_header_view, null);
			mHeaderViews.add(view);
		}
	}

	private void initCurrentChildsOfHeaderView() {
		// Rebinds the header fields to the current page's header, so clicks and the total text act
		// on the visible page; it needs initHeaders to have built at least mCurrSubjectIndex + 1
		// headers.
		View headerView = mHeaderViews.get(mCurrSubjectIndex);
		mBtnRecommend = (FrameLayout) headerView.findViewById(R.id.btn_recommend);
		mBtnRecommend.setOnClickListener(this);
		mStudyTotal = (TextView) headerView.findViewById(R.id.study_total);
		// A delta of zero only redraws the text into the newly bound TextView.
		refreshTopicTotal(0);
		mRotateImg = (ImageView) headerView.findViewById(R.id.img_header_rotated);

		mWeekStudyBtn = (RelativeLayout) headerView.findViewById(R.id.week_study_btn);
		mWeekStudyBtn.setOnClickListener(this);
	}
	/*
	 * 获取题库
	 */
	final void getBooks(String subjectCode, String pressCode) {
		mBooks.clear();
		// The index is reset because the old positions no longer match the list that is about to
		// be loaded.
		mCurrBookIndex = 0;
		StudyApi studyApi = (StudyApi) EngineManager.getInstance().getEngine((byte) 1);
		studyApi.requestBookList(UserInfo.getInstanceToken(), subjectCode, pressCode,
				new BookListCallback(this, subjectCode, pressCode));
	}
	/*
	 * 获取缓存的题库
	 */
	final String getBookCodeCache() {
		BookSelectionCache cache = (BookSelectionCache) ((CacheEngine) EngineManager.getInstance()
				.getEngine((byte) 2)).getTable("bookSelCacheTable");
		// Keyed by student id and the current subject code, so mCustomBookInfo must already be
		// set.
		return cache.getBookCode(UserInfo.getStudentId(), mCustomBookInfo.getSubjectCode());
	}
	/*
	 * 保存选择的题库到缓存
	 */
	private void saveBookCodeCache(String bookCode) {
		BookSelectionCache cache = (BookSelectionCache) ((CacheEngine) EngineManager.getInstance()
				.getEngine((byte) 2)).getTable("bookSelCacheTable");
		cache.saveBookCode(UserInfo.getStudentId(), mCustomBookInfo.getSubjectCode(), bookCode);
	}
	final void getBookFailed() {
		CustomToast.show(mContext, "加载失败", 1000);
		synchronized (DIALOG_LOCKER) {
			mLoadingDialog.dismiss();
		}
		// Selection is enabled again so the user can retry.
		setGradeClickAble(true, mCustomBookInfo.getSubjectName());
		// Passes type 0 and all-null arguments to the current page's tree.
		mTreeViewList.get(mCurrSubjectIndex).loadTree(0, null, null, null, null);
	}
	final void showCategoryTree(int type, String subject, String subjectCode, String press, String bookCode) {
		synchronized (DIALOG_LOCKER) {
			// onTreeLoadFinished dismisses this dialog once the tree has loaded.
			mLoadingDialog.show("正在加载");
		}
		mTreeViewList.get(mCurrSubjectIndex).loadTree(type, subject, subjectCode, press, bookCode);
	}
	
	
	/*
	 * 统计题目数
	 */
	public void refreshTopicTotal(int count) {
		// count is a delta; for example, with a total of 10 and a count of 5 the text becomes
		// 累计答题15道，全站排名999+ while mRank is unchanged.
		mTopicTotal += count;
		// The header children are bound only after the first refreshView, so the text may not
		// exist yet.
		if (mStudyTotal != null)
			mStudyTotal.setText(String.format("累计答题%d道，全站排名%s", mTopicTotal, mRank));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recommend:
			startRotate();
			break;
		case R.id.week_study_btn:
			StartWeekStudyNavigationActivity();
			break;
		}
	}
	
	/*
	 * 打开周学习导航
	 */
	
	private void StartWeekStudyNavigationActivity(){
		Intent intent = new Intent(mContext, WeekStudyNavigationActivity.class);
		mContext.startActivity(intent);
	}

	/*
	 * 推荐学习
	 */
	final void recommendStudy() {
		Intent intent = new Intent(mContext, QuestionStudyActivity.class);
		intent.putExtra("subjectId", mCustomBookInfo.getSubjectCode());
		// Extra value 3 is passed as it stands to QuestionStudyActivity.
		intent.putExtra("categoryType", 3);
		mContext.startActivity(intent);
	}

	private void getTotalCount() {
		StudyApi studyApi = (StudyApi) EngineManager.getInstance().getEngine((byte) 1);
		studyApi.requestTotalCount(UserInfo.getInstanceToken(), new TotalCountCallback(this));
	}

	public void refreshView(CustomBookInfo bookInfo, int selectIndex) {
		synchronized (DIALOG_LOCKER) {
			// Shown before any loading starts; showCategoryTree shows it again on the exercise
			// path.
			mLoadingDialog.show("正在加载");
		}
		mCustomBookInfo = bookInfo;
		mCurrSubjectIndex = selectIndex;
		mNavigateView.setSelection(mCurrSubjectIndex);
		mViewPager.setCurrentItem(mCurrSubjectIndex, true);
		mChoiceSubjectPopWindow.setBookInfos(mBookInfos, mCurrSubjectIndex);
		// For normal books the tree waits until the book list arrives; other content loads a type
		// 1 tree directly, with a null book code and book selection turned off.
		if (bookInfo.getContentOption().equals("s01content")) {
			// 正常书目
			getBooks(bookInfo.getSubjectCode(), bookInfo.getPressCode());
			
		} else { // 习题库
			setGradeClickAble(false, mCustomBookInfo.getSubjectName());
			showCategoryTree(1, mCustomBookInfo.getSubjectName(), 
							mCustomBookInfo.getSubjectCode(), 
							mCustomBookInfo.getPressCode(), null);
		}

		// Runs after the subject index is updated, so the header fields point at the new page.
		initCurrentChildsOfHeaderView();
	}

	/**
	 * 根据科目书目信息初始化界面
	 * @param bookInfos
	 */
	public void refreshBookInfos(List<CustomBookInfo> bookInfos) {
		// The caller's list is stored by reference, so onActivityResult later edits those same
		// objects.
		mBookInfos = bookInfos;
		mSubjectNames.clear();

		for (int i = 0; i < mBookInfos.size(); i++) {
			mSubjectNames.add(mBookInfos.get(i).getSubjectName());
		}
		mNavigateView.setItems(mSubjectNames);
		// Headers must be built before initViewPager, which attaches header i to tree i.
		initHeaders();
		initViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		mTreeViewList = new ArrayList<CategoryTreeView>();
		for (int i = 0; i < mBookInfos.size(); i++) {
			CategoryTreeView categoryTreeView = (CategoryTreeView) LayoutInflater.from(mContext)
					.inflate(R.layout.layout_custom_tree_view, null);
			categoryTreeView.setCategoryListener(this);
			// The header is added before the adapter is set, and the null adapter leaves each tree
			// empty until loadTree fills it.
			categoryTreeView.addHeaderView(mHeaderViews.get(i), null, false);
			categoryTreeView.setAdapter(null);
			mTreeViewList.add(categoryTreeView);
		}

		mViewPager.setAdapter(new StudyViewPageAdapter(mContext, mTreeViewList));
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * 设置是否可响应用户选择题库操作
	 * @param isClickAble
	 */
	public void setGradeClickAble(boolean isClickAble, String name) {
		// When not clickable, the drop icon is hidden as well, so the user sees no selector.
		showGradePop.setClickable(isClickAble);
		if (isClickAble) {
			mDropIcon.setVisibility(View.VISIBLE);
		} else {
			mDropIcon.setVisibility(View.GONE);
		}
		changeGrade.setText(name);
	}
	/**
	 * Every show and dismiss of mLoadingDialog is synchronized on this lock.
	 */
	private final String DIALOG_LOCKER = "dialogLocker";
	
	public void setOnOpenMeunListener(MenuOpenListener litener) {
		mLitener = litener;
	}

	private OnPageChangeListener mPageChangeListener = new StudyPageChangeListener(this);

	@Override
	public void onGradeChange(int position) {
		// A negative position means the pop-up closed without a choice.
		if (position < 0) {
			mSelPopWindow.dismiss();
		} else {
			String bookCode = mBooks.get(position).getCode();
			// Only normal books remember the choice in the cache; other content loads a type 1
			// tree without saving.
			if (mCustomBookInfo.getContentOption().equals("s01content")) {
				showCategoryTree(0, mCustomBookInfo.getSubjectName(), mCustomBookInfo.getSubjectCode(), mCustomBookInfo.getPressCode(), mBooks.get(position).getCode());
				saveBookCodeCache(bookCode);

			} else {
				showCategoryTree(1, mCustomBookInfo.getSubjectName(), mCustomBookInfo.getSubjectCode(), mCustomBookInfo.getPressCode(), mBooks.get(position).getCode());
			}

			// The label becomes subject and book name joined by a slash, for example Math/Book 1.
			changeGrade.setText(mCustomBookInfo.getSubjectName() + "/" + mBooks.get(position).getName());
			mSelPopWindow.dismiss();
			mCurrBookIndex = position;
		}
	}

	private void startRotate() {
		// Nothing is animated until a subject is selected.
		if (mCustomBookInfo != null) {
			mRotateImg.setVisibility(View.VISIBLE);
			Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
			LinearInterpolator linearInterpolator = new LinearInterpolator();
			rotateAnim.setInterpolator(linearInterpolator);
			mRotateImg.startAnimation(rotateAnim);
			// After 1000 ms handleMessage posts clearAnimation, which ends the spin.
			mUiHandler.sendEmptyMessageDelayed(MSG_CLEAR_ANIMATION, 1000);
		}
	}

	Runnable clearAnimation = new ClearAnimationTask(this);

	private ViewPager mViewPager;

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_CLEAR_ANIMATION) {
			// The task is posted rather than run inline, so it runs on a later pass of the UI
			// queue.
			mUiHandler.post(clearAnimation);
		} else if (msg.what == MSG_REFRESH_STUDY_VIEW) {
			// Uses the fields set just before by handleSelectedBookInfoChanged or
			// onActivityResult.
			refreshView(mCustomBookInfo, mCurrSubjectIndex);
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing by
		// default.
		return false;
	}
	
	private void initMorePopWindow() {
		showPop = (ImageView) mRootView.findViewById(R.id.fragment_study_more);
		showPop.setOnClickListener(new MorePopClickListener(this));
	}
	
	@Override
	public void onFragmentResume() {
		MobclickAgent.onPageStart("StudyFragment");
	}

	@Override
	public void onFragmentPause() {
		MobclickAgent.onPageEnd("StudyFragment");
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
	}

	@Override
	public void onDismiss() {
		// The subject pop-up is closed and the bar is reset to its arrow and normal background.
		mChoiceSubjectPopWindow.dismiss();
		mNavigateView.resetState();
		mNavigateView.setArrowImage(R.drawable.arrow);
		mNavigateView.refreshItems();
		mNavigateView.setBackgroundColor(getResources().getColor(R.color.course_item_bg));
	
	}

	@Override
	public void onTreeLoadFinished() {
		synchronized (DIALOG_LOCKER) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onCollect() {
		mMorePopWindow.dismiss();
		if (mCustomBookInfo != null) {
			Intent intent = new Intent(this.getActivity(), QuestionCollectActivity.class);
			intent.putExtra("subjectId", mCustomBookInfo.getSubjectCode());
			startActivity(intent);
		}
	}
	
	private void showLoading(String msg, boolean isCancelable) {
		synchronized (DIALOG_LOCKER) {
			mLoadingDialog.show(msg);
		}
	}
	
	private void dismissLoading() {
		synchronized (DIALOG_LOCKER) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		handleSelectedBookInfoChanged(position);
	}
	
	final void handleSelectedBookInfoChanged(int currPosition) {
		// Choosing the current subject again does nothing.
		if (currPosition != mCurrSubjectIndex) {
			CustomBookInfo bookInfo = mBookInfos.get(currPosition);
			SubjectCacheTable cache = (SubjectCacheTable) ((CacheEngine) EngineManager.getInstance()
					.getEngine((byte) 2)).getTable("subject");
			// The chosen subject is saved per student before the view switches to it.
			cache.saveSubject(UserInfo.getStudentId(), bookInfo.getSubjectCode());
			
			mCustomBookInfo = bookInfo;
			mCurrSubjectIndex = currPosition;
			// The refresh waits 200 ms; taps that come fast each post a message, and every refresh
			// reads the latest fields.
			mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_STUDY_VIEW, 200);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects extras "subject", "subjectcode", "press", "presscode" and "position". Position
		// indexes mBookInfos. Result 0 means a book was saved; 1 (nothing saved) carries none of them.
		if (resultCode != 0 || data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		String sub = bundle.getString("subject");
        String subCode = bundle.getString("subjectcode");
        String press = bundle.getString("press");
        String pressCode = bundle.getString("presscode");
        // Bundle.getInt returns 0 when the key is missing, which would select the first subject.
        int index = bundle.getInt("position");
        // The shared entry is updated in place, so mBookInfos and the navigation data see the new
        // values.
        mBookInfos.get(index).setSubjectCode(subCode);
        mBookInfos.get(index).setSubjectName(sub);
        mBookInfos.get(index).setPressCode(pressCode);
        mBookInfos.get(index).setPressName(press);
        // Only the visible subject is refreshed; other pages take up the new book on their next
        // selection.
        if (mCurrSubjectIndex == index) {
        	mCustomBookInfo = mBookInfos.get(index);
    		mUiHandler.sendEmptyMessage(MSG_REFRESH_STUDY_VIEW);
        }
	}
	
}
