/*
 * Image span for rendered HTML text that draws its picture at the top, middle or bottom of the
 * line and passes taps on to an optional listener. Bottom alignment uses the stock ImageSpan
 * drawing. Top and middle translate the canvas themselves. handleClick lets the host view forward
 * a tap.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

public class ImageSpanEx extends ImageSpan {

    private ImgAlign align = ImgAlign.Bottom;
    private ImageClickListener listener;

    public interface ImageClickListener{
        void onDrawableClick(View v,Drawable drawable);
        void onSourceClick(View v,String source);
    }

    public ImageSpanEx(Drawable drawable, String source,ImgAlign align,ImageClickListener listener) {
        super(drawable, source);
        this.align = align;
        this.listener = listener;
    }

    /**
     * Passes the source string when it is non-empty and otherwise the drawable itself; does
     * nothing when no listener was given.
     */
    public void handleClick(View v){
        if(listener != null) {
            if(getSource() != null && !TextUtils.isEmpty(getSource())) {
                listener.onSourceClick(v, getSource());
            } else {
                listener.onDrawableClick(v, getDrawable());
            }
        }
    }

    @Override
     public void draw(Canvas canvas, CharSequence text,
             int start, int end, float x,
             int top, int y, int bottom, Paint paint) {
        if(align == ImgAlign.Bottom) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = getDrawable();
            canvas.save();
            int transY = top;
            if(align == ImgAlign.Middle) {
                // Centers within the line box: for a line from top 0 to bottom 40 and a drawable
                // whose bounds end at 20, the image starts at y 10.
                transY += (bottom - top - b.getBounds().bottom)/2;
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
     }

    public enum ImgAlign{
        Top,Middle,Bottom
    }
}
