/*
 * Screen that crops a photo file and hands the result back through startActivityForResult.
 * onCreate checks the input path, then a background thread decodes the bitmap and posts message 0
 * to the handler, which shows the image and 100 ms later posts message 1 to clear the processing
 * flag that blocks every tap. Confirming posts message 2, which crops, compresses to a new JPEG
 * and returns both paths with RESULT_OK. Retake, back and failure each finish with their own
 * result code, and non-direct mode deletes the temporary photo on retake or back.
 */
package com.iflytek.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app_student.R;
import com.iflytek.crop.cropper.CropImageView;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.utils.FileUriHelper;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;

import java.io.File;

import net.bither.util.NativeUtil;

/**
 * 图片裁剪界面
 */
public class CropActivity extends Activity implements View.OnClickListener {
	/**
	 * Custom result codes; success uses RESULT_OK and back uses RESULT_CANCELED.
	 */
	public static final int RESULT_RETAKE = 10000;      // 直接重新拍照
	public static final int RESULT_RETAKE_DIRECT = 10001;   // 直接重新上传
	public static final int RESULT_FAILED = 10002;      // 图片导入失败

	public static final String EXTRA_TYPE_DIRECT = "type_direct";
	public static final String EXTRA_INPUT_PATH = "input_path";
	public static final String EXTRA_OUTPUT_PATH = "output_path";

	public static final String EXTRA_STU_HW_ID = "stu_hw_id";

	private CropImageView cropper = null;
	private String inputPath = null;
	private Bitmap bitmap = null;
	private RelativeLayout headerLayout;
	private ImageView backButton;
	private TextView titleView;
	private TextView hintView;
	private ImageView retakeButton;
	/**
	 * True while the image loads or a crop is being saved; onCreate sets it, handler message 1
	 * clears it, and onClick ignores every tap while it holds.
	 */
	private boolean processing = false;
	/**
	 * Set by the startCropDirect and startCropWithId launchers; changes the header, the retake
	 * result code and whether the temp photo is deleted.
	 */
	private boolean directMode = false;
	/**
	 * Used only as info in the event logs sent from direct-mode clicks.
	 */
	private String stuHwId;

	public static void startCrop(Activity activity, String path, int requestCode) {
		launchCrop(activity, path, requestCode, false, null);
	}

	public static void startCrop(Fragment frag, String path, int requestCode) {
		launchCrop(frag, path, requestCode, false, null);
	}

	public static void startCropDirect(Activity activity, String path, int requestCode) {
		launchCrop(activity, path, requestCode, true, null);
	}

	public static void startCropDirect(Fragment frag, String path, int requestCode) {
		launchCrop(frag, path, requestCode, true, null);
	}

	public static void startCropWithId(Activity activity, String path, int requestCode, String stuHwId) {
		launchCrop(activity, path, requestCode, true, stuHwId);
	}

	public static void startCropWithId(Fragment frag, String path, int requestCode, String stuHwId) {
		launchCrop(frag, path, requestCode, true, stuHwId);
	}

	/**
	 * The student homework id extra is added only when non-empty, so onCreate reads null
	 * otherwise.
	 */
	private static void launchCrop(Activity activity, String path, int requestCode, boolean directMode, String stuHwId) {
		Intent intent = new Intent(activity, CropActivity.class);
		intent.putExtra(CropActivity.EXTRA_INPUT_PATH, path);
		intent.putExtra(CropActivity.EXTRA_TYPE_DIRECT, directMode);
		if (!StringUtils.isEmpty(stuHwId)) {
			intent.putExtra(CropActivity.EXTRA_STU_HW_ID, stuHwId);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	private static void launchCrop(Fragment fragment, String path, int requestCode, boolean directMode, String stuHwId) {
		Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
		intent.putExtra(CropActivity.EXTRA_INPUT_PATH, path);
		intent.putExtra(CropActivity.EXTRA_TYPE_DIRECT, directMode);
		if (!StringUtils.isEmpty(stuHwId)) {
			intent.putExtra(CropActivity.EXTRA_STU_HW_ID, stuHwId);
		}

		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Plugin hook runs before super.onCreate.
		if (PlugManager.getInstance().getExtPlug() != null) {
			PlugManager.getInstance().getExtPlug().onActivityCreate();
		}
		super.onCreate(savedInstanceState);

		// Blocks taps until the decoded image has been shown.
		processing = true;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);

		Intent intent = getIntent();
		directMode = intent.getBooleanExtra(EXTRA_TYPE_DIRECT, false);
		inputPath = intent.getStringExtra(EXTRA_INPUT_PATH);
		stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);

		if (StringUtils.isEmpty(inputPath)) {
			// if input path is empty, finish current activity.
			setResult(RESULT_FAILED);
			finish();
		} else {
			File imgFile = new File(inputPath);
			// A missing path or a directory finishes with RESULT_FAILED without binding any views.
			if (imgFile.exists() && imgFile.isFile()) {
				bindViews();

				cropper.setFixedAspectRatio(true);
				cropper.setMinCropRatio(new float[]{
						0.01f, 0.01f,
				});

				loadImage(inputPath);
			} else {
				setResult(RESULT_FAILED);
				finish();
			}
		}
	}

	private void bindViews() {
		cropper = (CropImageView) findViewById(R.id.cropper_view);
		hintView = (TextView) findViewById(R.id.tv_hint);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		retakeButton = (ImageView) findViewById(R.id.iv_retake);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_take_ok).setOnClickListener(this);
		findViewById(R.id.iv_rotate).setOnClickListener(this);
		findViewById(R.id.iv_retake).setOnClickListener(this);

		// Direct mode shows the header with its title and swaps the retake icon.
		if (directMode) {
			titleView.setText("你可能要用的照片");
			headerLayout.setVisibility(View.VISIBLE);
			retakeButton.setBackgroundResource(R.drawable.ic_take);
		}
	}

	@Override
	public void onClick(View v) {

		if (processing) {
			return;
		}

		if (v.getId() == R.id.iv_retake) {
			// retake.
			if (directMode) {
				// Events are logged only when a homework id was passed.
				if (!StringUtils.isEmpty(stuHwId)) {
					LoggerStatic.doLog(new MessageBuilder()
							.setModuleId("2002")
							.setEventId("20021004")
							.addInfo("stu_hw_id", stuHwId)
							.build());
				}
				cropper.clearImage();
				setResult(RESULT_RETAKE_DIRECT);
				finish();
			} else {
				// Non-direct retake deletes the temp photo before asking the caller to shoot
				// again.
				deleteTempFile();
				cropper.clearImage();
				setResult(RESULT_RETAKE);
				finish();
			}
		} else if (v.getId() == R.id.iv_take_ok) {
			// 上传
			if (directMode) {
				if (!StringUtils.isEmpty(stuHwId)) {
					LoggerStatic.doLog(new MessageBuilder()
							.setModuleId("2002")
							.setEventId("20021005")
							.addInfo("stu_hw_id", stuHwId)
							.build());
				}

			}
			// Setting the flag before posting message 2 makes a second tap before the save runs do
			// nothing.
			processing = true;
			handler.sendEmptyMessage(2);
		} else if (v.getId() == R.id.iv_rotate) {
			// 旋转
			cropper.rotateImage(-90);
		} else if (v.getId() == R.id.iv_back) {
			if (!directMode) {
				deleteTempFile();
			}

			// back.
			cancelAndExit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key does the same cleanup as the back button but leaves finishing to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!directMode) {
				deleteTempFile();
			}

			cropper.clearImage();
			setResult(RESULT_CANCELED);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the input file only when its path starts with the app's take_pics directory; e.g. an
	 * imported gallery image elsewhere is kept. The media scanner broadcast tells the gallery the
	 * file is gone.
	 */
	private void deleteTempFile() {
		// 只有本地自己拍的图片，才删除。直接进行重新拍照以及图片导入的照片，不进行删除
		File tempPath = FileUtil.getExternalFilesDir(this, "take_pics");
		String path = inputPath;

		if (path.startsWith(tempPath.getAbsolutePath())) {
			File tempFile = new File(path);
			if (tempFile.exists() && tempFile.isFile()) {
				// The Uri is built before deleting, while the file still exists.
				Uri uri = FileUriHelper.getFileUri(getApplicationContext(), tempFile);
				tempFile.delete();

				Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				sendBroadcast(media);
			}
		}
	}

	private void cancelAndExit() {
		cropper.clearImage();
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Runs on the handler's thread via message 2. When nothing is cropped or an exception is
	 * thrown, processing is cleared so the user can retry; the finally block recycles the cropped
	 * bitmap on every path, since the JPEG has already been written on success.
	 */
	private void saveAndReturn() {
		Bitmap cropBitmap = null;
		try {
			cropBitmap = cropper.getCroppedImage();
			// With no crop area the method clears processing and returns.
			if (cropBitmap == null) {
				// just return when no area selected.
				processing = false;
				return;
			}

			// Output goes to a random JPEG name in the temp picture directory; the result carries
			// both the output and the original input path.
			String outputPath = FileUtil.getDirPicTemp(getApplicationContext()) + File.separator + FileUtil.getRandomJpgName();
			NativeUtil.compressBitmap(cropBitmap, outputPath);

			Intent result = new Intent();
			result.putExtra(EXTRA_OUTPUT_PATH, outputPath);
			result.putExtra(EXTRA_INPUT_PATH, inputPath);
			setResult(RESULT_OK, result);
			finish();
		} catch (Exception e) {
			MyLogUtil.e("CropActivity", e.getMessage());
			processing = false;
		} finally {
			System.gc();
			if (cropBitmap != null && !cropBitmap.isRecycled()) {
				cropBitmap.recycle();
			}
		}
	}

	/**
	 * Only exceptions from starting the thread are caught here; decode failures are reported later
	 * by message 0 with a null bitmap.
	 */
	private void loadImage(final String imgPath) {
		try {
			loadBitmapAsync(imgPath);
		} catch (Exception e) {
			cropper.clearImage();
			setResult(RESULT_FAILED);
			finish();
		}
	}

	/**
	 * The thread always posts message 0, even after a failed decode, so the handler decides
	 * between showing the image and finishing with RESULT_FAILED.
	 */
	private void loadBitmapAsync(final String path) {
		new Thread() {
			@Override
			public void run() {
				try {
					bitmap = NativeUtil.getBitmapFromFile(path, true);
				} catch (Exception e) {
					bitmap = null;
					MyLogUtil.e("CropActivity", e.getMessage());
				}

				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Messages: 0 means decode finished, 1 re-enables taps, 2 crops and saves. Built in a field
	 * initializer, so it uses the activity's thread looper and touches views on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					try {
						if (bitmap == null) {
							cropper.clearImage();
							setResult(RESULT_FAILED);
							finish();
						} else {
							cropper.setBitmap(bitmap);
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}

					// Sent even after a failed load, so processing stays true for at least 100 ms
					// after the bitmap is set.
					handler.sendEmptyMessageDelayed(1, 100);
					break;
				case 1:
					processing = false;
					break;
				case 2:
					saveAndReturn();
					break;
			}
			return false;
		}
	});

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onResume() {
		// A still-valid bitmap is reused after a pause; otherwise another background decode
		// starts.
		if (bitmap != null && !bitmap.isRecycled()) {
			cropper.setBitmap(bitmap);
		} else {
			loadBitmapAsync(inputPath);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Recycling and nulling the field keeps the large bitmap from outliving the screen.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		super.onDestroy();
	}
}
