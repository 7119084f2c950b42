/*
 * Loads the papers offered as error-book filter options, 200 per page, through the study network
 * helper and reports results to one callback. requestPaper cancels anything pending under this
 * class's tag, stores the subject, time range and topic tag, and asks for page 1.
 * requestNextPagerPapers reuses those stored filters with a page counter that moves forward on
 * successful non-empty responses. Call requestPaper first, since the next-page call has no filters
 * of its own.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.StudyNetworkManager;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

import java.util.List;

public class ErrorBookFilterPaperModel {

    private static final String TAG = "ErrorBookFilterPaperModel";

    private ErrorBookFilterPaperCallback mListener;

    private String subjectCode;
    private long beginTime;
    private long endTime;
    private String wrongTopicTag;

    /**
     * 1-based number of the page to request next. It moves forward only after a non-empty page, so
     * an empty page is requested again on the next call. Example: a non-empty first page sets 2, a
     * non-empty next page sets 3, and an empty one leaves 3.
     */
    private int pageIndex;
    private final static int PAPER_COUNT = 200;

    public ErrorBookFilterPaperModel(ErrorBookFilterPaperCallback callback) {
        mListener = callback;
    }

    public void requestPaper(String subjectCode, long beginTime, long endTime, String wrongTopicTag) {
        // TAG is a static constant, so this cancels every request sent under it, from any
        // instance, before the stored filters are overwritten.
        StudyNetworkManager.getInstance().getRequestHelper().cancelByTag(TAG, true, CancelReason.CANCEL_REASON_USER);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subjectCode = subjectCode;
        this.wrongTopicTag = wrongTopicTag;

        pageIndex = 1;
        StudyNetworkManager.getInstance().getRequestHelper().getPapers(TAG, subjectCode, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Expects the response as a JSON array string parsed with Gson. Any other payload
                // goes to onFailed with the timeout code, so the callback sees a failure instead
                // of a wrong type.
                if (data instanceof String) {
                    Gson gson = new Gson();
                    List<ErrorBookPaperFilterInfo> papers = gson.fromJson(data.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>(){}.getType());
                    if (!CollectionUtils.isEmpty(papers)) {
                        pageIndex = 2;
                    }
                    if (mListener != null) {
                        mListener.onRequestPaperSuccessed(papers);
                    }
                } else {
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Errors carrying the user-cancel code are dropped here, which covers the
                // cancellation that requestPaper issues itself.
                if (errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode() && mListener != null) {
                    mListener.onRequestPaperFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sends no cancel first and reports through the next-page callback methods, not the first-page
     * ones.
     */
    public void requestNextPagerPapers() {
        StudyNetworkManager.getInstance().getRequestHelper().getPapers(TAG, subjectCode, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof String) {
                    Gson gson = new Gson();
                    List<ErrorBookPaperFilterInfo> papers = gson.fromJson(data.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>(){}.getType());
                    if (!CollectionUtils.isEmpty(papers)) {
                        pageIndex++;
                    }
                    if (mListener != null) {
                        mListener.onNextPagerSuccessed(papers);
                    }
                } else {
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Unlike the first-page callback, this one forwards every error code, user
                // cancellation included.
                if (mListener != null) {
                    mListener.onNextPagerFailed(errorCode, errorMsg);
                }
            }
        });
    }

    public interface ErrorBookFilterPaperCallback {
        void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> papers);
        void onRequestPaperFailed(int errorCode, String errorMsg);
        void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> papers);
        void onNextPagerFailed(int errorCode, String errorMsg);
    }
}
