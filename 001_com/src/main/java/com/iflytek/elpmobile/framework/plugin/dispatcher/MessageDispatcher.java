package com.iflytek.elpmobile.framework.plugin.dispatcher;

/**
 * The page-creation hook of plug 1 (the app's ShareService plug) under the name the photo pages use:
 * dispatch() runs the plug's beforeActivityCreate, as BaseActivity does before its own onCreate.
 */
public interface MessageDispatcher {

    void beforeActivityCreate();

    default void dispatch() {
        beforeActivityCreate();
    }
}
