/*
 * Shows a bottom share panel over a translucent backdrop, built entirely in code. initViews places
 * the SharePannel inside a white container pinned to the bottom and slides it up. initData fills
 * the panel from the inherited share targets, with this activity as the callback. Tapping the
 * backdrop closes the screen unless a dialog is showing, and cancelling a share slides the panel
 * out.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

public class SimpleShareActivity extends BaseShareActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;

	private SharePannel sharePannel;

	private RelativeLayout panelContainer;

	@Override
	protected void initViews() {
		// A translucent black backdrop fills the screen and closes the share when tapped.
		rootLayout = new RelativeLayout(getApplicationContext());
		rootLayout.setBackgroundColor(0x99000000);
		setContentView(rootLayout);

		panelContainer = new RelativeLayout(getApplicationContext());
		panelContainer.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams panelParas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the panel container to the bottom edge.
		panelParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rootLayout.addView(panelContainer, panelParas);
		rootLayout.setOnClickListener(this);

		sharePannel = new SharePannel(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelContainer.addView(sharePannel, params);
		// The slide-up runs on the container, so the panel and its white background enter
		// together.
		AnimationSet setUp = ShareUtils.createSlideUpAnimation();
		panelContainer.setAnimation(setUp);
		setUp.start();
	}

	@Override
	protected void initData() {
		sharePannel.setUnitsPerLine(ShareConfig.UNIT_PER_LINE);
		// The activity itself is passed as the ShareCallback for unit taps and the cancel row.
		sharePannel.showShareItems(shareInfos, SimpleShareActivity.this);
	}

	@Override
	public void onClick(View v) {
		if (v != panelContainer) {
			closeShare();
		}
	}

	@Override
	protected void onPause() {
		// On Meizu devices, the panel is re-pinned from the top at the spot it already occupies.
		// For example, a 1920 px root with a 600 px panel gives a top margin of 1320 px. Both
		// heights come from measured layout, so this relies on layout having run before pausing.
		if ("Meizu".equals(Build.BRAND)) {
			RelativeLayout.LayoutParams panelParas2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			panelParas2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			panelParas2.topMargin = rootLayout.getHeight() - panelContainer.getHeight();
			panelContainer.setLayoutParams(panelParas2);
		}

		super.onPause();
	}

	@Override
	protected void closeShare() {
		if (!dialogShowing) {
			finish();
			// Passing 0 for both animations turns off the exit transition.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onShareCompleted() {
		rootLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCancelShare() {
		// Clears the backdrop before the slide-out, so only the panel is seen leaving. The screen
		// is not finished here.
		rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		AnimationSet setOut = ShareUtils.createSlideOutAnimation(this);
		panelContainer.startAnimation(setOut);
	}
}
