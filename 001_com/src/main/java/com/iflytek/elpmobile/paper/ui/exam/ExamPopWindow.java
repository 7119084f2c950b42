/*
 * Builds a vertical strip of tappable labels, each showing its text stacked one character per
 * line, and highlights at most one of them. A tap only reports the label's index to the
 * AdapterView.OnItemClickListener and is ignored for the label already selected. The highlight
 * moves only when the caller then calls setSelected.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class ExamPopWindow extends LinearLayout implements View.OnClickListener {
	
	/**
	 * -1 means no label is highlighted. setSelected also compares against this value to skip
	 * repeat calls.
	 */
	private int mSelectIndex = -1;
	
	private AdapterView.OnItemClickListener mItemClickListener;

	public ExamPopWindow(Context context) {
		super(context);
		
		this.setOrientation(VERTICAL);
	}
	
	public void addContent(String text, int index) {
		TextView textView = new TextView(this.getContext());
		textView.setText(getVerticalText(text));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(AppResources.drawable.exam_label_nor);
		textView.setTextColor(Color.parseColor("#5acab6"));
		textView.setLineSpacing(-5, 1);
		textView.setOnClickListener(this);
		// The index is clamped to the child count, so with 2 labels an index of 10 appends at
		// position 2. The tighter line spacing keeps the stacked characters close together.
		this.addView(textView, Math.min(index, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Puts a newline between characters, so "ab" becomes "a\nb", while an empty string stays
	 * empty; text must not be null.
	 */
	private CharSequence getVerticalText(String text) {
		String verticalText = "";
		for (int i = 0; i < text.length(); i++) {
			verticalText += text.charAt(i);
			if (i != text.length() - 1) {
				verticalText += '\n';
			}
		}
		
		return verticalText;
	}
	
	public void setSelected(int index) {
		if (mSelectIndex == index) {
			return;
		}
		
		mSelectIndex = index;
		
		TextView textView;
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a TextView, as addContent creates. setSelected(-1) matches no
			// child and clears all highlights.
			textView = (TextView) getChildAt(i);
			textView.setBackgroundResource((i == index) ? AppResources.drawable.exam_label_select : AppResources.drawable.exam_label_nor);
			textView.setTextColor((i == index) ? Color.WHITE : Color.parseColor("#5acab6"));
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		int index = getChildIndex(v);
		if (index != mSelectIndex && mItemClickListener != null) {
			// The parent is passed as null and the id as 0, so listeners may rely only on the view
			// and the position.
			mItemClickListener.onItemClick(null, v, index, 0);
		}
	}
	
	private int getChildIndex(View view) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == view) {
				return i;
			}
		}
		
		return -1;
	}

}
