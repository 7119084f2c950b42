/*
 * Loads paged lists of papers for the error-book filter, ten per page, parses each JSON reply with
 * Gson and hands the list to a single callback. requestPaper must come first: it cancels any
 * request under this tag, stores the subject, time range and tag value, and fetches page 1.
 * requestNextPagerPapers reuses those stored values with the current page index. The index
 * advances only when a page returns items, so an empty or failed page is asked for again on the
 * next call.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

import java.util.List;

/**
 * Description:错题筛选-关联试卷数据请求
 */

public class ErrorBookFilterPaperModel {

    /**
     * Page size sent with every request.
     */
    private final static int PAPER_COUNT = 10;
    private final static String TAG = "ErrorBookFilterPaperModel";
    private ErrorBookFilterPaperCallback mListener;

    public interface ErrorBookFilterPaperCallback {

        void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> paperList);

        void onRequestPaperFailed(int errorCode, String error);

        void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> paperList);

        void onNextPagerFailed(int errorCode, String error);

    }

    public ErrorBookFilterPaperModel(ErrorBookFilterPaperCallback listener) {

        this.mListener = listener;
    }

    private int pageIndex;
    private long beginTime;
    private long endTime;
    private String subjectCode;
    private String wrongTopicTag;

    /**
     * Cancelling by tag first keeps an earlier first-page or next-page request from delivering
     * stale results. That cancellation arrives with the user reason code, which this method's
     * failure handler ignores.
     */
    public void requestPaper(String subject, long beginTime, final long endTime, String wrongTopicTag) {
        StudyEngine.getInstance().getNetworkManager().cancelByTag(TAG, true, CancelReason.CANCEL_REASON_USER);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subjectCode = subject;
        this.wrongTopicTag = wrongTopicTag;

        pageIndex = 1;
        StudyEngine.getInstance().getNetworkManager().getPapers(TAG, subject, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object requestKey) {
                // A result that is not a String is treated as a timeout and routed to onFailed.
                if (requestKey instanceof String) {
                    String jsonStr = requestKey.toString();
                    Gson gson = new Gson();
                    List<ErrorBookPaperFilterInfo> paperList = gson.fromJson(jsonStr, new TypeToken<List<ErrorBookPaperFilterInfo>>() {
                    }.getType());


                    // A non-empty first page sets the next fetch to page 2. An empty or null list
                    // leaves the index at 1 and is still delivered to the listener.
                    if (!CollectionUtils.isEmpty(paperList)) {
                        ///网络请求成功
                        pageIndex = 2;
                    }
                    if (mListener != null)
                        mListener.onRequestPaperSuccessed(paperList);
                } else {
                    // 网络请求失败
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            // The error is dropped when its code is the user-cancel reason, so a request replaced
            // by a new requestPaper call shows no error.
            @Override
            public void onFailed(int errorId, String errorMessage) {
                // 网络请求失败
                if (errorId != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    if (mListener != null)
                        mListener.onRequestPaperFailed(errorId, errorMessage);
                }
            }
        });
    }

    /**
     * Depends on the fields set by requestPaper, and does not cancel earlier requests. Example:
     * after page 1 succeeds the index is 2. A non-empty reply moves it to 3, while an empty reply
     * keeps it at 2, so the same page is fetched next time.
     */
    public void requestNextPagerPapers() {

        StudyEngine.getInstance().getNetworkManager().getPapers(TAG, subjectCode, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object requestKey) {
                if (requestKey instanceof String) {
                    String jsonStr = requestKey.toString();
                    Gson gson = new Gson();
                    List<ErrorBookPaperFilterInfo> paperList = gson.fromJson(jsonStr, new TypeToken<List<ErrorBookPaperFilterInfo>>() {
                    }.getType());

                    if (!CollectionUtils.isEmpty(paperList)) {
                        ///网络请求成功，本页有数据，下次请求下一页
                        pageIndex++;
                    }
                    if (mListener != null)
                        mListener.onNextPagerSuccessed(paperList);
                } else {
                    // 网络请求失败
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            // Unlike the first-page handler, this reports every error code, including user
            // cancellation.
            @Override
            public void onFailed(int errorId, String errorMessage) {
                if (mListener != null)
                    mListener.onNextPagerFailed(errorId, errorMessage);
            }
        });
    }
}
