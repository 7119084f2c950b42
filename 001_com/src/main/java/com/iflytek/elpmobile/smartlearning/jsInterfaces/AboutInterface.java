/*
 * Gives JavaScript in a WebView the app version name. Each call builds a join point from a static
 * part and packs the instance and join point into a closure. It then passes the closure to the
 * shared TraceAspect, which runs the real body, jsGetAppVersion_aroundBody0. That body reads the
 * version through the Context stored at construction.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.bridge.aop.TraceAspect;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 
 * 关于页面的js
 * 
 */
@AOPIntercept
public class AboutInterface extends AppInterface
{
    /**
     * Static description of jsGetAppVersion's execution; ajc$preClinit sets it at class load,
     * before any call, and every call builds its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private Context mContext;

    static
    {
        ajc$preClinit();
    }

    public AboutInterface(Context context, WebViewEx webView)
    {
        super(context, webView);
        this.mContext = context;
    }

    /**
     * 获取应用版本号
     * 
     * @return String 版本号
     */
    @JavascriptInterface
    public String jsGetAppVersion() throws Throwable
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray =
        { this, joinPoint };
        // The cast is needed because logAndExecute returns Object. The closure array order,
        // instance then join point, must match how AjcClosure1.run indexes it.
        return (String) aspectOf.logAndExecute(new AboutInterface$AjcClosure1(
                objArray).linkClosureAndJoinPoint(69648));
    }

    final static String jsGetAppVersion_aroundBody0(AboutInterface instance, JoinPoint joinPoint)
    {
        return AppInfoUtils.getAppVersionName(instance.mContext);
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("AboutInterface.java",
                AboutInterface.class);
        ajc$tjp_0 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "jsGetAppVersion",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.AboutInterface",
                                "", "", "", "java.lang.String"), 27);
    }
}
