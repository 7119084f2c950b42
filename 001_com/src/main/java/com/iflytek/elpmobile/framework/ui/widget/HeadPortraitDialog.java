/*
 * Bottom-anchored dialog offering take photo, pick from album, or cancel. Take photo builds a
 * capture intent that writes to the file path given at construction, requests camera permission,
 * and on grant starts the camera for result with request code 2001. The album choice starts
 * AlbumActivity with maxCount and request code 2000. Both results go to the hosting Activity, so
 * the Context passed in must be an Activity, since it is cast to one. Every button dismisses the
 * dialog, and cancel also calls the optional OnCancelListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app.zxcorelib.utils.permission.Permissions;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.album.AlbumActivity;

import java.io.File;
import java.util.List;

public class HeadPortraitDialog extends Dialog implements View.OnClickListener {
    public interface OnCancelListener {
        void onCancel();
    }

    TextView takePicButton = null;
    TextView albumButton = null;
    TextView cancelButton = null;
    /**
     * Destination for the camera output; it must be non-null when take photo is tapped, because
     * new File(null) throws.
     */
    String imagePath = null;
    int maxCount = 1;
    Context context = null;
    private OnCancelListener cancelListener;

    public HeadPortraitDialog(Context context, String filePath) {
        this(context, filePath, 1);
    }

    public HeadPortraitDialog(Context context, String filePath, int maxCount) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        imagePath = filePath;
        this.maxCount = maxCount;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.head_portrait_dialog,
                null);
        setContentView(v);

        // Makes the dialog a full-width sheet at the bottom of the screen that enters and leaves
        // with BottomPopAnimation.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomPopAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        takePicButton = (TextView) findViewById(R.id.btn_takepic);
        albumButton = (TextView) findViewById(R.id.btn_ablum);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_headportrait);

        takePicButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Shows or hides the separator and the cancel button together.
     */
    public void setSeparatorVisible(boolean visible) {
        int vis;
        if (visible) {
            vis = View.VISIBLE;
        } else {
            vis = View.GONE;
        }
        findViewById(R.id.v_split).setVisibility(vis);
        cancelButton.setVisibility(vis);
    }

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_takepic) { //拍照

            // The camera result goes to the Activity, not this dialog, so dismissing right after
            // the request loses nothing.
            takePhoto(imagePath);
            dismiss();

        } else if (id == R.id.btn_ablum) { //从相册选择

            openAlbum();
            dismiss();
        } else if (id == R.id.btn_cancel_headportrait) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }

    }

    /**
     * 从相册选择
     */
    private void openAlbum() {
        AlbumActivity.start((Activity) context, maxCount, 2000);
    }

    /**
     * 拍照
     */
    private void takePhoto(String path) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // The capture intent starts only after the camera permission is granted; on denial a
        // settings tip is shown and nothing starts.
        PermissionManager.with((Activity) context).permission(Permissions.RecordPermissions.CAMERA).request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAllGranted) {
                try {
                    ((Activity) context).startActivityForResult(intent, 2001);
                } catch (ActivityNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                    Toast.makeText(context, "未找到可用的相机应用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                PermissionManager.showDeniedTip((Activity) context,
                        "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u76f8\u673a\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u667a\u5b66\u7f51\u529f\u80fd\u3002",
                        false);
            }
        });
    }

}
