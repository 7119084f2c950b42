/*
 * Shows short or long toasts. showToastView creates a fresh Toast on every call. Every other entry
 * point funnels into showToastText, which keeps one static Toast built on the application context.
 * It reuses that toast, updating the text of its ToastView in place. ToastView is a rounded,
 * semi-transparent dark LinearLayout holding one white, centered TextView.
 */
package com.iflytek.common.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {}

    public static Toast showToastView(Context context, View view, boolean lengthLong) {
        if (context == null || view == null) {
            return null;
        }
        // Each call makes its own Toast; it is not stored in lastToast, so showToastText never
        // reuses it.
        Toast toast = new Toast(context);
        toast.setDuration(lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        return toast;
    }

    public static Toast showToastResource(Context context, int stridId, boolean lengthLong) {
        if (context == null) {
            return null;
        }

        // Resolves the string and defers to showToastText, which returns null for an empty string.
        return showToastText(context, context.getString(stridId), lengthLong);
    }

    public static Toast showToastText(Context context, CharSequence text, boolean lengthLong) {
        Toast toast = null;
        if (context == null || TextUtils.isEmpty(text)) {
            return toast;
        }

        // The shared toast is built on the application context, so the static field does not hold
        // the caller's context.
        Context ctx = context.getApplicationContext();

        // The first call creates the shared toast and its view; later calls reuse them.
        if (lastToast == null) {
            lastToast = new Toast(ctx);

            View customToastView = createToastView(ctx, text);

            lastToast.setDuration(lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            lastToast.setView(customToastView);
        }
        else {
            // Before Honeycomb the showing toast is cancelled first; SDK is the legacy string form
            // of the API level.
            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
                lastToast.cancel();
            }

            View lastView = lastToast.getView();
            boolean reusedToast = false;
            // instanceof already rejects null; a view that is not a ToastView is replaced rather
            // than reused.
            if (lastView != null && lastView instanceof ToastView) {
                reusedToast = true;
            }
            if (reusedToast) {
                ToastView toastView = (ToastView) lastView;
                toastView.setText(text);
                lastToast.setDuration(lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            else {
                View toastView = createToastView(ctx, text);
                lastToast.setDuration(lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                lastToast.setView(toastView);
            }
        }
        // show() is called on the same instance each time, and every caller receives that
        // instance.
        lastToast.show();
        toast = lastToast;

        return toast;
    }

    @NonNull
    private static View createToastView(Context ctx, CharSequence text) {
        ToastView toastView = new ToastView(ctx);
        toastView.setText(text);
        return toastView;
    }

    /**
     * Resolves the resource and passes the message on; the message is always shown with the long
     * duration.
     */
    public static Toast showToastById(Context context, Toast toast, int textResId) {
        String message = context.getString(textResId);
        return showToastMessage(context, toast, message);
    }

    /**
     * Always uses the long duration.
     */
    public static Toast showToastMessage(Context context, Toast toast, String message) {
        return showToastMessageWithDuration(context, toast, message, true);
    }

    public static Toast showToastMessageWithDuration(Context context, Toast toast,
            String message, boolean longDuration) {
        return showToastText(context, message, longDuration);
    }

    /**
     * Shared by every showToastText call; its duration and text change with each request.
     */
    private static Toast lastToast;

    /**
     * Pill-shaped container with 15 dp side margins, 30 dp side padding, 10 dp top and bottom
     * padding, a minimum size of 200 x 40 dp, and centered content.
     */
    private static class ToastView extends LinearLayout {
        ToastView(Context context) {
            super(context);
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
            lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
            setLayoutParams(lp);
            int leftRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
            int topBottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
            setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, metrics));
            // ViewGroups skip onDraw by default; this turns it on so the rounded background can be
            // set there.
            setWillNotDraw(false);
            displayMetrics = metrics;
        }

        private DisplayMetrics displayMetrics;
        private TextView textView;

        void setText(CharSequence text) {
            // The first call replaces any children with one TextView (white, 15 sp, centered,
            // weight 1); later calls only change its text.
            if (this.textView == null) {
                removeAllViews();
                textView = new TextView(getContext());

                LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.weight = 1f;
                textView.setLayoutParams(textViewLayoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(text);

                addView(textView);
            } else {
                textView.setText(text);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            //设置圆角形状
            float[] outerRadius = new float[] {getMeasuredHeight() / 2, getMeasuredHeight() / 2,
                    getMeasuredHeight() / 2, getMeasuredHeight() / 2,
                    getMeasuredHeight() / 2, getMeasuredHeight() / 2,
                    getMeasuredHeight() / 2, getMeasuredHeight() / 2};
            // The eight values are the x and y radii of the four corners, all half the measured
            // height, so the ends are semicircles; a 40 px tall view gets radius 20, and integer
            // division drops the half for odd heights.
            RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            // 半透明黑色背景，BB 为透明度
            drawable.getPaint().setColor(Color.parseColor("#BB000000"));
            drawable.getPaint().setStyle(Paint.Style.FILL);
            // setBackground needs API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(drawable);
            } else {
                this.setBackgroundDrawable(drawable);
            }
        }
    }
}
