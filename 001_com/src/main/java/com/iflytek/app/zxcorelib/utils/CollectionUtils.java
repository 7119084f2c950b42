package com.iflytek.app.zxcorelib.utils;

// Written from its callers.
public class CollectionUtils {

    public static boolean isEmpty(java.util.List<com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse.Result.QuesResList> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<java.lang.String> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.ArrayList<com.iflytek.elpmobile.smartlearning.utils.ResultInfo> arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List<com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse.HomeworkDetail.ResourceItem> arg0) {
        return false;
    }
}
