package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;

/**
 * A question number tab: the number, coloured by the result (green right, red wrong, orange
 * partly right, grey not marked), underlined while selected. Its tag is its position.
 */
public class TabItemView extends LinearLayout {
    private TextView label;
    private int resultColor = Color.DKGRAY;

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabItemView(TabScrollView parent, Context context, IndexInfo info, int position) {
        super(context);
        init(context);
        label.setText(info.getIndex());
        switch (info.getResult()) {
            case 1:
                resultColor = 0xff5acab6;
                break;
            case 0:
                resultColor = 0xfffe6a60;
                break;
            case 2:
                resultColor = 0xffff9f2e;
                break;
            default:
                resultColor = Color.GRAY;
                break;
        }
        setTag(position);
        setSelectedState(false);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSelectedState(boolean selected) {
        label.setTextColor(resultColor);
        label.getPaint().setUnderlineText(selected);
        label.getPaint().setFakeBoldText(selected);
        label.invalidate();
        setSelected(selected);
    }
}
