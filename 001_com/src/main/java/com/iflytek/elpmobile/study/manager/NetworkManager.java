/*
 * Wraps the study app's server endpoints. Each method packs its arguments into loopj RequestParams
 * and passes the url, the params and the listener to the inherited getRequest or postRequest, and
 * replies reach the SuccessListener. Many calls tag the returned request with the decimal text of
 * the caller context's hashCode, or with a tag the caller supplies, so all requests from one
 * context share one tag. The later sections build params through buildParams, which drops null
 * values. Apart from static constants, no state is kept here beyond what BaseNetworkManager holds.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;
import com.iflytek.elpmobile.study.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager extends BaseNetworkManager implements StudyApiService {

    /**
     * The context goes straight to BaseNetworkManager; ManagerProvider builds this class for type
     * 1.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    // 删除已拍摄的题目
    public void deletePhoto(Context context, String ids, NetworkCallbacks.SuccessListener listener) {
        // ids is sent as the single id value, in whatever form the caller joined it.
        RequestParams params = new RequestParams();
        params.add("id", ids);
        String url = "https://www.study.example/addon/app/errorbook/photo/delete?";
        // setTag groups this request with every other request from the same context, because all
        // of them use String.valueOf(context.hashCode()); context must not be null here.
        getRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 获取已学科目
    public void getSubjects(Context context, NetworkCallbacks.SuccessListener listener) {
        String url = "https://www.study.example/addon/app/errorbook/getSubjects";
        // The cast makes null bind to the overload that takes RequestParams, so no query
        // parameters are sent.
        getRequest(url, (RequestParams) null, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 上传用户拍摄的习题
    public void uploadPhoto(Context context, String subjectCode, String imageUrls, NetworkCallbacks.SuccessListener listener) {
        // put keeps one value per key in loopj, while add, used elsewhere, can append several
        // values under one key.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("imageUrls", imageUrls);
        String url = "https://www.study.example/addon/app/errorbook/photo/uploadPic?";
        // Sent with postRequest, unlike the other photo calls around it.
        postRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 根据学科获取试卷
    public void getSubjectPapers(Context context, String subjectCode, String paperCount, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        // A null paperCount leaves the key out entirely; an empty string would still be sent.
        if (paperCount != null) {
            params.add("paperCount", paperCount);
        }
        String url = "https://www.study.example/addon/app/errorbook/getPapers?";
        getRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 获取拍摄图片列表
    public void getAlbum(Context context, String subjectCode, int index, int size, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        // index and size become decimal text, e.g. index 2 and size 20 send "2" and "20".
        params.add("index", index + "");
        params.add("size", size + "");

        String url = "https://www.study.example/addon/app/errorbook/photo/getAlbum?";
        getRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));

    }

    // 获取科目列表
    public void getSubjectList(Context context, NetworkCallbacks.SuccessListener listener) {
        String url = "https://www.study.example/addon/app/errorbook/getSubjects?";
        // Same endpoint path as getSubjects, requested through the two-argument getRequest
        // overload with no params.
        getRequest(url, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 保存题的订正信息
    public void addCorrectedRecord(Context context, PostInfo postInfo, String topicNumberList, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("topicSetId", postInfo.getTopicSetId());
        params.put("topicId", postInfo.getTopicId());
        // The answer is wrapped as a one-field JSON object under the key text, and that object's
        // text is what the server receives.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("text", postInfo.getCorrectedAnswer());
        } catch (JSONException e) {
            // A failed put is only printed. The request still goes out with the object's text,
            // which then lacks the text field.
            ThrowableExtension.printStackTrace(e);
        }
        params.put("correctedAnswer", jsonObj.toString());

        // topicNumberList is sent under the imageUrls key, and only when it is non-empty;
        // TextUtils.isEmpty treats null as empty too.
        if (!TextUtils.isEmpty(topicNumberList)) {
            params.put("imageUrls", topicNumberList);
        }
        String url = "https://www.study.example/addon/app/errorbook/addCorrectedRecord";
        getRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 获取参考答案
    public void getSchoolBestAnswer(Context context, String classId, String topicSetID, String answerUserId, String topicid, String examId, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("topicSetId", topicSetID);
        params.put("topicId", answerUserId);
        // topicNumberList and subjectCode are skipped when null or empty, while classId,
        // topicSetId, topicId and examId are always put.
        if (!TextUtils.isEmpty(topicid)) {
            params.put("topicNumberList", topicid);
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("examId", examId);

        String url = "https://www.study.example/addon/app/errorbook/getSchoolBestAnswer";
        postRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));

    }

    // 获取订正信息
    public void getCorrectedRecord(Context context, String topicSetId, String topicId, NetworkCallbacks.SuccessListener listener) {
        // Posts topicSetId and topicId as given, the same pair that addCorrectedRecord writes.
        RequestParams params = new RequestParams();
        params.put("topicSetId", topicSetId);
        params.put("topicId", topicId);

        String url = "https://www.study.example/addon/app/errorbook/getCorrectedRecord";
        postRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 删除错题
    public void deleteWrongTopic(Context context, String topicId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The topicId argument is sent under the key wrongTopicId.
        params.put("wrongTopicId", topicId);
        String url = "https://www.study.example/addon/app/errorbook/deleteWrongTopic";
        getRequest(url, params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 知识卡片评价
    public void saveKnowledgeCardLike(String knowledgeBoxId, String type, NetworkCallbacks.SuccessListener listener) {
        // There is no Context argument, so this request is left untagged and is not grouped with
        // any context's requests.
        RequestParams reqAddTitle = new RequestParams();
        reqAddTitle.add("knowledgeCardId", knowledgeBoxId);
        reqAddTitle.add("likeType", type);
        getRequest("https://app.study.example/study/learning/saveKnowledgeCardLike?", reqAddTitle, listener);
    }

    // 获取知识卡片
    public void getKnowledgeCards(Context context, String bookCode, NetworkCallbacks.SuccessListener listener) {

        RequestParams params = new RequestParams();
        // bookCode is the only parameter; the request is tagged by context like the error book
        // calls.
        params.add("bookCode", bookCode);

        getRequest("https://app.study.example/study/learning/getKnowledgeCards?", params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 错题集下载列表
    public void getDownloadErrorBookList(String tag, int pageIndex, int pageSize,Long[] errorBookIds, NetworkCallbacks.SuccessListener sl) {
        // The caller supplies the tag rather than a context, so the caller decides which group
        // this request joins.
        RequestParams params = new RequestParams();
        // Paging values of zero or below are left out, e.g. pageIndex 0 and pageSize 10 send only
        // pageSize=10.
        if(pageIndex > 0){
            params.add("pageIndex",String.valueOf(pageIndex));
        }
        if(pageSize > 0){
            params.add("pageSize",String.valueOf(pageSize));
        }
        // Ids become one JSON array text, e.g. {5, 9} sends "[5,9]". Each element must be non-null
        // because longValue() is called on it. A null or empty array sends no errorBookIds.
        if(errorBookIds != null && errorBookIds.length > 0){
            JSONArray jsonArray = new JSONArray();
            for (Long l : errorBookIds){
                jsonArray.put(l.longValue());
            }
            params.put("errorBookIds",jsonArray.toString());
        }
        postRequest("https://www.study.example/addon/app/errorbook/getDownloadErrorBookList", params, sl).setTag(tag);
    }

    // 错题集删除任务
    public void deleteDownloadErrorBook(String tag, long[] errorBookIds , NetworkCallbacks.SuccessListener sl) {
        RequestParams params = new RequestParams();
        // Uses the same JSON array encoding as getDownloadErrorBookList, but from a primitive
        // long[], so no element can be null, and the value is appended with add instead of put.
        if(errorBookIds != null && errorBookIds.length > 0){
            JSONArray jsonArray = new JSONArray();
            for (long l : errorBookIds){
                jsonArray.put(l);
            }
            params.add("errorBookIds",jsonArray.toString());
        }
        getRequest("https://www.study.example/addon/app/errorbook/deleteDownloadErrorBook", params, sl).setTag(tag);
    }

    // 获取错题集Tab
    public void getMenuTab(Context context, NetworkCallbacks.SuccessListener listener) {
        // Only the context tag is attached; the null params again go through the RequestParams
        // overload.
        getRequest("https://www.study.example/addon/app/errorbook/getMenuTab", (RequestParams) null, listener)
                .setTag(String.valueOf(context.hashCode()));
    }

    // 获取错题集卷子列表
    public void getPapers(String tag, String subjectCode, int paperCount, int pageIndex, long beginTime, long endTime, String wrongTopicTag,NetworkCallbacks.SuccessListener sl) {
        RequestParams params = new RequestParams();
        params.put("subjectCode",subjectCode);
        // paperCount is sent only when positive, but pageIndex is sent at zero too, unlike
        // getErrorBookTopics, which drops a pageIndex of 0.
        if(paperCount > 0){
            params.put("paperCount",paperCount);
        }

        if(pageIndex >= 0){
            params.put("pageIndex",pageIndex);
        }
        // The time range is all or nothing: if either bound is positive, both are sent, e.g.
        // beginTime 0 and endTime 500 send both, with beginTime as 0.
        if(beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if(!TextUtils.isEmpty(wrongTopicTag)){
            params.put("wrongTopicTag",wrongTopicTag);
        }

        getRequest("https://www.study.example/addon/app/errorbook/getPapers", params, sl).setTag(tag);

    }

    // 获取错题集的学期信息
    public void getTermInfos(String tag, NetworkCallbacks.SuccessListener sl) {
        // No parameters; only the caller's tag is set.
        getRequest("https://www.study.example/addon/app/errorbook/getTermInfos", (RequestParams) null, sl).setTag(tag);
    }

    // 获取错题集错题列表
    public void getErrorBookTopics(Context context, String subjectCode, String paperCount,
                                   int pageIndex,int pageSize,long beginTime,long endTime,
                                   String wrongTopicTag,NetworkCallbacks.SuccessListener listener) {
        // Every filter here is optional. Strings are skipped when null or empty, and numbers when
        // they are not positive.
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(subjectCode)){
            params.put("subjectCode",subjectCode);
        }

        // The paperCount argument is sent under the key topicSetId.
        if(!TextUtils.isEmpty(paperCount)){
            params.put("topicSetId",paperCount);
        }

        if(pageIndex > 0){
            params.put("pageIndex",pageIndex);
        }

        if(pageSize > 0){
            params.put("pageSize",pageSize);
        }

        // The same both-or-neither rule as getPapers: a single positive bound sends the pair.
        if(beginTime >0 || endTime > 0){
            params.put("beginTime",beginTime);
            params.put("endTime",endTime);
        }

        if(!TextUtils.isEmpty(wrongTopicTag)){
            params.put("wrongTopicTag",wrongTopicTag);
        }

        getRequest("https://www.study.example/addon/app/errorbook/getErrorBookTopics", params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 错题集添加下载任务
    public void addDLErrorBook(Context context, String subjectCode, String sorts,String topicSetId,long downSaveBeginTime,long downSaveEndTime, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // subjectCode is always put, and the sorts argument goes out under the key condition.
        params.put("subjectCode",subjectCode);
        params.put("condition",sorts);
        if(!TextUtils.isEmpty(topicSetId)){
            params.put("topicSetId",topicSetId);
        }
        // The download window follows the both-or-neither rule of getPapers, under beginTime and
        // endTime.
        if(downSaveBeginTime >0 || downSaveEndTime > 0){
            params.put("beginTime",downSaveBeginTime);
            params.put("endTime",downSaveEndTime);
        }
        // The only method here that accepts a null context: the tag becomes the empty string in
        // that case, and the hashCode text otherwise.
        postRequest("https://www.study.example/addon/app/errorbook/addDLErrorBook", params, listener).setTag(String.valueOf(context == null?"":context.hashCode()));
    }

    // 错题集任务重试
    public void retryDownloadErrorBook(String tag, String id, NetworkCallbacks.SuccessListener sl) {
        RequestParams params = new RequestParams();
        // id is sent as given, and the tag comes from the caller, as in the other download-task
        // calls.
        params.put("id",id);
        getRequest("https://www.study.example/addon/app/errorbook/retryDownloadErrorBook", params, sl).setTag(tag);
    }

    // 关注列表
    public void getFriends(Context context, String userId,
                           NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // userId is sent under the key childrenId, as in getApplyMessageUsers.
        params.add("childrenId", userId);
        getRequest("https://app.study.example/study/social/t/getFriends", params, listener)
                .setTag(String.valueOf(context.hashCode()));
    }

    /**
     * Has the same request shape as getFriends; only the endpoint differs.
     */
    public void getApplyMessageUsers(Context context, String userId,
                                     NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("childrenId", userId);
        getRequest("https://app.study.example/study/social/getApplyMessageUsers", params, listener)
                .setTag(String.valueOf(context.hashCode()));
    }

    public void getUsers(Context context, String clazzId,
                         NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Without a clazzId, no parameter is sent at all.
        if (!TextUtils.isEmpty(clazzId)) {
            params.add("clazzId", clazzId);
        }
        getRequest("https://app.study.example/study/social/t/getUsers", params, listener).setTag(String.valueOf(context.hashCode()));
    }

    // 获取同年级的班级
    public void getClassByGrade(Context context, NetworkCallbacks.SuccessListener listener) {
        // Sends no parameters, only the context tag.
        getRequest("https://app.study.example/study//social/getClassByGrade", (RequestParams) null, listener)
                .setTag(String.valueOf(context.hashCode()));
    }

    /*
     * 申请添加好友
     */
    public void applyAddFriend(Context context, String friendId,
                               NetworkCallbacks.SuccessListener listener) {
        // The four friend calls that follow share one shape: a POST with friendId, tagged by the
        // context's hashCode. Only the endpoint differs.
        RequestParams params = new RequestParams();
        params.add("friendId", friendId);
        postRequest("https://app.study.example/study/social/applyAddFriend", params, listener).setTag(
                String.valueOf(context.hashCode()));
    }

    /*
     * 接受添加好友
     */
    public void acceptFriendApply(Context context, String friendId,
                                  NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("friendId", friendId);
        postRequest("https://app.study.example/study/social/acceptFriendApply", params, listener).setTag(
                String.valueOf(context.hashCode()));
    }

    /*
     * 拒绝添加好友
     */
    public void refuseFriendApply(Context context, String friendId,
                                  NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("friendId", friendId);
        postRequest("https://app.study.example/study/social/refuseFriendApply", params, listener).setTag(
                String.valueOf(context.hashCode()));
    }

    /*
     * 删除好友
     */
    public void deleteFriend(Context context, String friendId,
                             NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("friendId", friendId);
        postRequest("https://app.study.example/study/social/deleteFriend", params, listener).setTag(
                String.valueOf(context.hashCode()));
    }

    /** Names the video players use for sendUserAction (user id, action, data). */
    public void reportAction(String userId, String action, String data) {
        // Delegates unchanged, so a report from here is the same as calling sendUserAction
        // directly.
        sendUserAction(userId, action, data);
    }

    /**
     * A second alias with the same effect as reportAction.
     */
    public void reportOperation(String userId, String action, String data) {
        sendUserAction(userId, action, data);
    }

    /**
     * Unlike submitAction, values go through add directly rather than through buildParams, so null
     * arguments are not filtered out here.
     */
    public void sendUserAction(String userId, String action, String data) {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        // app is a fixed value that submitAction also sends.
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", data);
        Logger.d("NetworkManager","useraction action = " + action + " data = " + data);

        // 不设置标签，也不需要回调
        postRequest("https://app.study.example/study/stat/useraction", params, null);
    }

    // ---- PK ----

    private static final String PK_URL = "https://app.study.example/study/pk/";

    /** 我的PK统计: likeCount, winCount, loseCount */
    public void getPkStatistics(String token, NetworkCallbacks.SuccessListener listener) {
        // None of the PK calls take a Context, so their requests are not tagged; the token travels
        // as an ordinary parameter.
        RequestParams params = new RequestParams();
        params.add("token", token);
        getRequest(PK_URL + "getStatistics", params, listener);
    }

    /** 我的PK列表; role: challenger (我发起的), defender (发给我的) or all */
    public void getPkList(String token, String role, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // role is passed through unchecked, as plain text.
        params.add("role", role);
        getRequest(PK_URL + "getPkList", params, listener);
    }

    /** 新出结果的PK列表 */
    public void getNewPkResults(String token, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        getRequest(PK_URL + "getNewResults", params, listener);
    }

    /** 处理PK邀请 (Agree, Refuse or Cancel, see PKDealType); the reply is the PK's new state */
    public void dealPk(String token, String pkId, String dealType, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // pkId and dealType are sent as the caller gives them; nothing here checks dealType
        // against PKDealType.
        params.add("pkId", pkId);
        params.add("dealType", dealType);
        postRequest(PK_URL + "dealPk", params, listener);
    }

    /** 发起PK; the reply carries code (see PKCreateCodeType), message and pkId */
    public void createPk(String token, String defenderId, String subjectId, String bookOrKnowledgeId,
                         String topicSetName, String contentType, NetworkCallbacks.SuccessListener listener) {
        // All six values go through add, so none is dropped when null, unlike the methods built
        // with buildParams; contentType is sent under pkContentType.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("defenderId", defenderId);
        params.add("subjectId", subjectId);
        params.add("bookOrKnowledgeId", bookOrKnowledgeId);
        params.add("topicSetName", topicSetName);
        params.add("pkContentType", contentType);
        postRequest(PK_URL + "createPk", params, listener);
    }

    // ---- 学习分析 ----

    /** 每日做题统计 (beginDate, endDate: millis) */
    public void getDailyStatistics(String token, long beginDate, long endDate, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Both bounds go as decimal millisecond text, e.g. 86400000 for one day after the epoch.
        params.add("beginDate", String.valueOf(beginDate));
        params.add("endDate", String.valueOf(endDate));
        getRequest("https://app.learning.example/app/dailystatistics/list/date", params, listener);
    }

    /** 某一天各科的做题统计 (date: yyyy-MM-dd) */
    public void getOneDayStatistics(String token, String date, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // date is sent as the caller formatted it, and nothing here checks the pattern.
        params.add("date", date);
        getRequest("https://app.learning.example/app/dailystatistics/oneday", params, listener);
    }

    /** 服务器信息 (curTimeInMillis) */
    public void getServerInfo(String token, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        getRequest("https://app.learning.example/app/system/serverInfo", params, listener);
    }

    // ---- 学习 / 收藏 / 练习 ----

    private static final String STUDY_URL = "https://app.study.example/study/";

    /** Puts each non-null value (as text) under its key: key1, value1, key2, value2, ... */
    private static RequestParams buildParams(Object... keyValues) {
        // The loop stops once no full pair remains, so a trailing key without a value is ignored:
        // ("a", 1, "b") sends only a=1.
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Values are converted with String.valueOf, so an int 2 becomes "2" and a boolean
            // becomes "true" or "false"; a null value skips its whole pair, key included.
            if (keyValues[i + 1] != null) {
                params.add(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /** 知识点 of a mission, sent as knowledgeCode and knowledgeName */
    private static RequestParams addKnowledge(RequestParams params, KnowledgeItem item) {
        // A null item leaves params unchanged. The same object is returned, so the call wraps
        // buildParams directly.
        if (item != null) {
            params.add("knowledgeCode", item.getKnowledgeCode());
            params.add("knowledgeName", item.getKnowledgeName());
        }
        return params;
    }

    /** 按分类获取练习题 (categoryType: 0 book, 1 knowledge, 2 analysis knowledge, ...) */
    public void getTopics(int categoryType, String subjectId, String bookOrKnowledgeId, String token,
                          NetworkCallbacks.SuccessListener listener) {
        // categoryType goes through buildParams as decimal text, e.g. 1 becomes "1"; a null
        // subjectId or bookOrKnowledgeId is simply left out.
        getRequest(STUDY_URL + "learning/getTopics", buildParams("token", token, "categoryType", categoryType,
                "subjectId", subjectId, "bookOrKnowledgeId", bookOrKnowledgeId), listener);
    }

    /** 锁屏答题: a batch of questions of one subject ({"topicSetId": ..., "topicList": [...]}) */
    public void getLockerTopics(String subjectCode, String token, NetworkCallbacks.SuccessListener listener) {
        // subjectCode and the token are the only parameters; a null subjectCode is dropped.
        getRequest(STUDY_URL + "learning/getLockScreenTopics", buildParams("token", token, "subjectCode", subjectCode), listener);
    }

    /** 知识图谱 of one topic ({"studentAnchorData": {"anchorPointDatas": [...]}}) */
    public void getTopicKnowledgeMap(String topicId, NetworkCallbacks.SuccessListener listener) {
        // The token is read from UserManager at call time instead of being passed in; if it is
        // null, buildParams leaves the token out.
        getRequest(STUDY_URL + "anchor/getStudentAnchorData", buildParams("token",
                com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken(), "topicId", topicId), listener);
    }

    /** 智能诊断题目 */
    public void getDiagnosisTopics(String subjectId, String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getDiagnosisTopics", buildParams("token", token, "subjectId", subjectId), listener);
    }

    /** 提交练习记录 (record: the answers as JSON) */
    public void addPracticeRecord(String record, String bookOrKnowledgeId, String token,
                                  NetworkCallbacks.SuccessListener listener) {
        // record is passed through as the caller built it; this method does not check that it is
        // JSON.
        postRequest(STUDY_URL + "learning/addPracticeRecord", buildParams("token", token, "record", record,
                "bookOrKnowledgeId", bookOrKnowledgeId), listener);
    }

    /** 上报一道题的作答日志 (fire and forget) */
    public void uploadPracticeLog(String token, String topicSetId, String topicSetType, String topicId, String topicSort,
                                  String smallTopicSort, String answer, String answerTime, String moduleName,
                                  String logType, String createTime, String skipOver, String skipOut) {
        // The listener is null, so the reply is ignored. Any of the thirteen arguments that is
        // null is omitted from the post.
        postRequest(STUDY_URL + "learning/uploadPracticeLog", buildParams("token", token, "topicSetId", topicSetId,
                "topicSetType", topicSetType, "topicId", topicId, "topicSort", topicSort, "smallTopicSort", smallTopicSort,
                "answer", answer, "answerTime", answerTime, "moduleName", moduleName, "logType", logType,
                "createTime", createTime, "skipOver", skipOver, "skipOut", skipOut), null);
    }

    /** 提交答案 (result: the answers as JSON) */
    public void submitAnswers(String studentId, String subjectAndTopicSetId, String result,
                              NetworkCallbacks.SuccessListener listener) {
        // Keyed by studentId rather than a token, like the userId-keyed homework calls.
        postRequest(STUDY_URL + "learning/submitAnswers", buildParams("studentId", studentId,
                "subjectAndTopicSetId", subjectAndTopicSetId, "result", result), listener);
    }

    /** 收藏题目 (type: e.g. collection) */
    public void addCollection(String type, String subjectId, String topicId, String token,
                              NetworkCallbacks.SuccessListener listener) {
        postRequest(STUDY_URL + "learning/addCollection", buildParams("token", token, "type", type,
                "subjectId", subjectId, "topicId", topicId), listener);
    }

    /** 取消收藏 */
    public void removeCollection(String type, String topicId, String token, NetworkCallbacks.SuccessListener listener) {
        // Uses the same type and topicId keys as addCollection, but without subjectId.
        postRequest(STUDY_URL + "learning/removeCollection", buildParams("token", token, "type", type,
                "topicId", topicId), listener);
    }

    /** 有收藏题目的科目 */
    public void getCollectSubjects(String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getCollectSubjects", buildParams("token", token), listener);
    }

    /** 某科收藏(或其他类型)的题目id列表 */
    public void getTopicIds(String token, String subjectId, String type, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getTopicIds", buildParams("token", token, "subjectId", subjectId,
                "type", type), listener);
    }

    /** 按id取题 (ids: JSON array) */
    public void getTopicsByIds(String ids, String token, NetworkCallbacks.SuccessListener listener) {
        postRequest(STUDY_URL + "learning/getTopicsByIds", buildParams("token", token, "ids", ids), listener);
    }

    /** 题目评价 (useful or not) */
    public void evaluateQuestion(String token, String topicId, boolean useful, NetworkCallbacks.SuccessListener listener) {
        // useful becomes the text true or false.
        postRequest(STUDY_URL + "learning/evaluateTopic", buildParams("token", token, "topicId", topicId,
                "useful", useful), listener);
    }

    /** 题目纠错 */
    public void submitQuestionError(String userId, String topicId, Boolean contentError, Boolean analysisError,
                                    NetworkCallbacks.SuccessListener listener) {
        // The flags are boxed Booleans: null leaves that flag out entirely, while true or false
        // sends that text.
        postRequest(STUDY_URL + "learning/reportTopicError", buildParams("userId", userId, "topicId", topicId,
                "contentError", contentError, "analysisError", analysisError), listener);
    }

    /** 题目讨论区地址 */
    public void fetchCommentUrl(String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getCommentUrl", buildParams("token", token), listener);
    }

    /** 知识卡片的题目 */
    public void getCardQuestions(String knowledgeCardId, String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getCardQuestions", buildParams("token", token,
                "knowledgeCardId", knowledgeCardId), listener);
    }

    /** 提交知识卡片练习记录 */
    public void submitCardRecord(String record, String knowledgeCardId, String token,
                                 NetworkCallbacks.SuccessListener listener) {
        // Shares the record, token and id shape of addPracticeRecord, with knowledgeCardId in
        // place of bookOrKnowledgeId.
        postRequest(STUDY_URL + "learning/submitCardRecord", buildParams("token", token, "record", record,
                "knowledgeCardId", knowledgeCardId), listener);
    }

    /** 知识点树 */
    public void getKnowledgeTree(String token, String subjectId, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getKnowledgeTree", buildParams("token", token, "subjectId", subjectId), listener);
    }

    /** 教材章节 */
    public void getBookCourses(String token, String subjectId, String knowledgeCode, String bookCode,
                               NetworkCallbacks.SuccessListener listener) {
        // A null knowledgeCode or bookCode is left out by buildParams, so callers can pass either
        // one alone.
        getRequest(STUDY_URL + "learning/getBookCourses", buildParams("token", token, "subjectId", subjectId,
                "knowledgeCode", knowledgeCode, "bookCode", bookCode), listener);
    }

    /** 学习导航(作业)列表 (type: e.g. SUMMER; status: e.g. ALL) */
    public void getNavigationList(String userId, String type, String status, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "homework/getNavigationList", buildParams("userId", userId, "type", type,
                "status", status), listener);
    }

    /** 某次作业的试卷(答题卡) */
    public void getWorkPapers(String userId, String type, String subjectId, String homeworkId, String status,
                              NetworkCallbacks.SuccessListener listener) {
        // Every argument is optional in effect; each null is dropped by buildParams.
        getRequest(STUDY_URL + "homework/getWorkPapers", buildParams("userId", userId, "type", type,
                "subjectId", subjectId, "homeworkId", homeworkId, "status", status), listener);
    }

    /** 锁屏练习的科目 */
    public void requestSubjectList(String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "learning/getSubjects", buildParams("token", token), listener);
    }

    /** 用户操作统计, with a listener */
    public void submitAction(String userId, String action, String data, NetworkCallbacks.SuccessListener listener) {
        // Same endpoint and keys as sendUserAction, but routed through buildParams, so null
        // arguments are dropped, and the reply reaches the given listener.
        postRequest(STUDY_URL + "stat/useraction", buildParams("userId", userId, "app", "tkyh", "action", action,
                "data", data), listener);
    }

    // ---- 拍照错题 ----

    /** 各科拍照错题数 */
    public void getErrorNum(String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "errornote/getErrorNum", buildParams("token", token), listener);
    }

    /**
     * page and pageSize are sent as decimal text under page and pageSize, unlike the pageIndex
     * used by other listings.
     */
    public void getPictureErrorTopics(String token, String subjectCode, int page, int pageSize,
                                      NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "errornote/getTopics", buildParams("token", token, "subjectCode", subjectCode,
                "page", page, "pageSize", pageSize), listener);
    }

    public void deletePictureErrorTopic(String token, String id, NetworkCallbacks.SuccessListener listener) {
        postRequest(STUDY_URL + "errornote/delete", buildParams("token", token, "id", id), listener);
    }

    /**
     * imagePath is sent under the key imageUrls, the key that uploadPhoto also uses.
     */
    public void uploadImageNote(String token, String subjectCode, String imagePath, NetworkCallbacks.SuccessListener listener) {
        postRequest(STUDY_URL + "errornote/upload", buildParams("token", token, "subjectCode", subjectCode,
                "imageUrls", imagePath), listener);
    }

    public void getErrorNoteSubjects(String token, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "errornote/getSubjects", buildParams("token", token), listener);
    }

    // ---- PK (题目, 结果, 家长) ----

    public void getPkQuestions(String token, String pkId, NetworkCallbacks.SuccessListener listener) {
        getRequest(PK_URL + "getQuestions", buildParams("token", token, "pkId", pkId), listener);
    }

    /** 提交PK答案 (answers: JSON; time: seconds spent) */
    public void submitPkAnswers(String token, String pkId, String topicSetName, String subjectId, String time,
                                String answers, NetworkCallbacks.SuccessListener listener) {
        // time is already text here, e.g. "95" for the seconds spent, and it is not converted.
        postRequest(PK_URL + "submitAnswers", buildParams("token", token, "pkId", pkId, "topicSetName", topicSetName,
                "subjectId", subjectId, "time", time, "answers", answers), listener);
    }

    /** PK解析 */
    public void getPkParseInfo(String token, String pkId, NetworkCallbacks.SuccessListener listener) {
        getRequest(PK_URL + "getParseInfo", buildParams("token", token, "pkId", pkId), listener);
    }

    /** 把PK消息发给家长 */
    public void sendPkMessageToParent(String token, String pkId, String title, String content,
                                      NetworkCallbacks.SuccessListener listener) {
        postRequest(PK_URL + "sendMessageToParent", buildParams("token", token, "pkId", pkId, "title", title,
                "content", content), listener);
    }

    /** 给孩子的PK点赞 (家长端) */
    public void sendPkLike(String childId, String pkId, NetworkCallbacks.SuccessListener listener) {
        // Keyed by childId instead of a token, like queryPkList.
        postRequest(PK_URL + "like", buildParams("childId", childId, "pkId", pkId), listener);
    }

    /** 孩子的PK记录 (家长端) */
    public void queryPkList(Context context, String childId, int page, int pageSize, NetworkCallbacks.SuccessListener listener) {
        // The only PK call given a Context. It uses the getRequest overload that takes the context
        // first, instead of calling setTag.
        getRequest(context, PK_URL + "getChildPkList", buildParams("childId", childId, "page", page,
                "pageSize", pageSize), listener);
    }

    // ---- 闯关 ----

    private static final String MISSION_URL = "https://app.study.example/study/mission/";

    /** 考试列表 */
    public void queryExamInformationList(String token, int pageNo, int pageSize, NetworkCallbacks.SuccessListener listener) {
        // Paging keys differ by endpoint: pageNo here, pageIndex for the ranking and video lists,
        // and page for error notes and lessons.
        getRequest(MISSION_URL + "getExamList", buildParams("token", token, "pageNo", pageNo, "pageSize", pageSize), listener);
    }

    /** 某次考试的待闯关知识点 */
    public void queryExamStudyMissionList(String token, String examId, NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "getStudyMissionList", buildParams("token", token, "examId", examId), listener);
    }

    /**
     * This and queryKnowledgeCards share one shape, token plus knowledgeCode, and differ only in
     * endpoint.
     */
    public void queryLeleVideos(String token, String knowledgeCode, NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "getVideos", buildParams("token", token, "knowledgeCode", knowledgeCode), listener);
    }

    public void queryKnowledgeCards(String token, String knowledgeCode, NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "getKnowledgeCards", buildParams("token", token, "knowledgeCode", knowledgeCode), listener);
    }

    /** 正在闯关的同学 */
    public void getMissionPassingPersons(String token, String examId, NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "getPassingUsers", buildParams("token", token, "examId", examId), listener);
    }

    /** 闯关题目 */
    public void getKnowledgePassTopics(String subjectId, String knowledgeCode, String paperId, String token,
                                       NetworkCallbacks.SuccessListener listener) {
        // A null paperId is dropped by buildParams, so callers can omit it.
        getRequest(MISSION_URL + "getTopics", buildParams("token", token, "subjectId", subjectId,
                "knowledgeCode", knowledgeCode, "paperId", paperId), listener);
    }

    /** 提交闯关结果(无作答记录, e.g. only the video was watched) */
    public void submitEmptyKnowledgePass(String token, String missionId, String examId, KnowledgeItem knowledgeItem,
                                         boolean relateVideo, NetworkCallbacks.SuccessListener listener) {
        // The knowledge fields are appended after buildParams, and relateVideo becomes the text
        // true or false.
        RequestParams params = addKnowledge(buildParams("token", token, "missionId", missionId, "examId", examId,
                "relateVideo", relateVideo), knowledgeItem);
        postRequest(MISSION_URL + "submitResult", params, listener);
    }

    /** 提交闯关作答 (record: the answers as JSON) */
    public void submitKnowledgePass(String token, String missionId, String examId, String record,
                                    KnowledgeItem knowledgeItem, boolean relateVideo,
                                    NetworkCallbacks.SuccessListener listener) {
        // Differs from submitEmptyKnowledgePass only in the extra record parameter and in the
        // endpoint, submitAnswer versus submitResult.
        RequestParams params = addKnowledge(buildParams("token", token, "missionId", missionId, "examId", examId,
                "record", record, "relateVideo", relateVideo), knowledgeItem);
        postRequest(MISSION_URL + "submitAnswer", params, listener);
    }

    /** 闯关排行 */
    public void getRankChallenge(String token, String examId, int pageIndex, int pageSize,
                                 NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "getRanking", buildParams("token", token, "examId", examId, "pageIndex", pageIndex,
                "pageSize", pageSize), listener);
    }

    /** 是否已在排行中 (isInMissionRank) */
    public void checkMissionRank(String token, String examId, NetworkCallbacks.SuccessListener listener) {
        getRequest(MISSION_URL + "checkRank", buildParams("token", token, "examId", examId), listener);
    }

    public void joinMissionRank(String token, String examId, NetworkCallbacks.SuccessListener listener) {
        // Posts the same token and examId keys that checkMissionRank reads with a GET.
        postRequest(MISSION_URL + "joinRank", buildParams("token", token, "examId", examId), listener);
    }

    // ---- 同学主页 ----

    public void getPersonalInfos(String token, String userId, NetworkCallbacks.SuccessListener listener) {
        getRequest(STUDY_URL + "social/getPersonalInfos", buildParams("token", token, "userId", userId), listener);
    }

    // ---- 视频 ----

    private static final String VIDEO_URL = "https://app.study.example/study/video/";

    /** 年级下的科目 */
    public void getGradeAndSubjects(Context context, String token, String gradeCode, NetworkCallbacks.SuccessListener listener) {
        // Like queryPkList, passes the context to the getRequest overload instead of tagging the
        // request.
        getRequest(context, VIDEO_URL + "getGradeAndSubjects", buildParams("token", token, "gradeCode", gradeCode), listener);
    }

    /** 课程(lesson)列表 */
    public void getVideoLessons(String token, String gradeCode, String subjectCode, int page, int pageSize,
                                NetworkCallbacks.SuccessListener listener) {
        getRequest(VIDEO_URL + "getLessons", buildParams("token", token, "gradeCode", gradeCode,
                "subjectCode", subjectCode, "page", page, "pageSize", pageSize), listener);
    }

    /** 课程下的视频 */
    public void getVideoList(String token, String gradeCode, String subjectCode, String lessonName, int pageIndex,
                             int pageSize, NetworkCallbacks.SuccessListener listener) {
        // A null lessonName is left out, along with any other null string.
        getRequest(VIDEO_URL + "getVideoList", buildParams("token", token, "gradeCode", gradeCode,
                "subjectCode", subjectCode, "lessonName", lessonName, "pageIndex", pageIndex, "pageSize", pageSize), listener);
    }

    /** 播放记录 */
    public void getVideoPlayRecord(String token, String userId, int pageIndex, int pageSize,
                                   NetworkCallbacks.SuccessListener listener) {
        getRequest(VIDEO_URL + "getPlayRecord", buildParams("token", token, "userId", userId, "pageIndex", pageIndex,
                "pageSize", pageSize), listener);
    }

    /** 删除播放记录 (videoIds: comma separated) */
    public void batchDeleteVideosRecord(String token, String userId, String videoIds, NetworkCallbacks.SuccessListener listener) {
        // videoIds goes as one string, so the caller joins the ids before calling.
        postRequest(VIDEO_URL + "deletePlayRecord", buildParams("token", token, "userId", userId, "videoIds", videoIds), listener);
    }

    /** 视频能否播放(免费次数/权限) */
    public void queryVideoPlayStatus(String token, String userId, String videoId, NetworkCallbacks.SuccessListener listener) {
        getRequest(VIDEO_URL + "getPlayStatus", buildParams("token", token, "userId", userId, "videoId", videoId), listener);
    }

    /** 使用一次播放权限 */
    public void addVideoPlayPermission(String token, String userId, String videoId, NetworkCallbacks.SuccessListener listener) {
        // Sends the same three keys as queryVideoPlayStatus, but as a post.
        postRequest(VIDEO_URL + "addPlayPermission", buildParams("token", token, "userId", userId, "videoId", videoId), listener);
    }

    /** 视频点赞状态 */
    public void getLikeStatus(String token, String videoId, NetworkCallbacks.SuccessListener listener) {
        getRequest(VIDEO_URL + "getLikeStatus", buildParams("token", token, "videoId", videoId), listener);
    }

    /** 视频点赞/踩 (value: the vote) */
    public void postLike(String token, String videoId, String value, NetworkCallbacks.SuccessListener listener) {
        // value is sent as given; no particular vote strings are enforced here.
        postRequest(VIDEO_URL + "like", buildParams("token", token, "videoId", videoId, "value", value), listener);
    }

    /**
     * A loading dialog closed by the user (1) or by a timeout (2): the requests of that screen are
     * cancelled for that reason.
     */
    public void handleLoadingDismiss(Context context, int resumeType) {
        // Forwards the context and resumeType unchanged to the inherited cancelByContext.
        cancelByContext(context, resumeType);
    }
}
