/*
 * Wraps the JPush client for this app through one lazily created instance that holds the
 * application context. Notification builders are registered directly. Alias and tag updates are
 * instead posted to an internal Handler, whose handleMessage calls JPushInterface.setAliasAndTags
 * with a result callback. On result code 6002 or 6011 with the network up, the callback re-posts
 * the same message 60 seconds later, so an update that keeps failing that way retries once a
 * minute.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JPushHelper {
    private static final String LOG_TAG = "JPush";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static JPushHelper instance = null;
    private Context appContext = null;

    private JPushHelper(Context context) {
        // Only the application context is kept, so the long-lived singleton does not retain the
        // Activity or Service passed in.
        this.appContext = context.getApplicationContext();
    }

    public static JPushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JPushHelper(context);
        }
        return instance;
    }

    /** Sets up the push notifications of the app (the default look) once the push service started. */
    public static void init(Context context) {
        getInstance(context).setBasicNotificationBuilder();
    }

    public void setTags(Set<String> tags) {
        Set<String> newTags = JPushInterface.filterValidTags(tags);
        // The filtered set, not the caller's, is what the handler sends to the push service.
        handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, newTags));
    }

    public void setAlias(String alias) {
        // 检查 alias 的有效性
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (PushUtils.isValidTagOrAlias(alias)) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    public static boolean isValidAlias(String alias) {
        // Allows CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen;
        // the {0,} quantifier lets an empty string match as well.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }

    public void setBasicNotificationBuilder() {
        // Builder 1 shows the app logo in the status bar, is removed when tapped, and uses the
        // system default sound and vibration.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(appContext);
        builder.statusBarDrawable = R.drawable.icon_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public void setCustomNotificationBuilder() {
        // Builder 2 fills the icon, title and text views of a custom layout.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(appContext, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.drawable.icon_logo;
        JPushInterface.setPushNotificationBuilder(2, builder);
    }


    // 设置别名的结果回调
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String alias, Set<String> tags) {
            // 0 is success. 6002 and 6011 re-post the alias after 1000 * 60 ms, but only when
            // PushUtils reports a connection; otherwise the update is dropped. Other codes are
            // only logged.
            switch (i) {
                case 0: // 设置成功
                    Log.e(LOG_TAG, "Set tag and alias success");
                    break;
                case 6002: // 超时
                case 6011:
                    Log.e(LOG_TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (PushUtils.isNetworkConnected(appContext)) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);  // 60s后重试
                    } else {
                        Log.e(LOG_TAG, "No network");
                    }
                    break;
                default:
                    Log.e(LOG_TAG, "Failed with errorCode = " + i);
                    break;
            }
        }
    };
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String alias, Set<String> tags) {
            // Same policy as aliasCallback, but the retry carries the tag set handed to this
            // callback.
            switch (i) {
                case 0: // 设置成功
                    Log.i(LOG_TAG, "Set tag and alias success");
                    break;
                case 6002: // 超时
                case 6011:
                    Log.i(LOG_TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (PushUtils.isNetworkConnected(appContext)) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);  // 60s后重试
                    } else {
                        Log.i(LOG_TAG, "No network");
                    }
                    break;
                default:
                    Log.e(LOG_TAG, "Failed with errorCode = " + i);
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the helper. The first
     * getInstance call must therefore come from a Looper thread, normally the main one, and
     * setAliasAndTags then runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(LOG_TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(appContext, (String) msg.obj, null, aliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Log.d(LOG_TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(appContext, null, (Set<String>) msg.obj, tagsCallback);
                    break;
                default:
                    Log.i(LOG_TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
