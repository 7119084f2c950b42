/*
 * Holds an argument array and, when run, casts its slots back to their types and calls
 * PocketCourseDetailActivity.AppInterface.buryCourseDetailActionLog_aroundBody6.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original AppInterface.buryCourseDetailActionLog body.
public class AppInterfaceBuryActionLogClosure extends AroundClosure {
    public AppInterfaceBuryActionLogClosure(Object[] ajc_state) {
        super(ajc_state);
    }

    @Override
    public Object run(Object[] ajc_args) {
        Object result = null;
        // Slot order is fixed: target AppInterface, String argument, JoinPoint. A mismatched array
        // throws ClassCastException. ajc_args is ignored and null is always returned.
        Object[] state = this.state;             PocketCourseDetailActivity.AppInterface.buryCourseDetailActionLog_aroundBody6((PocketCourseDetailActivity.AppInterface) state[0],  (String) state[1], (JoinPoint) state[2] );
        return result;
    }
}
