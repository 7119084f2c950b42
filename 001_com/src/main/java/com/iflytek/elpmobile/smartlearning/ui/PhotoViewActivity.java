/*
 * Shows one image full screen, named by the "img" extra; without that extra the page finishes at
 * once. When "cache" is true, which is the default, the trimmed path goes through Universal Image
 * Loader into the PhotoView, and the loader's callbacks drive the progress bar. When it is false,
 * the path is decoded directly as a local file. A single tap or the back key closes the page with
 * the activity_finish exit animation, and onDestroy releases the view's zoom helper.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.framework.ui.component.base.photoview.ImageZoomHelper;
import com.iflytek.framework.ui.component.base.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class PhotoViewActivity extends BaseActivity {

	PhotoView photoView;
	private String imagePath;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mNeedFinishFinishAnim = false;
		setContentView(R.layout.activity_show_photo);
		Intent intent = getIntent();
		if (!intent.hasExtra("img")) {
			finish();
			return;
		}
		String message = "initialize img = " + intent.getStringExtra("img") + " cache = "
				+ intent.getBooleanExtra("cache", true);
		Logger.log("PhotoViewActivity");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imagePath = intent.getStringExtra("img");
		photoView = (PhotoView) findViewById(R.id.photo_view);
		photoView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		photoView.setOnDoubleTapListener(new PhotoViewListener());
		// Only the loader path is trimmed. The direct-decode branch uses the path exactly as
		// given.
		if (intent.getBooleanExtra("cache", true)) {
			imagePath = imagePath.trim();
			ImageLoader.getInstance().displayImage(imagePath, photoView,
					new ImageLoadListener());
		} else {
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// which leaves the view without an image.
			photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
	}

	/**
	 * A confirmed single tap closes the page. Both double-tap callbacks return true to report the
	 * event as handled and take no other action here.
	 */
	class PhotoViewListener implements GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			finish();
			// Passing 0 as the enter animation gives no incoming animation; only the
			// activity_finish exit animation plays.
			overridePendingTransition(0, R.anim.activity_finish);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {

			return true;
		}

	}

	/**
	 * The progress bar is hidden on completion or failure. Cancel leaves it as it found it.
	 */
	class ImageLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// photoView is set in onCreate unless the image extra was missing; when set, its zoom
		// helper is released.
		if (photoView != null) {
			ImageZoomHelper attacher = (ImageZoomHelper) photoView.getAttacher();
			attacher.release();
		}
	}

	@Override
	public byte activityId() {
		return 0;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoViewActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoViewActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.activity_finish);
	}
}
