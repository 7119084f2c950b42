/*
 * Builds request URLs as strings by appending query parameters to the base constants in
 * UrlConstants. Most methods concatenate parameters directly, so a null argument still yields its
 * key, with the value "null", and an empty argument yields an empty value. The album, delete and
 * collection builders go through appendUrl instead, which drops a parameter whose key or value is
 * empty. No value is URL-encoded. authcodeUrl alone consults UserManager, to pick its endpoint by
 * role.
 */
package com.iflytek.elpmobile.smartlearning.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class NetworkConfig {

    private static final String EQUALS = "=";
    private static final String AND = "&";

    /**
     * Returns "&key=value", or an empty string when either part is null or empty, so calls can be
     * chained after a base ending in "?". For example, appendUrl("size", "10") gives "&size=10",
     * while appendUrl("id", "") gives "".
     */
    private static String appendUrl(String key, String value) {
        String result = "";
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            result += AND;
            result += key;
            result += EQUALS;
            result += value;
        }
        return result;
    }

    public static String authUrl(String token, String name) {
        // The token becomes the first parameter right after "?", and the name follows with "&";
        // neither is checked for null or empty.
        String url = UrlConstants.APP_BASE_URL + "user/checkName?token=" + token;
        url += AND + "name=" + name;
        return url;
    }

    public static String bindPhoneUrl(String phone, String code) {
        String url = UrlConstants.CONTAINER_BASE_URL + "app/common/user/modifyMobile?";
        url += AND + "mobile=" + phone;
        url += AND + "code=" + code;
        return url;
    }

    public static String authcodeUrl(String phone) {
        // The role decides the endpoint. A parent gets the SMS request with type=appbind and the
        // phone appended; any other role gets the mobile SMS endpoint, with the phone as its only
        // parameter.
        if (UserManager.getInstance().getRole().equals(UserManager.RoleType.PARENT)) {
            //家长
            String url = UrlConstants.CONTAINER_BASE_URL + "app/common/user/sendSMS?";
            url += "type=appbind";
            url += "&&mobile=" + phone;
            return url;
        }
        //学生
        return UrlConstants.CONTAINER_BASE_URL + "app/common/user/sendSMS4Mobile?mobile=" + phone;
    }

    public static String getErrorTopicAlbumUrl(String token, String subjectCode, int index, int size) {
        // Each parameter goes through appendUrl, so an empty token or subjectCode is omitted.
        // index and size are never omitted, since String.valueOf of an int is never empty.
        // Example: token "t", subjectCode "", index 2 and size 10 give the album base followed by
        // &token=t&index=2&size=10.
        String url = UrlConstants.ERRORBOOK_ALBUM_URL + appendUrl("token", token);
        url += appendUrl("subjectCode", subjectCode);
        url += appendUrl("index", String.valueOf(index));
        url += appendUrl("size", String.valueOf(size));
        return url;
    }

    public static String getDeleteErrorTopicUrl(String token, String id) {
        // The token is appended after "?" by appendUrl, and an empty id drops the id parameter
        // entirely.
        String url = UrlConstants.CONTAINER_BASE_URL + "app/errorbook/photo/delete?" + appendUrl("token", token);
        url += appendUrl("id", id);
        return url;
    }

    /**
     * @param topicOperateType 题目操作类型
     */
    public static String getCollectIdsUrl(String topicOperateType, String subjectCode, String token) {
        // Parameters are added in token, subjectCode, topicOperateType order, and each is omitted
        // when empty.
        String url = UrlConstants.COLLECTION_URL + appendUrl("token", token);
        url += appendUrl("subjectCode", subjectCode);
        url += appendUrl("topicOperateType", topicOperateType);

        return url;
    }

    /**
     * @param topicOperateType 题目操作类型
     */
    public static String getCollectSubjectsUrl(String topicOperateType, String token) {
        String url = UrlConstants.COLLECTION_SUMMARY_URL + appendUrl("token", token);
        url += appendUrl("topicOperateType", topicOperateType);

        return url;
    }

    /**
     * 获取验证码接口
     */
    public static String getVERCODE(String phone) {
        String url = UrlConstants.CONTAINER_BASE_URL + "app/sendSMS4Pwd?";
        url += "mobile=" + phone;
        return url;
    }

    public static String testVERCODE(String phone, String vercode) {
        String url = UrlConstants.CONTAINER_BASE_URL + "app/retrievePwd?";
        url += "mobile=" + phone;
        url += "&code=" + vercode;
        return url;
    }

    /**
     * 出版社列表
     */
    public static String getAllPress(String token) {
        String url = UrlConstants.APP_BASE_URL + "student/get/presses?";
        url += "token=" + token;
        return url;
    }

    /**
     * 某一学科的出版社
     */
    public static String getOnePress(String token, String subcode) {
        // Relies on PRESS_URL ending in "?", so token= can follow it directly.
        String url = UrlConstants.PRESS_URL + "token=" + token;
        url += "&subjectCode=" + subcode;
        return url;
    }


    /**
     * 学习记录列表
     */
    public static String getHistroy(String token, int pageIndex, int pageSize) {
        String url = UrlConstants.RECORD_LIST_URL + "token=" + token;
        url += "&pageIndex=" + pageIndex;
        url += "&pageSize=" + pageSize;
        return url;
    }

    /**
     * 设置出版社
     */
    public static String savePress(String token, String subjectCode, String pressCode) {
        String url = UrlConstants.SAVE_PRESS_URL + "token=" + token;
        url += "&subjectCode=" + subjectCode;
        url += "&pressCode=" + pressCode;
        return url;
    }

    public static String getMainPageInfo(String token) {
        String url = UrlConstants.APP_BASE_URL + "home/user/index?token=" + token;
        return url;
    }

    public static String getScoreDetail(String token) {
        String url = UrlConstants.APP_BASE_URL + "home/user/getMyIntegralDetail?token=" + token;
        return url;
    }

    public static String getUserSignUrl(String token) {
        String url = UrlConstants.APP_BASE_URL + "home/user/sign?token=" + token;
        return url;
    }

    /**
     * 获取作文年级列表URL
     */
    public static String getCompositionGradeUrl(String token) {
        // Uses a full literal address instead of APP_BASE_URL, so a change to APP_BASE_URL does
        // not reach this method.
        String url = "https://app.portal.example/app/essay/getGrade?token=" + token;
        return url;
    }

    /**
     * 获取作文类型列表
     */
    public static String getCompositionCategoryUrl(String token) {
        String url = UrlConstants.APP_BASE_URL + "essay/getForm?token=" + token;
        return url;
    }

    /**
     * 通过分页获取作文URL
     */
    public static String getCompositionPageUrl(String token, String grade, String type, int index, int size) {
        // A null grade or type omits that filter, but an empty string is still appended as an
        // empty value; index and size are always added. Example: grade null, type "3", index 0 and
        // size 20 append &form=3&index=0&size=20.
        String url = UrlConstants.APP_BASE_URL + "essay/getEssayList?token=" + token;
        if (grade != null) {
            url += "&grade=" + grade;
        }
        if (type != null) {
            url += "&form=" + type;
        }
        url += "&index=" + index + "&size=" + size;
        return url;
    }

    /**
     * 获取作文详情
     */
    public static String getCompositionDetailUrl(String token, String compositionId) {
        String url = UrlConstants.APP_BASE_URL + "essay/getEssay?token=" + token + "&id=" + compositionId;
        return url;
    }

    /**
     * 点赞
     */
    public static String getCompositionLikeUrl(String token, String compositionId) {
        // Like and dislike differ only in path. Both pass the essay id as essayId, not as id,
        // which is the name the detail URL uses.
        String url = UrlConstants.APP_BASE_URL + "essay/like?token=" + token + "&essayId=" + compositionId;
        return url;
    }

    /**
     * 踩一下
     */
    public static String getCompositionDislikeUrl(String token, String compositionId) {
        String url = UrlConstants.APP_BASE_URL + "essay/dislike?token=" + token + "&essayId=" + compositionId;
        return url;
    }

    /**
     * 查询用户是否签到
     */
    public static String getIsUserSign(String token) {
        return UrlConstants.APP_BASE_URL + "home/user/isSign?token=" + token;
    }
}
