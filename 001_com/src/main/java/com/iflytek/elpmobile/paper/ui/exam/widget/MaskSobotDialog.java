package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

/**
 * The one-time guide mask that points at the online customer service entry of the exam home: a
 * dimmed full-screen layer with the guide image in the top right corner. Tapping the image tells
 * the listener; a tap outside closes the mask when cancelling on outside touch is on.
 */
public class MaskSobotDialog extends Dialog {

    public interface ClickImageListener {
        void clickImage();
    }

    private ClickImageListener imageListener;
    private boolean cancelOnOutside;

    public MaskSobotDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(0xB3, 0, 0, 0));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnOutside) {
                    dismiss();
                }
            }
        });
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.paper_mask_sobot_guide);
        image.setContentDescription("在线客服");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.clickImage();
                } else {
                    dismiss();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin * 3, margin, margin);
        root.addView(image, params);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelOnOutside = cancel;
    }

    public void setImageListener(ClickImageListener listener) {
        this.imageListener = listener;
    }
}
