/*
 * One navigation item whose title text and arrow image are children from its inflated XML. Every
 * method looks them up by id on each call, so the layout must contain study_navigate_item_title
 * and study_navigate_item_arrow. A list view drives it: title colour marks the highlight, arrow
 * visibility and scroll offset mark the selection, and arrow alpha marks the enabled state.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class StudyNavigateItemView extends RelativeLayout {

	public StudyNavigateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置标题
	public final void setTitle(String title) {
		TextView textView = (TextView)findViewById(R.id.study_navigate_item_title);
		textView.setText(title);
	}

	// 添加图标
	public final void appendIcon() {
		// Each call appends one more icon: an ImageSpan covers the four placeholder characters, so
		// the bitmap is drawn in their place after the current title. A later setTitle replaces
		// the text and drops the icons.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_item_finish_icon);
		ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
		String emptyText = "icon";
		SpannableString spannableString = new SpannableString(emptyText);
		spannableString.setSpan(imageSpan, 0, emptyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView textView = (TextView)findViewById(R.id.study_navigate_item_title);
		textView.append(spannableString);
	}

	// 标题高亮
	public final void setTitleHighlight() {
		TextView textView = (TextView)findViewById(R.id.study_navigate_item_title);
		int textColor = getResources().getColor(R.color.study_navigate_item_title_text_color_highlight);
		textView.setTextColor(textColor);
	}

	// 取消高亮
	public final void setTitleNormal() {
		TextView textView = (TextView)findViewById(R.id.study_navigate_item_title);
		int textColor = getResources().getColor(R.color.study_navigate_item_title_text_color_normal);
		textView.setTextColor(textColor);
	}

	// 显示箭头
	public final void showArrow() {
		ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_arrow);
		imageView.setVisibility(View.VISIBLE);
	}

	// 隐藏箭头
	public final void hideArrow() {
		ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_arrow);
		imageView.setVisibility(View.GONE);
	}

	// 滑动箭头
	public final void setArrowOffset(int offset) {
		ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_arrow);
		// scrollTo moves the drawn image, not the view's bounds. Positive offsets shift the arrow
		// left, negative ones shift it right, and whatever falls outside the bounds is clipped.
		imageView.scrollTo(offset, 0);
	}

	// 设置箭头可用性
	@SuppressLint("NewApi")
	public final void setArrowEnabled(boolean enabled) {
		ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_arrow);
		// Disabled only dims the arrow to half opacity; clicks on the item are not affected here.
		if (enabled) {
			imageView.setAlpha(1.0f);
		} else {
			imageView.setAlpha(0.5f);
		}
	}
}
