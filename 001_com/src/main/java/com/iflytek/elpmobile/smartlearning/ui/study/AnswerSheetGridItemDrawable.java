package com.iflytek.elpmobile.smartlearning.ui.study;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The circle behind an answer sheet number: filled green when answered (answerStatus 1), grey
 * outline otherwise; a thicker ring marks the chosen one.
 */
public class AnswerSheetGridItemDrawable extends Drawable {
    public boolean ischoose;

    public int answerStatus;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AnswerSheetGridItemDrawable(float density) {
        this.density = density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f - 2 * density;
        if (radius <= 0) {
            return;
        }
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        if (answerStatus == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff5acab6);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(0xffcccccc);
        }
        canvas.drawCircle(cx, cy, radius, paint);
        if (ischoose) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xff3aa896);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
