/*
 * Builds, encodes and sends the stats requests (anonymous login, activation log, log upload,
 * monitor log upload), and turns each request's network callbacks into an InterfaceMonitorLog plus
 * an ActiveResult for an UploadCallback. Each public method fills a ReportPayload.Meta through
 * buildCommonHeader, adds its content, wraps it in the message type for its request tag and hands
 * it to sendRequest, which serializes, gzips and encrypts the bytes before sending. The same
 * instance is the RequestListener of every request it creates, so onStart through onReceive stamp
 * timings into that request's monitor log. onResponse2 undoes the crypt and gzip using the remark
 * stored on the request, then parses the reply by tag and reports it through parseResult.
 */
package com.iflytek.statssdk.environment;

import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.iflytek.common.util.bitmap.ByteCompressor;
import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.crypto.CryptoUtil;
import com.iflytek.common.util.date.DateUtils;
import com.iflytek.common.util.log.Logger;
import com.iflytek.common.util.system.DeviceIdentity;
import com.iflytek.statssdk.control.EmergencyController;
import com.iflytek.statssdk.control.UidManager;
import com.iflytek.statssdk.debug.NetworkStateUtil;
import com.iflytek.statssdk.debug.PbMessagePrinter;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.debug.TextCodec;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.entity.pb.nano.ReportPayload;
import com.iflytek.statssdk.entity.pb.nano.StatsPbWrapperA;
import com.iflytek.statssdk.entity.pb.nano.StatsPbWrapperB;
import com.iflytek.statssdk.entity.pb.nano.StatsProtos;
import com.iflytek.statssdk.net.proxy.NetworkRequest;
import com.iflytek.statssdk.net.proxy.RequestListener;
import com.iflytek.statssdk.type.ActiveResult;
import com.iflytek.statssdk.type.UploadCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求辅助类
 */
public final class RequestHelper implements RequestListener {
    /** 请求回调 */
    private UploadCallback listener;

    /**
     * The listener may be null: onResponse2 then returns without recording anything, and onError
     * and handleFailure fill the monitor log but call nobody.
     */
    public RequestHelper(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * @return 被检查的{@code AppEnvironment}中的参数是否未设置
     */
    private static boolean isParamMissing() {
        // Only channel and app id are checked, and null or empty both count as missing; the upload
        // methods return false on this before any request is built, while anonLogin does not call
        // this check.
        AppEnvironment appEnv = AppEnvironment.getInstance();
        final String CHANNEL = appEnv.getChannel();
        final String APP_ID = appEnv.getAppId();
        if (TextUtils.isEmpty(CHANNEL) || TextUtils.isEmpty(APP_ID)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logVerbose("RequestHelper", "request cancel | appId or channelId is not set!");
            }
            return true;
        }

        return false;
    }

    /**
     * Registers this helper as the request's listener and attaches a fresh monitor log, whose
     * command comes from ServerUrls.getEventName for the tag and whose trace id is the request's
     * name; every caller passes meta.clientIp as the traceId argument.
     */
    private NetworkRequest buildNetRequest(String requestTag, String traceId) {
        NetworkRequest result = new NetworkRequest(requestTag, traceId, this);
        InterfaceMonitorLog log = InterfaceMonitorLog.obtain();
        log.mCmd = ServerUrls.getEventName(requestTag);
        log.mTraceId = result.requestName;
        result.monitorLog = log;
        return result;
    }

    /**
     * 匿名登陆
     */
    public final void anonLogin() {
        // Unlike the upload methods there is no channel, app id or uid check here, and the meta is
        // built first so its clientIp can be passed on to the request.
        ReportPayload.Meta meta = buildCommonHeader();
        AnonLogin.Session data = new AnonLogin.Session();
        data.meta = meta;
        final String TOKEN = AppEnvironment.getInstance().getOriginChannel();
        // The token is set only when the origin channel is non-empty; otherwise the message field
        // keeps its default.
        if (!StringUtils.isEmpty(TOKEN)) {
            data.token = TOKEN;
        }
        final String REQUEST_TAG = "1017";
        // The second argument is false here, while uploadLog passes its businFlag in the same
        // position.
        final String URL = ServerUrls.getDataUrl(REQUEST_TAG, false);
        NetworkRequest request = buildNetRequest(REQUEST_TAG, meta.clientIp);

        // The reply arrives later in onResponse2, where tag "1017" selects AnonLogin.LoginInfo
        // parsing and the user object becomes the result payload.
        sendRequest(URL, request, data);

        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("RequestHelper", "anonLogin | send request");
        }
    }

    /**
     * 发送激活信息
     *
     * @param activeLog 激活日志信息
     * @param batchId 批次号
     * @return 上传结果
     */
    public final boolean uploadActiveLog(String activeLog, String batchId) {
        // Returns false without sending when channel or app id is missing or no uid is held; true
        // only means the request was handed to sendRequest, not that the server accepted it.
        if (isParamMissing()) {
            return false;
        }

        UidManager uidMgr = UidManager.getInstance();
        if (!uidMgr.hasUid()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn("RequestHelper", "uploadActiveLog cancel | has no uid!");
            }
            return false;
        }

        ReportPayload.Meta meta = buildCommonHeader();

        ReportPayload.Attachment data = new ReportPayload.Attachment();
        data.contentType = "application/json";
        // The length is the decimal string of the encoded byte count, for example "42" for 42
        // bytes, and "0" when the codec returns null.
        data.data = TextCodec.toBytes(activeLog);
        data.length = data.data == null ? "0" : "" + data.data.length;
        meta.attachments = new ReportPayload.Attachment[1];
        meta.attachments[0] = data;

        StatsProtos.Tagged session = new StatsProtos.Tagged();
        session.meta = meta;
        // The batch id travels as the tag; for tag "1018" onResponse2 reads back the label and
        // payload and sets them on the ActiveResult.
        session.tag = batchId;
        final String REQUEST_TAG = "1018";
        final String URL = ServerUrls.getDataUrl(REQUEST_TAG, false);
        NetworkRequest request = buildNetRequest(REQUEST_TAG, meta.clientIp);
        sendRequest(URL, request, session);

        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("RequestHelper", "uploadActiveLog | send request");
        }
        return true;
    }

    /**
     * 发送log信息
     *
     * @param trigger 触发时机，用于监控工具打印显示
     * @param logCnt 日志条目数量，用于监控工具打印显示
     * @param logInfo 日志文本信息
     * @param logFileList 日志文件列表
     * @return 上传结果
     */
    public final boolean uploadLog(int trigger, int logCnt, String logInfo,
                                   List<Pair<String, byte[]>> logFileList, boolean businFlag) {
        if (isParamMissing()) {
            return false;
        }

        UidManager uidMgr = UidManager.getInstance();
        uidMgr.hasUid();

        ReportPayload.Meta meta = buildCommonHeader();

        // A non-null logInfo counts as one attachment even when it is an empty string, since only
        // null is tested.
        final int TEXT_LOG_COUNT = (logInfo == null) ? 0 : 1;
        final int FILE_LOG_COUNT = (logFileList == null) ? 0 : logFileList.size();
        // Example: logInfo present and two files gives 3 slots, with the text at index 0 and the
        // files at 1 and 2, in list order.
        final int ATTACHMENT_COUNT = TEXT_LOG_COUNT + FILE_LOG_COUNT;
        // With no text and no files (null or empty list) the upload is refused and false is
        // returned.
        if (ATTACHMENT_COUNT == 0) {
            StatsLog.logWarn("RequestHelper", "uploadLog cancel | has no log!");
            return false;
        }

        meta.attachments = new ReportPayload.Attachment[ATTACHMENT_COUNT];
        int i = 0;
        if (logInfo != null) {
            ReportPayload.Attachment data = new ReportPayload.Attachment();
            data.contentType = "application/json";
            data.data = TextCodec.toBytes(logInfo);
            data.length = data.data == null ? "0" : "" + data.data.length;
            meta.attachments[i++] = data;
        }
        if (logFileList != null) {
            for (Pair<String, byte[]> logFile : logFileList) {
                ReportPayload.Attachment data = new ReportPayload.Attachment();
                // Each pair gives the attachment's content type (first) and its raw bytes
                // (second), which are used as given without encoding.
                data.contentType = logFile.first;
                data.data = logFile.second;
                data.length = data.data == null ? "0" : "" + data.data.length;
                meta.attachments[i++] = data;
            }
        }

        final String REQUEST_TAG = "1002";
        StatsPbWrapperA.DetailWrapper session = new StatsPbWrapperA.DetailWrapper();
        session.meta = meta;
        // businFlag is passed to ServerUrls.getDataUrl to choose the data URL for this upload.
        final String URL = ServerUrls.getDataUrl(REQUEST_TAG, businFlag);
        NetworkRequest request = buildNetRequest(REQUEST_TAG, meta.clientIp);
        // trigger and logCnt go only into the monitor log as strings; they are not part of the
        // payload sent.
        request.monitorLog.mTrigger = String.valueOf(trigger);
        request.monitorLog.mLogCnt = String.valueOf(logCnt);
        sendRequest(URL, request, session);

        if (StatsLog.isEnabled()) {
            StatsLog.logWarn("RequestHelper", "uploadLog | send request");
        }
        return true;
    }

    /**
     * 发送接口监控信息
     *
     * @param trigger 触发时机，用于监控工具打印显示
     * @param logCnt 日志条目数量，用于监控工具打印显示
     * @param monitorlog 日志文本信息
     * @return 上传结果
     */
    public final boolean uploadMonitorLog(int trigger, int logCnt, String monitorlog) {
        if (isParamMissing()) {
            return false;
        }

        UidManager uidMgr = UidManager.getInstance();
        uidMgr.hasUid();
        ReportPayload.Meta meta = buildCommonHeader();
        ReportPayload.Attachment data = new ReportPayload.Attachment();
        data.contentType = "application/json";
        data.data = TextCodec.toBytes(monitorlog);
        data.length = data.data == null ? "0" : "" + data.data.length;
        meta.attachments = new ReportPayload.Attachment[1];
        meta.attachments[0] = data;

        // The URL comes from ServerUrls.getLogUrl instead of getDataUrl, but the tag still goes
        // into the query string and selects StatsPbWrapperB parsing in onResponse2.
        final String REQUEST_TAG = "9003";
        StatsPbWrapperB.DetailWrapper session = new StatsPbWrapperB.DetailWrapper();
        session.meta = meta;
        final String URL = ServerUrls.getLogUrl();
        NetworkRequest request = buildNetRequest(REQUEST_TAG, meta.clientIp);
        request.monitorLog.mTrigger = String.valueOf(trigger);
        request.monitorLog.mLogCnt = String.valueOf(logCnt);
        sendRequest(URL, request, session);

        if (StatsLog.isEnabled()) {
            StatsLog.logWarn("RequestHelper", "uploadMonitorLog | send request");
        }
        return true;
    }

    /**
     * 发送网络请求
     *
     * @param url 请求URL
     * @param request 请求参数
     * @param data 请求数据
     */
    private void sendRequest(String url, NetworkRequest request, MessageNano data) {
        // The message is logged in readable form before it is serialized, and only when stats
        // logging is on.
        logProtocol(true, request.requestTag, request.requestName, data);

        // The remark is the current time to the millisecond; it is kept on the request because
        // onResponse2 builds the decryption key from it.
        String remark = DateUtils.formatNow("yyyyMMddHHmmssSSS");
        request.remark = remark;

        // Example: a base url U, tag "1002" and remark R give "U?v=3.1&c=1002&t=R".
        String finalUrl = String.format("%s?v=3.1&c=%s&t=%s",
                url, request.requestTag, remark);

        byte[] output = null;
        try {
            // Any Throwable from serialization is swallowed so output stays null and the null
            // check below handles it.
            output = MessageNano.toByteArray(data);
        } catch (Throwable throwable) {
            // 序列化失败时 output 为 null，由下方统一处理
        }
        if (output == null) {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("RequestHelper", "sendRequest | serialize Data error ");
            }

            // Failures before sending go through handleFailure, and request.send is never called,
            // so no listener timing callbacks fire for this request.
            handleFailure(request, "serialize Data error");
            return;
        }

        byte[] gzipData = ByteCompressor.gzip(output);

        if (gzipData == null) {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("RequestHelper", "sendRequest | gzip Data error ");
            }

            handleFailure(request, "gzip Data error");
            return;
        }

        // The key is the remark followed by the decimal gzip length; for remark R and 500 gzipped
        // bytes it is the bytes of R + "500", and onResponse2 builds the same shape from the
        // response length.
        byte[] cryptoData = CryptoUtil.crypt(gzipData, (remark + gzipData.length).getBytes());

        request.send(finalUrl, cryptoData);
    }

    /**
     * 构造公共的请求参数
     *
     * @return 参数对象
     */
    private static ReportPayload.Meta buildCommonHeader() {
        // Each optional field is set only when its source value is non-empty, so absent values
        // keep the message defaults.
        ReportPayload.Meta meta = new ReportPayload.Meta();

        AppEnvironment appEnv = AppEnvironment.getInstance();
        String param = appEnv.getChannel();
        if (!TextUtils.isEmpty(param)) {
            meta.channel = param;
        }
        param = appEnv.getAppId();
        if (!TextUtils.isEmpty(param)) {
            meta.appId = param;
        }

        UidManager uidMgr = UidManager.getInstance();
        param = uidMgr.getUid();
        if (!TextUtils.isEmpty(param)) {
            meta.uid = param;
        }

        DeviceIdentity simInfo = appEnv.getSimInfo();
        if (simInfo != null && !TextUtils.isEmpty(simInfo.deviceId)) {
            meta.deviceId = simInfo.deviceId;
        }

        param = appEnv.getProcessName();
        if (!TextUtils.isEmpty(param)) {
            meta.processName = param;
        }

        param = appEnv.getSubscriberId();
        if (!TextUtils.isEmpty(param)) {
            meta.subscriberId = param;
        }
        // osType is the constant "android", so this check always passes.
        param = "android";
        if (!TextUtils.isEmpty(param)) {
            meta.osType = param;
        }
        param = appEnv.getDeviceInfo();
        if (!TextUtils.isEmpty(param)) {
            meta.deviceInfo = param;
        }
        param = appEnv.getAppVersion();
        if (!TextUtils.isEmpty(param)) {
            meta.appVersion = param;
        }
        param = appEnv.getPhoneNo();
        if (!TextUtils.isEmpty(param)) {
            meta.phoneNo = param;
        }
        param = appEnv.getCpuInfo();
        if (!TextUtils.isEmpty(param)) {
            meta.cpuInfo = param;
        }

        param = appEnv.getAndroidId();
        if (!TextUtils.isEmpty(param)) {
            meta.androidId = param;
        }

        param = appEnv.getCellInfo();
        if (!TextUtils.isEmpty(param)) {
            meta.cellInfo = param;
        }

        param = appEnv.getNetworkType();
        if (!TextUtils.isEmpty(param)) {
            meta.networkType = param;
        }
        // A new id is generated on every call; request methods pass it on as the trace id argument
        // when building the request.
        meta.clientIp = StringUtils.generateId();

        Map<String, String> extras = ServerUrls.getExtraParams();
        // One event slot per extra parameter plus one for a non-empty emergency id; for example 2
        // extras and an emergency id give 3 slots, extras at 0 and 1 and "emid" at 2. With a count
        // of 0 the events array is not assigned.
        int count = (extras == null) ? 0 : extras.size();
        final String EMERGENCY_ID = EmergencyController.getEmergencyId();
        if (!TextUtils.isEmpty(EMERGENCY_ID)) {
            count++;
        }
        if (count > 0) {
            meta.events = new ReportPayload.Event[count];
        }

        int index = 0;
        if (extras != null && !extras.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> kv = iterator.next();
                // Entries with a null key or value are skipped and do not advance the index.
                if (kv.getKey() == null || kv.getValue() == null) {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logWarn("RequestHelper", "discard extra param"
                                + ", key:" + kv.getKey()
                                + ", value:" + kv.getValue());
                    }
                    continue;
                }
                ReportPayload.Event extraParam = new ReportPayload.Event();
                extraParam.key = kv.getKey();
                extraParam.value = kv.getValue();
                meta.events[index++] = extraParam;
            }
        }

        // The emergency id is written after the extras, at the next free index, under the key
        // "emid".
        if (!TextUtils.isEmpty(EMERGENCY_ID)) {
            ReportPayload.Event extraParam = new ReportPayload.Event();
            extraParam.key = "emid";
            extraParam.value = EMERGENCY_ID;
            meta.events[index++] = extraParam;
            if (Logger.isEnabled()) {
                Logger.debug("RequestHelper", "add emergency config uid : " + Arrays.toString(meta.events));
            }
        }

        return meta;
    }

    @Override
    public final void onStart(NetworkRequest request) {
        InterfaceMonitorLog log = request.monitorLog;
        // Request size and network details are captured when the request starts, and mStartRequest
        // is the time base for the later stamps.
        log.mRequestSize = String.valueOf(request.getPostBodyLength());
        log.mApn = AppEnvironment.getInstance().getNetworkType();
        log.mNetStrength = AppEnvironment.getInstance().getNetworkInfo();
        log.mStartRequest = System.currentTimeMillis();
    }

    @Override
    public final void onConnected(NetworkRequest request) {
        // The DNS end time recorded here is read by onError to tell a slow connect from other
        // network errors.
        request.monitorLog.setDnsEndTime(System.currentTimeMillis());
    }

    @Override
    public final void onSend(NetworkRequest request) {
        // mConnectEndTime stays 0 until this callback; onError treats a set DNS end time with a 0
        // connect time as a stalled connect.
        request.monitorLog.mConnectEndTime = System.currentTimeMillis();
    }

    @Override
    public final void onContentType(NetworkRequest request, String contentType) {
        InterfaceMonitorLog log = request.monitorLog;
        // Marks the end of the request phase and copies the original and redirect addresses so the
        // monitor log shows where the request actually went.
        log.mEndRequest = System.currentTimeMillis();
        log.mOriginalUrl = request.url;
        log.mOriginalIp = request.ip;
        log.mRedirectUrl = request.redirectUrl;
        log.mRedirectIp = request.redirectIp;
        log.mContentType = contentType;
    }

    @Override
    public final void onReceive(NetworkRequest request) {
        request.monitorLog.mStartResponse = System.currentTimeMillis();
    }

    @Override
    public final void onResponse2(NetworkRequest request, byte[] response) {
        // Without a listener nothing is recorded, not even the response end time.
        if (listener == null) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn("RequestHelper", "onResponse(), listener is null!");
            }
            return;
        }

        InterfaceMonitorLog log = request.monitorLog;
        log.mEndResponse = System.currentTimeMillis();
        ReportPayload.Header2 header = null;
        Object payload  = null;
        String label    = null;
        // The do/while(false) lets every failure break out to the shared reporting below; header
        // then stays null and parseResult reports failure.
        do {
            if (response == null || response.length == 0) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logInfo("RequestHelper", " onResult | result is empty");
                }

                log.mState = "failure";
                log.mErrorCode = "801710";
                log.setErrorType(3);
                log.mErrorDetails = "Result data is empty";
                break;
            }

            // Success is set before decoding, and each later failing stage overwrites it with
            // failure.
            log.mState = "success";
            log.mErrorCode = "000000";
            log.setErrorType(0);
            log.mResponseSize = String.valueOf(response.length);

            byte[] decryptData = null;
            // Mirrors sendRequest in reverse: decrypt with the key remark + response length, then
            // ungzip. unGzipData holds the decrypted bytes that are still gzipped, decryptData the
            // final ungzipped bytes.
            byte[] unGzipData = CryptoUtil.crypt(response, (request.remark + response.length).getBytes());

            if (unGzipData == null) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logInfo("RequestHelper", " onResult | encrypt Data error");
                }

                log.mState = "failure";
                log.mErrorCode = "801710";
                log.setErrorType(3);
                log.mErrorDetails = "Result encrypt Error";
                // The raw response is copied into the monitor log only when it is under 1024
                // bytes.
                if (response.length < 1024) {
                    log.setResponseData(new String(response));
                }
            } else {
                if (StatsLog.isEnabled()) {
                    StatsLog.logInfo("RequestHelper", "onResult gizpReturn data len = " + unGzipData.length);
                }

                decryptData = ByteCompressor.ungzip(unGzipData);

                if (decryptData == null) {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logInfo("RequestHelper", " onResult | unGZip Data error");
                    }

                    log.mState = "failure";
                    log.mErrorCode = "801710";
                    log.setErrorType(3);
                    log.mErrorDetails = "Result unGZip Errorr";
                    if (response.length < 1024) {
                        log.setResponseData(new String(response));
                    }
                } else {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logInfo("RequestHelper", "onResult trueReturn data len = " + decryptData.length);
                    }
                }
            }

            if (decryptData == null) {
                break;
            }

            try {
                // The tag picks the reply type: "1017" gives header and user payload, "1018" gives
                // header, label and payload, "1002" and "9003" give only the header. Any other tag
                // leaves header null, which ends as an unsuccessful result.
                if ("1017".equals(request.requestTag)) {
                    AnonLogin.LoginInfo result = AnonLogin.LoginInfo.parseFrom5(decryptData);
                    if (result == null) {
                        throw new Exception("parse pb error");
                    }
                    logProtocol(false, request.requestTag, request.requestName, result);
                    header = result.meta;
                    payload = result.user;
                    if (StatsLog.isEnabled()) {
                        if (result.user == null) {
                            StatsLog.logDebugIfEnabled("RequestHelper", "anonLogin.onResponse(), no userInfo!");
                        } else {
                            StatsLog.logDebugIfEnabled("RequestHelper", "anonLogin.onResponse(), uid is " + result.user.uid);
                        }
                    }
                } else if ("1018".equals(request.requestTag)) {
                    StatsProtos.TaggedResult result = StatsProtos.TaggedResult.parseFrom(decryptData);
                    logProtocol(false, request.requestTag, request.requestName, result);
                    if (result == null) {
                        throw new Exception("parse pb error");
                    }
                    header = result.item;
                    label = result.label;
                    payload = result.payload;
                } else if ("1002".equals(request.requestTag)) {
                    StatsPbWrapperA.ItemWrapper result = StatsPbWrapperA.ItemWrapper.parseFrom(decryptData);
                    logProtocol(false, request.requestTag, request.requestName, result);
                    if (result == null) {
                        throw new Exception("parse pb error");
                    }
                    header = result.item;
                } else if ("9003".equals(request.requestTag)) {
                    StatsPbWrapperB.ItemWrapper result = StatsPbWrapperB.ItemWrapper.parseFrom(decryptData);
                    logProtocol(false, request.requestTag, request.requestName, result);
                    if (result == null) {
                        throw new Exception("parse pb error");
                    }
                    header = result.item;
                }
            } catch (Exception e) {
                // A parse error leaves header and payload as they were before the failing step,
                // and the shared reporting below still runs.
                if (StatsLog.isEnabled()) {
                    StatsLog.logWarn("RequestHelper", "onResponse(), ProtocolBuffer Parse Error!");
                }

                log.mState = "failure";
                log.mErrorCode = "801710";
                log.setErrorType(3);
                log.mErrorDetails = "Result ProtocolBuffer Parse Error";
                if (response.length < 1024) {
                    log.setResponseData(new String(response));
                }
                break;
            }
        } while (false);

        // parseResult never returns null, so payload and label can be set here; both stay null
        // unless tag "1017" or "1018" filled them.
        ActiveResult result = parseResult(request.requestTag, header);
        result.setPayload(payload);
        result.setLabel(label);
        listener.onResponse(result, log);
    }

    @Override
    public final void onError(NetworkRequest request, int errorCode, int errorType, String errorMsg) {
        InterfaceMonitorLog log = request.monitorLog;
        // Unlike onResponse2, the monitor log is filled even when no listener is set.
        log.mEndResponse = System.currentTimeMillis();
        log.mState = "failure";
        log.setErrorType(errorType);

        int newErrorCode = errorCode;
        String newErrorMsg = errorMsg;
        // For errorType 1 with no network, the code becomes 801708 and the message gets prefix
        // "c_0|"; with a network, the code becomes 801709 when DNS finished but the connect never
        // did.
        if (errorType == 1) {
            if (!NetworkStateUtil.isNetworkConnected()) {
                newErrorCode = 801708;
                newErrorMsg = "c_" + "0|" + errorMsg;
            } else {
                long dnsEndTime = log.mDnsEndTime;
                long connectEndTime = log.mConnectEndTime;
                if (dnsEndTime != 0L && connectEndTime == 0L) {
                    // Example: DNS ended at T and the error arrives at T+1200 with connect time 0,
                    // giving code 801709 and message "d_1200|" + errorMsg; a delay of 30000 ms or
                    // more keeps the original code.
                    long delay = System.currentTimeMillis() - dnsEndTime;
                    if (delay < 30000L) {
                        newErrorCode = 801709;
                        newErrorMsg = "d_" + delay + "|" + errorMsg;
                    }
                }
            }
        }

        log.mErrorCode = String.valueOf(newErrorCode);
        log.mErrorDetails = newErrorMsg;
        log.mOriginalUrl = request.url;
        log.mOriginalIp = request.ip;
        log.mRedirectUrl = request.redirectUrl;
        log.mRedirectIp = request.redirectIp;

        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("RequestHelper", "onErrorResponse(), errorCode is " + newErrorCode + ", errorMsg is " + newErrorMsg);
        }

        if (listener != null) {
            // Errors are reported as an unsuccessful ActiveResult without uid or phone number.
            listener.onResponse(new ActiveResult(false, null, null), log);
        }
    }

    /**
     * 解析返回结果
     *
     * @param cmd 请求命令字
     * @param header 响应头
     * @return 结果对象
     */
    private static ActiveResult parseResult(String cmd, ReportPayload.Header2 header) {
        // A missing header, from an empty, undecodable or unparsed reply, always gives an
        // unsuccessful result.
        if (header == null) {
            return new ActiveResult(false, null, null);
        }

        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("RequestHelper", "onResponse(), cmd is " + cmd
                    + ", retCode = " + header.retCode
                    + ", retDesc = " + header.retDesc);
        }
        // 返回码为 000000 才认为成功
        final boolean FLAG_SUCCESS = StringUtils.isEqual(header.retCode, "000000");
        // Extra keys are matched ignoring case: "caller" fills phoneNo, "uid" fills uid and
        // "emcfg" fills the emergency config. A later duplicate key overwrites an earlier one, and
        // none of them change the success flag.
        String uid = null;
        String phoneNo = null;
        String emergencyId = null;
        ReportPayload.Event[] extras = header.extras;
        if (extras != null && extras.length > 0) {
            for (ReportPayload.Event extrasParam : extras) {
                if ("caller".equalsIgnoreCase(extrasParam.key)) {
                    phoneNo = extrasParam.value;
                    if (StatsLog.isEnabled() && !StringUtils.isEmpty(phoneNo)) {
                        StatsLog.logDebugIfEnabled("RequestHelper", "onResponse(), cmd is " + cmd + ", extrasParam.phoneNo = " + phoneNo);
                    }
                } else if ("uid".equalsIgnoreCase(extrasParam.key)) {
                    uid = extrasParam.value;
                    if (StatsLog.isEnabled() && !StringUtils.isEmpty(uid)) {
                        StatsLog.logDebugIfEnabled("RequestHelper", "onResponse(), cmd is " + cmd + ", extrasParam.uid = " + uid);
                    }
                } else if ("emcfg".equalsIgnoreCase(extrasParam.key)) {
                    emergencyId = extrasParam.value;
                    if (StatsLog.isEnabled()) {
                        StatsLog.logDebugIfEnabled("RequestHelper", "onResponse(), cmd is " + cmd + ", extrasParam.emCtl = " + emergencyId);
                    }

                }
            }
        }

        ActiveResult result = new ActiveResult(FLAG_SUCCESS, uid, phoneNo);
        result.emergencyConfig = emergencyId;
        return result;
    }

    /**
     * 处理失败回调
     *
     * @param request 请求对象
     * @param errorMsg 错误信息
     */
    private void handleFailure(NetworkRequest request, String errorMsg) {
        InterfaceMonitorLog log = request.monitorLog;
        // Local serialize or gzip failures get code 801706 and error type 3, and the listener
        // receives a null result here, unlike the error and response paths.
        log.mErrorCode = "801706";
        log.setErrorType(3);
        log.mErrorDetails = errorMsg;

        if (listener != null) {
            listener.onResponse(null, log);
        }
    }

    /**
     * 日志输出协议内容
     *
     * @param isRequest true为请求输出，false输出为响应
     * @param cmd 请求命令字
     * @param traceId 请求标识
     * @param msg 协议内容
     */
    private static void logProtocol(boolean isRequest, String cmd, String traceId, MessageNano msg) {
        // Returning early when logging is off skips the message formatting cost.
        if (!StatsLog.isEnabled()) {
            return;
        }
        final String TAG = isRequest ? "LogSdkRequest = " : "LogSdkResponse = ";
        final String BODY_NAME = isRequest ? "request_content" : "response_content";
        String content = PbMessagePrinter.formatMessage(msg);
        // Builds a JSON-like line with cmd, traceid, a fixed protocol version of 3.1 (the same
        // value as the v=3.1 query parameter) and the formatted message under request_content or
        // response_content.
        content = TAG + "{\"cmd\":\"" + cmd + "\", \"traceid\":\""
                + traceId + "\", \"protocol_version\":\"3.1\", \""
                + BODY_NAME + "\":" + content + "}";
        StatsLog.logDebugIfEnabled("RequestHelper", content);
    }
}
