/*
 * Shows four thread-list pages, one per ring type, in a swipeable ViewPager under a row of four
 * equal-width tab labels with one indicator line, and keeps the shown page in curRingIndex, which
 * every page-specific action (posting, scroll-to-top, reload, adding a new thread) uses as its
 * index. The root view is inflated once, and initialize wires the floating buttons, pages, reply
 * toolbar, navigator and pager in that order. Scroll, reply and post callbacks open or close the
 * reply panel and keyboard and move the three floating buttons, notifying the hosting context when
 * it is a VideoLengthTask. Analytics events and page timing go to MobclickAgent, and release drops
 * every view reference when the view is destroyed.
 */
package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.RingType;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.shits.ShitsActivity;
import com.iflytek.elpmobile.smartlearning.ui.shits.SpitslotViewpagerAdapter;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.InputMethodUtil;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.PlayHandler;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.EventLinearLayout;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ListPage;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ShitsEventListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.PostListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ThreadListPage;
import com.iflytek.elpmobile.utils.ClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the four circles: it handles clicks on the floating buttons, acts as play handler
 * for the reply toolbar and event listener for the input panel, and receives post results.
 */
@SuppressWarnings("deprecation")
public class SpitslotFragment extends BaseFragment implements View.OnClickListener,
		PlayHandler, ShitsEventListener, PostListener {
	static String TAG = "SpitslotFragment";

	/**
	 * Tab labels in ring order: entry i labels page i, built with RingType.values()[i], and is
	 * sent as page_type in analytics and as pageType to the posting screen.
	 */
	private static final String[] CIRCLE_NAMES = new String[] { "操场", "年级圈",
			"班级圈", "我的说说" };

	/**
	 * Kept across onCreateFragmentView calls so the view tree and pages are built only once;
	 * release sets it back to null.
	 */
	private View mRootView = null;
	private LinearLayout mNavigator;
	private LinearLayout mNavigatorScroll;
	private List<TextView> mNavigatorTexts;
	/**
	 * Package-private, like mViewPager, so other classes in this package can reach them; this list
	 * only ever receives the single indicator line.
	 */
	List<ImageView> mNavigatorLines;
	ViewPager mViewPager;

	private CommentToolbar mToolBar;
	private EditText mEtInput;
	/**
	 * Reply panel; while it is visible, handleBottomNavigatorShow leaves the host and the floating
	 * buttons alone.
	 */
	private EventLinearLayout mPnlInputToolBar;

	/**
	 * hideToTopBtn shows either mPostOnlyBtn alone or mPostBtn together with mToTopBtn, never all
	 * three at once.
	 */
	private ImageView mPostBtn;
	private ImageView mPostOnlyBtn;
	private ImageView mToTopBtn;

	/**
	 * Four pages whose list index equals the ring index and the tab index; null after release.
	 */
	private List<ThreadListPage> mHomeThreadListPages;

	/** 当前选中的圈 */
	private int curRingIndex;

	/**
	 * Reports the FD02001 entry event once per fragment creation, with enter_from set.
	 */
	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onFragmentCreate");
		Map<String, String> eventArgs = new HashMap<String, String>();
		eventArgs.put("enter_from", "首页");
		MobclickAgent.onEvent(mContext, "FD02001", eventArgs);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateFragmentView");
		// The first call inflates and wires everything; later calls reuse the built tree, first
		// detaching it from its old parent because a view that still has a parent cannot be added
		// to another.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_spitslot, container,
					false);
			initialize();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);// 先从父组件中删除
			}
		}
		return mRootView;
	}

	/**
	 * Order matters: the float buttons must exist before the page loop calls hideToTopBtn, and the
	 * pages must exist before initViewPager hands them to the adapter.
	 */
	private void initialize() {
		// 初始化3个悬浮按钮
		initFloatButtons();

		// 设置初始加载为操场
		curRingIndex = 0;
		// 初始化四个圈的ListPage
		mHomeThreadListPages = new ArrayList<ThreadListPage>(4);
		// Needs RingType to have at least four values, since page i gets RingType.values()[i].
		// Each page starts with its load-more footer hidden and only the post-only button showing.
		for (int i = 0; i < 4; i++) {
			ThreadListPage threadListPage = new ThreadListPage(mContext, this,
					RingType.values()[i]);
			hideToTopBtn(true);
			threadListPage.loadMoreView.setVisibility(View.GONE);
			threadListPage.listView.setOnScrollListener(new ListScrollListener(this, threadListPage));
			mHomeThreadListPages.add(threadListPage);
		}

		mToolBar = (CommentToolbar) mRootView.findViewById(R.id.spitslot_toolbar);
		mToolBar.setPlayHandler(this);
		mEtInput = (EditText) mToolBar.findViewById(R.id.et_comment);

		mPnlInputToolBar = (EventLinearLayout) mRootView
				.findViewById(R.id.spitslot_input_toolbar);
		mPnlInputToolBar.setEventListener(this);

		// Reports the initial ring, index 0; other rings are reported by reloadData only on their
		// first load.
		Map<String, String> reportArgs = new HashMap<String, String>();
		reportArgs.put("page_type", CIRCLE_NAMES[curRingIndex]);
		MobclickAgent.onEvent(mContext, "FD02002", reportArgs);

		initNavigatorView();
		initViewPager();
	}

	/**
	 * 显示或隐藏回到顶部按钮
	 * 
	 * @param hide
	 */
	final void hideToTopBtn(boolean hide) {
		// true leaves only the post-only button; false shows the post and to-top buttons and hides
		// post-only.
		if (hide) {
			mPostBtn.setVisibility(View.GONE);
			mToTopBtn.setVisibility(View.GONE);
			mPostOnlyBtn.setVisibility(View.VISIBLE);
		} else {
			mPostBtn.setVisibility(View.VISIBLE);
			mToTopBtn.setVisibility(View.VISIBLE);
			mPostOnlyBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 调整悬浮按钮的位置和底部间距
	 * */
	private void resetFloatButtonsLocation(boolean isDragging, boolean paddingIsZero) {
		// All three buttons stay pinned bottom-right with a dimen_20px right margin; only the
		// bottom margin and bottom padding change. Each button gets its own LayoutParams object
		// rather than one shared instance.
		RelativeLayout.LayoutParams params_bottom;
		RelativeLayout.LayoutParams params_bottom2;
		RelativeLayout.LayoutParams params_bottom3;
		// Dragging or replying: bottom margin dimen_100px and zero padding, whatever paddingIsZero
		// says.
		if (isDragging) {
			params_bottom = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_100px);
			params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// 另一个悬浮按钮
			params_bottom2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom2.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom2.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_100px);
			params_bottom2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// 另一个悬浮按钮
			params_bottom3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom3.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom3.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_100px);
			params_bottom3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mPostBtn.setLayoutParams(params_bottom);
			mToTopBtn.setLayoutParams(params_bottom2);
			mPostOnlyBtn.setLayoutParams(params_bottom3);

			mPostBtn.setPadding(0, 0, 0, 0);
			mToTopBtn.setPadding(0, 0, 0, 0);
			mPostOnlyBtn.setPadding(0, 0, 0, 0);
		} else {
			// Otherwise the bottom margin is dimen_20px and paddingIsZero picks zero padding or a
			// dimen_43px bottom padding. For example onScrollStart passes (false, false), giving a
			// 20px margin plus 43px padding, while onHide passes (false, true), giving a 20px
			// margin with no padding.
			params_bottom = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// 另一个悬浮按钮
			params_bottom2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom2.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom2.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// 另一个悬浮按钮
			params_bottom3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_bottom3.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom3.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.dimen_20px);
			params_bottom3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_bottom3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mPostBtn.setLayoutParams(params_bottom);
			mToTopBtn.setLayoutParams(params_bottom2);
			mPostOnlyBtn.setLayoutParams(params_bottom3);
			if (paddingIsZero) {
				mPostBtn.setPadding(0, 0, 0, 0);
				mToTopBtn.setPadding(0, 0, 0, 0);
				mPostOnlyBtn.setPadding(0, 0, 0, 0);
			} else {
				mPostBtn.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.dimen_43px));
				mToTopBtn.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.dimen_43px));
				mPostOnlyBtn.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.dimen_43px));
			}

		}

	}

	/**
	 * The keyboard is hidden on every scroll start; the host is notified and the buttons moved
	 * only when the context is a VideoLengthTask.
	 */
	final void onScrollStart() {
		InputMethodUtil.hideKeyboard(getActivity());
		if (mContext instanceof VideoLengthTask) {
			((VideoLengthTask) mContext).onScrollStart();
			resetFloatButtonsLocation(false, false);
		}
	}

	private void onScrollStop() {
		handleBottomNavigatorShow(false, true);
	}

	/**
	 * Same host call and repositioning as onScrollStart, but with the caller's flags and without
	 * hiding the keyboard.
	 */
	private void handleBottomNavigatorHide(boolean isDragging, boolean paddingIsZero) {
		if (mContext instanceof VideoLengthTask) {
			((VideoLengthTask) mContext).onScrollStart();
			resetFloatButtonsLocation(isDragging, paddingIsZero);
		}
	}

	/**
	 * Skipped while the reply panel is visible, so an open reply keeps the host in its
	 * scroll-start state and the buttons where onReply placed them.
	 */
	final void handleBottomNavigatorShow(boolean isDragging, boolean paddingIsZero) {
		if (mContext instanceof VideoLengthTask) {
			if (mPnlInputToolBar.getVisibility() != View.VISIBLE) {
				((VideoLengthTask) mContext).onScrollStop();
				resetFloatButtonsLocation(isDragging, paddingIsZero);
			}

		}
	}

	@SuppressLint("NewApi")
	private void initFloatButtons() {
		// 发布动态
		mPostBtn = (ImageView) mRootView.findViewById(R.id.btn_post);
		mPostOnlyBtn = (ImageView) mRootView.findViewById(R.id.btn_post_only);
		// 回到顶部
		mToTopBtn = (ImageView) mRootView.findViewById(R.id.btn_totop);
		// 设置监听
		mPostBtn.setOnClickListener(this);
		mPostOnlyBtn.setOnClickListener(this);
		mToTopBtn.setOnClickListener(this);

	}

	private void initNavigatorView() {
		mNavigator = (LinearLayout) mRootView.findViewById(R.id.spitslot_nav);
		mNavigatorScroll = (LinearLayout) mRootView
				.findViewById(R.id.spitslot_nav_scroll);

		mNavigatorTexts = new ArrayList<TextView>(4);
		mNavigatorLines = new ArrayList<ImageView>(4);

		ImageView itemline = new ImageView(mContext);
		itemline.setBackgroundColor(getResources().getColor(R.color.c7));
		itemline.setVisibility(View.VISIBLE);
		mNavigatorLines.add(itemline);

		// The indicator is one tab's share of the display width; a 1080px-wide display gives
		// 270px.
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth() / 4;
		float height = getResources()
				.getDimension(R.dimen.dimen_50px);
		float pad = getResources().getDimension(R.dimen.dimen_12px);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(width, (int) height);
		lineParams.bottomMargin = (int) pad;
		mNavigatorScroll.addView(itemline, lineParams);

		// Width 0 with weight 1 lets the four tabs split the row equally. Labels start in
		// 0xFF666666 until setNavigatorTextColor recolors them, and each click listener carries
		// its tab index.
		for (int i = 0; i < CIRCLE_NAMES.length; i++) {
			TextView naviText = new TextView(mContext);
			naviText.setGravity(Gravity.CENTER);
			naviText.setTextColor(0xFF666666);
			naviText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.dimen_28px));
			naviText.setText(CIRCLE_NAMES[i]);

			mNavigatorTexts.add(naviText);
			naviText.setOnClickListener(new NavigatorClickListener(this, i));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			textParams.weight = 1;
			mNavigator.addView(naviText, textParams);
		}
	}

	/**
	 * Highlights tab cur in 0xff5acab6 and greys the rest; a cur outside 0..3 leaves every tab
	 * grey.
	 */
	final void setNavigatorTextColor(int cur) {
		for (int i = 0; i < mNavigatorTexts.size(); i++) {
			if (i != cur)
				mNavigatorTexts.get(i).setTextColor(0xff999999);
			else {
				mNavigatorTexts.get(i).setTextColor(0xff5acab6);
			}
		}
	}

	/**
	 * Pages are added in list order, so pager position equals ring index; the page-change listener
	 * receives this fragment.
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) mRootView.findViewById(R.id.spitslotViewpager);
		List<View> listViews = new ArrayList<View>();
		for (ThreadListPage pages : mHomeThreadListPages) {
			listViews.add(pages);
		}
		SpitslotViewpagerAdapter adapter = new SpitslotViewpagerAdapter(listViews);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	/**
	 * Unlike reloadData, reloads the current page even when it is already loaded, resetting its
	 * ring type first.
	 */
	public void refreshThread() {
		ThreadListPage threadListPage = mHomeThreadListPages.get(curRingIndex);
		threadListPage.setRingType(RingType.values()[curRingIndex]);
		threadListPage.loadData();
	}

	@Override
	public void onClick(View v) {

		Intent it;
		// Clicks that ClickUtils reports as fast are dropped, so a double tap does not open the
		// posting screen twice.
		if (!ClickUtils.isFastClick()) {

			switch (v.getId()) {
			case R.id.btn_post_only:
			case R.id.btn_post:
				// Both post buttons open the posting screen and pass the current circle's label,
				// not its index, as pageType.
				it = new Intent(mContext, ShitsActivity.class);// 跳转到发贴界面
				// 传入页的类型：操场，年级圈，班级圈，我的说说
				it.putExtra("pageType", CIRCLE_NAMES[curRingIndex]);
				startActivity(it);

				break;
			case R.id.btn_totop:
				// Takes touch focus before jumping the current page's list to its first row.
				getHomeThreadListPage().listView.requestFocusFromTouch();
				getHomeThreadListPage().listView.setSelection(0);
				break;
			}
		}

	}

	public void ReloadData() {
		reloadData(curRingIndex);
	}

	/**
	 * index must be 0..3, or get throws. After release the list is null and the call does nothing.
	 */
	public void reloadData(int index) {
		if (mHomeThreadListPages != null) {
			ThreadListPage shitsHotListPage = mHomeThreadListPages.get(index);
			// curRingIndex follows every page shown. Only a page not yet loaded is loaded, and only
			// then does the page_type event fire.
			curRingIndex = index;
			if (!shitsHotListPage.isLoaded()) {
				shitsHotListPage.setRingType(RingType.values()[curRingIndex]);
				shitsHotListPage.loadData();

				Map<String, String> reportArgs = new HashMap<String, String>();
				reportArgs.put("page_type", CIRCLE_NAMES[curRingIndex]);
				MobclickAgent.onEvent(mContext, "FD02002", reportArgs);
			}
		}
	}

	/**
	 * Opens the reply panel, focuses the input, moves the buttons to the raised layout (100px
	 * margin, zero padding) and asks InputMethodManager to show the keyboard, then points the
	 * toolbar at parentId.
	 */
	@Override
	public void onReply(String parentId) {
		showInputToolBar();

		mEtInput.requestFocus();

		if (mContext instanceof VideoLengthTask) {
			((VideoLengthTask) mContext).onScrollStart();
			resetFloatButtonsLocation(true, true);
		}

		// 键盘弹出
		Context context = mContext; // context 上下文环境
		EditText mEditText = mEtInput; // 键盘之前得到焦点的view
		if (context != null && mEditText != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 打开键盘
			imm.showSoftInput(mEditText, 2);
		}
		mToolBar.showReplyTo(parentId);
	}

	@Override
	public void onColorPickerLauncherClicked() {
	}

	/**
	 * Expects data to be a JSONObject carrying errorCode and a result object.
	 */
	@Override
	public void onPostSuccess(Object data) {
		JSONObject jObj = (JSONObject) data;
		try {
			// A nonzero errorCode returns before the panel and keyboard are hidden, so the reply
			// stays open. A missing errorCode or result throws JSONException, which is printed,
			// and then falls through to hiding.
			if (jObj.getInt("errorCode") != 0) {
				return;
			}

			JSONObject dataObj = jObj.getJSONObject("result");
			// optString yields an empty string when parentId is absent; the new thread is added to
			// the page shown now.
			String threadId = dataObj.optString("parentId");

			// 将新增帖子添加到页面上
			mHomeThreadListPages.get(curRingIndex).addThread(threadId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mPnlInputToolBar.setVisibility(View.GONE);
		InputMethodUtil.hideKeyboard(getActivity());

	}

	@Override
	public void onPostFailure() {
		mPnlInputToolBar.setVisibility(View.GONE);
		InputMethodUtil.hideKeyboard(getActivity());
	}

	private void showInputToolBar() {
		mPnlInputToolBar.setVisibility(View.VISIBLE);
	}

	private void hideInputToolBar() {
		mPnlInputToolBar.setVisibility(View.GONE);
		InputMethodUtil.hideKeyboard(getActivity());
	}

	@Override
	public void onFragmentResume() {
		Log.d(TAG, "onFragmentResume");
		// Paired with onPageEnd in onFragmentPause under the same page name, so timing covers each
		// resumed span.
		MobclickAgent.onPageStart("SpitslotFragment");
	}

	@Override
	public void onFragmentPause() {
		Log.d(TAG, "onFragmentPause");
		MobclickAgent.onPageEnd("SpitslotFragment");
	}

	@Override
	public View onFragmentDestroyView() {
		Log.d(TAG, "onFragmentDestroyView");
		// Frees the image loader's memory cache whenever the fragment's view is torn down.
		ImageLoader.getInstance().clearMemoryCache();
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		Log.d(TAG, "onFragmentDestroy");
	}

	public int getCurRingIndex() {
		return curRingIndex;
	}

	/**
	 * Returns the page at curRingIndex; fails after release because the list is then null.
	 */
	public ListPage getHomeThreadListPage() {
		return mHomeThreadListPages.get(curRingIndex);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mToolBar.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHide() {
		handleBottomNavigatorShow(false, true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		release();
	}

	/**
	 * Drops every view reference, so the next onCreateFragmentView inflates and initializes anew,
	 * and reloadData turns into a no-op until then.
	 */
	private void release() {
		mRootView = null;
		mNavigator = null;
		mNavigatorScroll = null;
		mNavigatorTexts = null;
		mNavigatorLines = null;
		mViewPager = null;

		mToolBar = null;
		mEtInput = null;
		mPnlInputToolBar = null;

		mPostBtn = null;
		mPostOnlyBtn = null;
		mToTopBtn = null;

		mHomeThreadListPages = null;
	}

}
