package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The report's strip of section labels at the right edge: the section scrolled to is marked, and a label tapped
 * goes to the listener by its place (which scrolls to that section).
 */
public class ExamPopWindow extends LinearLayout implements View.OnClickListener {
    private AdapterView.OnItemClickListener labelClickListener;
    private int selectedIndex = -1;

    public ExamPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExamPopWindow(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(0xcc000000);
    }

    public void setLabelClickListener(AdapterView.OnItemClickListener listener) {
        labelClickListener = listener;
    }

    /** Adds a section's label at this place. */
    public void addLabel(String label, int index) {
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(11);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setOnClickListener(this);
        addView(labelView, Math.min(index, getChildCount()));
        setSelectedIndex(selectedIndex);
    }

    /** Marks the label at this place (-1: none). */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? 0xff5acab6 : Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (labelClickListener != null) {
            labelClickListener.onItemClick(null, v, position, position);
        }
    }
}
