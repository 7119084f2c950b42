package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import android.widget.LinearLayout;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.R;

/** One cell of the colour picker: a round spot of its colour; the selected one is ringed. */
public class ColorSwatch extends LinearLayout {

    private GradientDrawable ring;

    public ColorSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSwatch(Context context, String color) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) context.getResources().getDimension(R.dimen.px100);
        int gap = (int) context.getResources().getDimension(R.dimen.px10);
        setPadding(gap, gap, gap, gap);
        GradientDrawable spot = new GradientDrawable();
        spot.setShape(GradientDrawable.OVAL);
        spot.setColor(Color.parseColor(color));
        View spotView = new View(context);
        spotView.setBackgroundDrawable(spot);
        addView(spotView, new LayoutParams(size - 2 * gap, size - 2 * gap));
        ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(gap / 2, Color.parseColor(color));
    }

    /** Shows no ring. */
    public void deselect() {
        setBackgroundDrawable(null);
    }

    /** Shows the ring around the spot. */
    public void select() {
        setBackgroundDrawable(ring);
    }
}
