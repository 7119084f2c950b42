/*
 * Runs a full-screen camera screen that collects picture paths and returns them to the caller as a
 * string list stored under a key the caller chooses. onCreate reads that key and an optional
 * count, preloads paths from the "pics" shared preferences, wires the buttons, and checks camera
 * and storage permission before it starts the preview. Each successful shot, or the album picker's
 * selection, is appended to picPaths, and takenPic then finishes at once with the whole list. The
 * delete bar empties both the list and the stored preferences. Without a key, as with
 * start(Context), the shutter, album, flash and bottom controls are hidden.
 */
package com.fenbevel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.views.AntiShakeView;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.fenbevel.camera.CameraManager;
import com.fenbevel.camera.CameraPreview;

import java.util.ArrayList;
import java.util.UUID;

public class TakePhotoActivity extends AppCompatActivity implements CameraPreview.OnPicTakeListener {
	private static final String TAG = "TakePhotoActivity";
	/**
	 * Serves as both the permission request code and the album picker's request code; the two come
	 * back through different callbacks.
	 */
	private static final int REQUEST_CODE = 1000;
	private static final String EXTRA_PIC_KEY = "pic";
	private static final String EXTRA_PIC_COUNT = "count";
	private static final String JSON_DATA = "json_data";
	private CameraPreview mCameraView;
	private View ll_take_pic_rect;
	/**
	 * Starts as null; the flash toggle treats anything other than "torch" as off, so the first tap
	 * turns the torch on.
	 */
	private String currMode;
	private View rl_bottom;
	private View iv_take_photo;
	private View iv_album;
	/**
	 * The extra name under which the path list is returned; null hides all capture controls.
	 */
	private String picListKey;
	private int pic_count = 1;
	private ArrayList<String> picPaths = new ArrayList<>();
	private ImageView iv_flash;

	public static void start(Context context){
		context.startActivity(new Intent(context,TakePhotoActivity.class));
	}

	/** 拍照的Activity，需要传入拍照结果的key，拍好以后会返回拍照路径列表（StringArrayList） */
	public static void startForResult(Activity context, String picKey, int requestCode) {
		Intent intent = new Intent(context, TakePhotoActivity.class);
		intent.putExtra(EXTRA_PIC_KEY, picKey);
		context.startActivityForResult(intent, requestCode);
	}

	/** 拍照的Activity，需要传入拍照结果的key，和选图的数量，拍好以后会返回拍照路径列表（StringArrayList） */
	public static void startForResult(Activity context, String picKey, int count, int requestCode) {
		Intent intent = new Intent(context, TakePhotoActivity.class);
		intent.putExtra(EXTRA_PIC_KEY, picKey);
		intent.putExtra(EXTRA_PIC_COUNT, count);
		context.startActivityForResult(intent, requestCode);
	}

	/** 从Fragment打开拍照页，需要传入拍照结果的key，拍好以后会返回拍照路径列表（StringArrayList） */
	public static void startForResult(Fragment fragment, String picKey, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
		intent.putExtra(EXTRA_PIC_KEY, picKey);
		fragment.startActivityForResult(intent, requestCode);
	}

	/** 从Fragment打开拍照页，需要传入拍照结果的key，和选图的数量，拍好以后会返回拍照路径列表（StringArrayList） */
	public static void startForResult(Fragment fragment, String picKey, int count, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
		intent.putExtra(EXTRA_PIC_KEY, picKey);
		intent.putExtra(EXTRA_PIC_COUNT, count);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (PlugManager.getInstance().getExtPlug() != null) {
			PlugManager.getInstance().getExtPlug().beforeCreate();
		}
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		win.setAttributes(winParams);
		Intent intent = getIntent();
		picListKey = intent.getStringExtra(EXTRA_PIC_KEY);
		// Defaults to 1 when the caller used an overload without a count.
		pic_count = intent.getIntExtra(EXTRA_PIC_COUNT, 1);
		setContentView(R.layout.activity_take_photo);
		ll_take_pic_rect = findViewById(R.id.ll_take_pic_rect);
		mCameraView = findViewById(R.id.preview_view);
		rl_bottom = findViewById(R.id.rl_bottom);
		iv_flash = findViewById(R.id.iv_flash);
		iv_album = findViewById(R.id.iv_album);
		iv_take_photo = findViewById(R.id.iv_take_photo);
		SharedPreferences sp = getSharedPreferences("pics", Context.MODE_PRIVATE);
		int nums = sp.getInt("nums", 0);
		// Rebuilds the list from the entries pic_0 to pic_{nums-1}; a missing entry adds null, and
		// with nums 0 the list stays empty.
		for (int i = 0; i < nums; i++) {
			String path = sp.getString("pic_" + i, null);
			picPaths.add(path);
		}
		if (picListKey == null) {
			rl_bottom.setVisibility(View.GONE);
			iv_take_photo.setVisibility(View.GONE);
			iv_album.setVisibility(View.GONE);
			iv_flash.setVisibility(View.GONE);
		} else if (picPaths.size() > 0) {
			rl_bottom.setVisibility(View.VISIBLE);
		}
		intiEvent();
		// Posting defers the permission check and camera setup until after onCreate returns and
		// the view's queued work runs.
		ll_take_pic_rect.post(new Runnable() {
			@Override
			public void run() {
				if (ActivityCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					initCamera();
				} else {
					// Both permissions are requested together; the answer arrives in
					// onRequestPermissionsResult under the same code.
					ActivityCompat.requestPermissions(TakePhotoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
				}
			}
		});
	}

	private void initCamera() {
		mCameraView.setPicTakeListener(this);
		mCameraView.setOutRect(null, this);
	}


	private void intiEvent() {
		AntiShakeView antiShakeView = new AntiShakeView(iv_take_photo);
		antiShakeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String picPath = FileUtil.getExternalFilesDir(TakePhotoActivity.this,"take_pics").getAbsolutePath();
				// The name is a random UUID plus the capture time, with hyphens in the time so the
				// name holds no colons. The saved path comes back asynchronously through
				// onPicTake.
				final String name = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss");
				CameraManager.takePic(mCameraView, picPath, name);
			}
		});
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list and the bar are cleared right away on the UI thread, while the
				// preference wipe runs in the background.
				picPaths.clear();
				rl_bottom.setVisibility(View.GONE);
				clearPics();
			}
		});
		findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takenPic();
			}
		});
		iv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is limited to pic_count images, and its result returns to
				// onActivityResult with REQUEST_CODE.
				ImageSelectorUtils.openPhoto(TakePhotoActivity.this, REQUEST_CODE, false, pic_count);
			}
		});
		iv_flash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Putting the constant first keeps the check working while currMode is still null.
				if ("torch".equals(currMode)){
					currMode = "off";
					CameraManager.setFlashMode(mCameraView, "off");
					iv_flash.setImageResource(R.drawable.ic_flash_off);
				}else{
					currMode = "torch";
					CameraManager.setFlashMode(mCameraView, "torch");
					iv_flash.setImageResource(R.drawable.ic_flash_on);
				}
			}
		});
	}

	private void takenPic() {
		// Disabling tv_explain stops a second tap from sending another result while the Activity
		// finishes.
		findViewById(R.id.tv_explain).setEnabled(false);
		Intent intent = new Intent();
		intent.putStringArrayListExtra(picListKey, picPaths);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's paths, read from "select_result", are appended after any preloaded or
		// captured ones and returned at once; when data is null the screen stays open.
		if (requestCode == REQUEST_CODE && data != null) {
			ArrayList<String> picPath = data.getStringArrayListExtra("select_result");
			picPaths.addAll(picPath);
			takenPic();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is empty when the permission request is interrupted
		if (requestCode == 1000 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			initCamera();
		} else {
			Toast.makeText(this, "请赋予相机以及SD卡权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 清除SP中保存的图片列表
	 */
	private void clearPics() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// clear() removes every key in "pics", including "nums", so the next onCreate
				// loads no paths.
				getApplicationContext().getSharedPreferences("pics", Context.MODE_PRIVATE).edit().clear().apply();
			}
		}).start();
	}

	@Override
	public void onPicTake(boolean success, final String info) {
		// On success info is the saved picture's path, which is added and returned at once; on
		// failure it is a message shown to the user.
		if (success) {
			picPaths.add(info);
			takenPic();
		} else {
			// Posting through the camera view puts the toast on the UI thread.
			mCameraView.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TakePhotoActivity.this, info, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
