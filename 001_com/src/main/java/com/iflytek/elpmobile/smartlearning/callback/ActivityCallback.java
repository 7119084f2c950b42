package com.iflytek.elpmobile.smartlearning.callback;

import com.iflytek.elpmobile.framework.ui.callback.ActivityLifecycle;

/**
 * Lifecycle hooks of the older fragment activities; the same hooks as the framework's
 * ActivityLifecycle.
 */
public interface ActivityCallback extends ActivityLifecycle {
}
