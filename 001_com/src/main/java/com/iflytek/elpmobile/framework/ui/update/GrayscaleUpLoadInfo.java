package com.iflytek.elpmobile.framework.ui.update;

/** The user data sent with a grayscale (staged) update check, as JSON; the pages send it with no field set ("{}"). */
public class GrayscaleUpLoadInfo {

    /** The request as JSON text (the update check's user field). */
    public String toJsonString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
