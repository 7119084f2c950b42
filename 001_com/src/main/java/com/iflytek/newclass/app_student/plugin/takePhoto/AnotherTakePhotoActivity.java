/*
 * Full-screen camera screen that returns photo paths to the activity or fragment that started it.
 * The caller passes a result key and may also pass a homework type and a photo count. onCreate
 * restores earlier paths from the "pics" SharedPreferences, and it hides the capture controls when
 * no key was given. A shot taken through CameraPreview, or images picked from the album, are added
 * to picPaths and sent back at once under the caller's key, after which the screen finishes. The
 * delete action empties both the list and the stored preferences.
 */
package com.iflytek.newclass.app_student.plugin.takePhoto;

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

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.dispatcher.MessageDispatcher;
import com.iflytek.icola.lib_base.views.AntiShakeView;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.fenbevel.camera.CameraManager;
import com.fenbevel.camera.CameraPreview;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.UUID;

public class AnotherTakePhotoActivity extends AppCompatActivity implements CameraPreview.OnPicTakeListener {
    private static final String TAG = "TakePhotoActivity";
    //调用相册请求码
    private static final int REQUEST_CODE = 1000;
    /**
     * Photo limit handed to the album picker; onCreate falls back to 1 when the extra is absent.
     */
    private static final String EXTRA_PIC_COUNT = "count";
    private static final String EXTRA_PIC_KEY = "pic";
    private static final String HW_TYPE = "hw_type";//传入作业类型
    private CameraPreview mCameraView;
    /**
     * Holds the paths restored from preferences plus those captured or picked in this session;
     * takenPic returns the whole list.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private View ll_take_pic_rect;
    /**
     * Name of the result extra; it is null when the screen was opened through start.
     */
    private String picListKey;
    private View rl_bottom;
    private View iv_take_photo;
    private View tv_album;
    private ImageView iv_flash;//闪光灯
    /**
     * Null until the first flash tap, so that tap switches the torch on.
     */
    private String currMode;
    private int mHwType;
    private static final String JSON_DATA = "json_data";
    private RelativeLayout mRl_hint;

    /**
     * 允许拍摄照片
     */
    public static void start(Context context) {
        // Sends no extras, so onCreate finds no result key and shows only the preview.
        Intent intent = new Intent(context, AnotherTakePhotoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 允许拍摄照片
     */
    public static void startForResult(Activity activity, int hwType, String picList, int requestCode) {
        Intent intent = new Intent(activity, AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picList);
        intent.putExtra(HW_TYPE, hwType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 允许拍摄照片
     */
    public static void startForResult(Activity activity, String picList, int requestCode) {
        Intent intent = new Intent(activity, AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only this overload and its fragment counterpart set a photo count; the others leave the
     * album limit at 1.
     */
    public static void startForResult(Activity activity, String picList, int count, int requestCode) {
        Intent intent = new Intent(activity, AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picList);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * for fragment
     *
     */
    public static void startForResult(Fragment fragment, String picList, int requestCode) {
        // The intent is built from the fragment's activity but started through the fragment, so
        // the result is delivered to the fragment.
        Intent intent = new Intent(fragment.getActivity(), AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picList);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String picList, int count, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picList);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plugin slot 1 is cast to MessageDispatcher and dispatched before super.onCreate, but
        // only when it is registered.
        if (PlugActivatorManager.getInstance().getPlugin(1) != null) {
            ((MessageDispatcher) PlugActivatorManager.getInstance().getPlugin(1)).dispatch();
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full screen plus hidden navigation in immersive mode leaves the whole display to the
        // preview.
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
        mCameraView = (CameraPreview) findViewById(R.id.preview_view);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        tv_album = findViewById(R.id.tv_album);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        mRl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        // Homework type 7 is the only value that shows the hint overlay.
        if (mHwType == 7) {
            mRl_hint.setVisibility(View.VISIBLE);
        }
        // Restores "nums" paths stored under pic_0, pic_1 and so on; an index with no stored
        // string adds null, and a missing count loads nothing.
        SharedPreferences sp = getSharedPreferences("pics", MODE_PRIVATE);
        int length = sp.getInt("nums", 0);
        for (int i = 0; i < length; i++) {
            String pic = sp.getString("pic_" + i, null);
            picPaths.add(pic);
        }

        // Without a result key the bottom bar, shutter, album and flash are hidden, leaving only
        // the preview and the close button.
        if (picListKey == null) {
            rl_bottom.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
            iv_flash.setVisibility(View.GONE);
        } else {
            // With a key, the bottom bar appears only when restored paths exist.
            if (picPaths.size() > 0) {
                rl_bottom.setVisibility(View.VISIBLE);
            }
        }
        intiEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released each time the screen leaves the foreground.
        if (mCameraView != null) {
            mCameraView.closeCamera();
        }
    }

    private void intiEvent() {
        mCameraView.setPicTakeListener(this);
        mCameraView.setOutRect(null, this);
        new AntiShakeView(iv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shot is named with a random UUID plus a timestamp inside the take_pics
                // external files folder; the outcome arrives through onPicTake.
                String fileAbsoluteFileDir = FileUtil.getExternalFilesDir(AnotherTakePhotoActivity.this, "take_pics").getAbsolutePath();
                String fileName = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss");
                CameraManager.takePic(mCameraView, fileAbsoluteFileDir, fileName);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory list and the bar are cleared at once, while the stored preferences
                // are wiped on a background thread.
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
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives pic_count as its limit, and its result comes back in
                // onActivityResult under REQUEST_CODE.
                ImageSelectorUtils.openPhoto(AnotherTakePhotoActivity.this, REQUEST_CODE, false, pic_count);
            }
        });
        //设置闪光灯
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles between torch and off; any exception from the camera shows a
                    // permission hint instead of crashing.
                    if ("torch".equals(currMode)) { //切换为关闭
                        currMode = "off";
                        CameraManager.setFlashMode(mCameraView, "off");
                        iv_flash.setImageResource(R.drawable.ic_splash_off);
                    } else {//切换为开启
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

    private void takenPic() {
        // The button is disabled first so that a second tap cannot send the result again before
        // the screen closes.
        findViewById(R.id.tv_explain).setEnabled(false);
        Intent data = new Intent();
        // The caller reads the list under the key it supplied, not under a fixed name.
        data.putStringArrayListExtra(picListKey, picPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only album results that carry data are handled; the paths in select_result are appended
        // and returned at once.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            picPaths.addAll(stringArrayListExtra);
            takenPic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes unless the request code is REQUEST_CODE and the first two results are both
        // granted; two entries are read, so the request must have asked for at least two
        // permissions.
        if (requestCode != REQUEST_CODE || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(AnotherTakePhotoActivity.this, "请赋予相机以及SD卡权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void clearPics() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = getApplicationContext().getSharedPreferences("pics", MODE_PRIVATE);
                // clear removes every key in "pics", including nums, and apply writes the change
                // asynchronously.
                sp.edit().clear().apply();
            }
        }).start();
    }

    @Override
    public void onPicTake(boolean success, String info) {
        // On success, info is the saved path and the screen returns right away; on failure, info
        // is the message to show.
        if (success) {
            picPaths.add(info);
            takenPic();
        } else {
            // View.post runs the toast on the main thread, whatever thread delivered the callback.
            mCameraView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AnotherTakePhotoActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Overwritten from the intent in onCreate and passed to the album picker as its limit.
     */
    private int pic_count = 1;

}
