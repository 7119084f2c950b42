/*
 * Fetches a paged list of wrong-answer topics and creates download tasks for them, reporting every
 * result to a listener held through a weak reference. The paper and month requests each clear all
 * filter state, restart at page 1, store the new filters and then call the shared
 * requestPagerData. requestNextPaperPager reuses those stored filters with the current page index.
 * The page index advances only on a successful response, so the next-page call asks for the page
 * after the last one that loaded. addDownloadErrorBook sends the subject, paper id, time range and
 * tag stored by the most recent list request.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBookListDataModel {
    /**
     * Weak, so the model does not keep the listener reachable; once it is collected getCallback
     * returns null and every response handler skips notifying.
     */
    private WeakReference<ErrorBookListModelCallback> mCallBack;
    private final int PAGE_SIZE = 10; //每页item数

    /**
     * 1-based and raised by each successful list response, so after page 1 loads it holds 2, the
     * page the next next-page call asks for.
     */
    private int mPageIndex = 1; //当前页数
    private String mSubjectCode;    //学科code
    private String mTopicSetId;    //试卷topicSetId
    /**
     * Both times are left at 0 by resetParams when no term or month filter applies.
     */
    private long mBeginTime;//筛选请求的开始时间
    private long mEndTime;    //筛选请求的结束时间
    private String mWrongTopicTag;    //错题的标签

    /**
     * Each request outcome goes to one method; first-page outcomes also carry back the
     * isHeadRefresh flag the caller passed in.
     */
    public interface ErrorBookListModelCallback {
        // 请求第一页数据成功
        void onRequestDataSuccess(Object result, boolean isHeadRefresh);
        // 请求第一页数据失败
        void onRequestDataFailed(int code, String msg, boolean isHeadRefresh);
        // 请求下一页数据成功
        void onRequestNextDataSuccess(Object result);
        // 请求下一页数据失败
        void onRequestNextDataFailed(int code, String msg);
        // 添加下载任务成功
        void onAddDownloadSuccess(long taskID, String tips, long second);
        // 添加下载任务失败
        void onAddDownloadFailed(int code, String msg);
    }

    public ErrorBookListDataModel(ErrorBookListModelCallback callback) {
        mCallBack = new WeakReference<ErrorBookListModelCallback>(callback);
    }

    /**
     * 获取分页请求的当前页数
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 重置状态
     */
    private void resetParams() {
        // Every filter is cleared so values from an earlier request do not carry over; without it,
        // a month request after a paper request would still send the old paper id.
        mPageIndex = 1;
        mEndTime = 0;
        mBeginTime = 0;
        mSubjectCode = null;
        mTopicSetId = null;
        mWrongTopicTag = null;
    }

    /**
     * 根据试卷筛选条件请求试卷列表
     */
    public void requestPaperPagerData(Context context, String subjectCode, String wrongTopicTag, ErrorBookTermFilterInfo filterTermInfo, ErrorBookPaperFilterInfo filterPaperInfo, final boolean isHeadRefresh) {
        resetParams();
        mSubjectCode = subjectCode;
        mWrongTopicTag = wrongTopicTag;
        if (filterPaperInfo != null) {
            mTopicSetId = filterPaperInfo.getTopicSetId();
        }

        // A paper id takes precedence: the term's time range is sent only when no paper id was
        // given (null or empty), so a request is narrowed by paper or by term, not both.
        if (TextUtils.isEmpty(mTopicSetId) && filterTermInfo != null) {
            mBeginTime = filterTermInfo.getTermBeginTime();
            mEndTime = filterTermInfo.getTermEndTime();
        }

        requestPagerData(context, isHeadRefresh, false);
    }

    /**
     * 根据月份筛选条件请求月份列表
     */
    public void requestMonthPagerData(Context context, String subjectCode, String wrongTopicTag, ErrorBookTermFilterInfo filterTermInfo, ErrorBookMonthFilterInfo filterInfo, final boolean isHeadRefresh) {
        resetParams();
        mSubjectCode = subjectCode;
        mWrongTopicTag = wrongTopicTag;
        // A month range wins over the term range; with neither filter the times stay 0 from
        // resetParams, and mTopicSetId always stays null here.
        if (filterInfo != null) {
            mBeginTime = filterInfo.getMonthBeginTime();
            mEndTime = filterInfo.getMonthEndTime();
        } else if (filterTermInfo != null) {
            mBeginTime = filterTermInfo.getTermBeginTime();
            mEndTime = filterTermInfo.getTermEndTime();
        }

        requestPagerData(context, isHeadRefresh, false);
    }

    private void requestPagerData(Context context, final boolean isHeadRefresh, final boolean isNextPager) {
        // isNextPager picks which pair of listener methods receives the response; isHeadRefresh is
        // only handed back to the first-page methods.
        StudyEngine.getInstance().getNetworkManager().getErrorBookTopics(context, mSubjectCode, mTopicSetId, mPageIndex, PAGE_SIZE, mBeginTime, mEndTime, mWrongTopicTag, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Advanced before notifying, so a listener that asks for the next page at once
                // gets the following page; on failure the index is unchanged and a retry asks for
                // the same page.
                mPageIndex++;
                ErrorBookListModelCallback callback = getCallback();
                if (null != callback) {
                    if(isNextPager){
                        callback.onRequestNextDataSuccess(result);
                    } else{
                        callback.onRequestDataSuccess(result,isHeadRefresh);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ErrorBookListModelCallback callback = getCallback();
                if (null != callback) {
                    if(isNextPager){
                        callback.onRequestNextDataFailed(code,msg);
                    } else{
                        callback.onRequestDataFailed(code,msg,isHeadRefresh);
                    }
                }
            }
        });
    }

    /**
     * 请求下一页错题本试卷列表
     */
    public void requestNextPaperPager(Context context) {
        // No reset here: the stored filters and current page index from the last successful
        // response are reused.
        requestPagerData(context, false, true);
    }

    /**
     * Builds a JSON object of export options and sends it together with the filters stored by the
     * latest list request; the listener gets a task id, tip text and wait time, or a failure.
     */
    public void addDownloadErrorBook(Context context, boolean isExportAnswer, boolean isExportAnalysis, boolean isExportCorrect) {
        String topicSetIds;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isExportTopic", true);
            // org.json drops a key whose value is null, so with no tag stored the object has no
            // "wrongTopicTag" entry.
            jsonObject.put("wrongTopicTag", mWrongTopicTag);
            jsonObject.put("isExportAnswer", isExportAnswer);
            jsonObject.put("isExportAnalysis", isExportAnalysis);
            jsonObject.put("isExportCorrect", isExportCorrect);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The options object, such as {"isExportTopic":true,"isExportAnswer":false,...}, is passed
        // in the topicSetIds position of addDLErrorBook.
        topicSetIds = jsonObject.toString();
        StudyEngine.getInstance().getNetworkManager().addDLErrorBook(context, mSubjectCode, topicSetIds, mTopicSetId, mBeginTime, mEndTime, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A missing "id" yields -1, which is routed to the failure path with the
                    // timeout reason; "time" falls back to 30 when absent.
                    long taskId = jsonObject.optLong("id", -1);
                    String tips = jsonObject.optString("tips", "");
                    long seconds = jsonObject.optLong("time", 30);
                    if (taskId == -1) {
                        // Calls this listener's own onFailed, so the model listener receives
                        // onAddDownloadFailed, the same as for a network failure.
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    } else {
                        ErrorBookListModelCallback callback = getCallback();
                        if (null != callback) {
                            callback.onAddDownloadSuccess(taskId, tips, seconds);
                        }
                    }
                } catch (Exception e) {
                    // Any parse exception, including a result that is not a JSON object, is
                    // reported as a timeout failure too.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                ErrorBookListModelCallback callback = getCallback();
                if (null != callback) {
                    callback.onAddDownloadFailed(i, s);
                }
            }
        });
    }

    /**
     * Returns null when no reference exists or the listener has been collected.
     */
    private ErrorBookListModelCallback getCallback() {
        ErrorBookListModelCallback callback = null;
        if (null == mCallBack) {
            return callback;
        }
        callback = mCallBack.get();
        return callback;
    }
}
