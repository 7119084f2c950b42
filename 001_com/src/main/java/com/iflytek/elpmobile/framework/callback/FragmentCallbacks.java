package com.iflytek.elpmobile.framework.callback;

// Written from its callers (members to be filled from their uses).
public interface FragmentCallbacks {
}
