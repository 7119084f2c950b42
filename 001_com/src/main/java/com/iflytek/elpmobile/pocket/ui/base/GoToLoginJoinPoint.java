/*
 * Lets the around advice run the goToLogin body on demand; run ignores its args and returns null.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven body of BaseAppInterface.goToLogin.
public class GoToLoginJoinPoint extends AroundClosure {

  public GoToLoginJoinPoint(Object[] aState) {
    super(aState);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state holds the target at index 0 and the JoinPoint at index 1.
    BaseAppInterface target = (BaseAppInterface) state[0];
    BaseAppInterface.goToLogin_aroundBody12(target, (JoinPoint) state[1]);
    return null;
  }
}
