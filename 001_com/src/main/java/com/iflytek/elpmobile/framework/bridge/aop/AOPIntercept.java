package com.iflytek.elpmobile.framework.bridge.aop;

// Written from its callers (members to be filled from their uses).
public class AOPIntercept {
}
