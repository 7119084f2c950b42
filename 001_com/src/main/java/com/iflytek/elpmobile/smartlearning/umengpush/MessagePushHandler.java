/*
 * Turns each incoming push message into one status-bar notification whose tap and swipe-away go
 * through app broadcasts instead of straight to the target. dealWithNotificationMessage drops
 * empty messages and downloads a remote large icon on the calling thread into mLargeBitmap. It
 * then posts a task to the main looper that picks the real target Intent from after_open and wraps
 * it, with the raw message JSON, in click and clear broadcasts. showToNotificationArea reads
 * mLargeBitmap back, so the download has to finish before that task is posted.
 */
package com.iflytek.elpmobile.smartlearning.umengpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.SplashActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 消息推送的逻辑处理类
 */
public class MessagePushHandler extends UmengMessageHandler {

    /**
     * Written by dealWithNotificationMessage and read by showToNotificationArea only when the
     * message's large icon comes from the internet; a failed download leaves it null, so the
     * notification has no large icon.
     */
    private Bitmap mLargeBitmap = null;                      //消息中如果有图片，会保存在其中
    /**
     * Extra key that carries a go_custom target class name to SplashActivity when the user is not
     * logged in.
     */
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";         //需要判断用户是否登录的，会将跳转的Activity通过Intent进行跳转

    private static final String TAG = "MessagePushHandler";

    @Override
    public void dealWithNotificationMessage(final Context context, final UMessage msg) {
        Logger.log(TAG, "dealWithNotificationMessage");
        // A message counts as an error only when after_open, url, activity, title and text are all
        // empty; such messages and null ones produce no notification.
        if(msg != null && !isMsgError(msg)) {
            if(msg.hasResourceFromInternet() && msg.isLargeIconFromInternet()) {
                try {
                    // A non-200 response gives a null stream, so the finally skips close(); any
                    // exception, including the 5000 ms connect timeout, resets the bitmap to null
                    // and the notification is still shown.
                    InputStream stream = getImageStream(msg.img);
                    try {
                        mLargeBitmap = BitmapFactory.decodeStream(stream);        //将给定的一个图片URL的资源编码成位图。
                    } finally {
                        if(stream != null) {
                            stream.close();
                        }
                    }
                } catch (Exception e) {
                    mLargeBitmap = null;
                }
            }
            // The download above has already run on the calling thread; building the Intents and
            // posting the notification happen on the main looper.
            Handler handler = new Handler(context.getMainLooper());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Logger.log(TAG, "switch to main");
                    // Stays null for an unknown after_open value or a class name that cannot be
                    // resolved, and then no notification is shown.
                    Intent realIntent = null;
                    if("go_app".equals(msg.after_open)) {          //打开应用首页
                        realIntent = new Intent(context, SplashActivity.class);
                    } else if("go_url".equals(msg.after_open)){    //跳转到URL
                        Uri uri = Uri.parse(msg.url);
                        realIntent = new Intent(Intent.ACTION_VIEW, uri);
                    } else if("go_activity".equals(msg.after_open)){   //打开特定的activity
                        try {
                            realIntent = new Intent(context, Class.forName(msg.activity));
                        } catch (ClassNotFoundException e) {
                        }
                    } else if("go_custom".equals(msg.after_open)){   //用户自定义内容
                        UserManager um = UserManager.getInstance();
                        // When the user is not logged in, the app starts from SplashActivity and
                        // hands it the target class name instead of opening the target directly.
                        if(!um.isLogin()) {
                            realIntent = new Intent();
                            realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            realIntent.putExtra(ACTIVITY_NAME, msg.custom);
                            realIntent.setClass(context, SplashActivity.class);
                        } else {
                            try {
                                realIntent = new Intent(context, Class.forName(msg.custom));
                                realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } catch (ClassNotFoundException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                    if(realIntent != null) {
                        // NEW_TASK is needed because the receiver starts this Intent from its
                        // broadcast context, not from an Activity.
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tapping fires this broadcast instead of the real Intent, so the receiver
                        // can open the target and report the click; the raw JSON lets it rebuild
                        // the UMessage.
                        Intent clickIntent = new Intent(MessagePushServiceHelper.CLICK_UMENG_PUSH_NOTIFICATION_ACTION);
                        clickIntent.putExtra(MessagePushServiceHelper.EXTRA_OF_REALINTENT, realIntent);
                        clickIntent.putExtra(MessagePushServiceHelper.EXTRA_OF_MSG, msg.getRaw().toString());
                        // Both PendingIntents use request code 0 but different actions;
                        // FLAG_CANCEL_CURRENT replaces the earlier one with the same action, just
                        // as the fixed notification ID replaces the earlier notification.
                        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Intent clearIntent = new Intent(MessagePushServiceHelper.CLEAR_UMENG_PUSH_NOTIFICATION_ACTION);
                        clearIntent.putExtra(MessagePushServiceHelper.EXTRA_OF_MSG, msg.getRaw().toString());
                        PendingIntent clearPendingIntent = PendingIntent.getBroadcast(context, 0, clearIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        showToNotificationArea(context, clickPendingIntent, clearPendingIntent, msg);
                    }
                }
            };
            handler.post(task);
        }
    }

    /**
     * 根据URL，拿到网络图片流
     * @param imgUrl
     * @return
     * @throws Exception
     */
    private InputStream getImageStream(String imgUrl) throws Exception{
        // Returns the open stream on HTTP 200 and leaves closing it to the caller; any other
        // status disconnects and returns null, and I/O errors propagate.
        URL url = new URL(imgUrl);
        HttpURLConnection conn =
                (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            InputStream stream = conn.getInputStream();
            return stream;
        }
        conn.disconnect();
        return null;
    }

    /**
     * UMeng消息推送显示到状态栏
     * @param uMessage
     */
    private void showToNotificationArea(Context context, PendingIntent pi, PendingIntent delete, UMessage uMessage) {
        Logger.log(TAG, "showToNotificationArea");
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = null;
        // Uses the same test as dealWithNotificationMessage, so mLargeBitmap only serves the
        // message that just filled it; otherwise a non-empty largeIcon is looked up as a drawable.
        if(uMessage.hasResourceFromInternet() && uMessage.isLargeIconFromInternet()) {
            icon = mLargeBitmap;
        } else {
            if (uMessage.largeIcon != null && uMessage.largeIcon.length() != 0) {
                icon = creatBitmapFromDrawable(context, uMessage.largeIcon);
            }
        }
        // Zero means no usable resource, because getIdentifier returns 0 for an unknown name and
        // getIDFromDrawable returns 0 for a name with no letters.
        int smallIconID = 0;
        Notification notification = null;
        if(uMessage.icon != null && uMessage.icon.length() != 0) {
            smallIconID = getIDFromDrawable(context, uMessage.icon);
        }
        if(smallIconID <= 0){            //对smallIconID进行二次判断，因为有可能取不到
            smallIconID = R.drawable.icon_logo;
        }

        if(icon != null) {
            notification = new Notification.Builder(context)
                    .setContentTitle(uMessage.title)
                    .setContentText(uMessage.text)
                    .setTicker(uMessage.ticker)
                    .setLargeIcon(icon)
                    .setSmallIcon(smallIconID)
                    .setContentIntent(pi)
                    .setDeleteIntent(delete)
                    .getNotification();
        } else {
            notification = new Notification.Builder(context)
                    .setContentTitle(uMessage.title)
                    .setContentText(uMessage.text)
                    .setTicker(uMessage.ticker)
                    .setSmallIcon(smallIconID)
                    .setContentIntent(pi)
                    .setDeleteIntent(delete)
                    .getNotification();
        }

        // Plain assignment resets defaults, so it must run before the lights and vibrate bits are
        // OR'ed in; an empty, non-null sound name gets neither the default sound nor a custom one.
        if(uMessage.play_sound && uMessage.sound == null) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        if(uMessage.play_sound && uMessage.sound != null && uMessage.sound.length() != 0) {
            int soundID = 0;
            if(isValid(uMessage.sound)) {
                soundID = context.getResources().getIdentifier(uMessage.sound, "raw", context.getPackageName());
            }
            if(soundID > 0) {
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundID);
            }
        }

        if(uMessage.play_lights) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }

        if(uMessage.play_vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        // Assignment keeps only auto-cancel, so a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(MessagePushServiceHelper.UMENG_PUSH_NOTIFICATION_ID, notification);
    }

    /**
     * 判断消息是否为一种错误   true>是错误   false>不是错误
     * @param msg
     * @return
     */
    private boolean isMsgError(UMessage msg) {
        return (msg.after_open == null || msg.after_open.length() == 0)
                && (msg.url == null || msg.url.length() == 0)
                && (msg.activity == null || msg.activity.length() == 0)
                && (msg.title == null || msg.title.length() == 0)
                && (msg.text == null || msg.text.length() == 0);
    }

    /**
     * 根据得到的drawbale文件名，生成对应的bitmap
     * @param context
     * @param name
     * @return
     */
    private Bitmap creatBitmapFromDrawable(Context context, String name) {
        int id = 0;
        if(isValid(name)) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id <= 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * 根据得到的drawable文件名，返回对应图片的ID
     * @param context
     * @param name
     * @return
     */
    private int getIDFromDrawable(Context context, String name) {
        return isValid(name) ? context.getResources().getIdentifier(name, "drawable", context.getPackageName()) : 0;
    }

    /**
     * 通过正则判断name中是否含有字母
     * @param name
     * @return
     */
    private boolean isValid(String name) {
        // Pattern.matches must match the whole name, so this is true when any ASCII letter
        // appears: "ic_logo" and "a1" pass, "123" fails; callers pass only non-empty names.
        String pat = ".*[a-zA-Z]+.*";
        return Pattern.matches(pat, name);
    }
}
