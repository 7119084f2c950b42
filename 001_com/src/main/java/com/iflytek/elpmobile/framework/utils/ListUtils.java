package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ListUtils {

    public static boolean isEmpty(java.util.List<com.iflytek.elpmobile.framework.ui.study.model.CommonTopic> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<com.iflytek.elpmobile.framework.ui.study.model.CommonTopic.TopicFeedback> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo.Picture> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo.Course> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo.ExperienceCourse> arg0) {
        return false;
    }
}
