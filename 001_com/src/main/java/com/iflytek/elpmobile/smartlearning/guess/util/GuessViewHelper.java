package com.iflytek.elpmobile.smartlearning.guess.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * View helpers of the guess-grade, report and share screens: a picture of a view (for sharing),
 * and backgrounds and images decoded at 2 bytes a pixel (the screens use large pictures).
 */
public class GuessViewHelper {

    /** Draws the view, as laid out (or measured at its natural size), into a new bitmap. */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static Bitmap decode(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    @SuppressWarnings("deprecation")
    public static void setViewBackground(Context context, View view, int resId) {
        Bitmap bitmap = decode(context, resId);
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public static void applyDrawable(Context context, View view, int resId) {
        setViewBackground(context, view, resId);
    }

    public static void applyDrawable(Context context, ImageView view, int resId) {
        Bitmap bitmap = decode(context, resId);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(resId);
        }
    }
}
