/*
 * Builds and sends the app's network requests for homework papers, textbook and knowledge
 * catalogues, videos, practice records, vacation homework orders, adaptive practice and daily
 * statistics. Each public method checks some of its inputs and puts the arguments into a
 * RequestParams or gets a full URL from NetworkConfig. It then hands the request to the inherited
 * sendRequest, postRequest or getRequest together with the caller's listener. When a check fails,
 * the listener gets onFailed(6291457, "BAD_REQUEST_PARAM") at once and nothing is sent. Methods
 * return nothing, so results reach the caller only through listeners, and the methods do not
 * depend on one another's call order.
 */
package com.iflytek.elpmobile.assignment.net;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Only wraps requests: the actual dispatch, response parsing and listener callbacks live in
 * BaseNetworkManager, which every method here reaches through sendRequest, postRequest or
 * getRequest.
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * Tag passed to every Logger.debug call in this class, so all request logging from here can be
     * filtered under one name.
     */
    private final static String LOG_TAG = "NetworkManager";

    private AsyncHttpClient httpClient;

    /**
     * Sent as the "version" parameter only by getWorkPaperList, getWorkSubjectList,
     * getStuSubjectList and getStudentHomeworkList; commitVacationPayOrder sends its own fixed "1"
     * instead.
     */
    private final static String API_VERSION = "6";

    /**
     * Hands the context to BaseNetworkManager, which the inherited request methods below rely on.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * Lists homework papers of every work type for one subject. Both token and subjectCode are
     * required, and the listener must be non-null because it is called without a check.
     */
    public void getWorkPaperList(String token, String subjectCode, NetworkCallbacks.NetworkListener listener) {

        // TextUtils.isEmpty is true for both null and "", and the token is checked before
        // subjectCode; both failures report the same code and message, so the caller cannot tell
        // which argument was missing.
        if(TextUtils.isEmpty(token)){
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else if(TextUtils.isEmpty(subjectCode)){
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            // Fixed parameters: workType is always "ALL" and version comes from API_VERSION, so
            // callers cannot narrow the work type.
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("workType", "ALL");
            params.add("subjectId", subjectCode);
            params.add("version", API_VERSION);

            // Passes 1 as the first argument, the same value the other RequestParams-based calls
            // in this class pass with a filled params object.
            sendRequest(1, "https://app.learning.example/apphomework/stuapp/student/getWorkPaperList", params, listener);
        }
    }

    /**
     * Same request shape as getWorkPaperList but without a subject, so only the token is checked;
     * the listener must be non-null.
     */
    public void getWorkSubjectList(String token, NetworkCallbacks.NetworkListener listener) {

        if(TextUtils.isEmpty(token)){
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("workType", "ALL");
            params.add("version", API_VERSION);

            sendRequest(1, "https://app.learning.example/apphomework/stuapp/student/getWorkSubjectList", params, listener);
        }
    }

    /**
     * 获取知识点目录
     *
     * @param token：token
     * @param subject_id: 学科id
     */
    public void getKnowledgeCategory(String token, String subject_id, NetworkCallbacks.NetworkListener listener) {
        // Unlike the methods above, a null listener is tolerated here: the failure is then dropped
        // silently and no request is made.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            // NetworkConfig builds the full URL including the token and subject_id, so params is
            // null; subject_id is not checked and may reach the URL builder as null or empty.
            sendRequest(0, NetworkConfig.getKonwledgeCategoryUrl(token, subject_id), null, listener);
        }
    }

    /**
     * @param tocken
     * @param book_edition_id
     * @param subject_id
     * @param catalog_id
     * @param listener
     */
    public void getBookCategory(String tocken, String book_edition_id, String subject_id,
                                String catalog_id, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; book_edition_id, subject_id and catalog_id go to the URL
        // builder as given.
        if (TextUtils.isEmpty(tocken)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getBookCategoryUrl(tocken, book_edition_id, subject_id, catalog_id), null, listener);
        }
    }

    /**
     * @param tocken
     * @param listener
     */
    public void getAllPress(String tocken, NetworkCallbacks.NetworkListener listener) {
        // Token-only request whose whole query is built by NetworkConfig.getAllPress.
        if (TextUtils.isEmpty(tocken)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getAllPress(tocken), null, listener);
        }
    }

    /**
     * @param tocken
     * @param subject_press_id
     * @param grade_code
     * @param listener
     */
    public void getBook(String tocken, String subject_press_id, String grade_code, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; subject_press_id and grade_code are passed through unchecked.
        if (TextUtils.isEmpty(tocken)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getBook(tocken, subject_press_id, grade_code), null, listener);
        }
    }

    /**
     * @param tocken
     * @param book_id
     * @param subject_id
     * @param listener
     */
    public void saveBook(String tocken, String book_id, String subject_id, NetworkCallbacks.NetworkListener listener) {
        // Despite being a save, this uses the same first argument 0 and null params as the read
        // methods, so all data travels inside the URL built by NetworkConfig.saveBook.
        if (TextUtils.isEmpty(tocken)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.saveBook(tocken, book_id, subject_id), null, listener);
        }
    }

    /**
     * 获取视频清晰度
     * @param token
     * @param listener
     */
    public void getVideoDecode(String token, NetworkCallbacks.NetworkListener listener) {
        // Calls onFailed without a null check, so a caller must always pass a listener.
        if(TextUtils.isEmpty(token)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {
            sendRequest(0, NetworkConfig.getVideoDecodeUrl(token), null, listener);
        }
    }

    /**
     * 视频播放次数add方法
     * @param token
     * @param videoId 视频id
     * @param listener
     */
    public void addVideoPlayTimes(String token, String videoId, NetworkCallbacks.NetworkListener listener) {
        // videoId is not checked; an empty id still produces a request, and the listener must be
        // non-null.
        if(TextUtils.isEmpty(token)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {
            sendRequest(0, NetworkConfig.getVideoAddPlayTimesUrl(token, videoId), null, listener);
        }
    }

    /**
     * 判断视频是否被赞过过
     * @param token 令牌
     * @param videokCode 视频 code
     * @param listener 请求listener
     */
    public void getJudgeVideo(String token,String videokCode,String studentId, NetworkCallbacks.NetworkListener listener) {
        // The studentId argument goes to the URL builder but only the token is checked.
        if (TextUtils.isEmpty(token)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {
            sendRequest(0, NetworkConfig.getJudgeVideoUrl(token,videokCode,studentId), null, listener);
        }
    }

    /**
     * 获取视频点赞说明
     * @param token
     * @param listener
     */
    public void getVideoLikeDesc(String token, String videoId, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; videoId is passed through, and the listener must be non-null.
        if(TextUtils.isEmpty(token)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {
            sendRequest(0, NetworkConfig.getVideoLikeDesc(token, videoId), null, listener);
        }
    }

    /**
     * 周报
     * @param token
     * @param childUserId
     * @param listener
     */
    public void getWeekExecReport(String token, String childUserId,NetworkCallbacks.NetworkListener listener) {
        // Fails if either the token or the child's user id is empty, because both are needed to
        // build the report URL.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(childUserId)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            // NetworkConfig.getWeekExecReportURL takes childUserId first and token second, the
            // reverse of this method's parameters.
            sendRequest(1, NetworkConfig.getWeekExecReportURL(childUserId,token), null, listener);
        }
    }

    /**
     * Takes a model object instead of loose strings; a null model fails at once, and the listener
     * must be non-null.
     */
    public void getVacationHomeworkTopics(VactionHomeworkTopicsModel params, NetworkCallbacks.SuccessListener listener) {
        if(params == null) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        }  else {

            // The model turns itself into RequestParams, so which fields are sent is decided by
            // VactionHomeworkTopicsModel.toRequestParam, not here.
            RequestParams requestParams = params.toRequestParam();

            String url = NetworkConfig.getVacationHomeworkTopicsUrl();

            // Logs the URL followed by "?" and the params' toString, which gives a readable
            // approximation of the request for debugging.
            Logger.debug(LOG_TAG, "getVacationHomeworkTopics url = " + url + "?" + requestParams.toString());

            // Sent with postRequest, the SuccessListener path, rather than sendRequest.
            postRequest(url, requestParams, listener);
        }

    }

    /**
     * 获取随堂练习记录
     * @param token 令牌
     * @param date 日期
     */
    public void getRecord(String token, String date, NetworkCallbacks.NetworkListener listener) {
        // Practice record for one date; only the token is checked, so a null or empty date reaches
        // NetworkConfig.getRecordUrl unchanged.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {

            String url = NetworkConfig.getRecordUrl(token, date);
            Logger.debug(LOG_TAG, "getRecord url = " + url);

            // The whole query is in the URL, so params is null.
            sendRequest(0, url, null, listener);
        }
    }

    /**
     * No input is checked at all: a null token, action name or details still builds a URL and
     * sends a request.
     */
    public void saveUserAction(String token, String actionName, String actionDetails, NetworkCallbacks.NetworkListener listener) {

        // All three values are placed into the URL by NetworkConfig, so long action details make
        // the URL longer.
        String url = NetworkConfig.getSaveUserActionUrl(token, actionName, actionDetails);

        Logger.debug(LOG_TAG, "saveUserAction url = " + url);

        sendRequest(0, url, null, listener);

    }


    /**
     * Mirrors getVacationHomeworkTopics: null model fails at once, otherwise the model supplies
     * its own params for a post.
     */
    public void saveVacationHomeworkOne(VacationHomeworkSavaOneModel params, NetworkCallbacks.SuccessListener listener) {
        if(params == null) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            RequestParams requestParams = params.toRequestParam();

            String url = NetworkConfig.saveVacationHomeworkOneUrl();

            // Concatenating requestParams uses its toString, the same readable form as the log in
            // getVacationHomeworkTopics.
            Logger.debug(LOG_TAG, "saveVacationHomeworkTopicOne url = "+url+"?"+requestParams);

            postRequest(url, requestParams, listener);

        }

    }

    /**
     * Fire-and-forget statistic upload for one answered topic; no argument is checked and nothing
     * is reported back to the caller.
     */
    public void reportPracticeStat(String token, String topicSetId, String topicSetType, String topicId,
                                   String topicSort, String smallTopicSort, String answer, String answerTime,
                                   String moduleName, String logType, String createTime, String skipOver, String skipOut) {

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("topicSetId", topicSetId);
        params.add("topicSetType", topicSetType);
        params.add("topicId", topicId);
        params.add("topicSort", topicSort);
        params.add("smallTopicSort", smallTopicSort);
        params.add("answer", answer);
        params.add("answerTime", answerTime);
        params.add("moduleName", moduleName);
        params.add("logType", logType);
        params.add("createTime", createTime);
        // skipOver and skipOut are optional and only added when non-null, so they are left out of
        // the request when the caller has nothing to send.
        if(skipOver != null){
            params.add("skipOver", skipOver);
        }
        if(skipOut != null){
            params.add("skipOut", skipOut);
        }

        // Casting null to FailureListener picks the sendRequest overload that takes that type at
        // compile time; with a null listener the caller learns nothing about success or failure.
        sendRequest(1, "https://app.learning.example/app/stat/topic/practice", params, (NetworkCallbacks.FailureListener) null);
    }

    /**
     * 提交试卷
     *
     */
    public void commitPaper(String token, String homeworkId, String paperId, NetworkCallbacks.SuccessListener listener) {

        // Checks token, then homeworkId, then paperId in that order and stops at the first empty
        // one; every case reports the same code, and the listener must be non-null.
        if(TextUtils.isEmpty(token)){
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else if(TextUtils.isEmpty(homeworkId)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else if(TextUtils.isEmpty(paperId)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            // The three ids are sent as params of a post, not inside the URL.
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("homeworkId", homeworkId);
            params.add("paperId", paperId);

            postRequest("https://app.learning.example/apphomework/stuapp/student/commitPaper", params, listener);
        }
    }

    /**
     * Uploads one file through a multipart post. Location and userId must be non-empty and the
     * file non-null; a null listener is allowed and simply gets no failure call.
     */
    public void uploadSingleFile(String location, String userId, File fileToUpdate, NetworkCallbacks.SuccessListener listener) {

        // Logged before validation, so even rejected calls leave a trace with the given location
        // and user id.
        Logger.debug(LOG_TAG, "uploadSingleFile locatioin = " + location + " userid = " + userId);

        // location only gates the request; it is never added to the params or the URL.
        if(TextUtils.isEmpty(location) || TextUtils.isEmpty(userId) || fileToUpdate == null) {
            if(listener != null){
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {

            RequestParams requestParams = new RequestParams();
            // bizcode and subfolder are fixed, so every upload from here goes to the "homework"
            // subfolder.
            requestParams.put("bizcode", "0001");
            requestParams.put("userid", userId);
            requestParams.put("subfolder", "homework");
            // RequestParams.put(String, File) throws FileNotFoundException when the file cannot be
            // opened; that case is reported with the same bad-request code.
            try {
                requestParams.put("file", fileToUpdate);
            } catch (FileNotFoundException e) {
                if(listener != null){
                    listener.onFailed(6291457, "BAD_REQUEST_PARAM");
                }
                // Returning here stops the post from being sent with a params object that has no
                // file.
                return;
            }

            Logger.debug(LOG_TAG, "uploadSingleFile params = "+requestParams);

            // Goes to a separate upload host, not the main app host used by the other methods.
            postRequest("https://fileupload.learning.example/fileupload/upload/file", requestParams, listener);
        }
    }

    /**
     * Fetches the prefix that download paths are built on; the listener must be non-null.
     */
    public void getDownloadUrlPrefix(String token, NetworkCallbacks.SuccessListener listener) {
        if (TextUtils.isEmpty(token)) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {
            String url = NetworkConfig.getDownloadUrlPrixUrl(token);
            Logger.debug(LOG_TAG, "getDownloadUrlPrix url = " + url);
            // The cast to RequestParams picks the getRequest overload that takes params; null
            // means everything is in the URL.
            getRequest(url, (RequestParams) null, listener);
        }
    }

    /**
     * 错题本保存操作信息
     * @param token         令牌
     * @param studentId     学生userid
     * @param topicId       题目id
     * @param operateType   操作类型
     *                      NOTE：笔记管理
     * @param listener      请求listener
     */
    public void saveOperateRecord(String token,String studentId,String topicId,String operateType, NetworkCallbacks.NetworkListener listener) {
        // Only operateType is checked; an empty token, studentId or topicId still builds a URL and
        // sends the request.
        if (TextUtils.isEmpty(operateType)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getSaveOperateRecordUrl(token,studentId,topicId,operateType), null, listener);
        }
    }

    /**
     * 删除操作修改信息
     * @param token
     * @param id        题目id：添加操作信息填写的topicId
     * @param studentId     学生userid
     * @param listener      请求listener
     */
    public void deleteOperateRecord(String token,String id,String studentId, NetworkCallbacks.NetworkListener listener) {
        // Only studentId is checked; token and id are passed to the URL builder unchecked.
        if (TextUtils.isEmpty(studentId)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getDeleteOperateRecordUrl(token,id,studentId), null, listener);
        }
    }


    /**
     * Sets or clears the like flag on one topic. Only the token is checked, and a null listener is
     * tolerated.
     */
    public void changeTopicLike(String token, String topicId, boolean isLike, NetworkCallbacks.NetworkListener listener) {

        if(TextUtils.isEmpty(token)){
            if(listener != null){

                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {

            String url = "https://app.learning.example/app/learning/changeTopicLike";
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("topicId", topicId);
            // isLike is put as a boolean, so the request carries its string form, "true" or
            // "false".
            params.put("isLike", isLike);

            // The log label reads "commentTopic" although the method changes likes, and it leaves
            // out the token; search logs for that label when tracing this call.
            Logger.debug(LOG_TAG, "commentTopic url = " + url + "?topicId=" + topicId + "&isLike=" + isLike);

            // Unlike most methods passing 0, this one sends a params object along with a fixed URL
            // instead of a URL built by NetworkConfig.
            sendRequest(0, url, params, listener);
        }
    }


    /**
     * Only the token is checked; errorTopicIds and the analysisError text are placed into the URL
     * unchecked.
     */
    public void commitAnalysisError(String token, String errorTopicIds, String analysisError, NetworkCallbacks.NetworkListener listener) {

        if(TextUtils.isEmpty(token)){
            if(listener != null){

                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {

            sendRequest(0, NetworkConfig.getCommitAnalysisErrorUrl(token, errorTopicIds, analysisError), null, listener);
        }
    }

    /**
     * 搜索某些知识卡片
     * @param token         学生token
     * @param cardId        单元id
     * @param listener      监听器
     */
    public void getKnowledgeCards(String token, String cardId, NetworkCallbacks.NetworkListener listener) {
        // Only cardId is checked; the token may be empty and is still passed on.
        if (TextUtils.isEmpty(cardId)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getKnowledgeCardsUrl(token, cardId), null, listener);
        }
    }

    /**
     * 保存点赞状态
     * @param token
     * @param bookCode
     * @param unitCode
     * @param listener
     */
    public void saveLikeStatus(String token, String bookCode, String unitCode, NetworkCallbacks.NetworkListener listener) {
        // Only unitCode is checked; token and bookCode go to the URL builder as given.
        if (TextUtils.isEmpty(unitCode)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getSaveLikeStatusUrl(token, bookCode, unitCode), null, listener);
        }
    }

    /**
     * Token-only check; bookId may be empty.
     */
    public void getOnePress(String token, String bookId, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getOnePress(token, bookId), null, listener);
        }
    }

    /**
     * Token-only check; bookId and parentBookId are passed to NetworkConfig.savePress unchecked.
     */
    public void savePress(String token, String bookId, String parentBookId, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.savePress(token, bookId, parentBookId), null, listener);
        }
    }

    /**
     * 获取某一个卡片的所有题目
     * @param token         学生token
     * @param catalogId     单元id
     * @param listener      监听器
     */
    public void getTopicsByCard(String token, String catalogId, NetworkCallbacks.NetworkListener listener) {
        // Only catalogId is checked; an empty token is still sent.
        if (TextUtils.isEmpty(catalogId)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            sendRequest(0, NetworkConfig.getTopicsByCardUrl(token, catalogId), null, listener);
        }
    }

    /**
     * Only bookCode is checked before the request is built; data and knowledgeCardId may be null
     * or empty.
     */
    public void saveExerciseRecord(String data, String knowledgeCardId, String bookCode,
                                   NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(bookCode)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", bookCode);
            params.add("data", data);
            params.add("knowledgeCardId", knowledgeCardId);
            sendRequest(1, "https://app.learning.example/app/learning/saveExerciseRecord?", params, listener);
        }
    }

    /**
     * Note the argument order: topic ids come first and the token second, unlike most methods
     * here.
     */
    public void getTopic(String tids, String token, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            // tids is sent as one string under "topicIds", so any separator between several ids is
            // the caller's job.
            params.add("topicIds", tids);
            sendRequest(1, "https://app.learning.example/app/learning/getTopic?", params, listener);
        }
    }

    /**
     * 获取收藏的试题id列表
     * @param token
     * @param studentId
     * @param listener
     */
    public void getCollectIds(String token,String studentId, String operateType, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; studentId and operateType are passed unchecked.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            // NetworkConfig.getCollectIdsUrl takes operateType, studentId, token in that order,
            // not the order of this method's parameters.
            sendRequest(0, NetworkConfig.getCollectIdsUrl(operateType, studentId, token), null, listener);
        }
    }

    /**
     * Sends a practice result for a book; only the token is checked.
     */
    public void submitAnswer(String data, String bookCode, String token, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("data", data);
            params.add("bookCode", bookCode);

            // The debug line spells out data and bookCode but leaves out the token, which is still
            // sent in params.
            Logger.debug(LOG_TAG, "submitAnswer url = "
                    + "https://app.learning.example/app/student/savePractise?"
                    + "data=" + data + "&bookCode=" + bookCode);

            sendRequest(1, "https://app.learning.example/app/student/savePractise?", params, listener);
        }
    }

    /**
     * 按照 BOOK_MOUDLE 获取题目 type==0
     *
     * @param type
     */
    public void getTopicsEngine(int type, String tocken, String unitCode,
                                String plate, NetworkCallbacks.NetworkListener listener) {
        // url stays null only on the failure branch, where it is never used.
        String url = null;
        // All three of token, unit code and plate must be non-empty; if any is empty the else
        // branch reports the failure.
        if (!TextUtils.isEmpty(tocken) && !TextUtils.isEmpty(unitCode) && !TextUtils.isEmpty(plate)) {
            // type 0 chooses the book-based URL; any other value, for example 1 or 2, falls
            // through to the knowledge-based URL.
            if (type == 0) {
                url = NetworkConfig.getTopicsByBookEngineUrl(tocken, unitCode, plate);
            } else {
                url = NetworkConfig.getTopicByknowledgeEngineUrl(tocken, unitCode, plate);
            }

            Logger.debug(LOG_TAG, "getTopicsEngine url = " + url);

            sendRequest(0, url, null, listener);
        } else {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        }
    }

    /**
     * Both studentId and token are required; a null listener is tolerated.
     */
    public void getRecommendTopicsEngine(String token, String studentId, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {

            String url = NetworkConfig.getRecommendTopicsUrlEngine(token, studentId);

            sendRequest(0, url, null, listener);
        }
    }

    /**
     * Both bounds are longs turned into strings with String.valueOf, so 86400000 is sent as
     * "86400000"; they are not checked for order or range.
     */
    public void getDailyStatisticsByDate(String token, long beginDate, long endDate, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("beginDate", String.valueOf(beginDate));
            params.add("endDate", String.valueOf(endDate));
            sendRequest(0, "https://app.learning.example/app/dailystatistics/list/date", params, listener);
        }
    }

    /**
     * Sends only the token; the response content is decided by the server.
     */
    public void getServerInfo(String token, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            sendRequest(0, "https://app.learning.example/app/system/serverInfo", params, listener);
        }
    }

    /**
     * Only the token is checked; date is sent as given, even when null.
     */
    public void getOneDayStatistics(String token, String date, NetworkCallbacks.NetworkListener listener) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("date", date);
            sendRequest(0, "https://app.learning.example/app/dailystatistics/oneday", params, listener);
        }
    }


    //假期作业

    /*
     * 获取假期作业的学校信息
     * @para
     *     token 学生token
     */
    public void getVacationSchoolInfo(String token, NetworkCallbacks.NetworkListener listener) {
        // No check is done on any argument here; the token is added even when empty.
        RequestParams params = new RequestParams();
        params.add("token", token);
        // In parent mode the current child's id is sent as studentId so the server answers for
        // that child; for a student account the field is left out.
        if (UserManager.getInstance().isParent()) {
            params.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        String url = "https://app.learning.example/apphomework/stuapp/special/getSchoolInfo";
        Logger.debug(LOG_TAG, "getVacationSchoolInfo url = " + url);
        sendRequest(1, url, params, listener);
    }

    /*
     * 获取学生科目列表
     * @para
     *     token 学生token
     *     taskId 测评id
     */
    public void getVacationSubjectList(String token, String taskId, NetworkCallbacks.NetworkListener listener) {
        // Same parent-mode rule as getVacationSchoolInfo, plus the taskId of the homework task.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("taskId", taskId);
        if (UserManager.getInstance().isParent()) {
            params.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        String url = "https://app.learning.example/apphomework/stuapp/special/getSubjectList";
        Logger.debug(LOG_TAG, "getVacationSubjectList url = " + url);
        sendRequest(1, url, params, listener);
    }

    /*
     * 获取学生假期作业的订购情况
     * @para
     *     token 学生token
     *     taskId 测评ID
     */
    public void getVacationPayItems(String token, String taskId, NetworkCallbacks.NetworkListener listener) {
        // Same shape as getVacationSubjectList but asks a different service for the pay items of
        // the task.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("taskId", taskId);
        if (UserManager.getInstance().isParent()) {
            params.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        String url = "https://app.learning.example/apphomework/payapp/special/getItems";
        Logger.debug(LOG_TAG, "getVacationPayItems url = " + url);
        sendRequest(1, url, params, listener);
    }

    /*
     * 提交假期作业的订购
     * @para
     *     token 学生token
     *     payType 支付类型
     *     itemType 商品类型
     *     itemIds 订购项ID
     *     taskId 测评ID
     */
    public void commitVacationPayOrder(String token, String payType, String itemIds,
                                       String itemType, String taskId, NetworkCallbacks.NetworkListener listener) {
        // Places an order for the chosen items; nothing is checked, so empty values reach the
        // server.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("payType", payType);
        params.add("itemIds", itemIds);
        params.add("itemType", itemType);
        params.add("taskId", taskId);
        // Parent mode adds two fields: the child's id and a fixed version "1"; student orders
        // carry neither.
        if (UserManager.getInstance().isParent()) {
            params.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
            params.add("version", "1");
        }
        String url = "https://app.learning.example/apphomework/payapp/special/commitOrder";
        Logger.debug(LOG_TAG, "commitVacationPayOrder url = " + url);
        sendRequest(1, url, params, listener);
    }

    /*
     * 获取假期作业的试卷
     */
    public void getVacationPaper(VactionHomeworkTopicsModel model, String taskId, NetworkCallbacks.NetworkListener listener) {
        // A null model fails at once; the listener must be non-null.
        if(model == null) {
            listener.onFailed(6291457, "BAD_REQUEST_PARAM");
        } else {

            // Uses getRequestParam on the model, not toRequestParam as getVacationHomeworkTopics
            // does, so the two methods may send different fields.
            RequestParams requestParams = model.getRequestParam();

            // Only a null taskId is left out; an empty string is still added.
            if (null != taskId) {
                requestParams.add("taskId", taskId);
            }

            String url = "https://app.learning.example/apphomework/stuapp/special/getPaper";
            // The log label says getVacationHomeworkTopics although this is the paper request;
            // search for that label when tracing this call.
            Logger.debug(LOG_TAG, "getVacationHomeworkTopics url = " + url + "?" + requestParams.toString());
            sendRequest(1, url, requestParams, listener);
        }
    }

    /**
     * 获取专题训练列表
     * @param subjectCode 学科编码
     * @param token
     * @param taskId 测评id
     * @param listener
     */
    public void getTopicPackageList(String subjectCode, String token,String taskId, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; subjectCode and taskId are sent as given.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("subjectCode", subjectCode);
            params.add("taskId", taskId);
            sendRequest(1, "https://app.learning.example/apphomework/stuapp/special/getTopicPackageList", params, listener);
        }
    }

    /**
     * 获取推荐视频
     * @param paperId
     * @param token
     * @param listener
     */
    public void getVideos(String paperId, String token,NetworkCallbacks.NetworkListener listener) {
        // Videos are picked by paperId; only the token is checked.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("paperId", paperId);
            sendRequest(1, "https://app.learning.example/apphomework/stuapp/special/getVideos", params, listener);
        }
    }

    /**
     * 获取用户账号信息
     * @param token
     * @param listener
     */
    public void getAccountInfo(String token, NetworkCallbacks.NetworkListener listener) {
        // Token-only request for the account info.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            sendRequest(0, "https://app.learning.example/app/usually/get/account/info", params, listener);
        }
    }

    /**
     * 反馈
     * @param token
     * @param listener
     */
    public void submitFeedback(String token,String data, NetworkCallbacks.NetworkListener listener) {
        // Only the token is checked; the data argument is sent under the key "mobile".
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("mobile", data);
            sendRequest(0, "https://app.learning.example/app/feedback/submitVip", params, listener);
        }
    }

    //------------------------自适应----------------------------------

    /**
     * 获取作业知识点包
     * @param homeworkId
     */
    public void getHomeworkTopicPackages(String homeworkId, NetworkCallbacks.SuccessListener listener){
        // Adaptive-practice group: none of these methods check their inputs, and they send no
        // token of their own.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/getHomeworkTopicpackages", params, listener);
    }

    /**
     * 自适应练习过程保存做题答案
     * @param homeworkId
     * @param adapteTopicPackId
     * @param adapteAnswerDetail
     * @param listener
     */
    public void saveAdapteAnswer(String homeworkId, String adapteTopicPackId, String adapteAnswerDetail, NetworkCallbacks.SuccessListener listener){
        // Saves one answer while adaptive practice is still running; adapteAnswerDetail is sent as
        // an opaque string.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        params.put("adapteTopicPackId", adapteTopicPackId);
        params.put("adapteAnswerDetail", adapteAnswerDetail);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/saveStudentAnswer", params, listener);
    }

    /**
     * 自适应练习提交
     * @param homeworkId
     * @param listener
     */
    public void submitHomework(String homeworkId, NetworkCallbacks.SuccessListener listener){
        // Submits the whole adaptive homework with a single id.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/submitHomework", params, listener);
    }

    /**
     * 自适应练习提交
     * @param listener
     */
    public void handUp(String homeworkId, String topicId, String sourceTopicId, NetworkCallbacks.SuccessListener listener){
        // Sends the current topic together with its source topic, both under one homework.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        params.put("topicId", topicId);
        params.put("sourceTopicId", sourceTopicId);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/handUp", params, listener);
    }

    /**
     * Passes a context to getRequest, unlike most get calls here; workType is "ALL" and version
     * comes from API_VERSION.
     */
    public void getStuSubjectList(Context context, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("workType", "ALL");
        params.put("version", API_VERSION);
        getRequest(context, "https://app.learning.example/apphomework/stuapp/student/getStuSubjectList", params, listener);
    }

    /**
     * One page of homework for a subject, for example pageIndex 2 and pageSize 20 for the second
     * page of twenty.
     */
    public void getStudentHomeworkList(Context context, String subjectCode, boolean isCompleted, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectCode);
        // isCompleted is put as a boolean, so the request carries "true" or "false" to pick
        // finished or open work.
        params.put("isCompleted", isCompleted);
        params.put("workType", "ALL");
        params.put("version", API_VERSION);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(context, "https://app.learning.example/apphomework/stuapp/student/getStudentHomeworkList", params, listener);
    }

    //云阅卷提交
    public void submitMarking(String compositionId, String answer, NetworkCallbacks.SuccessListener listener){
        // Goes to a separate marking host; the answer text is sent under "compositionText".
        RequestParams params = new RequestParams();
        params.put("compositionId", compositionId);
        params.put("compositionText", answer);
        getRequest("https://www.learning.example/automarkingstudent/app/marking/submit", params, listener);
    }

    /**
     * Asks for recommended topic packages of one homework.
     */
    public void getRecTopicPackages(String homeworkId, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        getRequest("https://app.learning.example/apphomework/stuapp/student/getRecTopicPackages", params, listener);
    }

    /**
     * The adaptive homework id is sent under the key "attachParam", not "homeworkId".
     */
    public void getAdapteTopic(String adapteHomeworkId, String topicId, String resultType, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("attachParam", adapteHomeworkId);
        params.put("topicId", topicId);
        params.put("resultType", resultType);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/getAdapteTopic", params, listener);
    }

    /**
     * Same "attachParam" naming as getAdapteTopic, with no topic filter.
     */
    public void getAdapteTopicList(String adapteHomeworkId, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("attachParam", adapteHomeworkId);
        getRequest("https://app.learning.example/apphomework/stuapp/adapte/getAdapteTopicList", params, listener);
    }

    /**
     * Both timeCost and the two type codes are ints turned into strings by RequestParams;
     * anchorType is sent under the key "topicType".
     */
    public void saveAnchorAnswer(String adapteHomeworkId, String topicId, String answer, int timeCost, int learnTopicType, int anchorType, String sourceTopicId, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("attachParam", adapteHomeworkId);
        params.put("topicId", topicId);
        params.put("answer", answer);
        params.put("timeCost", timeCost);
        params.put("learnTopicType", learnTopicType);
        params.put("topicType", anchorType);
        params.put("sourceTopicId", sourceTopicId);
        postRequest("https://app.learning.example/apphomework/stuapp/adapte/saveStudentAnchorAnswer", params, listener);
    }

    /**
     * Posts the submission of an adaptive homework, with attachParam sent under its own name.
     */
    public void submitAdapteHomework(String attachParam, String timeCost, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", timeCost);
        postRequest("https://app.learning.example/apphomework/stuapp/adapte/submitAdapteHomework", params, listener);
    }

    //--------------------以下是通用模块接口----------------------------

    /**
     * 获取作业
     */
    public void getAnswerTopics(Context context, String attachParam, String homeworkId, String topicPackId, NetworkCallbacks.SuccessListener listener){
        // Common module: fetches the topics of one homework pack along with the user's saved
        // answers.
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        // Paging is fixed at page 1 with size 100, and the three flags are fixed as well, so
        // callers cannot change them.
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        params.put("isGetRawHtml", false);
        params.put("isGetSecret", true);
        params.put("isGetUserAnswer", true);
        postRequest(context, "https://app.learning.example/apphomework/stuapp/student/getAnswerTopics", params, listener);
    }

    /**
     * 数据保存
     */
    public void saveStudentAnswerWithLog(String attachParam,
                                         String homeworkId,
                                         String topicPackId,
                                         String adapteTopicPackId,
                                         String studentAnswerInfo,
                                         boolean isRecommend,
                                         NetworkCallbacks.SuccessListener listener){
        // Saves answers and also keeps a local copy of what was sent.
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("adapteTopicPackId", adapteTopicPackId);
        params.put("studentAnswerInfo", studentAnswerInfo);
        params.put("isRecommend", isRecommend);
        postRequest("https://app.learning.example/apphomework/stuapp/student/saveStudentAnswer", params, listener);
        // The log folder sits under AppInfo.APP_PATH, so it moves with the app's own data path.
        String path = AppInfo.APP_PATH + "/homework_log/";
        // One file per homework, for example homeworkId "hw1" gives "Log_hw1.txt"; each save adds
        // the answer info followed by four CRLF pairs as a separator. This write follows the post
        // call and does not depend on what the listener later reports.
        Logger.writeToFile(path, "Log_" + homeworkId + ".txt", studentAnswerInfo+"\r\n\r\n\r\n\r\n", true);
    }

    /**
     * 作业提交
     */
    public void commitHomework(String attachParam,
                                         String homeworkId,
                                         String topicPackId,
                                         boolean isRecommend,
                                         NetworkCallbacks.SuccessListener listener){
        // Commits a homework with the same ids used in saveStudentAnswerWithLog, plus the
        // isRecommend flag.
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("isRecommend", isRecommend);
        postRequest("https://app.learning.example/apphomework/stuapp/student/commitHomework", params, listener);
    }


    /**
     * 拿锚点题
     */
    public void getAnchorTopic(String adapteHomeworkId, String topicId, String resultType, NetworkCallbacks.SuccessListener listener){
        // Same fields as getAdapteTopic but posted to the student service instead of the adaptive
        // one.
        RequestParams params = new RequestParams();
        params.put("attachParam", adapteHomeworkId);
        params.put("topicId", topicId);
        params.put("resultType", resultType);
        postRequest("https://app.learning.example/apphomework/stuapp/student/getAnchorTopic", params, listener);
    }


    //统一作业知识点包
    /**
     * 获取作业知识点包
     * @param homeworkId
     */
    public void getUnifyTopicPackages(String homeworkId, NetworkCallbacks.SuccessListener listener){
        // Posts one homework id to get its topic packages from the unified service.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        postRequest("https://app.learning.example/apphomework/stuapp/student/getUnifyTopicPackages", params, listener);
    }

    /**
     * 题错报
     * @param errorCodes
     * @param topicId
     * @param topicNum
     * @param errorMsg
     * @param listener
     */
    public void reportTopicError(String errorCodes, String topicId, String topicNum, String errorMsg, NetworkCallbacks.SuccessListener listener){
        // Reports a faulty topic; all four values are sent as given, with no check.
        RequestParams params = new RequestParams();
        params.put("errorCodes", errorCodes);
        params.put("topicId", topicId);
        params.put("topicNum", topicNum);
        params.put("errorMsg", errorMsg);
        postRequest("https://app.learning.example/apphomework/stuapp/student/reportTopicError", params, listener);
    }

    public void getPersonalAnchorData(String adapteHomeworkId, String knowledgePointCode, NetworkCallbacks.SuccessListener listener){
        RequestParams params = new RequestParams();
        // The server names differ from the argument names: the adaptive homework id goes under
        // "homeworkId" and the knowledge point code under "subjectCode".
        params.put("homeworkId", adapteHomeworkId);
        params.put("subjectCode", knowledgePointCode);
        postRequest("https://app.learning.example/apphomework/stuapp/student/getPersonalAnchorData", params, listener);
    }

}
