/*
 * Maps a receiver name to an enum constant by exact, case-sensitive match; null, empty or unknown
 * names yield mdefault, because valueOf's exception is swallowed.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import android.text.TextUtils;

public enum ReceiverType {
    friend,
    guess,
    pk,
    mdefault,
    ;

    public static ReceiverType getReceiverType(String name) {
        ReceiverType retType = mdefault;
        if (!TextUtils.isEmpty(name)) {
            try {
                retType = ReceiverType.valueOf(ReceiverType.class, name);
            } catch (Exception e) {
                // ignore
            }
        }
        return retType;
    }
}
