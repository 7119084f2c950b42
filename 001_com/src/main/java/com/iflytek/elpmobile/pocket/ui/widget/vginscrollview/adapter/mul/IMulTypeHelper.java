/*
 * Lets each data item name the layout resource it is drawn with.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.mul;

public interface IMulTypeHelper {
	public int getItemLayoutId();
}
