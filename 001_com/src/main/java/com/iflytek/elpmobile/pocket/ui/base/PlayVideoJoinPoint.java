/*
 * Lets the around advice run the playVideo body on demand; run ignores its args and returns null.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven body of BaseAppInterface.playVideo.
public class PlayVideoJoinPoint extends AroundClosure {

  public PlayVideoJoinPoint(Object[] aState) {
    super(aState);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state holds the target, then the String argument, then the JoinPoint at index 2.
    BaseAppInterface target = (BaseAppInterface) state[0];
    BaseAppInterface.playVideo_aroundBody6(target, (java.lang.String) state[1], (JoinPoint) state[2]);
    return null;
  }
}
