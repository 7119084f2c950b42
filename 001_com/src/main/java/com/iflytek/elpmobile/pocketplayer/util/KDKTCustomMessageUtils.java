/*
 * Keeps one process-wide record of the most recent 50 accepted TIMMessages and accepts a message
 * only if no stored message with a non-empty msg id has the same unique id. Because the stack
 * drops its oldest entry when full, a message last seen more than 50 accepted pushes ago is
 * accepted again.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;

public class KDKTCustomMessageUtils {

    private static final KDKTCustomMessageUtils sInstance = new KDKTCustomMessageUtils();

    private ArrayStack mStack;

    private KDKTCustomMessageUtils() {
        mStack = new ArrayStack(50);
    }

    public static KDKTCustomMessageUtils getInstance() {
        return sInstance;
    }

    private boolean isContain(TIMMessage message) {
        boolean result = false;
        for (TIMMessage item : mStack.getData()) {
            if (item != null && !TextUtils.isEmpty(item.getMsgId())
                    && item.getMsgUniqueId() == message.getMsgUniqueId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when the message was stored and false when it was rejected as a duplicate.
     */
    public boolean push(TIMMessage message) {
        boolean result;
        if (!isContain(message)) {
            mStack.push(message);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
