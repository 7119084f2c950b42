/*
 * Holds the AboutInterface instance and join point in its state array so the trace aspect can run
 * the app-version body through run.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutInterface$AjcClosure1 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object closureState[] = state;
        return AboutInterface.jsGetAppVersion_aroundBody0((AboutInterface)closureState[0], (JoinPoint)closureState[1]);
    }

    public AboutInterface$AjcClosure1(Object args[])
    {
        super(args);
    }
}
