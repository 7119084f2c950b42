// Stand-in for the Umeng push SDK (not served by any registry): a plain stand-in with the calls
// this app makes. There is no push service here: enabling it registers nothing and no message
// ever arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles an arriving push message; none arrive from the stand-in. */
public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
