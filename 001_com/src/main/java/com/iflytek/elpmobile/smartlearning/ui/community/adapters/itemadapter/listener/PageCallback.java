package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener;

/**
 * Passed to every item view. onPageChanged receives the new page number.
 */
public interface PageCallback {
	
	void onRefresh();
	
	void onPageChanged(int page);

	/** One row changed (by default told as onPageChanged of that row). */
	default void onItemUpdated(int position) {
		onPageChanged(position);
	}
}
