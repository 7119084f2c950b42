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
import android.widget.LinearLayout;

/**
 * The one-time guide mask of the exam report: a dimmed full-screen layer with an arrow image
 * (pointing at the menu in the top right corner), the guide text image under it and an "I know"
 * image that closes it. The arrow is left out when the report has no online-service entry to
 * point at.
 */
public class MaskDialogView extends Dialog {

    public interface CancelButtonListener {
        void clickCancel();
    }

    private final LinearLayout content;
    private CancelButtonListener cancelListener;

    public MaskDialogView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(0xB3, 0, 0, 0));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.RIGHT);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
    }

    /**
     * Puts the images in: arrow (only when showArrow), guide text, and the close button.
     */
    public void setImg(int arrowRes, int middleRes, int knownRes, boolean showArrow) {
        content.removeAllViews();
        Context context = getContext();
        if (showArrow) {
            ImageView arrow = new ImageView(context);
            arrow.setImageResource(arrowRes);
            content.addView(arrow);
        }
        ImageView middle = new ImageView(context);
        middle.setImageResource(middleRes);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        middleParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(middle, middleParams);
        ImageView known = new ImageView(context);
        known.setImageResource(knownRes);
        known.setContentDescription("我知道了");
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.clickCancel();
                } else {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams knownParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        knownParams.gravity = Gravity.CENTER_HORIZONTAL;
        knownParams.topMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.addView(known, knownParams);
    }

    public void setCancelListener(CancelButtonListener listener) {
        this.cancelListener = listener;
    }
}
