package com.iflytek.elpmobile.correcting.correction.cropper.paint;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Paints of the crop overlay: the dimmed area outside the crop window, the guide lines inside it
 * and its corner marks. Widths are in device pixels of the given resources.
 */
public final class PaintFactory {

    private PaintFactory() {
    }

    private static float dp(Resources resources, float value) {
        return value * resources.getDisplayMetrics().density;
    }

    /** Fill of the area outside the crop window: translucent black. */
    public static Paint newBackgroundPaint(Resources resources) {
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xB0, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /** Thin translucent white lines splitting the crop window in thirds. */
    public static Paint newGuidelinePaint(Resources resources) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(resources, 1));
        return paint;
    }

    /** Solid white strokes of the crop window's corners. */
    public static Paint newCornerPaint(Resources resources) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(resources, 3));
        return paint;
    }
}
