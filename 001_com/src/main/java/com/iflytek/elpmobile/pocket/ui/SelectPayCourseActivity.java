/*
 * Lists the courses that can be bought for one course id and opens payment for the one the user
 * selects. Paging, the refresh view and the list adapter come from BasePagingActivity; this class
 * supplies the layout, title, adapter, a CourseSuggestRequest loader and parseList. parseList
 * turns each response into the main course followed by its union courses, passes the full parsed
 * object to the adapter, and reveals the pay button. A message with what 3004 closes the screen
 * before it is also passed to the base handler.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CourseSuggestRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectPayCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SelectPayCourse;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ClickChecker;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectPayCourseActivity extends BasePagingActivity<SpecialCourseInfo>{

	/**
	 * Rejects rapid repeat taps on the pay button.
	 */
	private final ClickChecker clickChecker = new ClickChecker();
	
	private View payButton;

	/**
	 * Both extras are read later from the intent: courseId by the data loader and shareUrl when
	 * payment starts. The show event is logged only when a launch is made.
	 */
	public static final void start(Context context, String courseId, String shareUrl) {
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra("courseId", courseId);
			intent.putExtra("shareUrl", shareUrl);
			intent.setClass(context, SelectPayCourseActivity.class);
			context.startActivity(intent);
			EmbedLogReporter.logYuekeFilterShow();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pagingManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
		payButton = findViewById(R.id.txt_pay);
		payButton.setOnClickListener(this);
		// Hidden until parseList has run at least once, so a tap can only happen after there is
		// data to select from.
		payButton.setVisibility(View.INVISIBLE);
		// Starts the first page load as soon as the views are set up.
		pagingManager.reloadPage();
	}
	
    @Override
	protected void addHeaderSpace() {}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base click handling runs first for every view; only the pay button, and only a
		// non-fast tap, goes on to payment.
		if (v.getId() == R.id.txt_pay && !clickChecker.isFastClick()) {
			SpecialCourseInfo course = ((SelectPayCourseAdapter)listAdapter).getSelectedItem();
			if (course != null) {
				if (!TextUtils.isEmpty(course.getId())) {
					// Payment starts only when the selected course has an id; it is passed 0.0F
					// and "unionPay" along with the shareUrl taken from the launch intent.
					PocketClassPayActivity.start(this, course.getId(), 0.0F, "unionPay", getIntent().getStringExtra("shareUrl"));
				}
				// The union-course click is logged whether or not payment was started.
				if (course.isUnionCourse()) {
					EmbedLogReporter.logYuekeFilterClick();
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pocket_select_pay_course_layout;
	}

	@Override
	protected int getTitleResId() {
		return R.string.str_p_select_course;
	}

	@Override
	protected int getEmptyTextResId() {
		return 0;
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new SelectPayCourseAdapter(this);
	}

	@Override
	protected PagedRequest createDataLoader() {
		// The loader takes its course id from the launch intent's "courseId" extra.
		CourseSuggestRequest dataLoader = new CourseSuggestRequest(this);
		dataLoader.setCourseId(getIntent().getStringExtra("courseId"));
		return dataLoader;
	}

	@Override
	protected List<SpecialCourseInfo> parseList(String responseInfo) throws JsonSyntaxException, JSONException {
		Gson gson = new Gson();
		SelectPayCourse selectCourseList = gson.fromJson(responseInfo, SelectPayCourse.class);
		List<SpecialCourseInfo> courseList = new ArrayList<SpecialCourseInfo>();
		if (selectCourseList.getCourse() != null) {
			courseList.add(selectCourseList.getCourse());
		}
		if (!ListUtils.isEmpty(selectCourseList.getPCourses())) {
			for (SpecialCourseInfo course : selectCourseList.getPCourses()) {
				course.setUnionCourse(true);
			}
			courseList.addAll(selectCourseList.getPCourses());
		}
		((SelectPayCourseAdapter) listAdapter).setSelectPayCourse(selectCourseList);
		payButton.setVisibility(View.VISIBLE);
		return courseList;
	}

	@Override
	public boolean onMessage(Message msg) {
		boolean bResult = false;
		if (msg == null)
			return bResult;
		switch (msg.what) {
		case 3004:
			finish();
			break;
		default:
			break;
		}
		// The return value always comes from the base handler, including for what 3004 after
		// finish has been called.
		bResult = super.onMessage(msg);
		return bResult;
	}

}
