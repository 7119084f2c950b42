/*
 * Callback that receives a selected index as an int.
 */
package com.iflytek.elpmobile.assignment.ui.listener;

public interface IndexSelectListener {
	
	public void onIndexSelected(int index);
}
