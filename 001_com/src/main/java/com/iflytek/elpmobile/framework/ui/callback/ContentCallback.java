package com.iflytek.elpmobile.framework.ui.callback;

/**
 * Contract for a hosted content area: title, progress, cancelability, activity state, show/hide
 * and reload hooks.
 */
public interface ContentCallback {

	/**
	 * set title text
	 */
	void setTitle(String text);

	/**
	 * show progress
	 */
	void setProgressVisible(boolean visible);

	/**
	 * set can cancel
	 */
	void setCancelable(boolean cancelable);

	/**
	 * is active
	 */
	boolean isActive();

	/**
	 * do reset
	 */
	void onReset();
	
	
	/**
	 * do show resource
	 */
	void onShow();
	
	/**
	 * do hide resource
	 */
	void onHide();

	/**
	 * is ready
	 */
	boolean isReady();

	/**
	 * on refresh
	 */
	void onRefresh();
	
	/**
	 * on retry request
	 */
	void onRetry();
}
