package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers (members to be filled from their uses).
public interface OnUpdateListener {
}
