package com.iflytek.elpmobile.framework.plugin.account;

// Written from its callers.
public class AccountPlug {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
