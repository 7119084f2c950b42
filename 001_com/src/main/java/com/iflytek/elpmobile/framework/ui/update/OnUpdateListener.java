package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers: the update check's callbacks, the ones UpdateCallback declares (UpdateManager takes it).
public interface OnUpdateListener extends UpdateCallback {
}
