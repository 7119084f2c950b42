/*
 * A placeholder for empty states: it inflates a message layout, adds it to fill this LinearLayout,
 * and lets callers change the text shown.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class NoDatasView extends LinearLayout{

	private TextView messageView;
	
	public NoDatasView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root's layout params come from the match-parent params
		// given to addView.
		final View contentView = inflater.inflate(R.layout.view_no_data, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		messageView = (TextView)contentView.findViewById(R.id.tv_message);
		
		addView(contentView, params);
	}
	
	public final void setMessage(String message)
	{
		messageView.setText(message);
	}

}
