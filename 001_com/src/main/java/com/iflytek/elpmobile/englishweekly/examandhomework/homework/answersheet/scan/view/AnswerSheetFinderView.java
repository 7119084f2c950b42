package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Frame over the camera preview that the answer sheet must fill. While scanning a line sweeps down
 * the frame; when the phone is held more than MAX_TILT degrees off flat, the frame turns red and the
 * alert text shows.
 */
public class AnswerSheetFinderView extends View {

    private static final float MAX_TILT = 15f;
    private static final long FRAME_DELAY_MS = 16;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private boolean tilted;
    private float linePos;

    public AnswerSheetFinderView(Context context) {
        this(context, null);
    }

    public AnswerSheetFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFF2DC36A);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startScan() {
        scanning = true;
        linePos = 0;
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    /** Tilt of the phone in degrees about its two horizontal axes; shows alert while too steep. */
    public void updateTilt(float xTilt, float yTilt, TextView alert) {
        boolean nowTilted = Math.abs(xTilt) > MAX_TILT || Math.abs(yTilt) > MAX_TILT;
        if (alert != null) {
            alert.setVisibility(nowTilted ? VISIBLE : GONE);
        }
        if (nowTilted != tilted) {
            tilted = nowTilted;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = framePaint.getStrokeWidth() / 2;
        framePaint.setColor(tilted ? 0xFFE53935 : 0xFFFFFFFF);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        if (scanning && getHeight() > 0) {
            canvas.drawLine(0, linePos, getWidth(), linePos, linePaint);
            linePos = (linePos + getHeight() / 120f) % getHeight();
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
