package com.iflytek.elpmobile.framework.independent.module.sdkinterface;

// Written from its callers (members to be filled from their uses).
public interface ILoginCallback {
}
