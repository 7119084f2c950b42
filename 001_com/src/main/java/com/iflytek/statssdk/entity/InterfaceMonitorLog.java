/*
 * Records one monitored network request: identifiers, network conditions, phase timestamps,
 * outcome and file-check data, all in public fields that callers fill in directly. toJson turns
 * the filled fields into a report, skipping empty strings and zero times and deriving per-phase
 * durations from the timestamps. writeToParcel and readFromParcel move the object through a Parcel
 * using one shared field order. Instances are pooled: obtain hands one out, markInUse and
 * markCanRecycle guard it while it is shared, and tryRecycle wipes it and releases it to a static
 * pool created with size 20.
 */
package com.iflytek.statssdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;
import com.iflytek.statssdk.debug.ObjectPool;
import com.iflytek.statssdk.debug.StatsLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 监控数据
 */
public class InterfaceMonitorLog implements Parcelable, Serializable {
    private static final String TAG = "InterfaceMonitorLog";
    private static final long serialVersionUID = 4177748718710283776L;
    /**
     * Capacity passed to the shared pool below; it does not cap how many instances exist, since
     * obtain builds a new one whenever the pool yields none.
     */
    private static final int MAX_POOL_SIZE = 20;
    public static final Parcelable.Creator<InterfaceMonitorLog> CREATOR = new InterfaceMonitorLogCreator();
    // 接口的Cmd
    public String mCmd;
    // trace id
    public String mTraceId;
    // 上传数据字节数
    public String mRequestSize;
    // 流量
    public String mApn;
    // 网络强度
    public String mNetStrength;
    // 原始ip
    public String mOriginalIp;
    // 跳转ip
    public String mRedirectIp;
    // content-type
    public String mContentType;
    public String mOriginalUrl;
    // 跳转url
    public String mRedirectUrl;

    // 请求开始时间
    public long mStartRequest = 0;
    // 请求结束发送时间
    public long mEndRequest = 0;
    // 接收头开始时间
    public long mStartResponse = 0;
    // dns时间
    public long mDnsEndTime = 0;
    // connect时间
    public long mConnectEndTime = 0;
    // 接收结束时间
    public long mEndResponse = 0;

    // success 或failure或cancel
    public String mState;
    // 错误码
    public String mErrorCode;
    // 错误类型
    public String mErrorType;
    // 错误码细节描述
    public String mErrorDetails;

    // 接收数据字节数
    public String mResponseSize;
    // 接口错误返回数据
    public String mResponseData;

    // 触发类型或触发内容
    public String mTrigger;
    public String mLogCnt;
    // 源文件md5
    public String mOriginalMd5;
    // 下载文件md5
    public String mDownloadMd5;
    // 源文件大小
    public String mOriginalSize;
    // 下载文件大小
    public String mDownloadSize;
    // 实际下载文件大小
    public String mRealDownloadSize;

    /**
     * Static pool shared by every instance; acquire may return null, and obtain handles that by
     * constructing a new object.
     */
    private static ObjectPool.SynchronizedObjectPool<InterfaceMonitorLog> sPool = new ObjectPool.SynchronizedObjectPool<InterfaceMonitorLog>(
            MAX_POOL_SIZE);

    /**
     * Set while a holder has claimed the object, and also after it has been wiped for the pool;
     * tryRecycle does nothing while it is set, so an object already released is not released again
     * until obtain clears the flag.
     */
    private volatile boolean inUse;

    /**
     * Private, so code outside this class has to go through obtain.
     */
    private InterfaceMonitorLog() {

    }

    /**
     * String fields are added only when non-empty and times only when non-zero, so a freshly
     * obtained object yields an empty JSON object; the method returns null if any put throws
     * JSONException.
     */
    public JSONObject toJson() {
        JSONObject responseData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mState)) {
                responseData.put(LogKeys.stateKey, mState);
            }
            if (!TextUtils.isEmpty(mErrorCode)) {
                responseData.put(LogKeys.errorCodeKey, mErrorCode);
            }
            if (!TextUtils.isEmpty(mErrorType)) {
                responseData.put(LogKeys.errorTypeKey, mErrorType);
            }
            if (!TextUtils.isEmpty(mErrorDetails)) {
                responseData.put(LogKeys.errorDetailsKey, mErrorDetails);
            }
            if (!TextUtils.isEmpty(mCmd)) {
                responseData.put(LogKeys.cmdKey, mCmd);
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                responseData.put(LogKeys.traceIdKey, mTraceId);
            }
            if (!TextUtils.isEmpty(mRequestSize)) {
                responseData.put(LogKeys.requestSizeKey, mRequestSize);
            }
            if (!TextUtils.isEmpty(mResponseSize)) {
                responseData.put(LogKeys.responseSizeKey, mResponseSize);
            }
            // The start time is reported as an absolute timestamp, while the entries below report
            // differences.
            if (mStartRequest != 0) {
                responseData.put(LogKeys.startRequestKey, mStartRequest);
            }
            // Each phase is reported only when both of its bounding timestamps are set and
            // increasing, so a missing or out-of-order step drops just that phase. Example: start
            // 1000, DNS end 1020, connect end 1050, end request 1060, start response 1200, end
            // response 1300 give DNS 20, connect 30, request 10, response 140 and receive 100.
            if (mDnsEndTime > mStartRequest && mStartRequest > 0) {
                responseData.put(LogKeys.dnsTimeKey, mDnsEndTime - mStartRequest);
            }
            if (mConnectEndTime > mDnsEndTime && mDnsEndTime > 0) {
                responseData.put(LogKeys.connectTimeKey, mConnectEndTime - mDnsEndTime);
            }
            if (mEndRequest > mConnectEndTime && mConnectEndTime > 0) {
                responseData.put(LogKeys.requestTimeKey, mEndRequest - mConnectEndTime);
            }
            if (mStartResponse > mEndRequest && mEndRequest > 0) {
                responseData.put(LogKeys.responseTimeKey, mStartResponse - mEndRequest);
            }
            if (mEndResponse > mStartResponse && mStartResponse > 0) {
                responseData.put(LogKeys.endResponseKey, mEndResponse - mStartResponse);
            }
            // The end time is reported absolutely, and the total runs from start request to end
            // response, 1300 - 1000 = 300 in the example above; unlike the phases, the total has
            // no ordering check.
            if (mEndResponse != 0) {
                responseData.put(LogKeys.endResponseTimeKey, mEndResponse);
            }
            if (mEndResponse != 0 && mStartRequest != 0) {
                responseData.put(LogKeys.totalTimeKey, mEndResponse - mStartRequest);
            }
            if (!TextUtils.isEmpty(mApn)) {
                responseData.put(LogKeys.apnKey, mApn);
            }
            if (!TextUtils.isEmpty(mNetStrength)) {
                responseData.put(LogKeys.netStrengthKey, mNetStrength);
            }
            if (!TextUtils.isEmpty(mOriginalIp)) {
                responseData.put(LogKeys.originalIpKey, mOriginalIp);
            }
            if (!TextUtils.isEmpty(mRedirectIp)) {
                responseData.put(LogKeys.redirectIpKey, mRedirectIp);
            }
            if (!TextUtils.isEmpty(mContentType)) {
                responseData.put(LogKeys.contentTypeKey, mContentType);
            }
            if (!TextUtils.isEmpty(mOriginalUrl)) {
                responseData.put(LogKeys.originalUrlKey, mOriginalUrl);
            }
            if (!TextUtils.isEmpty(mRedirectUrl)) {
                responseData.put(LogKeys.redirectUrlKey, mRedirectUrl);
            }
            if (!TextUtils.isEmpty(mResponseData)) {
                responseData.put(LogKeys.responseDataKey, mResponseData);
            }
            if (!TextUtils.isEmpty(mTrigger)) {
                responseData.put(LogKeys.triggerKey, mTrigger);
            }
            if (!TextUtils.isEmpty(mLogCnt)) {
                responseData.put(LogKeys.logCountKey, mLogCnt);
            }
            if (!TextUtils.isEmpty(mOriginalMd5)) {
                responseData.put(LogKeys.originalMd5Key, mOriginalMd5);
            }
            if (!TextUtils.isEmpty(mDownloadMd5)) {
                responseData.put(LogKeys.downloadMd5Key, mDownloadMd5);
            }
            if (!TextUtils.isEmpty(mOriginalSize)) {
                responseData.put(LogKeys.originalSizeKey, mOriginalSize);
            }
            if (!TextUtils.isEmpty(mDownloadSize)) {
                responseData.put(LogKeys.downloadSizeKey, mDownloadSize);
            }
            if (!TextUtils.isEmpty(mRealDownloadSize)) {
                responseData.put(LogKeys.realDownloadSizeKey, mRealDownloadSize);
            }
            return responseData;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that readFromParcel reads back one for one. A field added to
     * one method has to go at the same position in the other, or every later field is read into
     * the wrong place. Trigger and log count are not part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mApn);
        dest.writeString(mState);

        dest.writeString(mErrorCode);
        dest.writeString(mErrorType);
        dest.writeString(mErrorDetails);

        dest.writeString(mCmd);
        dest.writeString(mTraceId);

        dest.writeString(mRequestSize);
        dest.writeString(mResponseSize);

        dest.writeLong(mStartRequest);
        dest.writeLong(mDnsEndTime);
        dest.writeLong(mConnectEndTime);
        dest.writeLong(mEndRequest);
        dest.writeLong(mStartResponse);
        dest.writeLong(mEndResponse);

        dest.writeString(mNetStrength);
        dest.writeString(mOriginalIp);
        dest.writeString(mRedirectIp);
        dest.writeString(mContentType);
        dest.writeString(mOriginalUrl);
        dest.writeString(mRedirectUrl);
        dest.writeString(mResponseData);

        dest.writeString(mOriginalMd5);
        dest.writeString(mDownloadMd5);
        dest.writeString(mOriginalSize);
        dest.writeString(mDownloadSize);
        dest.writeString(mRealDownloadSize);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them.
     */
    final void readFromParcel(Parcel source) {
        mApn = source.readString();
        mState = source.readString();

        mErrorCode = source.readString();
        mErrorType = source.readString();
        mErrorDetails = source.readString();

        mCmd = source.readString();
        mTraceId = source.readString();

        mRequestSize = source.readString();
        mResponseSize = source.readString();

        mStartRequest = source.readLong();
        mDnsEndTime = source.readLong();
        mConnectEndTime = source.readLong();
        mEndRequest = source.readLong();
        mStartResponse = source.readLong();
        mEndResponse = source.readLong();

        mNetStrength = source.readString();
        mOriginalIp = source.readString();
        mRedirectIp = source.readString();
        mContentType = source.readString();
        mOriginalUrl = source.readString();
        mRedirectUrl = source.readString();

        mResponseData = source.readString();

        mOriginalMd5 = source.readString();
        mDownloadMd5 = source.readString();
        mOriginalSize = source.readString();
        mDownloadSize = source.readString();
        mRealDownloadSize = source.readString();

        // Re-applies the response filtering, so data assigned straight to the public field before
        // parceling is bounded here too; if it matches the HTML markers, this also clears the
        // error code.
        setResponseData(mResponseData);
    }

    /**
     * Keeps the first non-zero DNS end time and drops later values with a log line, so toJson
     * measures DNS against the first lookup of the request.
     */
    public void setDnsEndTime(long dnsEndTime) {
        if (0 == mDnsEndTime) {
            mDnsEndTime = dnsEndTime;
        } else {
            if (Logger.isEnabled()) {
                Logger.info(TAG, "discard the redirect url dns time");
            }
        }
    }

    /**
     * A type of 0 is ignored and leaves any earlier error type in place; other values are stored
     * as their decimal text.
     */
    public void setErrorType(int type) {
        if (type != 0) {
            mErrorType = String.valueOf(type);
        }
    }

    /**
     * Replaces the body with a short summary when it contains a closing body, html, head or script
     * tag, or when it is longer than maxResponseLength characters. Example: a 2000-character JSON
     * body becomes "too large, len: 2000", while one of exactly 1024 is kept. For HTML the error
     * code is set to an empty string, which toJson then leaves out.
     */
    public void setResponseData(String mResponseData) {
        this.mResponseData = mResponseData;
        if (!TextUtils.isEmpty(mResponseData)) {
            if (mResponseData.contains("</body>") || mResponseData.contains("</html>")
                    || mResponseData.contains("</head>") || mResponseData.contains("</script>")) {
                this.mResponseData = "html, len:" + mResponseData.length();
                mErrorCode = "";
            } else {
                if (mResponseData.length() > LogKeys.maxResponseLength) {
                    this.mResponseData = "too large, len: " + mResponseData.length();
                }
            }
        }
    }

    /**
     * Takes an instance from the pool or builds one, then clears the in-use flag so the caller may
     * recycle it; pooled instances were wiped by cleanForRecycle before release, so all fields
     * start empty either way.
     */
    public static InterfaceMonitorLog obtain() {
        InterfaceMonitorLog ret = sPool.acquire();
        if (null == ret) {
            ret = new InterfaceMonitorLog();
        }
        ret.inUse = false;
        return ret;
    }

    /**
     * Sets the in-use flag first, so that while the object sits in the pool, tryRecycle calls
     * through stale references are ignored.
     */
    private void cleanForRecycle() {
        inUse = true;

        mCmd = null;
        mTraceId = null;
        mRequestSize = null;
        mApn = null;
        mNetStrength = null;
        mOriginalIp = null;
        mRedirectIp = null;
        mContentType = null;
        mOriginalUrl = null;
        mRedirectUrl = null;

        mStartRequest = 0;
        mEndRequest = 0;
        mStartResponse = 0;
        mDnsEndTime = 0;
        mConnectEndTime = 0;
        mEndResponse = 0;

        mState = null;
        mErrorCode = null;
        mErrorType = null;
        mErrorDetails = null;

        mResponseSize = null;
        mResponseData = null;

        mTrigger = null;
        mLogCnt = null;
        mOriginalMd5 = null;
        mDownloadMd5 = null;
        mOriginalSize = null;
        mDownloadSize = null;
        mRealDownloadSize = null;
    }

    /**
     * Returns the object to the pool unless it is marked in use; after a successful call the
     * caller must stop using it, because obtain may hand it out again.
     */
    public void tryRecycle() {
        if (inUse) {
            if (StatsLog.isEnabled()) {
                StatsLog.logVerbose(TAG, "InterfaceMonitorLog is in use, can't be recycle");
            }
        } else {
            recycleUnchecked();
        }
    }

    /**
     * Lets a holder keep the object alive through another party's tryRecycle; markCanRecycle
     * undoes this so that the next tryRecycle goes through.
     */
    public synchronized void markInUse() {
        inUse = true;
    }

    public synchronized void markCanRecycle() {
        inUse = false;
    }

    /**
     * Wipes before releasing so no request data stays in the pooled object.
     */
    private void recycleUnchecked() {
        cleanForRecycle();
        sPool.release(this);
    }
}
