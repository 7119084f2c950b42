/*
 * Inflates an item with a title, an action text, a value text and an icon. Clicking the action
 * text reports the current title to the registered ItemClickListener. setValue sets the value text
 * and, on one specific device model, also shifts the value's left margin.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class ExamHowToDoItemView extends RelativeLayout implements View.OnClickListener {

	private TextView titleView;
	private TextView actionView;
	private TextView valueView;
	private ImageView iconView;
	
	/**
	 * Last title passed to setTitle; it is handed to the listener on an action click and is null
	 * before any setTitle call.
	 */
	private String currentText;
	public final void setClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	private ItemClickListener clickListener;

	public ExamHowToDoItemView(Context context) {
		this(context, null);
	}

	public ExamHowToDoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view itself, and the findViewById calls below depend on that layout's
		// ids.
		LayoutInflater.from(getContext()).inflate(2130903120, this);

		titleView = (TextView) findViewById(R.id.exam_howtodo_active_point_title);
		actionView = (TextView) findViewById(R.id.exam_howtodo_active_point_detail);
		// Only the action text is wired; onClick ignores any other view.
		actionView.setOnClickListener(this);
		iconView = (ImageView) findViewById(R.id.exam_howtodo_item_icon_bg);
		valueView = (TextView) findViewById(R.id.exam_howtodo_item_float_text);
	}

	public final void showDefaultIcon() {
		iconView.setImageDrawable(getResources().getDrawable(2130837823));
	}

	public final void setValue(float value) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
		String model = Build.MODEL;
		// Margin in dp: 87.5 below 100, otherwise 85.5. It becomes px with +0.5 rounding, so at
		// density 2 the value 87.5 gives 175.
		float unit = value < 100 ? 87.5f : 85.5f;
		if (model != null && model.equals("HTC D816d")) {
			
			params.leftMargin = (int) (unit * getContext().getResources().getDisplayMetrics().density + 0.5f);
		}
		
		
		// Float concatenation, so 85f shows as "85.0".
		valueView.setText(value + "");
	}

	public final void setTitle(String title) {
		currentText = title;
		titleView.setText(currentText);
	}

	@Override
	public void onClick(View v) {
		if (v == actionView) {
			if (clickListener != null) {
				clickListener.onActionClick(currentText);
			}
		}
	}
}
