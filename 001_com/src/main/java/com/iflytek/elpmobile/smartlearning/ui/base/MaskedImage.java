/*
 * Draws its drawable clipped to a mask bitmap that subclasses supply through createMask. Each draw
 * happens on an offscreen layer: the drawable is stretched to the view, the mask is drawn over it
 * with DST_IN, and restoring the layer puts the result on screen. The paint and mask are created
 * once and then reused.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable != null) {
            try {
                if(this.paint == null) {
                    this.paint = new Paint();
                    this.paint.setFilterBitmap(false);
                    this.paint.setXfermode(XFERMODE);
                }
                // The layer keeps DST_IN from affecting anything but what this view draws; without
                // it the mask would also cut whatever lies beneath the view.
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, 31);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                // The mask is rebuilt only when absent or recycled; otherwise the cached bitmap is
                // reused on every draw.
                if(this.cachedMask == null || this.cachedMask.isRecycled()) {
                    this.cachedMask = createMask();
                }
                // DST_IN keeps the drawn image only where the mask is opaque
                canvas.drawBitmap(this.cachedMask, 0, 0, this.paint);
                canvas.restoreToCount(saveCount);

            } catch (Exception e) {
                // Any exception while drawing is caught here, a line is printed to standard
                // output, and the rest of this draw is skipped.
                StringBuilder builder = new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ");
                System.out.println("localStringBuilder==" + builder);
            }
        }
    }

    private static final Xfermode XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap cachedMask;
    private Paint paint;

    public abstract Bitmap createMask();
}
