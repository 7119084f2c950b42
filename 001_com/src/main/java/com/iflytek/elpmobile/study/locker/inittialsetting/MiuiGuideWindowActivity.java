/*
 * Shows a guide screen whose content comes from the launching Intent. If view_res_id is positive
 * it inflates that layout; otherwise it builds a GuideView from the serialized view_data list and
 * the "view height" extra. The activity finishes when clicked or as soon as it is paused.
 */
package com.iflytek.elpmobile.study.locker.inittialsetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.study.locker.inittialsetting.data.PopItem;
import com.iflytek.elpmobile.study.locker.inittialsetting.view.GuideView;

import java.util.List;

public class MiuiGuideWindowActivity extends Activity implements
		android.view.View.OnClickListener {

	private List<PopItem> popItems;
	private boolean isMiui;
	private int resId;
	private int viewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isMiui = getIntent().getBooleanExtra("is_miui", false);
		resId = getIntent().getIntExtra("view_res_id", 0);
		viewHeight = getIntent().getIntExtra("view height", 0);
		// The extra is cast without a check, so the sender must put a serializable List of PopItem
		// under view_data.
		popItems = (List<PopItem>) getIntent().getSerializableExtra("view_data");
		View view;
		if (resId > 0)
			view = View.inflate(this, resId, null);
		else
			view = new GuideView(this, popItems, true, this, viewHeight);
		setContentView(view);

		// Only when is_miui is true does a tap anywhere on the root view close the screen.
		// Otherwise it closes through onPause or onButtonClick.
		if(isMiui){
			view.setOnClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving by any route, such as Home, ends the screen
		// instead of keeping it in the back stack.
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * It is public and takes one View, the signature a click handler needs, and it closes the
	 * screen the same way as onClick.
	 */
	public void onButtonClick(View v) {
		onClick(v);
	}
}
