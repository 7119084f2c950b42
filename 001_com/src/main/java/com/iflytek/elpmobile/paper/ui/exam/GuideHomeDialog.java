/*
 * Builds a centered dialog that shows one guide image loaded by URL, with a close icon. Callers
 * chain builder(url), optionally setImageViewClickListener, then show(); tapping the image
 * notifies the listener before closing, while the close icon only closes.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuideHomeDialog {
    private Context mContext;
    private Dialog dialog;
    private OnImageViewClickListener mImageViewClickListener;
    //设备的屏幕宽、高（单位：像素）
    private  int SCREEN_WIDTH = 720;
    private  int SCREEN_HEIGHT = 1920;

    /**
     * Width comes from the default display; if that throws, 720 stays. Height is never measured
     * and stays 1920.
     */
    public GuideHomeDialog(Context context) {
        this.mContext = context;
        //初始化屏幕宽
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            SCREEN_WIDTH = outMetrics.widthPixels;
        }catch (Exception e){

        }
    }

    /**
     * Must run before show(). The minimum size makes the content at least screen-wide, and the
     * window is centered with zero x and y offsets.
     */
    public GuideHomeDialog builder(String imageUrl) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_guide_dialog, null);
        view.setMinimumWidth( SCREEN_WIDTH);
        view.setMinimumHeight( SCREEN_HEIGHT);
        // 初始化控件
        initViews(view,imageUrl);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.x = 0;
            params.y = 0;
            dialogWindow.setAttributes(params);
        }

        return this;
    }

    /**
     * The listener field is read at click time, so it may be set before or after builder.
     */
    private void initViews(View view, String imageUrl) {
        ImageView imgContainer = (ImageView) view.findViewById(R.id.img_container);
        imgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mImageViewClickListener) {
                    mImageViewClickListener.onImageViewClick();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The default guide drawable is passed to the display options used for this image.
        DisplayImageOptions displayImageOptions = ImageLoader2.getDisplayOptions(R.drawable.paper_defaut_guide_bg, true, false);
        ImageLoader.getInstance().displayImage(imageUrl, imgContainer, displayImageOptions);

    }

    /**
     * Outside touches are disabled once shown; calling this before builder or after dismiss throws
     * because dialog is null.
     */
    public void show() {
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);//点击外部不消失
    }

    public GuideHomeDialog setImageViewClickListener(OnImageViewClickListener mImageViewClickListener) {
        this.mImageViewClickListener = mImageViewClickListener;
        return this;
    }

    public interface OnImageViewClickListener {
        void onImageViewClick();
    }

    /**
     * Nulls the dialog so repeated calls do nothing; showing again needs a fresh builder call.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
