/*
 * Runs the void zxAppSocialLike body for the trace aspect from saved state holding the instance,
 * then the join point, and returns null as its result.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure7 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object closureState[] = state;
        CommunityInterface.zxAppSocialLike_aroundBody6((CommunityInterface)closureState[0], (JoinPoint)closureState[1]);
        return null;
    }

    public CommunityInterface$AjcClosure7(Object args[])
    {
        super(args);
    }
}
