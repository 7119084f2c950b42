/*
 * Shows a page of four buttons: two open other pages, one closes this one, and one opens a photo
 * chooser. Before that chooser opens, a new file path is stored in photoPath. onActivityResult
 * later writes the returned image to that same path. It then calls uploadPhoto, which checks that
 * the file decodes, rotates it in place if needed, and opens the upload page with the path.
 * Because photoPath is shared across these steps, it must be set by the photo button before a
 * result arrives.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.component.PhotoChooseDialog;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.photo.PhotoPicker;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ErrorNoteActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout photoButton; // 拍照搜题
	private LinearLayout errorBookButton; // 错题本
	private LinearLayout closeButton; // 关闭页面
	private LinearLayout photoErrorBookButton;
	PhotoChooseDialog photoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errornote);
		photoButton = (LinearLayout) findViewById(R.id.llPhotoButton);
		errorBookButton = (LinearLayout) findViewById(R.id.llBookButton);
		closeButton = (LinearLayout) findViewById(R.id.llCloseButton);
		photoErrorBookButton = (LinearLayout) findViewById(R.id.llPhotoBookButton);
		photoButton.setOnClickListener(this);
		errorBookButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		photoErrorBookButton.setOnClickListener(this);
		// 友盟统计
		MobclickAgent.onEvent(this, "FD04002");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public byte activityId() {
		return 14;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBookButton:
			Intent intent = new Intent(ErrorNoteActivity.this, ErrorBookActivity.class);
			startActivity(intent);
			break;
		case R.id.llPhotoButton:
			System.out.println("设置了时间");
			// Each tap builds a new file name from the current millisecond time, such as photoDir
			// + "/1700000000000.png". Both result cases below write to this path and then read
			// from it, so it must be set before the dialog opens.
			photoPath = ThisApplication.photoDir + "/" + System.currentTimeMillis() + ".png";
			// Any chooser still on screen is dismissed and dropped before a new one is built, so a
			// second tap replaces the first dialog instead of stacking another.
			synchronized (dialogLocker) {
				if (photoDialog != null) {
					photoDialog.dismiss();
					photoDialog = null;
				}
				photoDialog = new PhotoChooseDialog(this,photoPath);
				photoDialog.setCanceledOnTouchOutside(true);
				photoDialog.setOnDismissListener(new PhotoDialogDismissListener(this));
				photoDialog.show();
			}
			MobclickAgent.onEvent(ErrorNoteActivity.this, "FD09001");
			break;
		case R.id.llCloseButton:
			finish();
			break;
		case R.id.llPhotoBookButton:

			Intent intent2 = new Intent(ErrorNoteActivity.this,
					PhotoErrorBookActivity.class);
			startActivity(intent2);
			MobclickAgent.onEvent(ErrorNoteActivity.this, "FD09003");
			break;
		}
	}
	
	private String photoPath = "";
	/**
	 * The lock is a final field holding one string constant, and the dialog swap above
	 * synchronizes on it.
	 */
	private final String dialogLocker = "photo_dialog_locker";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For code 2000, the picked image comes back as a URI in the returned intent. It is
		// decoded and saved to photoPath, so both cases pass a file path to uploadPhoto.
		case 2000:
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				try {
					Bitmap bitmap = PhotoPicker
							.loadBitmapFromUri(this, uri);
					BitmapSaver.saveBitmap(bitmap, photoPath);
					uploadPhoto(photoPath);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片处理失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2001:
			// Code 2001 needs RESULT_OK. The image is read from photoPath itself and saved back to
			// the same path before upload.
			if (resultCode != RESULT_OK) {
				return;
			}
			try {
				Bitmap bitmap = PhotoPicker.loadBitmapFromPath(photoPath);
				BitmapSaver.saveBitmap(bitmap, photoPath);
				uploadPhoto(photoPath);
			} catch (Exception e2) {
				e2.printStackTrace();
				Toast.makeText(this, "图片处理失败，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes at a quarter of each side, so 4000x3000 becomes 1000x750, about 1/16 of the pixels,
	 * at 2 bytes each with RGB_565. A rotated photo is decoded again at full size and saved back
	 * rotated. If decoding fails, the upload page is not started.
	 */
	private void uploadPhoto(String filePath) {
		// 压缩图片
		BitmapFactory.Options tmpOps = new BitmapFactory.Options();
		tmpOps.inPreferredConfig = Bitmap.Config.RGB_565;
		tmpOps.inPurgeable = true;
		tmpOps.inSampleSize = 4;
		// 旋转图片
		int degree = BitmapSaver.getRotationDegree(new File(filePath)
				.getAbsolutePath());
		// The sampled bitmap bm serves only as the null check: a file that does not decode stops
		// the method here. bm is not passed on or saved.
		Bitmap bm = BitmapFactory.decodeFile(filePath, tmpOps);
		if (bm != null) {
			if (degree != 0) {
				Bitmap full = BitmapFactory.decodeFile(filePath);
				if (full != null) {
					BitmapSaver.saveBitmap(BitmapSaver.rotateBitmap(degree, full),
							filePath);
				}
			}
			// 启动拍照搜题上传页面
			Intent intent = new Intent(ErrorNoteActivity.this, ImageNoteUploadActivity.class);
			intent.putExtra("path", filePath);
			startActivity(intent);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here under the page name, and onPause ends it under the same name,
		// so the two calls stay paired.
		MobclickAgent.onPageStart("ErrorNoteActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ErrorNoteActivity");
		MobclickAgent.onPause(this);

	}
}
