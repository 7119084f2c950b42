/*
 * Shows the user's enrolled courses in a swipeable pager with two or three tabs, each backed by a
 * ReportedCourseTab. initViews builds the tab list, hands it to ReportedCoursePagerAdapter and
 * binds the tab strip to the pager. Whether the screen was opened through startFromOther is read
 * from the launch intent and copied onto every tab. Messages with what 3004 are forwarded to
 * ReportedCourseFragment through MessageDispatcher.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.adapter.ReportedCoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.fragment.ReportedCourseFragment;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseTab;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ReportedCourseActivity extends BaseFragmentActivity {
	
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ReportedCoursePagerAdapter pagerAdapter;
	
	/**
	 * Intent extra keys; only fromOtherExtra is read or written within this class.
	 */
	public static final String isAttendExtra = "is_attend";
	public static final String fromOtherExtra = "from_other";
	public static final String typeKeyExtra = "type_key";
	public static final String positionTypeExtra = "position_type";
	
	/**
	 * Null context is ignored; no extras are set, so fromOtherExtra later reads as its default
	 * false.
	 */
	public static final void start(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, ReportedCourseActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Same launch as start but with fromOtherExtra set to true, which initViews copies onto each
	 * tab.
	 */
	public static final void startFromOther(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra(fromOtherExtra, true);
			intent.setClass(context, ReportedCourseActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pocket_new_reported_course);
		initViews();
	}

	/**
	 * Builds the tabs in a fixed order: type 0 stay-on-course, type 1 attended, then type 2
	 * package only when PocketConfigManager enables it.
	 */
	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.txt_head_title);
		tvTitle.setText(R.string.str_pocket_my_course_already_entered);
		findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tab);
		CommonUtils.styleTabStrip(tabStrip);
		
		viewPager = (ViewPager) findViewById(R.id.vp_sub_content);
		List<ReportedCourseTab> tabs = new ArrayList<ReportedCourseTab>();
		
		ReportedCourseTab studyingTab = new ReportedCourseTab();
		// Each tab reads the same intent flag, so all tabs agree on whether the screen came from
		// elsewhere.
		studyingTab.setFromOther(getIntent().getBooleanExtra(fromOtherExtra, false));
		studyingTab.setTitle(getString(R.string.str_pocket_tab_stay_on_course));
		studyingTab.setType(0);
		tabs.add(studyingTab);
		
		ReportedCourseTab attendTab = new ReportedCourseTab();
		attendTab.setFromOther(getIntent().getBooleanExtra(fromOtherExtra, false));
		attendTab.setTitle(getString(R.string.str_pocket_tab_already_attended_course));
		attendTab.setType(1);
		tabs.add(attendTab);
		
		// The package tab is optional, so the tab count is 2 or 3 depending on this config check.
		if(PocketConfigManager.getInstance().needShowCoursePackageTab()) {
            ReportedCourseTab packageTab = new ReportedCourseTab();
            packageTab.setFromOther(getIntent().getBooleanExtra(fromOtherExtra, false));
            packageTab.setTitle(getString(R.string.str_p_package_course_txt));
            packageTab.setType(2);
            tabs.add(packageTab);
        }
		
		pagerAdapter = new ReportedCoursePagerAdapter(this, getSupportFragmentManager());
		pagerAdapter.setTabs(tabs);
		viewPager.setAdapter(pagerAdapter);
		
		// The strip is bound only after the pager has its adapter and full tab list.
		tabStrip.setViewPager(viewPager);
		// The offscreen limit equals the tab count (2 or 3), which keeps every tab's page loaded
		// instead of rebuilding it on swipe.
		viewPager.setOffscreenPageLimit(tabs.size());
	}

	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public void onFragmentMessage(int iMsg, Object... objects) {
	}

	/**
	 * Returns true only for what 3004, after routing it to ReportedCourseFragment; a null message
	 * or any other code returns false.
	 */
	@Override
	public boolean onMessage(Message msg) {

		boolean bResult = false;
		
		if (msg == null)
			return bResult;
		
		switch (msg.what) {
		case 3004:
			MessageDispatcher.getInstance().dispatchMessageTo(msg, ReportedCourseFragment.class);
			bResult = true;
			break;
		default:
			break;
		}
		return bResult;
	}

}
