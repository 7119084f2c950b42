/*
 * Builds and checks HMAC tokens for storage requests. Parameters are sorted by key and joined into
 * a query-like string, which TokenEncrypt signs with the app secret. authDownloadUrl signs a URL
 * together with its appKey and expiry. authParams recomputes a token from all non-token parameters
 * and compares it with the token supplied.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CyStorageUtils {

    /**
     * 生成过期时间(毫秒时间戳)
     *
     * @param duration 间隔时间(单位秒)
     * @return 过期时间
     */
    public static long getExpires(int duration) {
        // The expiry is now plus duration seconds, in epoch milliseconds: a duration of 600 gives
        // now + 600000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.SECOND, duration);

        return calendar.getTimeInMillis();
    }

    /**
     * 将参数转化为字符串, 排序, 取得需要加密的串
     *
     * @param paramsMap     传递参数
     * @return 签名参数字符串
     */
    public static String getSortParametersValue(Map<String, String> paramsMap) {
        // Keys are ordered by String.compareTo, so {"b":"2","a":"1"} yields "a=1&b=2"; an empty
        // map yields an empty string.
        Map<String, String> paras = new TreeMap<>(new MapKeyComparator());
        paras.putAll(paramsMap);
        Set<String> paramsKey = paras.keySet();

        StringBuilder sb = new StringBuilder();
        int paramsSize = paras.size();
        int cnt = 0;
        for (String key : paramsKey) {
            cnt++;
            sb.append(String.format("%s=%s", key, paras.get(key)));
            // The separator is skipped after the last pair, so no trailing & appears.
            if (cnt != paramsSize) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static String authDownloadUrl(String url, String appKey, String appSecret, int duration) {
        // The token covers the exact text "url?appKey=..&expires=..", so whoever verifies it must
        // rebuild that same string.
        String temp = String.format("%s?appKey=%s&expires=%s", url, appKey, getExpires(duration));
        return String.format("%s&token=%s", temp, TokenEncrypt.create(temp, appSecret));
    }

    public static boolean authParams(Map<String, String> input, String appSecret) {
        Map<String, String> params = new HashMap<>();
        String token = "";
        // Every key except "token" enters the signed set, so adding, dropping or changing any
        // other parameter changes the expected token.
        for (String key : input.keySet()) {
            if (key.equals("token")) {
                token = input.get("token").toString();
            } else {
                params.put(key, input.get(key));
            }
        }

        return TokenEncrypt.create(CyStorageUtils.getSortParametersValue(params), appSecret).equals(token);
    }

    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
