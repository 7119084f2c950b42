/*
 * Holds an argument array and, when run, casts its slots back and calls
 * PocketCourseDetailActivity.AppInterface.operationWithCallback_aroundBody4 with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original AppInterface.operationWithCallback body.
public class AppInterfaceOperationWithCallbackClosure extends AroundClosure {
    public AppInterfaceOperationWithCallbackClosure(Object[] ajc_state) {
        super(ajc_state);
    }

    @Override
    public Object run(Object[] ajc_args) {
        Object result = null;
        // Slot order: target AppInterface, a value passed through org.aspectj.b.a.e.a, two
        // Strings, then the JoinPoint. The casts fail if the array was filled in another order.
        // null is always returned.
        Object[] state = this.state;             PocketCourseDetailActivity.AppInterface.operationWithCallback_aroundBody4((PocketCourseDetailActivity.AppInterface) state[0], org.aspectj.b.a.e.a(state[1]), (String) state[2], (String) state[3], (JoinPoint) state[4] );
        return result;
    }
}
