/*
 * Lets TraceAspect run the getUserInfo body as an AspectJ around closure: run takes the
 * EntryAppInterface and join point saved in state and calls getUserInfo_aroundBody0.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebEntryFragment$EntryAppInterface$AjcClosure1 extends AroundClosure {
    public WebEntryFragment$EntryAppInterface$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return WebEntryFragment.EntryAppInterface.getUserInfo_aroundBody0((WebEntryFragment.EntryAppInterface) state[0], (JoinPoint) state[1]);
    }
}
