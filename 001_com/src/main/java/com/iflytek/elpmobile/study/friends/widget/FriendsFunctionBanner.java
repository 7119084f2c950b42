/*
 * A frame widget that shows an icon, a title and a count badge, configured from XML attributes and
 * later changed through its setters.
 */
package com.iflytek.elpmobile.study.friends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class FriendsFunctionBanner extends FrameLayout {

	private Context context;

	private int iconResId;
	private CharSequence title;

	private ImageView iconView;
	private TextView titleView, tipView;

	public FriendsFunctionBanner(Context context) {
		this(context, null);
	}

	public FriendsFunctionBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.friends_function_banner);
		// Without a banner_icon attribute, the apply_friends drawable is shown.
		iconResId = typedArray.getResourceId(
				R.styleable.friends_function_banner_banner_icon,
				R.drawable.apply_friends);
		title = typedArray
				.getText(R.styleable.friends_function_banner_banner_title);
		// An absent banner_title reads as null and is replaced by empty text.
		if (title == null) {
			title = "";
		}
		typedArray.recycle();
		initViews();
	}

	private void initViews() {
		// Inflates into this frame so findViewById finds the children; the setters throw
		// NullPointerException if they run before this.
		LayoutInflater.from(context).inflate(
				R.layout.study_lib_friends_function_banner, this);
		tipView = (TextView) findViewById(R.id.apply_friends_tip);
		iconView = (ImageView) findViewById(R.id.apply_friends_icon);
		titleView = (TextView) findViewById(R.id.apply_friends_txt);
		setIconResource(iconResId);
		setTitle(title);
	}

	public void setIconResource(int iconResId) {
		iconView.setImageResource(iconResId);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTipCount(int tip){
		// Only a positive count shows the badge, e.g. 3 shows "3". Zero or less hides it with
		// GONE, which frees its space.
		if (tip > 0) {
			tipView.setText(String.valueOf(tip));
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}
}
