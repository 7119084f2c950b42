/*
 * Crops a photo at a given file path and returns the cropped JPEG path to the caller as an
 * activity result. The static starters put the input path, the direct flag and an optional stuHwId
 * into the Intent. onCreate checks the path, then a background thread decodes the bitmap and posts
 * message 0 to mHandler, which shows the image and 100 ms later posts 1 to clear isBusy. Taps are
 * ignored while isBusy is set. Confirming posts 2, which crops, compresses to a temp file and
 * finishes with RESULT_OK. Retake and back end with a custom code or RESULT_CANCELED.
 */
package com.iflytek.newclass.app_student.plugin.crop;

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

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.dispatcher.MessageDispatcher;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.hwCommon.fileProvider.HomeworkFileProvider;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.crop.cropper.CropImageView;

import java.io.File;

import net.bither.util.NativeUtil;

/**
 * 图片裁剪Activity
 */
public class CropActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra keys. INPUT_PATH brings the source file in and is echoed back alongside OUTPUT_PATH,
	 * the cropped JPEG, on RESULT_OK.
	 */
	public static final String INPUT_PATH = "input_path";
	public static final String OUTPUT_PATH = "output_path";
	/**
	 * RESULT_RETAKE_PHOTO follows a retake in normal mode and RESULT_TAKE_PHOTO the same button in
	 * direct mode. RESULT_INVALID_PATH means the path was empty, was not an existing file, or
	 * failed to decode.
	 */
	public static final int RESULT_RETAKE_PHOTO = 10000;
	public static final int RESULT_TAKE_PHOTO = 10001;
	public static final int RESULT_INVALID_PATH = 10002;

	public static final String TYPE_DIRECT = "type_direct";
	public static final String STU_HW_ID = "stu_hw_id";
	private CropImageView cropperView = null;
	private String mSrcPath = null;
	/**
	 * The background decode thread writes this, and mHandler and onResume read it on the main
	 * thread.
	 */
	private Bitmap mSrcBmp = null;
	/**
	 * Gates onClick. It is true from onCreate until message 1 arrives, and again from confirming
	 * until a failed save clears it.
	 */
	private boolean isBusy = false;
	/**
	 * Direct mode shows the header, swaps the retake icon and logs retake and confirm taps when a
	 * stuHwId is present. In this mode the source file is never deleted.
	 */
	private boolean isDirect = false;
	private TextView mTv_hint;
	private RelativeLayout rl_header;
	private ImageView iv_back;
	private TextView tv_title;
	private String mStuHwId;
	private ImageView iv_retake;

	/**
	 * 开始Activity
	 */
	public static void startActivity(Activity activity, String inputPath, int requestCode) {
		startActivity(activity, inputPath, requestCode, false, null);
	}

	public static void startActivity(Fragment activity, String inputPath, int requestCode) {
		startActivity(activity, inputPath, requestCode, false, null);
	}

	public static void startActivityForDirect(Activity activity, String inputPath, int requestCode) {
		startActivity(activity, inputPath, requestCode, true, null);
	}

	public static void startActivityForDirect(Fragment activity, String inputPath, int requestCode) {
		startActivity(activity, inputPath, requestCode, true, null);
	}

	public static void startActivityForDirect(Activity activity, String inputPath, int requestCode, String stuHwId) {
		startActivity(activity, inputPath, requestCode, true, stuHwId);
	}

	public static void startActivityForDirect(Fragment activity, String inputPath, int requestCode, String stuHwId) {
		startActivity(activity, inputPath, requestCode, true, stuHwId);
	}

	/**
	 * Shared by all Activity starters. The stuHwId extra is added only when it is non-empty;
	 * otherwise mStuHwId reads back null and no events are logged.
	 */
	private static void startActivity(Activity activity, String inputPath, int requestCode, boolean isDirect, String stuHwId) {
		Intent intent = new Intent(activity, CropActivity.class);
		intent.putExtra(INPUT_PATH, inputPath);
		intent.putExtra(TYPE_DIRECT, isDirect);
		if (!StringUtils.isEmpty(stuHwId)) {
			intent.putExtra(STU_HW_ID, stuHwId);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Launched through the fragment, so the result goes to that fragment's onActivityResult.
	 */
	private static void startActivity(Fragment activity, String inputPath, int requestCode, boolean isDirect, String stuHwId) {
		Intent intent = new Intent(activity.getActivity(), CropActivity.class);
		intent.putExtra(INPUT_PATH, inputPath);
		intent.putExtra(TYPE_DIRECT, isDirect);
		if (!StringUtils.isEmpty(stuHwId)) {
			intent.putExtra(STU_HW_ID, stuHwId);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PlugActivatorManager.getInstance().getPlugin(1) != null) {
			((MessageDispatcher) PlugActivatorManager.getInstance().getPlugin(1)).dispatch();
		}
		super.onCreate(savedInstanceState);

		// Set before anything loads, so taps are ignored until the decoded image is on screen.
		isBusy = true;
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.hw_plugin_activity_crop);
		Intent intent = getIntent();

		isDirect = intent.getBooleanExtra(TYPE_DIRECT, false);
		mSrcPath = intent.getStringExtra(INPUT_PATH);
		mStuHwId = intent.getStringExtra(STU_HW_ID);
		// An empty path, or one that is not an existing regular file, ends at once with
		// RESULT_INVALID_PATH before any view is looked up.
		if (StringUtils.isEmpty(mSrcPath)) {
			setResult(RESULT_INVALID_PATH);
			finish();
		} else {
			// 判断文件是否存在
			File tmpFile = new File(mSrcPath);
			if (!tmpFile.exists() || !tmpFile.isFile()) {
				setResult(RESULT_INVALID_PATH);
				finish();
			} else {
				initView();
				cropperView.setInitAspectPadding(true);
				cropperView.setPaddingValues(new float[]{0.01f,0.01f});
				cutPictureAction(mSrcPath);
			}
		}
	}

	private void initView() {
		cropperView = (CropImageView) findViewById(R.id.cropper_view);
		mTv_hint = (TextView) findViewById(R.id.tv_hint);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_retake = (ImageView) findViewById(R.id.iv_retake);
		int id = R.id.iv_back;
		findViewById(id).setOnClickListener(this);
		id = R.id.iv_take_ok;
		findViewById(id).setOnClickListener(this);
		id = R.id.iv_rotate;
		findViewById(id).setOnClickListener(this);
		id = R.id.iv_retake;
		findViewById(id).setOnClickListener(this);
		if (isDirect) {
			tv_title.setText("你可能要用的照片");
			rl_header.setVisibility(View.VISIBLE);
			iv_retake.setBackgroundResource(R.drawable.hw_plugin_ic_take);
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap, including back, rotate and retake, is dropped while busy.
		if (isBusy) {
			return;
		} else if (v.getId() == R.id.iv_retake) {
			// 重新拍一张
			if (isDirect){
				if (!StringUtils.isEmpty(mStuHwId)) {
					LoggerStatic.doLog(new MessageBuilder()
							.setModuleId("2002")
							.setEventId("20021004")
							.addInfo("stu_hw_id", mStuHwId)
							.build());
				}
				setResult(RESULT_TAKE_PHOTO);
				finish();
			}else {
				deletePicture();
				setResult(RESULT_RETAKE_PHOTO);
				finish();
			}
		} else if (v.getId() == R.id.iv_take_ok) {
			if (isDirect && !StringUtils.isEmpty(mStuHwId)) {
				LoggerStatic.doLog(new MessageBuilder()
						.setModuleId("2002")
						.setEventId("20021005")
						.addInfo("stu_hw_id", mStuHwId)
						.build());
			}
			// Set before posting message 2, so a second confirm tap before the save runs is
			// dropped.
			isBusy = true;
			// 使用这张照片
			mHandler.sendEmptyMessage(2);
		} else if (v.getId() == R.id.iv_rotate) {
			// Turns the image by -90 degrees per tap; four taps bring it back to the start.
			cropperView.rotateImage(-90);
		} else if (v.getId() == R.id.iv_back) {
			if (!isDirect){
				deletePicture();
			}

			closeCutPictureAction();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike onClick, this is not gated by isBusy. It sets RESULT_CANCELED and lets the
		// default handling finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回
			if (!isDirect){
				deletePicture();
			}
			setResult(Activity.RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the source only when its path string starts with the app's take_pics external
	 * directory, so images from elsewhere are kept. After deleting, it sends a media-scanner
	 * broadcast with a HomeworkFileProvider content URI.
	 */
	private void deletePicture() {
		File cameraFilesDir = FileUtil.getExternalFilesDir(CropActivity.this, "take_pics");
		if (mSrcPath.startsWith(cameraFilesDir.getAbsolutePath())) {
			File file = new File(mSrcPath);
			if (file.exists() && file.isFile()) {
				file.delete();
				Uri contentUri = HomeworkFileProvider.getUriForFile(this, file);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				sendBroadcast(intent);
			}
		}
	}

	private void closeCutPictureAction() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Runs on the main thread from message 2. A null crop or any exception clears isBusy so the
	 * user can confirm again. On success it writes a compressed JPEG with a random name in the
	 * temp picture directory and finishes with RESULT_OK.
	 */
	private void saveCutPictureAction() {
		Bitmap bmpTmp = null;
		try {
			bmpTmp = cropperView.getCroppedImage();
			if (null == bmpTmp) {
				isBusy = false;
				return;
			}
			String outPath = FileUtil.getDirPicTemp(getApplicationContext()) + File.separator + FileUtil.getRandomJpgName();
			NativeUtil.compressBitmap(bmpTmp, outPath);
			Intent it = new Intent();
			it.putExtra(OUTPUT_PATH, outPath);
			it.putExtra(INPUT_PATH, mSrcPath);
			setResult(Activity.RESULT_OK, it);
			finish();
		} catch (Exception e) {
			MyLogUtil.e("CropActivity", e.getMessage());
			isBusy = false;
		} finally {
			// The finally block also runs on the early return. The cropped bitmap is recycled once
			// the JPEG is written or the attempt has failed.
			System.gc();
			if (null != bmpTmp && !bmpTmp.isRecycled()) {
				bmpTmp.recycle();
			}
		}
	}

	/**
	 * The catch covers only starting the thread. A decode failure inside it shows up as a null
	 * mSrcBmp when message 0 is handled.
	 */
	private void cutPictureAction(String filePath) {
		try {
			setSrcBitmap(filePath);
		} catch (Exception e) {
			setResult(RESULT_INVALID_PATH);
			finish();
		}
	}

	/**
	 * Decodes off the main thread, then posts message 0. After a failure mSrcBmp is null, so
	 * message 0 ends with RESULT_INVALID_PATH.
	 */
	private void setSrcBitmap(final String filePath) {
		new Thread() {
			@Override
			public void run() {
				try {
					mSrcBmp = NativeUtil.getBitmapFromFile(filePath,
							true);
				} catch (Exception e) {
					mSrcBmp = null;
					MyLogUtil.e("CropActivity", e.getMessage());
				}
				mHandler.sendEmptyMessage(0);
			}

		}.start();
	}

	/**
	 * Created on the main thread, so its messages run there. Message 0 means the decode finished
	 * (show the bitmap or fail), 1 clears isBusy, and 2 saves the crop.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case 0:
				try {
					if (null == mSrcBmp) {
						setResult(RESULT_INVALID_PATH);
						finish();
					} else {
						cropperView.setImageBitmap(mSrcBmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Posted whether or not the bitmap was shown, so isBusy clears 100 ms after each
				// message 0.
				mHandler.sendEmptyMessageDelayed(1, 100);
				break;
			case 1:
				isBusy = false;
				break;
			case 2:
				saveCutPictureAction();
				break;
			default:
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
		// Reuses a live decoded bitmap, otherwise decodes again. If the decode started in onCreate
		// has not yet stored mSrcBmp, another thread starts, and each thread posts its own message
		// 0.
		if (null == mSrcBmp || mSrcBmp.isRecycled()) {
			setSrcBitmap(mSrcPath);
		} else {
			cropperView.setImageBitmap(mSrcBmp);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Drops pending 0, 1 and 2 messages so none of them runs against the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		// 路径无效时 initView 未执行，cropperView 为空
		if (cropperView != null) {
			cropperView.releaseBitmap();
		}
		super.onDestroy();
	}

}
