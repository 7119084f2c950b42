/*
 * Callback for a tap on an item view, with its container and index.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {

	public void onItemClick(ViewGroup parent,View v,int position);
}
