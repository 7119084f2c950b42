/*
 * Performs the download list's network work (fetching a page of the list, deleting downloads and
 * asking the server to recreate a download) and reports each outcome to the callback given at
 * construction. Every request is tagged with this object's hashCode as text. List responses are
 * parsed with Gson into ErrorBookDownloadList, and a parse error is routed into the same failure
 * callback as a network failure, using the timeout reason. No callback is made when mCallBack is
 * null.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 错题本下载模型实现.
 */
public class ErrorBookDownloadModelImpl implements ErrorBookDownloadPresenter.IErrorBookDownloadModel {
    /**
     * May be null; each call site checks it before reporting.
     */
    private ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack mCallBack;

    public ErrorBookDownloadModelImpl(ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void requestDownloadList(int pageIndex, int pageSize) {
        // Identical to requestNextPagerList except for the callback pair: this one reports
        // first-page results.
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(String.valueOf(hashCode()), pageIndex, pageSize, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    ErrorBookDownloadList list = new Gson().fromJson(result.toString(), ErrorBookDownloadList.class);
                    if (mCallBack != null) {
                        mCallBack.onRequestDownloadListSuccess(list);
                    }
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                    // Calling onFailed directly turns a parse failure into
                    // onRequestDownloadListFailed, just like a network error.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }
            @Override
            public void onFailed(int failed, String reason) {
                if (mCallBack != null) {
                    mCallBack.onRequestDownloadListFailed();
                }
            }
        });
    }

    @Override
    public void requestNextPagerList(int pageIndex, int pageSize) {
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(String.valueOf(hashCode()), pageIndex, pageSize, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    ErrorBookDownloadList list = new Gson().fromJson(result.toString(), ErrorBookDownloadList.class);
                    if (mCallBack != null) {
                        mCallBack.onRequestNextPagerListSuccess(list);
                    }
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                    // Parse failures here reach onRequestNextPagerListFailed through the same
                    // route.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }
            @Override
            public void onFailed(int failed, String reason) {
                if (mCallBack != null) {
                    mCallBack.onRequestNextPagerListFailed();
                }
            }
        });
    }

    @Override
    public void deleteErrorBook(final ArrayList<ErrorBookItemInfo> items) {
        // A null or empty selection is reported as a failed delete without any request, and the
        // same list is passed back.
        if (CollectionUtils.isEmpty(items)) {
            if (mCallBack != null) {
                mCallBack.onDeleteErrorBookResult(false, items);
            }
        } else {
            // Ids are copied in list order, e.g. items with ids 3 and 9 give {3, 9}.
            final long[] ids = new long[items.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = items.get(i).getId();
            }
            StudyEngine.getInstance().getNetworkManager().deleteDownloadErrorBook(String.valueOf(hashCode()), ids, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    if (mCallBack != null) {
                        // The callback receives the original items rather than the ids, so the
                        // view can remove them from its list by equals.
                        mCallBack.onDeleteErrorBookResult(true, items);
                    }
                }

                @Override
                public void onFailed(int failed, String reason) {
                    if (mCallBack != null) {
                        mCallBack.onDeleteErrorBookResult(false, items);
                    }
                }
            });
        }
    }

    @Override
    public void retryDownloadErrorBook(long id) {
        // 请求重新创建下载任务
        StudyEngine.getInstance().getNetworkManager().retryDownloadErrorBook(String.valueOf(hashCode()), String.valueOf(id), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A missing id yields -1, which counts as failure; a missing time defaults to
                    // 30. E.g. a response of {"id":12} gives onRetryDownloadSuccess(12, 30).
                    long downloaderId = jsonObject.optLong("id", -1);
                    long timeOut = jsonObject.optLong("time", 30);
                    if (downloaderId == -1) {
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onRetryDownloadSuccess(downloaderId, timeOut);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON also goes through onFailed, so onRetryDownloadFailed receives
                    // the timeout reason's code and description.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int failed, String reason) {
                if (mCallBack != null) {
                    mCallBack.onRetryDownloadFailed(failed, reason);
                }
            }
        });
    }
}
