/*
 * Holds an argument array and, when run, casts its slots back and calls
 * PocketCourseDetailActivity.AppInterface.operation_aroundBody2 with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original AppInterface.operation body.
public class AppInterfaceOperationClosure extends AroundClosure {
    public AppInterfaceOperationClosure(Object[] ajc_state) {
        super(ajc_state);
    }

    @Override
    public Object run(Object[] ajc_args) {
        Object result = null;
        // Slot order: target AppInterface, a value passed through org.aspectj.b.a.e.a, a String,
        // then the JoinPoint. ajc_args is ignored and null is always returned.
        Object[] state = this.state;             PocketCourseDetailActivity.AppInterface.operation_aroundBody2((PocketCourseDetailActivity.AppInterface) state[0], org.aspectj.b.a.e.a(state[1]), (String) state[2], (JoinPoint) state[3] );
        return result;
    }
}
