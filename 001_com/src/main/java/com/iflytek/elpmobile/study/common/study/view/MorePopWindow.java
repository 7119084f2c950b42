/*
 * Dropdown menu of study actions whose rows are the direct children of an inflated layout. show
 * sizes the window from the rows currently visible, then drops it below the parent, shifted left.
 * A tap on any row closes the menu and hands that row to the listener set through
 * setClickListener, which tells rows apart by view id. Row visibility and font-size icons are
 * updated in place on the inflated view.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopupWindow;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class MorePopWindow extends BasePopupWindow implements View.OnClickListener {

	private View.OnClickListener clickListener;
	
	public void setClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}

	public MorePopWindow(Context context, View parent) {
		super(context, parent);
	}

	@Override
	public void show() {

		measureWindow();

		int offsetX = (int) mContext.getResources().getDimension(R.dimen.px120);
		int offsetY = (int) mContext.getResources().getDimension(R.dimen.px20);

		// The negative x offset moves the window left of the parent's left edge by the px120
		// dimension, and the y offset moves it down by px20.
		mWindow.showAsDropDown(mParent, -offsetX, offsetY);
	}

	@Override
	protected View loadContentView() {
		return View.inflate(mContext, R.layout.assignment_common_study_more_pop_window, null);
	}

	@Override
	protected void handleClickView() {
		// Only direct children get the listener, so a row must be a direct child of the root
		// layout for its taps to register.
		ViewGroup contentLayout = (ViewGroup) mView;
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View itemLayout = contentLayout.getChildAt(i);
			itemLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Closes before forwarding, so the listener runs with the menu already closed.
		close();
		if(null != clickListener)
		{
			clickListener.onClick(v);
		}
	}

	/**
	 * Width is fixed at the px232 dimension. Height is px35 plus px80 for each row that is
	 * VISIBLE; for example, three visible rows give px35 + 3 × px80. INVISIBLE rows count as
	 * hidden, the same as GONE.
	 */
	protected void measureWindow() {
		mBaseX = (int) mContext.getResources().getDimension(R.dimen.px232);
		mBaseY = (int) mContext.getResources().getDimension(R.dimen.px35);
		
		ViewGroup contentLayout = (ViewGroup) mView;
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View itemLayout = contentLayout.getChildAt(i);
			if(itemLayout.getVisibility() == View.VISIBLE){
				int y = (int) mContext.getResources().getDimension(R.dimen.px80);
				mBaseY += y;
			}
		}
		
		mWindow.setWidth(mBaseX);
		mWindow.setHeight(mBaseY);
		
	}

	/**
	 * Takes a View visibility constant; since height is measured in show, call this before show
	 * for the window size to match.
	 */
	public void setReportErrorVisible(int visible) {
		View view = mView.findViewById(R.id.btn_report_error);
		view.setVisibility(visible);
	}

	public void updateFontIcons() {
		ImageView resultmorebigiconimageview = (ImageView) mView.findViewById(R.id.study_pop_font_big_icon);
		ImageView resultmoremiddleiconimageview = (ImageView) mView.findViewById(R.id.study_pop_font_middle_icon);
		ImageView resultmoresmalliconimageview = (ImageView) mView.findViewById(R.id.study_pop_font_small_icon);

		// The stored mode defaults to small. The matching mode gets its pressed icon and the other
		// two their normal icons; an unrecognised value leaves all three icons unchanged.
		String fontMode = PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small");
		if (fontMode.equals("value_font_mode_small")) {
			resultmoresmalliconimageview.setImageResource(R.drawable.question_font_small_pressed);
			resultmoremiddleiconimageview.setImageResource(R.drawable.question_font_middle);
			resultmorebigiconimageview.setImageResource(R.drawable.question_font_big);
		} else if (fontMode.equals("value_font_mode_middle")) {
			resultmoresmalliconimageview.setImageResource(R.drawable.question_font_small);
			resultmoremiddleiconimageview.setImageResource(R.drawable.question_font_middle_pressed);
			resultmorebigiconimageview.setImageResource(R.drawable.question_font_big);
		} else if (fontMode.equals("value_font_mode_big")) {
			resultmoresmalliconimageview.setImageResource(R.drawable.question_font_small);
			resultmoremiddleiconimageview.setImageResource(R.drawable.question_font_middle);
			resultmorebigiconimageview.setImageResource(R.drawable.question_font_big_pressed);
		}
	}
}
