/*
 * A tab made of a title text and an indicator view, inflated from a layout into this LinearLayout;
 * it records its index among sibling tabs and switches between a selected and an unselected look.
 * Both constructors end in initViews, so every tab starts unselected.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class TabView extends LinearLayout {
	private Context context;
	private TextView titleView;
	private View indicatorView;

	private String title;
	private int position = 0;
	/**
	 * Title stays null here, so the inflated title view gets no text from this constructor.
	 */
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public TabView(Context context, String title, int position) {
		super(context);
		this.position = position;
		// Title must be assigned before initViews, which copies it into the title view.
		this.title = title;
		this.context = context;
		initViews();
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * Switches the title colour and shows or hides the indicator.
	 * @param selected
	 */
	public void setTabSelected(boolean selected) {
		// Holds a colour resource id, not a colour, and is resolved through getColor below.
		int txt_color = 0;
		if (selected) {
			txt_color = R.color.txt_tab_select;
			indicatorView.setVisibility(View.VISIBLE);
		} else {
			txt_color = R.color.txt_tab_un_select;
			indicatorView.setVisibility(View.GONE);
		}
		titleView.setTextColor(getResources().getColor(txt_color));
	}

	private void initViews() {
		inflate(context, R.layout.tab_view, this);
		titleView = (TextView)findViewById(R.id.txt_title);
		titleView.setText(title);
		indicatorView = findViewById(R.id.layout_indicator);
		setTabSelected(false);
	}
}
