/*
 * Callback for a long press on an item view in its container; it returns a boolean.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {

	boolean onItemLongClick(ViewGroup parent,View v,int position);
}
