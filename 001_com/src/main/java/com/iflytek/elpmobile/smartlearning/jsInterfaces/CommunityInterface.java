/*
 * Bridges JavaScript in the learning-community WebView to native actions: launching a product,
 * reading the current post id, reporting the network type, liking a post and toggling list
 * scrolling. Each @JavascriptInterface method builds a join point from a static part prepared in
 * ajc$preClinit and packs its arguments into a numbered closure. It passes that closure to
 * TraceAspect.logAndExecute, which calls the matching static _aroundBody method. Two of the bodies
 * post a Message to PostDetailActivty through the framework manager instead of acting directly.
 * The post id comes only from setPostId, so native code must set it before the page asks for it.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.bridge.aop.TraceAspect;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 学习社区Js接口
 */
@AOPIntercept
public class CommunityInterface extends AppInterface
{
    /**
     * Static parts for the five bridged methods, one field each; ajc$preClinit sets all five at
     * class load. The numbering does not follow method order: tjp_0 is startApp, tjp_1
     * zxAppGetPostId, tjp_2 getNetWorkState, tjp_3 zxAppSocialLike and tjp_4
     * setListViewScrollable.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    private static JoinPoint.StaticPart ajc$tjp_3 = null;

    private static JoinPoint.StaticPart ajc$tjp_4 = null;

    /**
     * Post id handed back to the page by zxAppGetPostId; it stays null until setPostId is called.
     */
    private String mPostId;

    private Context mContext;

    static
    {
        ajc$preClinit();
    }

    public CommunityInterface(Context context, WebViewEx webView)
    {
        super(context, webView);
        mContext = context;
    }

    /**
     * Native code sets the post this page belongs to. No check is made, so a null or empty id
     * reaches JavaScript unchanged.
     */
    public void setPostId(String postId)
    {
        mPostId = postId;
    }

    @JavascriptInterface
    public String getNetWorkState() throws Throwable
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray = new Object[]
        { this, joinPoint };
        return (String) aspectOf.logAndExecute(new CommunityInterface$AjcClosure5(
                objArray).linkClosureAndJoinPoint(69648));
    }

    @JavascriptInterface
    public void setListViewScrollable(boolean scrollable) throws Throwable
    {
        // The boolean is boxed twice, once for the join point's arguments and once for the closure
        // state, where AjcClosure9 unboxes it again.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this,
                Conversions.booleanObject(scrollable));
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray = new Object[]
        { this, Conversions.booleanObject(scrollable), joinPoint };
        aspectOf.logAndExecute(new CommunityInterface$AjcClosure9(
                objArray)
                .linkClosureAndJoinPoint(69648));
    }

    @JavascriptInterface
    public void startApp(String request) throws Throwable
    {
        // The request string goes into both the join point and the closure state; its place at
        // index 1 must match what AjcClosure1.run casts to String.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, request);
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray = new Object[]
        { this, request, joinPoint };
        aspectOf.logAndExecute(new CommunityInterface$AjcClosure1(
                objArray).linkClosureAndJoinPoint(69648));
    }

    @JavascriptInterface
    public void zxAppSocialLike() throws Throwable
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray = new Object[]
        { this, joinPoint };
        aspectOf.logAndExecute(new CommunityInterface$AjcClosure7(
                objArray).linkClosureAndJoinPoint(69648));
    }

    @JavascriptInterface
    public String zxAppGetPostId() throws Throwable
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        TraceAspect aspectOf = TraceAspect.aspectOf();
        Object[] objArray = new Object[]
        { this, joinPoint };
        return (String) aspectOf.logAndExecute(new CommunityInterface$AjcClosure3(
                objArray).linkClosureAndJoinPoint(69648));
    }

    /**
     * 启动某应用
     */
    final static void startApp_aroundBody0(CommunityInterface instance, String request, JoinPoint joinPoint)
    {
        // A false result from launchProduct is the only case that shows the toast; a true result
        // ends silently.
        boolean isLaunched = PlugManager.getInstance().launchProduct(
                instance.mContext, request);
        if (!isLaunched)
        {
            CustomToast.showToast(instance.mContext, "暂不支持该功能", 0);
        }
    }

    /**
     * 发消息到帖子详情页面
     */
    final static void zxAppSocialLike_aroundBody6(CommunityInterface instance, JoinPoint joinPoint)
    {
        // This pooled Message carries no payload. Only its what code, which differs from the
        // scroll message's, identifies the event sent to PostDetailActivty.
        Message msg = Message.obtain();
        msg.what = 10008;
        AppEngine.getInstance()
                .getFrameworkManager()
                .sendMessage(PostDetailActivty.class, msg);
    }

    final static String zxAppGetPostId_aroundBody2(CommunityInterface instance, JoinPoint joinPoint)
    {
        // Returns whatever setPostId last stored, or null if it was never called.
        return instance.mPostId;
    }

    /**
     * 设置ListView 是否可以滚动
     * 
     * @param scrollable 是否可以滚动
     */
    final static void setListViewScrollable_aroundBody8(CommunityInterface instance, boolean scrollable, JoinPoint joinPoint)
    {
        Message msg = Message.obtain();
        msg.what = 10011;
        // The flag travels in a Bundle under the key scrollable, so the receiver must read that
        // same key.
        Bundle bundle = new Bundle();
        bundle.putBoolean("scrollable", scrollable);
        msg.setData(bundle);
        AppEngine.getInstance()
                .getFrameworkManager()
                .sendMessage(PostDetailActivty.class, msg);
    }

    final static String getNetWorkState_aroundBody4(CommunityInterface instance, JoinPoint joinPoint)
    {
        // Wifi is checked first, so a device with both wifi and mobile data yields wifi. If
        // neither is connected the result stays none. For example, a device with only mobile data
        // gives wwan.
        String state = "none";
        if (NetworkUtils.isWifiConnected(instance.mContext))
        {
            state = "wifi";
        }
        else
        {
            if (NetworkUtils.isWwanConnected(instance.mContext))
            {
                state = "wwan";
            }
        }
        return state;
    }

    /**
     * Runs once, from the static block, to build the static parts. Each makeMethodSig records the
     * modifiers, name, declaring type, parameter types and names, and return type as plain
     * strings. These strings do not follow a rename of a bridged method on their own.
     */
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("CommunityInterface.java",
                CommunityInterface.class);
        ajc$tjp_0 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "startApp",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface",
                                "java.lang.String", "json", "", "void"), 44);
        ajc$tjp_1 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "zxAppGetPostId",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface",
                                "", "", "", "java.lang.String"), 55);
        ajc$tjp_2 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getNetWorkState",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface",
                                "", "", "", "java.lang.String"), 60);
        ajc$tjp_3 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "zxAppSocialLike",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface",
                                "", "", "", "void"), 71);
        ajc$tjp_4 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setListViewScrollable",
                                "com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface",
                                "boolean", "scrollable", "", "void"), 78);
    }
}
