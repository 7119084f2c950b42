/*
 * Lists the entry points a page can be opened from and looks them up by exact constant name.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.HashMap;
import java.util.Map;

public enum EnterFrom {
    container_banner, advertising_page, post, kdkt_banner, notice;

    /**
     * Filled once in the static block with each constant's toString, which for an enum is its
     * declared name.
     */
    private static final Map<String , EnterFrom> ENUM_STRING_MAP = new HashMap<>();

    static {
        for (EnterFrom type : values()){
            ENUM_STRING_MAP.put(type.toString() , type);
        }
    }

    /**
     * The match is case-sensitive; an unknown string or null gives null, so callers must check the
     * result.
     */
    public static EnterFrom fromString(String str){
        return ENUM_STRING_MAP.get(str);
    }
}
