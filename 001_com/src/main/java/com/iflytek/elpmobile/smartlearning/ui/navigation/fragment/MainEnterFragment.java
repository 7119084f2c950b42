/*
 * Builds the home entry screen: a banner, a row of navigation entries with red-dot markers, a
 * new-exam marker and a study-task view. The root view is inflated and set up only once per
 * fragment instance and is then reused whenever the view is recreated. initView wires the widgets
 * and initData starts the network requests: a banner request at most once a day, the latest exam
 * and any undealt PK, each reporting back through a callback object that holds this fragment. Each
 * resume reloads the study tasks and refreshes the exam marker, and each pause refreshes the
 * sign-in item.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.AdBannerView;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.prefs.PrefStore;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDataManager;
import com.iflytek.elpmobile.smartlearning.studytask.widget.StudyTaskView;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.navigation.banner.NavBannerManager;
import com.iflytek.elpmobile.smartlearning.ui.navigation.banner.NavRequestListener;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MainEnterFragment extends BaseFragment implements NavRequestListener {

	private final String TAG = "MainEnterFragment";

	/**
	 * 1000*60*60*24 = 86,400,000 ms, which still fits in an int, so the int multiplication does
	 * not overflow before it is widened to long.
	 */
	private static final long ONE_DAY = 1000*60*60*24;
	private View mRootView = null;
		/**
		 * Hidden in initView and made visible only when SendNavRequestResult delivers a banner
		 * list.
		 */
		AdBannerView mAdBannerView;

			private LinearLayout mNavLayout;
				/**
				 * Keyed by the entry's label string resource id; an entry skipped in initNavLayout
				 * gets no key.
				 */
				HashMap<Integer, ImageView> mNavLayoutRedPoints = new HashMap<Integer, ImageView>();
					/**
					 * Parallel to mNavText: index i pairs an icon with its label, so both arrays
					 * must keep the same length and order, because the loop sizes itself on this
					 * array and indexes mNavText with the same i.
					 */
					private int[] mNavDrawable = new int[]{
							R.drawable.nav_study,
							R.drawable.nav_rank_list,
							R.drawable.nav_excellent_course,
							R.drawable.nav_point_store,
							R.drawable.nav_pk
					};

					private int[] mNavText = new int[]{
							R.string.main_nav_study,
							R.string.main_nav_rank_list,
							R.string.main_nav_excellent_course,
							R.string.main_nav_point_store,
							R.string.main_nav_pk
					};
			ImageView mNewExam;//新考试提醒
				String mLatestExamId;//最新考试id

			private StudyTaskView mStudyTaskView;
	private PKDataManager mPKDataManager;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Later calls reuse the same view tree, so initView and initData, and with them the
		// network requests, run only on the first call for this instance.
		if ( null == mRootView ) {
			mRootView = inflater.inflate(R.layout.fragment_main_enter, container,false);
			initView();
			initData();
		}

		// A cached view can still be attached to the container from an earlier creation, and
		// Android throws if a view that has a parent is added to another one, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onFragmentPause() {
		// Paired with onPageStart under the same TAG in onFragmentResume.
		MobclickAgent.onPageEnd(TAG);

		mStudyTaskView
				.refreshSignInItem();
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	private void initData () {
		//banner数据加载
		long lastTime = PreferenceUtil.getLong("key_last_request_banner");
		long curretTime = System.currentTimeMillis();
		// Example: lastTime 1,000 and current 86,401,001 give a difference of 86,400,001, which is
		// over ONE_DAY, so a request is made; a difference of exactly one day does not trigger
		// one.
		if (curretTime - lastTime > ONE_DAY) {
			NavBannerManager.getInstance().requestBanner(this);
		}
		getLatestExam();
		getMyUndealedPK();
	}

	private void initView () {
		mAdBannerView = (AdBannerView) mRootView.findViewById(R.id.banner_entrance);
			mAdBannerView.setOnDeleteClickListener(mBannelDelClickLitener);
			mAdBannerView.setVisibility(View.GONE);

		mNavLayout = (LinearLayout) mRootView.findViewById(R.id.nav_layout);
		initNavLayout();

		mNewExam = (ImageView) mRootView.findViewById(R.id.image_new_exam);
		mNewExam.setOnClickListener(mExamClickLitener);//设置点击事件

		mStudyTaskView = (StudyTaskView) mRootView.findViewById(R.id.fragment_task_layout);
		
	}

	private void initNavLayout () {
		mNavLayoutRedPoints.clear();
		int size = mNavDrawable.length;

		// Width 0 with weight 1 splits the row equally among the added entries; this one params
		// object is shared by every entry.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		for (int i =0; i < size; i++) {
			// With the course entry skipped, the remaining four entries share the row's width.
			if ((mNavText[i] == R.string.main_nav_excellent_course) && UserInfo.getInstance().isVip168()) { //VIP168用户不显示该入口
				continue;
			}

			RelativeLayout relativeLayout = new RelativeLayout (getActivity());
			relativeLayout.setTag(mNavText[i]);
			relativeLayout.setOnClickListener(mNavClickListener);
			mNavLayout.addView(relativeLayout, layoutParams);

			ImageView imageView = new ImageView(getActivity());
				imageView.setImageResource(mNavDrawable[i]);
				// The label id doubles as the view id so the text and the red dot can position
				// themselves against the icon; each label is different, so the ids do not collide.
				imageView.setId(mNavText[i]);
			relativeLayout.addView(imageView, imageParams);

			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Converts 10dp to pixels and rounds; for example, density 2.0 gives 20.5, which
			// truncates to 20.
			textParams.topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 10.0f + 0.5f);
			textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textParams.addRule(RelativeLayout.BELOW, imageView.getId());

			TextView textView = new TextView(getActivity());
			textView.setText(mNavText[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
			textView.setTextColor(Color.parseColor("#929292"));
			relativeLayout.addView(textView, textParams);

			ImageView redpoint = new ImageView(getActivity());
				redpoint.setImageResource(R.drawable.common_red);

				// Stays hidden until code that looks it up in mNavLayoutRedPoints shows it.
				redpoint.setVisibility(View.INVISIBLE);
				// 每个入口使用独立的布局参数，使红点对齐到各自的图标
				RelativeLayout.LayoutParams redpointParams = new RelativeLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.main_enter_red_point_width),
						getResources().getDimensionPixelOffset(R.dimen.main_enter_red_point_width));
				// Together, these two rules pin the dot to the icon's top-right corner.
				redpointParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
				redpointParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
			relativeLayout.addView(redpoint, redpointParams);

			//红点控件放到map， 以便显示及隐藏
			mNavLayoutRedPoints.put(mNavText[i], redpoint);
		}
	}

	private void getLatestExam () {
		//获取最近一次考试id
		StudyEngine mPersonalEngine = (StudyEngine)EngineManager.getInstance().getEngine((byte) 1);
		mPersonalEngine.requestExamList(UserInfo.getInstanceToken(), 1, 1, new LatestExamCallback(this));
	}

	private void getMyUndealedPK () {
		//获取未处理的PK
		mPKDataManager = new PKDataManager();
		mPKDataManager.requestUndealedPK(new PKDataCallback(this));
	}

	private void getStudyTaskData() {
		mStudyTaskView
				.loadData(new StudyTaskCallback(this));
	}

	@Override
	public void onFragmentResume() {
		MobclickAgent.onPageStart(TAG);

		// Runs on every resume, so the task list is reloaded each time the screen returns.
		mStudyTaskView
				.loadData(new StudyTaskCallback(this));

		updateNewExamView ();
	}

	/**
	 * 更新新考试提醒
	 */
	final void updateNewExamView () {
		// The stored id is kept per user. Example: latest "e2" and stored "e1" shows the marker,
		// while latest "e2" and stored "e2" hides it.
		String mExistedId = PrefStore.getString("LATEST_EXAM_ID" + UserInfo.getUserId(), "");
		if (!TextUtils.isEmpty(mLatestExamId) && !mLatestExamId.equals(mExistedId)) {
			mNewExam.setVisibility(View.VISIBLE);
		} else {
			mNewExam.setVisibility(View.GONE);
		}
	}

	@Override
	public void SendNavRequestResult(Message msg) {   //Banner数据加载回调
		// Only what 1001 fills and shows the banner; any other result leaves it hidden.
		if (1001 == msg.what) {
			Bundle bundle = msg.getData();
			ArrayList bannerList = bundle.getParcelableArrayList("banner");
			mAdBannerView.setAds(bannerList);
			mAdBannerView.setVisibility(View.VISIBLE);
		}
	}

	private void getBannerList (Bundle bundle) {
		ArrayList bannerList = bundle.getParcelableArrayList("banner");
		mAdBannerView.setAds(bannerList);
			mAdBannerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Field initializers run when the fragment is constructed, so these listeners exist before
	 * initView attaches them.
	 */
	private OnClickListener mNavClickListener = new NavItemClickListener(this);

	private OnClickListener mBannelDelClickLitener = new BannerDelClickListener(this);

	private OnClickListener mExamClickLitener = new ExamClickListener(this);

	/**
	 * Any exception from building or starting the Intent is logged instead of propagating.
	 */
	private void startActivity(Class activityClass){
		try{
			Intent intent = new Intent(getActivity(), activityClass);
			mContext.startActivity(intent);
		}catch (Exception e){
			Log.e(TAG,"",e);
		}
	}
}
