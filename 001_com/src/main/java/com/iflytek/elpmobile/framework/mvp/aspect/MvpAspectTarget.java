package com.iflytek.elpmobile.framework.mvp.aspect;

// Written from its callers (members to be filled from their uses).
public class MvpAspectTarget {
}
