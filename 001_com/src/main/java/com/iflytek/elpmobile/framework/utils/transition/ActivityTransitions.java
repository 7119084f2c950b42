package com.iflytek.elpmobile.framework.utils.transition;

// Written from its callers.
public class ActivityTransitions {

    public static final Object Transition = null;
}
