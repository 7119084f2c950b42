/*
 * Lets the around advice run the shareMsgWithCallback body on demand; run ignores its args and
 * returns null.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven body of BaseAppInterface.shareMsgWithCallback.
public class ShareMsgWithCallbackJoinPoint extends AroundClosure {

  public ShareMsgWithCallbackJoinPoint(Object[] aState) {
    super(aState);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state holds the target at index 0, four String arguments in indices 1 to 4, and the
    // JoinPoint at index 5.
    BaseAppInterface target = (BaseAppInterface) state[0];
    BaseAppInterface.shareMsgWithCallback_aroundBody4(target, (java.lang.String) state[1], (java.lang.String) state[2], (java.lang.String) state[3], (java.lang.String) state[4], (JoinPoint) state[5]);
    return null;
  }
}
