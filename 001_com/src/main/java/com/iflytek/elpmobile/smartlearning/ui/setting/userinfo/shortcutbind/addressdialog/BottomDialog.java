/*
 * Hosts an AddressSelector's view in a dialog pinned to the bottom of the screen, at full width
 * and at a height taken from a dimension resource. Every constructor runs init, and the public
 * setters pass straight through to the selector, so colors, text size and listeners can be set
 * before or after showing.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.smartlearning.R;

public class BottomDialog extends Dialog {
	private AddressSelector selector;

	public BottomDialog(Context context) {
		super(context, R.style.bottom_dialog);
		init(context);
	}

	public BottomDialog(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}

	public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	/**
	 * Runs after the Dialog super constructor, so getWindow already returns the window whose
	 * attributes are changed here.
	 */
	private void init(Context context) {
		selector = new AddressSelector(context);


		setContentView(selector.getRootView());

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// getDimension converts the resource to pixels, which is the unit the window's layout
		// height expects.
		lp.height = (int) context.getResources().getDimension(R.dimen.px800);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 重置选项
	 *
	 */
	public void reset() {
		// Clears the selector and reloads its provinces, so a reused dialog opens again at the
		// first level.
		if (selector != null) {
			selector.reset();
		}
	}

	public void setAddressListener(AddressSelectListener addressListener) {
		this.selector.setAddressListener(addressListener);
	}

	/**
	 * Shows a dialog with no address listener; one can still be attached later with
	 * setAddressListener.
	 */
	public static BottomDialog showDialog(Context context) {
		return showDialog(context, null);
	}

	/**
	 * 弹出Dialog
	 */
	public static BottomDialog showDialog(Context context, AddressSelectListener listener) {
		// Uses the same bottom_dialog style as the one-argument constructor and returns after
		// show, so callers can still attach listeners or reset the dialog.
		BottomDialog dialog = new BottomDialog(context, R.style.bottom_dialog);
		dialog.selector.setAddressListener(listener);
		dialog.show();
		return dialog;
	}

	/**
	 * 设置地址选择框的dismiss监听事件
     */
	public void setDismissListener(AddressSelector.DismissListener dismissListener) {
		selector.setDismissListener(dismissListener);
	}


	/**
	 * 设置选择完区县后的下标回调
     */
	public void setSelectionListener(AddressSelector.OnIndexSelectedListener selectionListener) {
		selector.setSelectionListener(selectionListener);
	}

	/**
	 * - 设置地址列表的普通提示文字颜色
	 * @param colorResId 颜色id
     */
	public void setNormalTextColor(int colorResId) {
		selector.setNormalTextColor(colorResId);
	}

	/**
	 * - 设置地址列表的强调提示文字颜色
	 * @param colorResId 颜色id
     */
	public void setSelectedTextColor(int colorResId) {
		selector.setSelectedTextColor(colorResId);
	}

	/**
	 * - 设置地址列表的标题文字大小
	 * @param sizePx 文字大小, 单位为 px
     */
	public void setTextSize(float sizePx) {
		selector.setTextSize(sizePx);
	}

	/**
	 * - 设置弹出框标题栏的背景色
	 * @param colorRes colorId
     */
	public void setTabBackgroundColor(int colorRes) {
		selector.setTabBackgroundColor(colorRes);
	}

	/**
	 * - 设置当前地址页的指示条颜色
	 * @param colorRes colorId
     */
	public void setIndicatorColorRes(int colorRes) {
		selector.setIndicatorColorRes(colorRes);
	}

	/**
	 * - 设置当前地址页的指示条颜色
	 * @param color 颜色, 如 "#0303B4"
     */
	public void setIndicatorColor(String color) {
		selector.setIndicatorColor(color);
	}

}
