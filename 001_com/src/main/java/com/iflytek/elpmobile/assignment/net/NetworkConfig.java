/*
 * Builds full request URLs by appending query parameters to the ApiUrls constants; every method is
 * static and keeps no state. Two styles are mixed. Most builders pass each name and value through
 * appendUrl, which prefixes '&' and drops any pair whose name or value is null or empty. The rest
 * concatenate "token=" and "&name=" directly, so a null value becomes the text "null". No value is
 * URL-encoded, so callers must pass strings that are already valid inside a query.
 */
package com.iflytek.elpmobile.assignment.net;

import android.text.TextUtils;

public class NetworkConfig {


    private static final String AND = "&";
    private static final String EQUALS = "=";

    /**
     * 拼接字符串，参数名或值为空时返回空串
     */
    private static String appendUrl(String params,String value){
        // Starting from an empty string lets a skipped pair add nothing when callers chain results
        // with '+'.
        String result = "";
        if(!TextUtils.isEmpty(params) && !TextUtils.isEmpty(value))
            result = ""+AND+params+EQUALS+value;
        return result;
    }

    /**
     * 获取知识目录。
     */
    public static String getBookCategoryUrl(String token, String subjetCode, String pressCode, String bookCode) {
        // bookCategoryUrl ends with '?'. With token "t", subjectCode "s" and empty pressCode and
        // bookCode, the result is "...content?&token=t&subjectCode=s".
        String result = ApiUrls.bookCategoryUrl + appendUrl("token", token);
        result = result + appendUrl("subjectCode", subjetCode);
        result = result + appendUrl("pressCode", pressCode);
        result = result + appendUrl("bookCode", bookCode);
        return result;
    }

    /**
     * 获取考点目录。
     * @param subjectCode
     * @return
     */
    public static String getKonwledgeCategoryUrl(String token,String subjectCode){
        String result = ApiUrls.knowledgeCategoryUrl + appendUrl("token",token);
        result = result + appendUrl("subjectCode",subjectCode);
        return result;
    }

    /**
     * 智能推题题目
     * @param topicCount
     * @return
     */
    public static String getRecommendTopicsUrl(String subjectCode,String token,int topicCount){
        String result = ApiUrls.recommendTopicsUrl + appendUrl("token",token);
        result = result + appendUrl("subjectCode",subjectCode);
        // The int is turned into text before the check, so topicCount is never empty and always
        // appears, even as "&topicCount=0" or a negative number.
        result = result + appendUrl("topicCount",""+topicCount);
        return result;
    }
    //获取版本列表
    public static String getAllPress(String token){
        // No '?' or '&' is added because allPressesUrl already ends with '?'. A null token gives
        // "token=null".
        return ApiUrls.allPressesUrl+"token="+token;
    }
    /**
     *   获取推荐好友列表
     */
    public static String getGuessFriendListUrl(){
        // Relies on appBaseUrl ending with '/' to separate "app" from "social".
        return ApiUrls.appBaseUrl+"social/getGuessUsers";
    }

    /**
     * 获取版本书
     * @param token
     * @param subjectCode
     * @param pressCode
     * @return
     */
    public static String getBook(String token,String subjectCode ,String pressCode){
        // Direct concatenation: all three pairs always appear, even when a value is null or empty.
        String result = ApiUrls.booksUrl+"token="+token;
        result = result+"&subjectCode="+subjectCode;
        return result+"&pressCode="+pressCode;
    }

    public static String saveBook(String token,String subjectCode ,String bookCode){
        String result=ApiUrls.saveBookUrl+"token="+token;
        result=result+"&subjectCode="+subjectCode;
        return result+"&bookCode="+bookCode;
    }

    /**
     * 获取 视频解码器
     * @param token
     * @return
     */
    public static String getVideoDecodeUrl(String token) {
        // The sub-path starts with '/' and '?' is added here because videoUrl has neither a
        // trailing slash nor a '?'.
        String subPath = "/getVideoDecoderUrl";
        return ApiUrls.videoUrl + subPath + "?token=" + token;
    }
    /**
     * 视频数据统计
     * @param videoId
     * @param token
     * @return
     */
    public static String getVideoAddPlayTimesUrl(String token,String videoId){
        String subPath = "/addPlayTimes";
        // Same pattern as getVideoDecodeUrl, followed by a directly appended videoId pair.
        String result = ApiUrls.videoUrl + subPath + "?token=" + token;
        return result+"&videoId="+videoId;
    }

    /**
     * 视频点赞功能
     * @param token
     * @param videoId
     * @param judgetype
     * @return
     */
    public static String getJudgeVideoUrl(String token,String videoId,String judgetype){
        String subPath = "/judgeVideo";
        String result = ApiUrls.videoUrl+subPath+"?token="+token;
        result=result+"&videoId="+videoId;
        // The query key is "judgeType", with a capital T, which differs from the argument name.
        return result+"&judgeType="+judgetype;
    }

    /**
     * 视频点赞请求
     * @return
     */
    public static String getVideoLikeDesc(String token,String videoId){
        String subPath = "/getLikeDesc";
        // Builds the same token and videoId query as getVideoAddPlayTimesUrl, under the
        // "/getLikeDesc" sub-path.
        String result = ApiUrls.videoUrl+subPath+"?token="+token;
        result=result+"&videoId="+videoId;
        return result;
    }

    /**
     * 周练报告
     *
     * @param token
     * @param weekExecPackId
     * @return
     */
    public static String getWeekExecReportURL(String token, String weekExecPackId) {
        // The base has no '?', so it is added before token. The query key is "weekExcPackId", not
        // the argument's spelling.
        String result = ApiUrls.weekExecRecordDetailUrl;
        result = result + "?token=" + token;
        result = result + "&weekExcPackId=" + weekExecPackId;
        return result;
    }

    /**
     * 获取寒假作业题包
     *
     * @return
     */
    public static String getVacationHomeworkTopicsUrl() {
        // Returns the constant unchanged; unlike most builders, no token is added here.
        return ApiUrls.paperTopicsUrl;
    }

    /**
     * 提交题目答案
     * @return
     */
    public static String saveVacationHomeworkOneUrl(){
        return ApiUrls.commitAnswerOneUrl;
    }



    /**
     * 成就报告
     *
     * @param toeknId
     * @param topicSetId
     * @return
     */
    public static String getRecordUrl(String toeknId, String topicSetId) {
        // recordDetailUrl ends with '?', so "token=" follows it with no separator.
        String result = ApiUrls.recordDetailUrl;
        result = result + "token=" + toeknId;
        result = result + "&topicSetId=" + topicSetId;
        return result;
    }

    /**
     * 用户动作统计
     * @return
     */
    public static String getSaveUserActionUrl(String userId,String params,String value){
        // Example: userId "u", action "open" and empty data give userActionUrl +
        // "&userId=u&action=open&app=tkyh". The app pair always appears because both its parts are
        // fixed non-empty text.
        String result = ApiUrls.userActionUrl+ appendUrl("userId",userId);
        result = result+appendUrl("action",params);
        result = result+appendUrl("data",value);
        return result+appendUrl("app","tkyh");
    }

    /**
     * 获取下载地址前缀
     * @return
     */
    public static String getDownloadUrlPrixUrl(String bizcode){
        // The prefix address lacks '?', so it is added here before bizcode.
        return ApiUrls.downloadUrlPrefixUrl+"?bizcode="+bizcode;
    }

    public static String getSaveOperateRecordUrl(String operateType,String subject,String topicId,String token){
        // The argument order differs from the query order: operateType is the first argument but
        // is appended last.
        String result = ApiUrls.saveOperateRecordUrl + appendUrl("token",token);
        result = result + appendUrl("subjectCode",subject);
        result = result + appendUrl("topicId",topicId);
        return result+appendUrl("topicOperateType",operateType);
    }

    /**
     * 删除收藏题目
     * @param operateType
     * @param topicId
     * @param token
     * @return
     */
    public static String getDeleteOperateRecordUrl(String operateType,String topicId,String token){
        String result = ApiUrls.deleteOperateRecordUrl + appendUrl("token",token);
        result= result + appendUrl("topicId",topicId);
        return result+appendUrl("topicOperateType",operateType);
    }

    /**
     * 提交解析错误
     *
     * @param topicId
     * @param token
     * @param content
     * @return
     *
     */
    public static String getCommitAnalysisErrorUrl(String token, String topicId, String content) {
        // The three values are appended raw. A content value holding '&' or '=' would be read as
        // extra parameters unless the caller encodes it first.
        String result = ApiUrls.saveAnalysisErrorUrl;
        result = result + "token=" + token;
        result = result + "&topicId=" + topicId;
        return result + "&content=" + content;
    }

    /**
     * 获取考点卡片。
     *
     * @return
     */
    public static String getKnowledgeCardsUrl(String bookCode, String token) {
        String result = ApiUrls.knowledgeCardsUrl + appendUrl("token", token);
        return result + appendUrl("bookCode", bookCode);
    }

    /**
     * 保存点赞
     */
    public static String getSaveLikeStatusUrl(String knowledgeCardId, String likeType, String token) {
        String result = ApiUrls.saveKnowledgeCardLikeUrl + appendUrl("token", token);
        result = result + appendUrl("knowledgeCardId", knowledgeCardId);
        return result + appendUrl("likeType", likeType);
    }


    /**
     * 获取指定科目的版本
     */
    public static String getOnePress(String token, String subjectCode) {
        // Built by direct concatenation, so subjectCode is always present, as "null" if it is
        // null.
        String result = ApiUrls.onePressUrl + "token=" + token + "&subjectCode=" + subjectCode;
        return result;
    }


    /**
     * 保存版本
     *
     * @return
     */
    public static String savePress(String token, String subjectCode, String pressCode) {
        // Uses the /study/ base through savePressUrl; pressCode is always appended, even when
        // empty.
        String result = ApiUrls.savePressUrl + "token=" + token + "&subjectCode=" + subjectCode;
        return result + "&pressCode=" + pressCode;
    }

    /**
     * 获取指定考点的题目
     *
     * @param knowledgeCardId
     * @param token
     * @return
     */
    public static String getTopicsByCardUrl(String knowledgeCardId, String token) {
        // An empty knowledgeCardId drops its pair, leaving only the token.
        String result = ApiUrls.topicsByKnowledgeCardUrl + appendUrl("token", token);
        return result + appendUrl("knowledgeCardId", knowledgeCardId);
    }

    /**
     * 获取收藏的题目
     *
     * @param operateType
     * @param subjectCode
     * @param token
     * @return
     */
    public static String getCollectIdsUrl(String operateType, String subjectCode, String token) {
        // Same appendUrl chain as getSaveOperateRecordUrl without topicId; operateType again goes
        // last in the query.
        String result = ApiUrls.collectionUrl + appendUrl("token", token);
        result = result + appendUrl("subjectCode", subjectCode);
        return result + appendUrl("topicOperateType", operateType);
    }

    public static String getTopicsByBookEngineUrl(String subjectCode,String bookCode,String token){
        // The query order is token, subjectCode, bookCode, regardless of the argument order.
        String result = ApiUrls.engineTopicsByBookUrl+appendUrl("token",token);
        result= result + appendUrl("subjectCode",subjectCode);
        return result + appendUrl("bookCode",bookCode);
    }

    public static String getTopicByknowledgeEngineUrl(String subjectCode, String knowledgeCode, String token){
        // Any empty argument silently drops its pair rather than sending an empty value.
        String result = ApiUrls.engineTopicsByKnowledgeUrl + appendUrl("token", token);
        result = result + appendUrl("subjectCode", subjectCode);
        return result + appendUrl("knowledgeCode", knowledgeCode);
    }

    public static String getRecommendTopicsUrlEngine(String subjectCode,String token){
        // Only token and subjectCode are sent, with no topicCount, unlike getRecommendTopicsUrl.
        String result = ApiUrls.engineRecommendTopicsUrl + appendUrl("token", token);
        return result + appendUrl("subjectCode", subjectCode);
    }

}
