/*
 * Runs a full-screen camera screen that hands a list of image paths back to the activity or
 * fragment that launched it. The start helpers put a result key, an optional album count and an
 * optional type into the intent, and onCreate reads them back. The list starts from paths saved in
 * the "pics" preferences. A captured photo arrives through onPicTake and album picks arrive
 * through onActivityResult, and either one calls takenPic straight away, which sets RESULT_OK with
 * the list and finishes. With no result key, the capture, album, flash and bottom controls are
 * hidden, and the camera is closed whenever the screen pauses.
 */
package com.fenbevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AnotherTakePhotoActivity extends AppCompatActivity implements CameraPreview.OnPicTakeListener {
    private static final String TAG = "TakePhotoActivity";

    /**
     * Intent extra names used by the start helpers and read back in onCreate; the caller's
     * picListKey is also used as the extra name of the returned path list.
     */
    private static final String EXTRA_PIC_KEY = "pic";
    private static final String EXTRA_PIC_COUNT = "count";
    private static final String JSON_DATA = "json_data";
    private static final String HW_TYPE = "hw_type";
    /**
     * Used as the album picker's request code and also as the only request code accepted in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1000;

    private RelativeLayout mRl_hint;
    private CameraPreview mCameraView;
    private View iv_take_photo, tv_album, rl_bottom;
    private ImageView iv_flash;
    private View ll_take_pic_rect;
    private String picListKey;
    /**
     * Defaults to 1 when the caller gives no count; it is passed to the album picker as its
     * selection limit.
     */
    private int pic_count = 1;
    private int mHwType;
    /**
     * Holds paths restored from preferences plus any new capture or album picks, and is returned
     * as a whole by takenPic.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    /**
     * Passes no result key, so onCreate hides the capture, album and flash controls.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AnotherTakePhotoActivity.class);
        context.startActivity(starter);
    }

    /**
     * A hw_type of 7 makes onCreate show the hint banner; other values leave it as laid out.
     */
    public static void startForResult(Activity activity, int hw_type, String picListKey, int requestCode) {
        Intent starter = new Intent(activity, AnotherTakePhotoActivity.class);
        starter.putExtra(EXTRA_PIC_KEY, picListKey);
        starter.putExtra(HW_TYPE, hw_type);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Activity activity, String picListKey, int requestCode) {
        Intent starter = new Intent(activity, AnotherTakePhotoActivity.class);
        starter.putExtra(EXTRA_PIC_KEY, picListKey);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Activity activity, String picListKey, int count, int requestCode) {
        Intent starter = new Intent(activity, AnotherTakePhotoActivity.class);
        starter.putExtra(EXTRA_PIC_KEY, picListKey);
        starter.putExtra(EXTRA_PIC_COUNT, count);
        activity.startActivityForResult(starter, requestCode);
    }

    //start activityforresult by fragment
    public static void startForResult(Fragment fragment, String picListKey, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), AnotherTakePhotoActivity.class);
        starter.putExtra(EXTRA_PIC_KEY, picListKey);
        fragment.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Fragment fragment, String picListKey, int count, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), AnotherTakePhotoActivity.class);
        starter.putExtra(EXTRA_PIC_KEY, picListKey);
        starter.putExtra(EXTRA_PIC_COUNT, count);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PlugManager.getInstance().getExtPlug() != null) {
            PlugManager.getInstance().getExtPlug().onActivityCreate();
        }


        super.onCreate(savedInstanceState);
        // The window is switched to full screen with hidden navigation before the layout is set.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);

        Intent intent = getIntent();
        picListKey = intent.getStringExtra(EXTRA_PIC_KEY);
        pic_count = intent.getIntExtra(EXTRA_PIC_COUNT, 1);
        mHwType = getIntent().getIntExtra(HW_TYPE, 0);
        setContentView(R.layout.activity_smart_take_photo);
        ll_take_pic_rect = findViewById(R.id.ll_take_pic_rect);
        mCameraView = findViewById(R.id.preview_view);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_flash = findViewById(R.id.iv_flash);
        tv_album = findViewById(R.id.tv_album);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        mRl_hint = findViewById(R.id.rl_hint);
        if (mHwType == 7)
            mRl_hint.setVisibility(View.VISIBLE);
        // Restores the saved list: "nums" gives the count and entries are read as "pic_0" up to
        // "pic_(nums-1)", so nums = 2 reads pic_0 and pic_1; a missing entry is added as null.
        SharedPreferences sp = getSharedPreferences("pics", Context.MODE_PRIVATE);
        int nums = sp.getInt("nums", 0);
        for (int i = 0; i < nums; i++) {
            String path = sp.getString("pic_" + i, null);
            picPaths.add(path);
        }
        // A null key hides every action control; otherwise the bottom bar appears only when
        // restored paths exist.
        if (picListKey == null) {
            rl_bottom.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
            iv_flash.setVisibility(View.GONE);
        } else {
            if (picPaths.size() > 0) {
                rl_bottom.setVisibility(View.VISIBLE);
            }
        }
        intiEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraView != null)
            mCameraView.closeCamera();
    }

    /**
     * Starts as null, which the flash toggle treats as not "torch", so the first tap turns the
     * torch on.
     */
    private String currMode;

    private void intiEvent() {
        mCameraView.setPicTakeListener(this);

        mCameraView.setOutRect(null, this);

        new AntiShakeView(iv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String take_pics = FileUtil.getExternalFilesDir(AnotherTakePhotoActivity.this, "take_pics").getAbsolutePath();
                // A random UUID plus the formatted time to the second, so two shots in the same
                // second still get different names.
                String fileName = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss");
                CameraManager.takePic(mCameraView, take_pics, fileName);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnotherTakePhotoActivity.this.finish();
            }
        });
        // Clears the in-memory list, hides the bottom bar and wipes the stored preferences, so the
        // next onCreate restores nothing.
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPaths.clear();
                rl_bottom.setVisibility(View.GONE);
                clearPics();
            }
        });
        // Returns the current list as it stands, without taking a new photo.
        findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takenPic();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked images come back in onActivityResult under REQUEST_CODE as the
                // "select_result" list.
                ImageSelectorUtils.openPhoto(AnotherTakePhotoActivity.this, REQUEST_CODE, false, pic_count);
            }
        });
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips between "torch" and "off" and swaps the icon to match; an exception
                    // from either call only shows a toast asking the user to check the camera
                    // permission.
                    if ("torch".equals(currMode)) {
                        currMode = "off";
                        CameraManager.setFlashMode(mCameraView, "off");
                        iv_flash.setImageResource(R.drawable.ic_splash_off);
                    } else {
                        currMode = "torch";
                        CameraManager.setFlashMode(mCameraView, "torch");
                        iv_flash.setImageResource(R.drawable.ic_splash_on);
                    }
                } catch (Exception e) {
                    Toast.makeText(AnotherTakePhotoActivity.this, "闪光灯无法使用，请检查相机权限是否开启", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The explain button is disabled first so repeated taps cannot send a second result; the list
     * goes back under the caller's key.
     */
    private void takenPic() {
        findViewById(R.id.tv_explain).setEnabled(false);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(picListKey, picPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request code and a non-null intent are checked; the picked paths are appended
        // to any restored ones, and the combined list is returned at once.
        if (requestCode == REQUEST_CODE && intent != null) {
            ArrayList<String> imgs = intent.getStringArrayListExtra("select_result");
            picPaths.addAll(imgs);
            takenPic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes with a toast unless the request code matches and both of the first two grant
        // results are granted.
        if (requestCode != REQUEST_CODE
                || grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请赋予相机以及SD卡权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void clearPics() {
        // Clears every key in "pics", including "nums", off the main thread using the application
        // context.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getApplicationContext().getSharedPreferences("pics", Context.MODE_PRIVATE).edit().clear().apply();
            }
        }).start();
    }


    @Override
    public void onPicTake(boolean success, final String info) {
        if (success) {
            picPaths.add(info);
            takenPic();
        } else {
            mCameraView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AnotherTakePhotoActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
