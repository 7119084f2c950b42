/*
 * Wraps a call to CommonUtils.openTrolleyPage as a closure. run ignores its arguments, passes
 * state elements 0, 1 and 2 cast to Context, String and org.aspectj.lang.c, and returns null.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;

public class DelegatingClosure extends org.aspectj.b.a.a_2 {
    public DelegatingClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CommonUtils.openTrolleyPage((Context) state[0], (String) state[1], (org.aspectj.lang.c) state[2]);
        return null;
    }
}
