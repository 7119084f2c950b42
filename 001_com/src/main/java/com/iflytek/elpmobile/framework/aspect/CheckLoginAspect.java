/*
 * Guards methods annotated with CheckLogin. The around advice lets the call run unless the app
 * type is POCKET and no file-based login exists. In that case it skips the method, and if the
 * method also carries LaunchPlugin, it opens a plugin screen or a share through the lifecycle plug
 * instead. A static block builds the single aspect instance that aspectOf hands to the woven call
 * sites.
 */
package com.iflytek.elpmobile.framework.aspect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareLauncherService;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CheckLoginAspect {
    public CheckLoginAspect()
    {
    }

    /**
     * Matches every join point inside a type annotated with CheckLogin; the pointcuts below
     * combine it with execution filters.
     */
    @Pointcut("within(@com.iflytek.elpmobile.framework.login.aop.CheckLogin *)")
    public void withinAnnotatedClass() {
    }

    @Pointcut("execution(!synthetic * *(..)) && withinAnnotatedClass()")
    public void pointcutExecution() { }

    @Pointcut("execution(!synthetic *.new(..)) && withinAnnotatedClass()")
    public void constructorInsideAnnotatedType() {}

    /**
     * Either a constructor annotated with CheckLogin directly, or any non-synthetic constructor
     * inside an annotated type.
     */
    @Pointcut("execution(@com.iflytek.elpmobile.framework.login.aop.CheckLogin *.new(..)) || constructorInsideAnnotatedType()")
    public void pointcutAnnotatedConstructor() {  }

    /**
     * The advice below is bound to this pointcut: executions of methods that carry CheckLogin
     * themselves.
     */
    @Pointcut("execution(@com.iflytek.elpmobile.framework.login.aop.CheckLogin * *(..))")
    public void methodAnnotated() { }

    @Around("methodAnnotated()")
    public void checkLogin(ProceedingJoinPoint joinPoint) throws Throwable
    {
        // Login is checked only for the POCKET app type; every other type runs the method
        // unchanged.
        if (AppConstants.appType != AppType.POCKET) {
            joinPoint.proceed();
        }
        else if (UserManager.getInstance().isLoginByFile()){
            joinPoint.proceed();
        }
        else {
            // Not logged in: the original method never runs, and at most a plugin launch happens
            // in its place.
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                LaunchPlugin launchPlugin = method.getAnnotation(LaunchPlugin.class);

                // Without LaunchPlugin on the method, nothing happens at all and the call is
                // dropped.
                if (launchPlugin != null) {
                    Object[] args = joinPoint.getArgs();
                    Context context = null;
                    Bundle bundle = null;
                    // Scans every argument; if several are Contexts or Bundles, the last one of
                    // each kind wins.
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] instanceof Context) {
                            context = (Context) args[i];
                        }else if (args[i] instanceof Bundle) {
                            bundle = (Bundle) args[i];
                        }
                    }
                    final Object target = joinPoint.getTarget();
                    if (context == null)//当context为空时，从目标对象获取Activity
                    {
                        // An Activity target serves directly; a Fragment supplies its host
                        // Activity, which is null when the fragment is not attached.
                        if (target instanceof Activity)
                            context = (Activity)target;
                        else if (target instanceof Fragment)
                            context = ((Fragment)target).getActivity();
                    }
                    Class<?> cls = launchPlugin.getPluginClass();
                    int id = launchPlugin.getLaunchType();

                    ShareLauncherService service = PlugManager.getInstance().getLifecyclePlug();
                    // Each case needs both a context and a registered lifecycle plug, otherwise it
                    // is skipped; launch types outside 0–2 do nothing.
                    switch (id)
                    {
                        case 0://打开带有Bundle的新Activity
                            if (context != null && service != null)
                                service.startShareActivityWithBundle(context,cls, bundle);
                            break;
                        case 1://打开不带Bundle的新Activity
                            if (context != null && service != null)
                                service.startShareActivity(context,cls);
                            break;
                        case 2://分享
                            if (context != null && service != null)
                                service.shareToPlatform(context);

                        default:
                            break;
                    }
                }
            }
            else {
                // A signature that is not a method signature runs the original code.
                joinPoint.proceed();
            }
        }
    }

    private static Throwable initError;
    public static CheckLoginAspect instance = null;

    static {
        // The instance exists once class loading finishes; a creation failure is kept in initError
        // rather than failing the class load.
        try {
            createAspect();
        } catch (Throwable t) {
            initError = t;
        }
    }

    /**
     * Woven call sites fetch the aspect here; if creation failed, the stored cause travels inside
     * NoAspectBoundException.
     */
    public static CheckLoginAspect aspectOf() {
        if (CheckLoginAspect.instance == null) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.login.aop.CheckLoginAspect", initError);
        }
        return CheckLoginAspect.instance;
    }

    public static boolean hasAspect() {
        return CheckLoginAspect.instance != null;
    }

    private static void createAspect() {
        CheckLoginAspect.instance = new CheckLoginAspect();
    }
}
