/*
 * Radio button that, after the normal draw, moves its left compound drawable so that with gravity
 * exactly CENTER it sits beside the centred text instead of at the left edge.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.iflytek.elpmobile.R;

public class CustomRadioButton extends AppCompatRadioButton {
    private static final String TAG = CustomRadioButton.class.getSimpleName();

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable[] dArr = getCompoundDrawables();
        Drawable d = dArr[0];   //get left drawable variable
        int w = 0;
        if (getGravity() == Gravity.CENTER){

            //get text width,calculate the spaceWidth between drawable and text
            TextPaint paint = getPaint();
            String str = getText().toString();
            float textWidth = paint.measureText(str);
            // Example: a width of 300, a drawable of 40 and text of 100 give a margin of 160, so w
            // is 80 minus the px21 dimension. With any other gravity, w stays 0. The bounds change
            // after super.onDraw, so they take effect on the next draw.
            int widthMargin = (int) ((getWidth() - d.getIntrinsicWidth() - textWidth));
            w = (int) (widthMargin/2 - getResources().getDimension(R.dimen.px21));
        }
        d.setBounds(w, 0, w + d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }
}
