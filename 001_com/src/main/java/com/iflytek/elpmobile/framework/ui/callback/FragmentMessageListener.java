/*
 * Implemented by a host activity; BaseFragment keeps such a host in onAttach so fragments can send
 * it an int code with optional arguments.
 */
package com.iflytek.elpmobile.framework.ui.callback;

public interface FragmentMessageListener {

	/**
	 * receive Fragment message
	 */
	void onFragmentMessage(int msg, Object... param);

}
