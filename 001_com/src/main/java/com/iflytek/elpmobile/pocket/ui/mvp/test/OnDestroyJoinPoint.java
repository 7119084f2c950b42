package com.iflytek.elpmobile.pocket.ui.mvp.test;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the onDestroy body of TestMvp2Activity with the state captured at the join point.
public class OnDestroyJoinPoint extends AroundClosure {
    public OnDestroyJoinPoint(Object[] vars) {
        super(vars);
    }
    /**
     * vars is ignored. state is {activity, joinPoint} as built in onDestroy, and these casts
     * depend on that order.
     */
    @Override
    public Object run(Object[] vars) {
        Object[] state = this.state;
        TestMvp2Activity.performOnDestroy((TestMvp2Activity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
