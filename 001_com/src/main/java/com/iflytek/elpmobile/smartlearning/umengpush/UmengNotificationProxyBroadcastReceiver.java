/*
 * Handles the click and clear broadcasts that MessagePushHandler attaches to its notification. It
 * rebuilds the UMessage from the raw JSON extra, then on a click it starts the carried real Intent
 * and reports the click, and on a clear it reports the dismissal.
 */
package com.iflytek.elpmobile.smartlearning.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用作消息推送的广播接收类
 */
public class UmengNotificationProxyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String rawMsg = intent.getStringExtra(MessagePushServiceHelper.EXTRA_OF_MSG);     //拿到传递过来的消息内容
        UMessage msg = null;
        try {
            // Unparseable JSON leaves msg null; that skips only the tracking, and a click still
            // opens its target.
            msg = new UMessage(new JSONObject(rawMsg));              //解析消息内容，得到UMessage对象
        } catch (JSONException e) {
        }
        if(MessagePushServiceHelper.CLICK_UMENG_PUSH_NOTIFICATION_ACTION.equals(action)) {
            Intent realIntent = intent.getParcelableExtra(MessagePushServiceHelper.EXTRA_OF_REALINTENT);   //拿到真实的跳转目标
            // The handler already added FLAG_ACTIVITY_NEW_TASK, which starting an Activity from a
            // receiver's context requires.
            context.startActivity(realIntent);         //进行跳转
            if(msg != null) {
                UTrack.getInstance(context).trackMsgClick(msg);        //通知友盟本次推送消息被用户点击了
            }
        } else if(MessagePushServiceHelper.CLEAR_UMENG_PUSH_NOTIFICATION_ACTION.equals(action)) {
            if(msg != null) {
                UTrack.getInstance(context).trackMsgDismissed(msg);
            }
        }
    }
}
