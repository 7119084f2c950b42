/*
 * Shows a saved image in a crop view where the user can rotate and crop it, then returns to
 * whichever Activity or Fragment launched it through startForResult. The launcher passes the
 * source file path under EXTRA_PATH. Confirming crops the image, writes it to a new PNG off the UI
 * thread and returns that file's path under EXTRA_KEY with RESULT_OK. Tapping the image instead
 * returns RESULT_OK with an empty string under the same key.
 */
package com.fenbevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;

public class ReTakePhotoActivity extends AppCompatActivity {
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_KEY = "key";
	private CropImageView iv_crop;
	private String path;
	
	public static void startForResult(Activity context, int requestCode, String path) {
		Intent intent = new Intent(context, ReTakePhotoActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Fragment variant: the result goes to the fragment's onActivityResult rather than the host
	 * Activity's.
	 */
	public static void startForResult(Fragment fragment, int requestCode, String path) {
		Intent intent = new Intent(fragment.getActivity(), ReTakePhotoActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Fullscreen plus hidden navigation in immersive mode gives the crop view the whole
		// screen.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		win.setAttributes(winParams);
		setContentView(R.layout.activity_re_take_photo);
		Intent intent = getIntent();
		path = intent.getStringExtra(EXTRA_PATH);
		iv_crop = findViewById(R.id.iv_crop);
		iv_crop.setImageBitmap(BitmapFactory.decodeFile(path));
		iv_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCrop();
			}
		});
		findViewById(R.id.iv_rotate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap turns the image a further 90 degrees, so four taps bring it back to
				// where it started.
				iv_crop.rotateImage(90);
			}
		});
		findViewById(R.id.iv_take_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressDialog progressDialog = new ProgressDialog(ReTakePhotoActivity.this);
				// The dialog can't be cancelled, so the user stays on this screen until the file
				// is written and the result is set.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在处理中，请稍后...");
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Cropping and saving run on a worker thread; the dialog, setResult and
						// finish are sent back to the UI thread through runOnUiThread.
						Bitmap bitmap = iv_crop.getCroppedImage();
						// A random name in the temp picture directory means each confirm makes a
						// new file and the source at path is left unchanged.
						final String filePath = FileUtil.getDirPicTemp(getApplicationContext()) + File.separator + FileUtil.getRandomPngName();
						BitmapUtil.saveBitmap(bitmap, filePath);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra(EXTRA_KEY, filePath);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * Ends with RESULT_OK but an empty string instead of a file path.
	 */
	private void doCrop() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_KEY, "");
		setResult(RESULT_OK, intent);
		finish();
	}
}
