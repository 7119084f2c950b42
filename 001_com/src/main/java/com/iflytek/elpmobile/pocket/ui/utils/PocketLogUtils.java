package com.iflytek.elpmobile.pocket.ui.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Click events of the popular-course card on the home page, reported through EmbedLogReporter
 * under the home module ("zkk_home"), with the card's configuration id.
 */
public class PocketLogUtils {

    private static final String MODULE_HOME = "zkk_home";
    private static final String OP_PICTURE_CLICK = "1002";
    private static final String OP_COURSE_CLICK = "1003";
    private static final String OP_MORE_CLICK = "1004";

    public static void onPopularPictureClick(int position, String configId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("position", String.valueOf(position));
        data.put("configId", configId);
        EmbedLogReporter.reportEvent(MODULE_HOME, OP_PICTURE_CLICK, data);
    }

    public static void onPopularCourseClick(int position, String courseId, String configId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("position", String.valueOf(position));
        data.put("courseId", courseId);
        data.put("configId", configId);
        EmbedLogReporter.reportEvent(MODULE_HOME, OP_COURSE_CLICK, data);
    }

    public static void onPopularMoreClick(String configId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("configId", configId);
        EmbedLogReporter.reportEvent(MODULE_HOME, OP_MORE_CLICK, data);
    }
}
