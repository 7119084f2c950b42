/*
 * Builds the header bar of the pocket course screen on top of an inflated root view and routes its
 * clicks. The constructor looks up every header view once, chooses which ones show from the
 * canBack argument and two global flags, and restyles the icons for the pocket app. onClick then
 * finishes the host activity, opens the course, cart or search screens, or switches between two
 * tabs and tells a TabSwitchListener. refreshCourseCount asks the server for the cart item count
 * and updates the badge over the cart icon, but only while the owning fragment is still attached.
 */
package com.iflytek.elpmobile.pocket.ui.main;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.PocketSearchActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root view's context is cast to Activity for the back click and for the cart count request,
 * so the header must sit inside an Activity.
 */
public class PocketHeaderController implements View.OnClickListener {
	private Context context;
	private View rootView;

	private BaseFragment fragment;
	private View backView;

	private final ImageView searchView;
	private View trolleyLayout;
	private TextView trolleyCourseNum;

	private TextView mainTab;
	private TextView myCourseTab;
	private TabSwitchListener listener;

	private LoadingDialog loadingDialog; // 菊花菊花

	private JumpMyCourseHelper jumpHelper;
	private final ImageView trolleyIcon;
	private final ImageView headRightTitle;

	/**
	 * loadingDialog must be non-null, because setStyle is called on it at once; the cart badge
	 * starts invisible until loadTrolleyCount gets a positive count.
	 */
	public PocketHeaderController(View rootView, boolean canBack, LoadingDialog loadingDialog, BaseFragment fragment) {
		this.rootView = rootView;
		context = rootView.getContext();
		this.fragment = fragment;

		backView = findView(R.id.img_head_back);
		// Without canBack the back view is removed from the layout and gets no click listener, so
		// it can never finish the activity.
		if (canBack) {
			backView.setOnClickListener(this);
		} else {
			backView.setVisibility(View.GONE);
		}

		trolleyLayout = findView(R.id.fl_trolley);
		trolleyLayout.setOnClickListener(this);
		trolleyCourseNum = findView(R.id.txt_trolley_course_num);
		trolleyCourseNum.setVisibility(View.INVISIBLE);

		searchView = findView(R.id.img_search);
		searchView.setOnClickListener(this);

		// Exactly one of the search icon and the plain title stays visible, depending on this
		// global flag.
		if (BaseApplicationLike.eListenAndSpeaking) {
			searchView.setVisibility(View.GONE);
		} else {
			findView(R.id.txt_head_title).setVisibility(View.GONE);
		}

		// 学习中心 我的课程
		mainTab = findView(R.id.txt_pocket_main);
		mainTab.setOnClickListener(this);
		myCourseTab = findView(R.id.txt_pocket_my_course);
		myCourseTab.setOnClickListener(this);
		// The selection state is set even though both tabs are hidden just below, so the tab
		// branches in onClick start from "main selected".
		mainTab.setSelected(true);
		myCourseTab.setSelected(false);
		hideTabs();

		this.loadingDialog = loadingDialog;
		this.loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);

		jumpHelper = new JumpMyCourseHelper(context);

		trolleyIcon = findView(R.id.iv_trolley);
		headRightTitle = findView(R.id.txt_head_right_title);
		// In the pocket app the right title is hidden and never gets a click listener, so the
		// my-course jump in onClick cannot fire there.
		if (CommonUtils.isPocketApp()) { // 亲情 个性化设置样式
			headRightTitle.setVisibility(View.GONE);
			trolleyIcon.setImageResource(R.drawable.pocket_app_trolley);
			searchView.setImageResource(R.drawable.pocket_app_search);
			ViewGroup.LayoutParams trolleyLp = trolleyIcon.getLayoutParams();
			trolleyLp.width = dimenOffset(R.dimen.px88);
			trolleyIcon.setPadding(dimenOffset(R.dimen.px25), dimenOffset(R.dimen.px28), dimenOffset(R.dimen.px20),
					dimenOffset(R.dimen.px28));
			trolleyIcon.setLayoutParams(trolleyLp);
			searchView.setPadding(dimenOffset(R.dimen.px22) * 2, dimenOffset(R.dimen.px31), 0, dimenOffset(R.dimen.px31));
		} else {
			headRightTitle.setVisibility(View.VISIBLE);
			headRightTitle.setOnClickListener(this);
			trolleyIcon.setImageResource(R.drawable.p_my_trolley_2);
			searchView.setImageResource(R.drawable.p_m_search);
		}
	}

	/**
	 * getDimensionPixelOffset truncates the scaled dimension to a whole pixel count.
	 */
	private int dimenOffset(int id) {
		return context.getResources().getDimensionPixelOffset(id);
	}

	private void hideTabs() {
		mainTab.setVisibility(View.GONE);
		myCourseTab.setVisibility(View.GONE);
	}

	public void setListener(TabSwitchListener tabSwitchListener) {
		this.listener = tabSwitchListener;
	}

	@Override
	public void onClick(View v) {
		// The branches match on view id, so each header view needs a distinct id from the R.id
		// values used here.
		int id = v.getId();
		if (id == R.id.img_head_back) {
			((Activity) context).finish();
		} else if (id == R.id.txt_head_right_title) {
			jumpHelper.jumpToMyCourse();
		} else if (id == R.id.fl_trolley) {
			// Opens the cart with the query string "source=17" and then logs that the cart was
			// shown.
			CommonUtils.goToTrolley(context, String.format("source=%s", "17"));
			EmbedLogReporter.logCartShow();
		} else if (R.id.img_search == id) {
			PocketSearchActivity.start(context);
			EmbedLogReporter.logSearchShow();
		} else if (R.id.txt_pocket_main == id) {
			// A click on the tab that is already selected does nothing; the listener is called
			// before the selection flags flip, and the flags still flip when no listener is set.
			if (!mainTab.isSelected()) {
				if (listener != null) {
					listener.onMainTabSelected();
				}
				mainTab.setSelected(true);
				myCourseTab.setSelected(false);
			}
		} else if (R.id.txt_pocket_my_course == id) {
			if (!myCourseTab.isSelected()) {
				if (listener != null) {
					listener.onMyCourseTabSelected();
				}
				mainTab.setSelected(false);
				myCourseTab.setSelected(true);
			}
		}
	}

	/**
	 * Receives one call each time the user moves from one tab to the other, never for a repeat
	 * click on the same tab.
	 */
	public static interface TabSwitchListener {
		void onMainTabSelected();

		void onMyCourseTabSelected();
	}

	public void refreshCourseCount() {
		loadTrolleyCount();
	}

	/**
	 * When needsFileLogin is false no request is made and the badge is only hidden.
	 */
	private void loadTrolleyCount() {
		if (CommonUtils.needsFileLogin()) {
			CourseApi.getCartItemsCount((Activity) context, new BaseRequest.RequestListener() {
				@Override
				public void onRequestSuccess(BaseRequest pRequest, String pData) {
					// The response can arrive after the fragment has gone, so views are touched
					// only while it is still added and not detached.
					if (context != null && !fragment.isDetached() && fragment.isAdded()) {
						int totalCount = 0;
						try {
							if (!TextUtils.isEmpty(pData)) {
								JSONObject obj = new JSONObject(pData);
								// A missing totalCount key gives 0, as does an empty response
								// body.
								totalCount = obj.optInt("totalCount", 0);
							}
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						} finally {
							trolleyLayout.setTag(totalCount);
							if (totalCount > 0) {
								// Counts above 100 show "...", so 100 shows "100" and 101 shows
								// "..."; a count of 0 or less hides the badge.
								String courseNumStr = totalCount > 100 ? "..." : String.valueOf(totalCount);
								trolleyCourseNum.setVisibility(View.VISIBLE);
								trolleyCourseNum.setText(courseNumStr);
							} else {
								trolleyCourseNum.setVisibility(View.INVISIBLE);
							}
						}
					}
				}

				@Override
				public void onRequestFailure(BaseRequest pRequest, int pStatusCode, String pMsg) {

				}
			});
		} else {
			trolleyCourseNum.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
	 * is assigned, not here.
	 */
	public <T extends View>T findView(@IdRes int id) {
		return (T) rootView.findViewById(id);
	}
}
