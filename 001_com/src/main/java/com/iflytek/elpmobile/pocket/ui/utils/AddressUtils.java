package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;

/**
 * Text forms of delivery addresses.
 */
public class AddressUtils {

    /** Province, city, district and street address in one line; missing parts are left out. */
    public static String formatFullAddress(DeliveryInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{info.getProvinceName(), info.getCityName(), info.getDistrictName(), info.getAddress()}) {
            if (part != null && part.length() > 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
