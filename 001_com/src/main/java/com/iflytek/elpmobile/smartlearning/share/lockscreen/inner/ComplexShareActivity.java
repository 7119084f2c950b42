/*
 * Shows a share screen with a captured picture, a text box and a grid of share targets, over a
 * root layout that closes the screen when tapped. initViews finds the views in the layout, and
 * initData, which needs those views, loads the picture from the content's file path and shows the
 * share text as the box's hint. initData then fills the grid from the inherited share targets,
 * with this activity as the callback for picks. Closing is refused while the inherited
 * dialogShowing flag is set, and a finished or cancelled share hides the whole root.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;

public class ComplexShareActivity extends BaseShareActivity implements TextWatcher, View.OnClickListener {
	private EditText shareEditText;
	private GridView shareGrid;
	private ImageView closeView;
	private RelativeLayout rootLayout;
	private ScrollView contentScroll;

	private PhotoView captureView;
	private ShareInfoAdapter shareAdapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.complex_share_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.complex_share_root);
		// Taps that reach the root layout rather than a child go to onClick and close the screen.
		rootLayout.setOnClickListener(this);
		contentScroll = (ScrollView) findViewById(R.id.complex_share_content_root);

		closeView = (ImageView) findViewById(R.id.complex_share_close);
		closeView.setOnClickListener(this);
		captureView = (PhotoView) findViewById(R.id.complex_share_ivcapture);
		shareEditText = (EditText) findViewById(R.id.complex_share_edittext);
		shareGrid = (GridView) findViewById(R.id.complex_share_gridview);
	}

	@Override
	protected void initData() {
		// Picture, hint and themed backgrounds are applied only for the UMENG package; the grid
		// below is filled in either case.
		if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG) {
			if (shareContent.getShareBitmapUrl() != null) {
				Bitmap bm = BitmapUtil.decodeFile(shareContent.getShareBitmapUrl());
				// If decoding gives null, the picture is left unset rather than failing.
				if (bm != null) {
					captureView.setImageBitmap(scaleBitmap(bm));
				}
			}
			shareEditText.setHint(shareContent.getShareText());

			// The share type must be set, since switching on a null enum throws
			// NullPointerException. Only practice, ask-for-device and report shares get the day or
			// night backgrounds.
			switch (shareContent.getShareType()) {
			case st_Practice:
			case st_AskForDevice:
			case st_Report:
				initShareMedia();
				break;
			default:
				break;
			}
		}

		// The activity itself is passed as the ShareCallback, so grid taps come back to it.
		shareAdapter = new ShareInfoAdapter(this, shareInfos, this);
		shareGrid.setAdapter(shareAdapter);
		shareAdapter.notifyDataSetChanged();
	}

	/**
	 * Shrinks a bitmap taller than the screen to the screen height, passing one factor for both
	 * axes. For example, 2400 px tall on a 1920 px screen gives 1920 / 2400 = 0.8. A bitmap no
	 * taller than the screen is returned as it is.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int bmHeight = bitmap.getHeight();
		Bitmap finalBmp = bitmap;
		if (bmHeight > screenHeight) {
			float scale = (float) screenHeight / bmHeight;
			finalBmp = BitmapUtil.scaleBitmap(bitmap, scale, scale);
		}
		return finalBmp;
	}

	private void initShareMedia() {
		// Picks the day or night drawables for the content area, picture and text box by the
		// stored question mode flag.
		boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
		if (isDayMode) {
			contentScroll.setBackgroundResource(R.drawable.shape_customdialog_border_corner);
			captureView.setBackgroundResource(R.drawable.shape_shareddialog_ivcapture);
			shareEditText.setBackgroundResource(R.drawable.shape_shareddialog_ivcapture);
		} else {
			contentScroll.setBackgroundResource(R.drawable.shape_customdialog_border_corner_night_mode);
			captureView.setBackgroundResource(R.drawable.shape_shareddialog_ivcapture_night_mode);
			shareEditText.setBackgroundResource(R.drawable.shape_shareddialog_ivcapture_night_mode);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		// The close icon and the root are the only views given this listener in initViews.
		if (v == closeView || v == rootLayout) {
			closeShare();
		}
	}

	@Override
	protected void closeShare() {
		// While a dialog is showing, the screen stays open.
		if (!dialogShowing) {
			finish();
		}
	}

	@Override
	protected void onShareCompleted() {
		// Hides the whole screen, picture and grid included, once the share completes.
		rootLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCancelShare() {
		rootLayout.setVisibility(View.GONE);
	}
}
