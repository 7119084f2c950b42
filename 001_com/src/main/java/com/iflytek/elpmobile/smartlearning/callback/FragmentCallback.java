package com.iflytek.elpmobile.smartlearning.callback;

import com.iflytek.elpmobile.framework.ui.callback.FragmentLifecycle;

/**
 * Hooks the older BaseFragment calls from its Fragment callbacks; the same hooks as the
 * framework's FragmentLifecycle.
 */
public interface FragmentCallback extends FragmentLifecycle {
}
