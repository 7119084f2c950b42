/*
 * Single-line selector that shows the chosen text with an arrow and, on click, opens an
 * ItemPickerDialog over its items. The view registers itself as the picker's listener. A pick
 * therefore updates selectedIndex and the text here first, then goes on to the outside listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

public class SelView extends LinearLayout implements View.OnClickListener, OnItemSelectedListener {
	private OnItemSelectedListener listener;
	private int selectedIndex = 0;
	private Context context;
	private TextView textView;
	private ImageView arrowView;
	private ArrayList<String> items = new ArrayList<String>();

	private boolean enabled = true;

	public SelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (attrs != null) {
			TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.selviewattr);
			if (typedArray != null) {
				// Attribute index 0 of the selviewattr styleable sets the starting enabled state,
				// true when absent.
				enabled = typedArray.getBoolean(0, true);
				typedArray.recycle();
			}
		}

		inflate(context, R.layout.sel_view, this);
		setOnClickListener(this);
		arrowView = (ImageView) findViewById(R.id.arrow_view);
		textView = (TextView) findViewById(R.id.text_view);
		setEnabledState(enabled);
	}

	public final void setItems(ArrayList<String> items) {
		// Null or empty input is ignored, keeping the previous items and selection.
		if (items == null || items.size() <= 0) {
			return;
		}
		// The list is copied, so later changes to the caller's list don't reach the picker; every
		// accepted list resets the selection to the first entry and shows it.
		this.items = (ArrayList<String>) items.clone();
		if (this.items.size() > 0) {
			this.selectedIndex = 0;
			textView.setText(this.items.get(0));
		}
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Changes only the shown text; selectedIndex and items stay as they were.
	 */
	public final void setText(String text) {
		textView.setText(text);
	}

	public final void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		if (this.enabled) {
			// A disabled view gets no click callbacks, so the picker can't open, and the arrow is
			// removed from layout.
			setEnabled(true);
			arrowView.setVisibility(View.VISIBLE);
		} else {
			setEnabled(false);
			arrowView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View arg0) {
		if (items.size() == 0) {
			return;
		}
		ItemPickerDialog ip = new ItemPickerDialog(this.context, this);
		ip.setItems(this.items);
		ip.setOnItemSelectedListener(this);
		// The picker opens on the current selection.
		ip.setSelectedIndex(selectedIndex);
	}

	@Override
	public final void onItemSelected(int index, String text) {
		this.selectedIndex = index;
		textView.setText(text);
		if (this.listener != null) {
			listener.onItemSelected(index, text);
		}
	}
}
