/*
 * Callback that receives an int value through onValueChanged.
 */
package com.iflytek.elpmobile.assignment.ui.listener;

public interface IntValueListener {
	
	public void onValueChanged(int value);
}
