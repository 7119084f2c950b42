/*
 * A tab made of a title and an indicator inflated from tab_view. setIndicatorSelected either shows
 * the indicator and switches the title to the selected color, or hides it and uses the unselected
 * color. The position field lets an owning pager map a tapped tab back to its page.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * 带选中指示条的Tab
 */
public class TabView extends LinearLayout {
    private View indicator;
    private Context context;
    private TextView titleView;
    private String title;
    private int position = 0;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TabView(Context context, String title, int position) {
        super(context);
        this.position = position;
        this.title = title;
        this.context = context;
        initViews();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setIndicatorSelected(boolean selected) {
        // Holds a color resource id, which getResources().getColor resolves below.
        int color = 0;

        if (selected) {
            color = R.color.txt_tab_select;
            indicator.setVisibility(VISIBLE);
        } else {
            color = R.color.txt_tab_un_select;
            indicator.setVisibility(GONE);
        }
        titleView.setTextColor(getResources().getColor(color));
    }

    private void initViews() {
        inflate(context, R.layout.tab_view, this);
        titleView = (TextView)findViewById(R.id.txt_title);
        titleView.setText(title);
        indicator = findViewById(R.id.layout_indicator);
        // Every tab starts unselected; the owner marks the selected one.
        setIndicatorSelected(false);
    }

}
