package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Start-up switches of the analytics SDK.
 */
public class AnalyticsUtils {

    /**
     * trackActivityDuration: whether the SDK times each activity by itself (off when the pages
     * report their own page starts and ends); reportCrashes: whether crashes go to analytics too.
     */
    public static void setFlags(boolean trackActivityDuration, boolean reportCrashes) {
        MobclickAgent.openActivityDurationTrack(trackActivityDuration);
        MobclickAgent.setCatchUncaughtExceptions(reportCrashes);
        Logger.d("AnalyticsUtils", "activity duration track " + trackActivityDuration + ", crash report " + reportCrashes);
    }
}
