/*
 * Receives a tapped thread together with its row position in the list.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener;

import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

public interface ItemClickListener {
	
	void onItemClick(ThreadInfo thread, int position);
	
}
