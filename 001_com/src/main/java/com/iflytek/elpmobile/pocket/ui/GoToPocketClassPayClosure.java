/*
 * Holds an argument array and, when run, casts its slots back and calls the static
 * PocketCourseDetailActivity.goToPocketClassPay_aroundBody0.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original goToPocketClassPay body.
public class GoToPocketClassPayClosure extends AroundClosure {
    public GoToPocketClassPayClosure(Object[] ajc_state) {
        super(ajc_state);
    }

    @Override
    public Object run(Object[] ajc_args) {
        Object result = null;
        // Slot order: the activity instance, two Strings, then the JoinPoint. ajc_args is ignored
        // and null is always returned.
        Object[] state = this.state;             PocketCourseDetailActivity.goToPocketClassPay_aroundBody0((PocketCourseDetailActivity) state[0],  (String) state[1],  (String) state[2], (JoinPoint) state[3] );
        return result;
    }
}
