/*
 * Callbacks for application creation and for plug initialisation from PlugManager.notifyListeners.
 */
package com.iflytek.elpmobile.framework.plugactivator;

import android.app.Application;

public interface PlugLifecycle {

  boolean onAppCreate(Application application);

  void onPlugInit();
}
