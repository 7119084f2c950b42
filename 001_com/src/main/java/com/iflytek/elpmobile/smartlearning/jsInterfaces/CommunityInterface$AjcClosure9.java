/*
 * Runs the setListViewScrollable body for the trace aspect. The flag at index 1 is stored boxed,
 * so Conversions.booleanValue unboxes it before the call; the join point sits at index 2.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommunityInterface$AjcClosure9 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object closureState[] = state;
        CommunityInterface.setListViewScrollable_aroundBody8((CommunityInterface)closureState[0], Conversions.booleanValue(closureState[1]), (JoinPoint)closureState[2]);
        return null;
    }

    public CommunityInterface$AjcClosure9(Object args[])
    {
        super(args);
    }
}
