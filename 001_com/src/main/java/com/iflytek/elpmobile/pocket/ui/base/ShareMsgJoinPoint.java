/*
 * Lets the around advice run the shareMsg body on demand; run ignores its args and returns null.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven body of BaseAppInterface.shareMsg.
public class ShareMsgJoinPoint extends AroundClosure {

  public ShareMsgJoinPoint(Object[] aState) {
    super(aState);
  }

  @Override
  public Object run(Object[] args) throws Throwable {
    Object[] state = this.state;
    // state holds the target, three String arguments, and the JoinPoint at index 4.
    BaseAppInterface target = (BaseAppInterface) state[0];
    BaseAppInterface.shareMsg_aroundBody2(target, (java.lang.String) state[1], (java.lang.String) state[2], (java.lang.String) state[3], (JoinPoint) state[4]);
    return null;
  }
}
