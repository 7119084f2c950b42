package com.iflytek.elpmobile.smartlearning.callback;

import com.iflytek.elpmobile.framework.ui.callback.FragmentMessageListener;

/**
 * Implemented by a host activity that receives messages from its fragments (see BaseFragment);
 * the same contract as the framework's FragmentMessageListener.
 */
public interface MessageListener extends FragmentMessageListener {
}
