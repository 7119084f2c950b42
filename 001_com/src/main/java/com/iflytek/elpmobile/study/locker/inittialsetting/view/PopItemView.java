/*
 * Builds, in code, a vertical view for one guide step: a horizontal row holding a green step label
 * and black content text, with a horizontally centered image below it. The constructor builds the
 * layout once, so the setters only change text or image on the existing child views. The
 * text-resource, content and image setters skip empty strings and ids of zero or below, leaving
 * the previous content in place. A caller can therefore pass -1 for an unused resource.
 */
package com.iflytek.elpmobile.study.locker.inittialsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;

/**
 * 弹出窗口项目视图控件
 *
 */
public class PopItemView extends LinearLayout {

	private TextView stepView;
	
	private TextView contentView;
	
	private ImageView imageView;
	
	public PopItemView(Context context) {
		this(context, null);
	}

	public PopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		initLayout();
	}

	private void initLayout() {
		initTextViews();
		initImageView();
	}

	private void initTextViews() {
		LinearLayout textLayout = new LinearLayout(getContext());
		LayoutParams textLoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLoutParams.topMargin = GuideUiUtil.dpToPx(16.0F);
		addView(textLayout, textLoutParams);
		
		stepView = new TextView(getContext());
		stepView.setTextColor(0xFF5CAE1E);
		LayoutParams stepParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		stepParams.leftMargin = GuideUiUtil.dpToPx(10.0F);
		stepView.setTextSize(17);
		// The label is added before the content, so the step prefix reads in front of the step
		// text.
		textLayout.addView(stepView, stepParams);
		
		contentView = new TextView(getContext());
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentView.setTextSize(17);
		contentView.setTextColor(Color.BLACK);
		textLayout.addView(contentView, contentParams);
	}

	private void initImageView() {
		imageView = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = GuideUiUtil.dpToPx(5.0F);
		params.leftMargin = GuideUiUtil.dpToPx(10.0F);
		params.rightMargin = GuideUiUtil.dpToPx(10.0F);
		addView(imageView, params);
	}

	public void setStepTitle(String text) {
		if (TextUtils.isEmpty(text)) {
			
		}
	}
	
	public void setContentText(String text) {
		if (!TextUtils.isEmpty(text)) {
			contentView.setText(text);
		}
	}
	
	public void setImageResource(int res) {
		if (res > 0) {
			imageView.setImageResource(res);
		}
	}

	public void setContentTextRes(int textRes) {
		if (textRes > 0) {
			contentView.setText(textRes);
		}
	}

	/**
	 * Maps 1 to 5 to a Chinese step prefix; 0 and any other number, such as 6 or -1, set an empty
	 * label and clear it.
	 */
	public void setStepNumber(int i) {
		String text = "";
		switch(i) {
		case 0:
			text = "";
			break;
		case 1:
			text = "第一步: ";
			break;
		case 2:
			text = "第二步: ";
			break;
		case 3:
			text = "第三步: ";
			break;
		case 4:
			text = "第四步: ";
			break;
		case 5:
			text = "第五步: ";
			break;
		}
		stepView.setText(text);
	}
}
