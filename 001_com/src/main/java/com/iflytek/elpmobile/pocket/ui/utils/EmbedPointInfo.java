/*
 * A chainable, serializable set of string pairs whose map is created on the first put, so toMap
 * returns null until something is added.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.io.Serializable;
import java.util.HashMap;

public class EmbedPointInfo implements Serializable {

    private HashMap<String, String> info;

    public EmbedPointInfo put(String key, String value) {
        if (null == info) {
            info = new HashMap<String, String>();
        }
        info.put(key, value);
        return this;
    }

    public HashMap<String, String> toMap() {
        return info;
    }

}
