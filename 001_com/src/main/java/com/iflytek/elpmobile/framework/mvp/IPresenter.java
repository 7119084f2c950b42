package com.iflytek.elpmobile.framework.mvp;

// Written from its callers (members to be filled from their uses).
public class IPresenter {
}
