/*
 * Builds a self-study screen with three statistics counters, six feature entries split across
 * three containers, and an ad banner. The root view is inflated once and kept in mRootView, so
 * initViews and initData run only on the first onCreateFragmentView. initData builds the entries
 * from parallel arrays, asks ExamDataProvider for banners with this fragment as listener, and
 * applies VIP badges through updateView. Each onFragmentResume reloads the counters for the
 * current student or child, reapplies the badges and resumes the banner. Pause and destroy pause
 * and release the banner.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.b_2;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.j;
import com.iflytek.elpmobile.framework.plugactivator.d;
import com.iflytek.elpmobile.framework.ui.base.a_2;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.aa;
import com.iflytek.elpmobile.paper.model.ImproveItemInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamDataProvider;
import com.iflytek.elpmobile.paper.ui.prepareexam.PrepareExamReportActivity;

import java.util.List;

/**
 * 自助学习模块
 */
public class ImporveStudyFragment extends a_2 implements View.OnClickListener, AdBannerView.OnBannerClickListener,
		ExamDataProvider.IQueryExamDataListener
{
	/**
	 * These values are the tags set on the entries in initData and the cases in mClickListener.
	 * ITEMNUM sizes mItems and every loop, so each array in initData needs exactly six elements.
	 */
	private static final int ITEM_0 = 0;
	private static final int ITEM_1 = 1;
	private static final int ITEM_2 = 2;
	private static final int ITEM_3 = 3;
	private static final int ITEM_4 = 4;
	private static final int ITEM_5 = 5;
	private static final int ITEMNUM = 6; // 总共条数

	private LinearLayout mSaveFishCountLl;
	private LinearLayout mDoneQuestionsCountLl;
	private LinearLayout mAnswerCountLl;

	private TextView mSaveFishCountTxt;
	private TextView mDoneQuestionsCount;
	private TextView mAnswerCountTxt;

	private LinearLayout mSynchExerciseLl;  // 同步练习
	private LinearLayout mProFormaLl;       // 备考模块
	private LinearLayout mExamAfterImproveLl;  //练习提升

	/**
	 * Kept across view recreation. A non-null value makes onCreateFragmentView skip inflation and
	 * setup.
	 */
	private View mRootView = null;

	String TAG = "ImproveStudyFragment";
	private ExamDataProvider mDataProvider;
	/**
	 * Captured once in initViews and applied only to entry 4 in initData. updateView reads the
	 * same key again on each call.
	 */
	private boolean isNewVolume = false;
	private AdBannerView mAdBannerView;
	com.iflytek.elpmobile.framework.ui.userbar.a_2 mUserHomepageInfo;
	/**
	 * Indexed 0 to 5, matching the ITEM constants and the tag of each view.
	 */
	private ImproveStudyItemView[] mItems;

	@Override
	public void onFragmentCreate(Bundle bundle)
	{

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		// Only the first call inflates and initializes. Later calls return the same tree with its
		// current state.
		if (mRootView == null) {
			mRootView = inflater.inflate(b_2.g.aK, viewGroup, false);
			initViews();
			initData();
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initViews()
	{

		mDoneQuestionsCountLl = (LinearLayout) mRootView.findViewById(b_2.f.cP);
		mDoneQuestionsCount = (TextView) mRootView.findViewById(b_2.f.cO);

		mAnswerCountLl = (LinearLayout) mRootView.findViewById(b_2.f.v);
		mAnswerCountTxt = (TextView) mRootView.findViewById(b_2.f.w);

		mSaveFishCountLl = (LinearLayout) mRootView.findViewById(b_2.f.rl);
		mSaveFishCountTxt = (TextView) mRootView.findViewById(b_2.f.rm);

		mSynchExerciseLl = (LinearLayout) mRootView.findViewById(b_2.f.tx);

		mProFormaLl = (LinearLayout) mRootView.findViewById(b_2.f.qD);

		mExamAfterImproveLl = (LinearLayout) mRootView.findViewById(b_2.f.dC);

		mAdBannerView = (AdBannerView)mRootView.findViewById(b_2.f.G);

		// The banner starts but stays GONE until onQueryBannerSuccess supplies ads and shows it.
		mAdBannerView.start();

		mAdBannerView.setVisibility(View.GONE);

		mSaveFishCountLl.setOnClickListener(this);
		mDoneQuestionsCountLl.setOnClickListener(this);
		mAnswerCountLl.setOnClickListener(this);

		isNewVolume = aa.a("KEY_IS_NEW_VOLUME", false);
	}

	/**
	 * One listener serves all six entries and dispatches on the view's tag, which initItemView
	 * sets to the index. A tag that does not parse as an int throws NumberFormatException. Each
	 * branch opens a screen and then makes a call on w with the activity.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (Integer.parseInt(view.getTag().toString()))
			{
				case ITEM_0:
					// 名师精讲
					Intent intent = new Intent();
					d.a().a(3, com.iflytek.elpmobile.framework.g.e.a_2.class)
							.h(getActivity(), intent);
					com.iflytek.elpmobile.framework.utils.a.a_2.w.d(getActivity());
					break;
				case ITEM_1:
					// 专项练习
					if (UserManager.getInstance().isStudent())
					{
						d.a().a(2, com.iflytek.elpmobile.framework.g.a.a_2.class)
								.b(getActivity());
					}
					else
					{
						intent = new Intent();
						intent.setClass(getActivity(), GuideSpecialPraticeActivity.class);
						startActivity(intent);
					}
					com.iflytek.elpmobile.framework.utils.a.a_2.w.l(getActivity());
					break;
				case ITEM_2:
					// PK竞技场
					if (UserManager.getInstance().isStudent())
					{
						d.a().a(3, com.iflytek.elpmobile.framework.g.e.a_2.class)
								.c(getActivity());
					}
					else
					{
						intent = new Intent();
						intent.setClass(getActivity(), GuidePKActivity.class);
						startActivity(intent);
					}
					com.iflytek.elpmobile.framework.utils.a.a_2.w.f(getActivity());
					break;
				case ITEM_3:
					// 开始备考
					com.iflytek.elpmobile.framework.analytics.b_2.a().a("zxb_selflearning", "1001", null);
					intent = new Intent();
					intent.setClass(getActivity(), PrepareExamReportActivity.class);
					startActivity(intent);
					com.iflytek.elpmobile.framework.utils.a.a_2.w.m(getActivity());
					break;
				case ITEM_4:
					// 强化密卷
					try{
						intent = new Intent();
						intent.setClass(getActivity(),EnhancedVolumeActivity.class);
						startActivity(intent);
					}catch (Exception e){}
					com.iflytek.elpmobile.framework.utils.a.a_2.w.e(getActivity());
					break;
				case ITEM_5:
					// 闯关提分
					if (UserManager.getInstance().isStudent())
					{
						d.a().a(3, com.iflytek.elpmobile.framework.g.e.a_2.class)
								.d(getActivity());
					}
					else
					{
						intent = new Intent();
						intent.setClass(getActivity(), GuidePassThroughActivity.class);
						startActivity(intent);
					}
					com.iflytek.elpmobile.framework.utils.a.a_2.w.g(getActivity());
					break;
			}
		}
	};

	private void initData()
	{
		// Clears the containers so a repeated call would not leave duplicate entries.
		mSynchExerciseLl.removeAllViews();
		mProFormaLl.removeAllViews();
		mExamAfterImproveLl.removeAllViews();

		mItems = new ImproveStudyItemView[ITEMNUM];

		String[] items = {"名师精讲不疑惑", "教材考点同步练习", "好友切磋共同进步", "个性化备考冲刺", "名校真题助力备考", "考试未掌握考点个个击破"};
		String[] titles = {"精品视频", "专项练习", "PK竞技场", "备考报告", "强化密卷", "闯关提分"};
		int[] drawbles = {b_2.e.nS, b_2.e.nM, b_2.e.nO, b_2.e.nP, b_2.e.nQ, b_2.e.nN};

		// 设置信息源
		ImproveItemInfo mInfo = new ImproveItemInfo();

		for (int i = 0; i < ITEMNUM; i++)
		{
			// Inflated with a null parent, so layout params are set explicitly: wrap_content width
			// and a height taken from a dimension resource.
			mItems[i] = (ImproveStudyItemView) LayoutInflater.from(this.mContext).inflate(
                    b_2.g.by, null);
			mItems[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					getResources().getDimensionPixelOffset(b_2.d.xw)));
			// False only for index 0. For indices 1 to 5, initItemView sets the image INVISIBLE.
			boolean isVisible = i != 0;
			// Only index 4 takes the stored flag. The local variable shadows the field, which is
			// read through this.
			boolean isNewVolume = i == 4 ? this.isNewVolume : false;
			mInfo.setItemView(mItems[i]);
			mInfo.setDetail(items[i]);
			mInfo.setTitle(titles[i]);
			mInfo.setDrawable(drawbles[i]);
			mInfo.setTag(i);
			mInfo.setVisible(isVisible);
			mInfo.setNewVolume(isNewVolume);
			mItems[i] = initItemView(mInfo);
			// Indices 0 to 2 go into mSynchExerciseLl, 3 and 4 into mProFormaLl, and 5 into
			// mExamAfterImproveLl.
			if(i <= 2){
				mSynchExerciseLl.addView(mItems[i]);  // 同步练习
			}
			else if(i <= 4 && i >= 3){
				mProFormaLl.addView(mItems[i]); // 同步备考
			}
			else {
				mExamAfterImproveLl.addView(mItems[i]);  // 考试提升
			}
		}

		mDataProvider = new ExamDataProvider();
		mDataProvider.setQueryExamtDataListener(this);
		// The result comes back through onQueryBannerSuccess or onQueryBannerFailed on this
		// fragment.
		mDataProvider.getBannerList("TF");
		// This must follow the loop, because updateView indexes every entry of mItems.
		updateView(mItems); // 更新VIP信息
	}

	/**
	 * Configures and returns the same view held in info. The tag it sets is what mClickListener
	 * later parses.
	 */
	private ImproveStudyItemView initItemView(ImproveItemInfo info)
	{
		ImproveStudyItemView view = info.getItemView();

		view.setDetailText(info.getDetail());
		view.setTitleText(info.getTitle());

		view.setTag(info.getTag());

		if (info.isVisible())
		{
			view.setImageVisibility(View.INVISIBLE);
		}

		view.setDrawableLeft(getResources().getDrawable(info.getDrawable()));
		view.setOnClickListener(mClickListener);

		if (info.isNewVolume())
		{
			view.setVolumeTvVisible();
		}
		return view;
	}

    /**
     * Skips ITEM_1 and ITEM_2. For the others it picks a badge: a school that is both silver and
     * gold plus a gold VIP gets nW, any other gold VIP gets nX, and a non-VIP has the image
     * hidden. Entry 4 also shows or hides the volume label from the stored key on every call, so
     * the label can be cleared as well as set.
     */
    private void updateView(ImproveStudyItemView[] items) {

		for (int i = 0; i < ITEMNUM; i++)
		{
			if (i != ITEM_1 && i != ITEM_2)
			{

				// The non-short-circuit & still needs both to be true. Both methods are called
				// every time.
				if(isSilverSchool() & isGoldSchool()){
					if (isGoldVip())
					{
						items[i].setSubjectImage(b_2.e.nW);
						items[i].setImageVisibility(View.VISIBLE);

					}
					else
					{
						items[i].setImageVisibility(View.INVISIBLE);
					}
				}
				else {
					if (isGoldVip())
					{
						items[i].setSubjectImage(b_2.e.nX);
						items[i].setImageVisibility(View.VISIBLE);

					}
					else
					{
						items[i].setImageVisibility(View.INVISIBLE);
					}
				}
				if (i == 4)
				{
					if (aa.a("KEY_IS_NEW_VOLUME", false))
					{
						items[i].setVolumeTvVisible();
					}
					else
					{
						items[i].setVolumeTvInvisible();
					}
				}
			}

		}
	}

	private void openBrower()
	{
		Uri uri = Uri.parse("http://www.site.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getActivity().startActivity(intent);
	}

	// 查询个人信息
	final void getPersonalInfos(final String token, final String parentStudentId)
	{
		// The key includes the child id, and students pass "", giving the bare prefix. A value
		// already found under the key is used without a request or loading dialog. Otherwise the
		// request runs and its success path stores the parsed value under the same key with
		// 600000L.
		final String key = "getPersonalInfos" + parentStudentId;
		com.iflytek.elpmobile.framework.ui.userbar.a_2 data =
				(com.iflytek.elpmobile.framework.ui.userbar.a_2) com.iflytek.elpmobile.framework.a.a_2.a()
				.b(key);
		if (data != null)
		{
			mUserHomepageInfo = data;
			setHomepageInfoData();
		}
		else
		{
			mLoadingDialog.show("正在加载数据...");
			((com.iflytek.elpmobile.paper.d.a.b_2) com.iflytek.elpmobile.paper.d.a_2.a().a(
					(byte) 1))
					.j(token,
							parentStudentId, new j.c()
					{

						@Override
						public void onTokenAccess(boolean successed, String tip) {
							if (successed) {
								getPersonalInfos(token, parentStudentId);
							}
						}

						@Override
						public void onFailed(int errorCode, String message) {
							mLoadingDialog.dismiss();
						}

						@Override
						public void onSuccess(Object object) {
							Log.i(TAG, "getPersonalInfos | onSuccess: " + object);
							final String data = object.toString();
							mUserHomepageInfo = com.iflytek.elpmobile.framework.ui.userbar.a_2.a(data);
							// A null parse goes through onFailed, so the dialog is dismissed the
							// same way as a network failure.
							if (mUserHomepageInfo == null) {
								onFailed(7340033, "");
							} else {
								mLoadingDialog.dismiss();
								com.iflytek.elpmobile.framework.a.a_2.a().a(key, mUserHomepageInfo, 600000L);
								setHomepageInfoData();
							}
						}
					});
		}
	}

	/**
	 * Needs mUserHomepageInfo to be non-null. Both callers set it just before calling.
	 */
	final void setHomepageInfoData()
	{
		mSaveFishCountTxt.setText(String.valueOf(mUserHomepageInfo.k()));
		mAnswerCountTxt.setText(String.valueOf(mUserHomepageInfo.j()));
		mDoneQuestionsCount.setText(String.valueOf(mUserHomepageInfo.i()));
	}

	@Override
	public void onFragmentResume()
	{
		// Students pass an empty child id. Parents pass the id of their current child.
		final String parentStudentId = UserManager.getInstance().isStudent() ? "" : UserManager
				.getInstance().getParentInfo().getCurrChildId();

		getPersonalInfos(UserManager.getInstance().getToken(),
				parentStudentId);

		// Reapplies the badges from the current user state on every resume, not only at creation.
		updateView(mItems); // 更新VIP信息

		// The null checks keep these callbacks from throwing if they run before initViews has set
		// the banner.
		if (mAdBannerView != null) {
			mAdBannerView.resume();
		}
	}

	@Override
	public void onFragmentPause() {
		if (mAdBannerView != null) {
			mAdBannerView.pause();
		}
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		if (mAdBannerView != null) {
			mAdBannerView.release();
		}
	}

	/**
	 * The three counter rows each open a screen through d.a(). The answer row passes mContext
	 * rather than the activity.
	 */
	@Override
	public void onClick(View v) {
		if(v == mSaveFishCountLl){
			d.a().a(3, com.iflytek.elpmobile.framework.g.e.a_2.class)
					.b(getActivity());
		}
		else if(v == mDoneQuestionsCountLl){
			d.a().a(1, com.iflytek.elpmobile.framework.g.b.a_2.class)
					.a(getActivity());
		}
		else if(v == mAnswerCountLl){
			d.a().a(3, com.iflytek.elpmobile.framework.g.e.a_2.class)
					.b(mContext);
		}
	}

	/**
	 * This and the two school checks below read the student's own info when the user is a student.
	 * Otherwise they read the parent's current child, so a parent with no current child would
	 * throw here.
	 */
	private boolean isGoldVip()
	{
		boolean isGoldVip = false;
		if (UserManager.getInstance().isStudent())
		{
			isGoldVip = UserManager.getInstance().getStudentInfo().isGoldVip();
		}
		else
		{
			isGoldVip = UserManager.getInstance().getParentInfo().getCurrChild().isGoldVip();
		}
		return isGoldVip;
	}
	/**
	 * 是否是银牌校
	 */
	private boolean isSilverSchool()
	{
		boolean isSilverSchool = false;
		if (UserManager.getInstance().isStudent())
		{
			isSilverSchool = UserManager.getInstance().getStudentInfo().isSilverSchool();
		}
		else
		{
			isSilverSchool = UserManager.getInstance().getParentInfo().getCurrChild().isSilverSchool();
		}
		return isSilverSchool;
	}

	/**
	 * 是否是金牌校
	 */
	private boolean isGoldSchool() {
		boolean isGoldSchool = false;
		if (UserManager.getInstance().isStudent()) {
			isGoldSchool = UserManager.getInstance().getStudentInfo().isGoldSchool();
		} else {
			isGoldSchool = UserManager.getInstance().getParentInfo().getCurrChild().isGoldSchool();
		}
		return isGoldSchool;
	}

	/**
	 * The banner becomes visible only here. On failure it stays GONE as initViews left it.
	 */
	@Override
	public void onQueryBannerSuccess(List<AdInfo> list) {
		mAdBannerView.setAdInfos(list);
		mAdBannerView.start();

		mAdBannerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onQueryBannerFailed(int errorCode, String description) {
	}

	@Override
	public void onSignSuccess(String tip) {
	}

	@Override
	public void onSignFailed(String signType, int alReadySign, String description) {
	}

	/**
	 * An external link takes priority. The inner link opens only when the external link is empty
	 * and the title is not, and when both are empty the click does nothing.
	 */
	@Override
	public void onBannerClick(int position, AdInfo data)
	{
		final String title = data.getTitle();
		final String url = data.getExternalLinkUri();
		if (!TextUtils.isEmpty(url)) {
			mAdBannerView.openLink(null, url);
		} else if (!TextUtils.isEmpty(title)) {
			mAdBannerView.openInAppLink(data.getInnerLinkUri(), title);
		}
	}
}
