/*
 * Static helpers for the agent: stripping a URL down to its base, rounding timing values to three
 * decimals, and reading the process name used as the "p" field of exported records.
 */
package com.iflytek.mobileapm.agent.utils;

import android.content.Context;

import com.iflytek.common.util.system.PackageUtils;
import com.iflytek.mobileapm.agent.core.ApmController;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Random;

/**
 * APM SDK 对外提供的公用工具能力
 */
public final class CommonUtil2 {


    /**
     * 去除url中的参数，若参数错误则返回null
     *
     */
    public static String stripUrlQuery(String originUrl) {
        // Keeps the protocol, host, any explicit port and the path, and drops the query, fragment
        // and user info; null input or a string that URL cannot parse gives null.
        if (originUrl == null)
            return null;

        URL url;
        try {
            url = new URL(originUrl);
        } catch (Throwable e) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(url.getProtocol());
        sb.append("://");
        sb.append(url.getHost());
        // getPort is -1 when the URL names no port, so a default port is not written out.
        if (url.getPort() != -1) {
            sb.append(":");
            sb.append(url.getPort());
        }
        sb.append(url.getPath());
        return sb.toString();
    }

    private static final Random RANDOM = new Random();

    private static Random getRandom() {
        return RANDOM;
    }


    /**
     * 小数点后3位取整操作(四舍五入)
     *
     */
    public static double roundToThreeDecimals(double v) {
        // BigDecimal takes the exact binary value of the double before rounding half up; e.g.
        // 2.0625 becomes 2.063.
        BigDecimal bigDecimal = new BigDecimal(v);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 小数点后3位取整操作(四舍五入)
     *
     */
    private static double roundDoubleToThreeDecimals(double v) {
        BigDecimal bigDecimal = new BigDecimal(v);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 小数点后3位取整操作(四舍五入)
     *
     */
    public static float roundToThreeDecimals(float v) {
        BigDecimal bigDecimal = new BigDecimal(v);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取应用运行的进程名
     */
    public static String getDeviceIdentifier() {
        String deviceIdentifier = null;
        // Returns null while ApmController has no context; otherwise it returns the cached process
        // name for that context.
        Context context = ApmController.getInstance().getContext();
        if (context != null) {

            deviceIdentifier = PackageUtils.getCachedProcessName(context);
        }
        return deviceIdentifier;
    }

}
