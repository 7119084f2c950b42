/*
 * Lets the trace aspect run the startApp body from a saved array holding the instance, the request
 * string and the join point, in that order; run always returns null because the body is void.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure1 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object closureState[] = state;
        CommunityInterface.startApp_aroundBody0((CommunityInterface)closureState[0], (String)closureState[1], (JoinPoint)closureState[2]);
        return null;
    }

    public CommunityInterface$AjcClosure1(Object args[])
    {
        super(args);
    }
}
