/*
 * Runs the zxAppGetPostId body for the trace aspect, reading the CommunityInterface instance at
 * index 0 and the join point at index 1 of the saved state.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure3 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object closureState[] = state;
        return CommunityInterface.zxAppGetPostId_aroundBody2((CommunityInterface)closureState[0], (JoinPoint)closureState[1]);
    }

    public CommunityInterface$AjcClosure3(Object args[])
    {
        super(args);
    }
}
