/*
 * Shows a four-step guide for photographing a handwritten essay. Phones get a swipeable ViewPager
 * with a page indicator and a caption per page, while tablets outside the STUDENT_PARENT app get a
 * horizontal RecyclerView. The launch type decides what a tap on the guide text does:
 * TYPE_WRITE_ESSAY opens the essay web page built from the homework extras and then closes, and
 * TYPE_FINISH just closes. initData must fill the fields before initEvent's click listener reads
 * them, and initView must bind the views that initEvent uses.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.adapter.SmartGuideAdapter;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.adapter.SmartHelpLandAdapter;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.newclass.hwCommon.icola.lib_utils.AppType;

import java.util.ArrayList;
import java.util.List;

public class SmartGuideActivity extends BaseMvpActivity {
	/**
	 * These values are matched in the click switch in initEvent; any other value makes the guide
	 * text do nothing when tapped.
	 */
	public static final int TYPE_WRITE_ESSAY = 0;// 写作文任务
	public static final int TYPE_FINISH = 1;// 完成

	private TextView guideTextView;
	private ViewPager viewPager;
	private CirClePageIndicator pageIndicator;
	private List<View> pageViews;
	// 作文内容提示
	private TextView hintTextView;
	// 介绍类型: TYPE_WRITE_ESSAY 或 TYPE_FINISH
	private int guideType;

	/**
	 * These keys are shared by both start methods and initData. startWithType writes only
	 * KEY_TYPE, so initData then reads null ids, state code 0 and lock flag false.
	 */
	private static String KEY_HW_ID = "HwId";
	private static String KEY_STU_HW_ID = "stuHwId";
	private static String KEY_HW_STATE_CODE = "hwStateCode";

	private String homeWorkId;
	private String stuHwId;
	private int hwStateCode;

	private static String KEY_TYPE = "type";

	// 是否已有锁定的报告(true-是,false-否)
	private static String KEY_IS_HAS_LOCK_REPORT = "isHasLockReport";
	private boolean hasLockReport;

	//横屏pad端适配
	private RecyclerView recyclerView;

	/**
	 * 启动
	 *
	 * @param context
	 * @param type
	 *            TYPE_WRITE_ESSAY 或 TYPE_FINISH
	 */
	public static void startWithType(Context context,int type) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context, SmartGuideActivity.class);
		bundle.putInt(KEY_TYPE, type);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}
  /**
   * Unlike startWithType, this also passes the ids, state code and lock-report flag that become
   * query parameters of the essay page opened for TYPE_WRITE_ESSAY.
   */
  public static void start(Context context, String homeWorkId, String stuHwId, int hwStateCode, boolean isHasLockReport,int type) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context, SmartGuideActivity.class);
		bundle.putString(KEY_HW_ID, homeWorkId);
		bundle.putString(KEY_STU_HW_ID, stuHwId);
		bundle.putInt(KEY_HW_STATE_CODE, hwStateCode);
		bundle.putInt(KEY_TYPE, type);
		bundle.putBoolean(KEY_IS_HAS_LOCK_REPORT, isHasLockReport);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 显示的图片
	private int[] guideImages = { R.mipmap.stu_ic_stu_smart_guide1,//
			R.mipmap.stu_ic_stu_smart_guide2, //
			R.mipmap.stu_ic_stu_smart_guide3,
			R.mipmap.stu_ic_stu_smart_guide4,//
	};
	/**
	 * Each caption matches the entry of guideImages at the same index. onPageSelected reads
	 * guideTexts[position], so the two arrays must keep the same length.
	 */
	private String[] guideTexts = { "在一张纸内，写完一篇作文", //
			"单词书写紧凑\n一个单词不要分成两行写",//
			"单词写错，完全涂黑\n不允许在两行之间添加单词",//
			"正对纸张，竖屏清晰拍摄\n把作文内容放入拍摄框内"//
	};

	@Override
	public int layoutId() {
		// The same tablet test appears in initView and, negated, in initEvent. All three must
		// agree, because the ViewPager, indicator and hint views are bound only on the phone path.
		if(OSUtils.isTablet(this) && AppType.STUDENT_PARENT != AppType.getAppTypeByPackageName(getPackageName())) {
			return R.layout.stu_activity_smart_guide_land;
		}
		return R.layout.stu_activity_smart_guide;
	}

	@Override
	public void initData() {
		// Both start methods always attach a bundle, and this read relies on that. Keys that are
		// absent fall back to the Bundle defaults of null, 0 or false.
		Bundle bundle = getIntent().getExtras();
		homeWorkId = bundle.getString(KEY_HW_ID);
		stuHwId = bundle.getString(KEY_STU_HW_ID);
		hwStateCode = bundle.getInt(KEY_HW_STATE_CODE);
		guideType = bundle.getInt(KEY_TYPE);
		hasLockReport = bundle.getBoolean(KEY_IS_HAS_LOCK_REPORT);
	}

	@Override
	public void initView() {
		guideTextView = (TextView) $(R.id.tv_guide);
		if (OSUtils.isTablet(this)
				&& AppType.STUDENT_PARENT != AppType.getAppTypeByPackageName(getPackageName())) {
			recyclerView = (RecyclerView) $(R.id.recycler_view);
			SmartHelpLandAdapter adapter = new SmartHelpLandAdapter(guideTexts, guideImages);
			recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false));
			recyclerView.setAdapter(adapter);
			recyclerView.setHasFixedSize(true);
		} else {
			viewPager = (ViewPager) $(R.id.vp_smart_guide);

			pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
			hintTextView = (TextView) $(R.id.tv_hint);
			initPages();
			// onPageSelected does not fire for the page shown first, so the first caption is set
			// here by hand; it is the same text as guideTexts[0].
			hintTextView.setText("在一张纸内，写完一篇作文");
		}
	}

	@Override
	public void initEvent() {
		guideTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (guideType) {
				case TYPE_WRITE_ESSAY://0.完成书写作文  后点击进入智能辅导
					// For example, ids "a" and "b", state 2 and no lock report give
					// ".../respondence.html?homeWorkId=a&stuHwId=b&hwStateCode=2&isAlreadyHaveReport=false".
					// The guide then finishes, so it is not left on the back stack.
					StudentJSWebActivity.start(SmartGuideActivity.this, AppRouter.H5_BASE_URL
					+ "/views/wisdom-essay/respondence.html?homeWorkId=" + homeWorkId
					+ "&stuHwId=" + stuHwId + "&hwStateCode=" + hwStateCode
					+ "&isAlreadyHaveReport=" + hasLockReport,7,1);
					finish();
					break;
				case TYPE_FINISH://1.直接关闭
					finish();
					break;

				default:
					break;
				}
			}
		});
		// This is the negation of the tablet test, so only the phone ViewPager gets a page
		// listener. On tablets viewPager was never bound.
		if (!OSUtils.isTablet(this) || AppType.STUDENT_PARENT == AppType.getAppTypeByPackageName(getPackageName())) {
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					pageIndicator.setCurrentPage(position);
					// The guide text shows only on the last page (index 3 with four images) and
					// hides again when the user swipes back.
					if (position == guideImages.length - 1) {
						guideTextView.setVisibility(View.VISIBLE);
					} else {
						guideTextView.setVisibility(View.GONE);
					}
					hintTextView.setText(guideTexts[position]);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}
	}

	/**
	 * Wraps each image in a full-size, center-cropped ImageView that shares one LayoutParams. It
	 * sizes the indicator to the same count and makes it invisible, keeping its space, when there
	 * is at most one page.
	 */
	private void initPages() {
		pageViews = new ArrayList<>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(guideImages[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageViews.add(imageView);
		}
		pageIndicator.setPageCount(guideImages.length, true);
		pageIndicator.setVisibility(guideImages.length <= 1 ? View.INVISIBLE : View.VISIBLE);
		viewPager.setAdapter(new SmartGuideAdapter(pageViews));
	}
}
