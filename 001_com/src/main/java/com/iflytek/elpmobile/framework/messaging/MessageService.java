/*
 * Declares the messaging plug's contract: start, stop and isRunning, binding and stopping a
 * service, and sending Intents, broadcasts and text in several forms. It also extends Plug and a
 * set of plugin and module interfaces, so one implementation must also supply their abstract
 * members. MESSAGE_TYPE tags this plug's messages with 2, which differs from ShareService's
 * SHARE_TYPE of 1.
 */
package com.iflytek.elpmobile.framework.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

/**
 * 消息组件
 */
public interface MessageService extends Plug, com.iflytek.elpmobile.framework.plugin.activator.HomeworkActivator,
        com.iflytek.elpmobile.framework.plugin.activator.HomeworkPluginActivator, com.iflytek.elpmobile.framework.plugin.api.PluginEntry,
        com.iflytek.elpmobile.framework.plugin.api.SubmitPlugin, com.iflytek.elpmobile.framework.plugin.homework.IHomeworkPlugin,
        com.iflytek.elpmobile.framework.plugin.main.MainPlugActivator, com.iflytek.elpmobile.framework.plugin.account.AccountPlug,
        com.iflytek.elpmobile.framework.plugin.router.OldWorkRouter, com.iflytek.elpmobile.framework.plugin.service.PluginService,
        com.iflytek.elpmobile.framework.module.exam.IExamModule, com.iflytek.elpmobile.framework.plugin.practice.PracticePlugin {
    /**
     * 消息组件的消息类型
     */
    public final static int MESSAGE_TYPE = 2;

    public boolean isRunning();

    public void start(Context context);

    public void stop();

    public void bindService(Context context);

    public void stopService(Context context);

    /**
     * handleMessage, start and startActivityForResult also exist as defaults in ShareService. A
     * class that implements both interfaces must override them, because Java will not choose
     * between an abstract and a default method.
     */
    public void handleMessage(Message msg);

    public void startIntent(Context context,Intent intent);

    public void sendIntent(Context context,Intent intent);

    public void sendDelayedIntent(Context context, Intent intent);

    public void sendBroadcastIntent(Context context,Intent intent);

    public void sendBroadcast(Context context,String message);

    public void startActivityForResult(Activity activity, Intent intent, int requestCode);

    public void sendText(Context context,String message);

    public void sendTextWithTitle(Context context,String title, String message);



}
