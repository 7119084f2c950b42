// Stand-in for the JPush push SDK (not served by any registry): a notification with a custom
// layout; the stand-in shows none.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
                                         int textViewId) {
        super(context);
    }
}
