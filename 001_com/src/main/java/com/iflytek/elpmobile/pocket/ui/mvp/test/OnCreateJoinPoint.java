package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the onCreate body of TestMvp2Activity with the state captured at the join point.
public class OnCreateJoinPoint extends AroundClosure {
    public OnCreateJoinPoint(Object[] vars) {
        super(vars);
    }
    /**
     * vars is ignored. state is {activity, savedInstanceState, joinPoint} in the order onCreate
     * built it, and these casts depend on that order.
     */
    @Override
    public Object run(Object[] vars) {
        Object[] state = this.state;
        TestMvp2Activity.performOnCreate((TestMvp2Activity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
