package com.iflytek.elpmobile.framework.mvp.delegate;

// Written from its callers (members to be filled from their uses).
public class MvpViewDelegate {
}
