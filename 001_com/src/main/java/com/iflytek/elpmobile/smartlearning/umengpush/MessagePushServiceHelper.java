/*
 * Holds the notification ID, broadcast actions and extra keys that MessagePushHandler writes and
 * UmengNotificationProxyBroadcastReceiver reads, so both sides must keep using these same values.
 * startPushService configures the push agent and installs MessagePushHandler.
 */
package com.iflytek.elpmobile.smartlearning.umengpush;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 为了方便管理，这里使用泪出了UMeng消息推送的用到的ID
 */
public class MessagePushServiceHelper {

    /**
     * Every push uses this single ID, so each new notification replaces the one shown before it.
     */
    public static final int UMENG_PUSH_NOTIFICATION_ID = 1001;                   //顶部通知栏所定义的ID
    public static final String CLICK_UMENG_PUSH_NOTIFICATION_ACTION
            = "CLICK_UMENG_PUSH_NOTIFICATION_ACTION";         //点击通知栏会通知的广播action
    public static final String CLEAR_UMENG_PUSH_NOTIFICATION_ACTION
            = "CLEAR_UMENG_PUSH_NOTIFICATION_ACTION";         //清除通知内容会通知的广播action
    public static final String EXTRA_OF_REALINTENT = "realIntent";      //点击通知栏后会调用真实的Intent
    public static final String EXTRA_OF_MSG = "MSG";                    //将消息对象包到Intent中，Extra（额外数据）的名称

    /**
     * 启动消息推送服务
     * @param context
     */
    public static void startPushService(final Context context) {
        // Setup runs on a new thread, so the handler may be registered only after this method
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushAgent mPushAgent = PushAgent.getInstance(context);
                mPushAgent.onAppStart();
                mPushAgent.enable();            //开启消息推送
                mPushAgent.setDebugMode(true);     //开启调试日志
                mPushAgent.setMessageHandler(new MessagePushHandler());
            }
        }).start();
    }
}
