package com.iflytek.elpmobile.framework.ui.widget.progresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading box over the page: a spinner with an optional message. The spinner may be held
 * back for a delay after show() (setShowProgressDelay), so a short wait shows only the message.
 */
public class ProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final TextView label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showSpinner = new Runnable() {
        @Override
        public void run() {
            spinner.setVisibility(View.VISIBLE);
        }
    };
    private long showProgressDelay;

    private ProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        box.setBackgroundDrawable(background);
        spinner = new ProgressBar(context);
        box.addView(spinner);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(View.GONE);
        box.addView(label);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
    }

    public static ProgressHUD create(Context context) {
        return new ProgressHUD(context);
    }

    /** Only the spinning style is drawn. */
    public ProgressHUD setStyle(Style style) {
        return this;
    }

    public ProgressHUD setMessage(String message) {
        label.setText(message);
        label.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Whether back may close the box. */
    public ProgressHUD setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** How long (ms) after show() the spinner appears; 0 = at once. */
    public ProgressHUD setShowProgressDelay(long delayMs) {
        showProgressDelay = delayMs;
        return this;
    }

    public ProgressHUD show() {
        handler.removeCallbacks(showSpinner);
        if (showProgressDelay > 0) {
            spinner.setVisibility(View.GONE);
            handler.postDelayed(showSpinner, showProgressDelay);
        } else {
            spinner.setVisibility(View.VISIBLE);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacks(showSpinner);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
