// Stand-in for the Umeng push SDK (not served by any registry): a plain stand-in with the calls
// this app makes. There is no push service here: enabling it registers nothing and no message
// ever arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Click and dismiss reports of push messages; the stand-in has no server to send them to. */
public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
