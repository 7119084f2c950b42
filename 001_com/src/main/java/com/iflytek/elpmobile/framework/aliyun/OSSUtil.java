/*
 * Uploads byte arrays or local files to Alibaba Cloud OSS, using storage info (endpoint, bucket,
 * path and temporary credentials) that OSSInfoServer fetches from the app's own server. The
 * constructor stores a RequestConfig for one appId, then fetches the info asynchronously and
 * builds the OSS client; the client's credential provider queries the server again for each token.
 * Asynchronous uploads first check that a config exists and that the info was fetched on the
 * current calendar day, refreshing it if not, then put the object and post the result to a
 * main-thread Handler that calls the upload's OSSHandler. Synchronous uploads check only the
 * config and return an OSSUploadResult directly. Results use the codes -2 (not ready), -1001 or
 * -1002 (client error, -1002 when cancelled), -3 (service error) and 0 (synchronous success).
 */
package com.iflytek.elpmobile.framework.aliyun;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.framework.aliyun.helper.OSSInfoServer;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSError;
import com.iflytek.elpmobile.framework.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds one client, one info snapshot and one current config; every upload reads these shared
 * fields at the moment it runs, so a refresh between two uploads changes bucket, path and URLs for
 * the later one.
 */
public class OSSUtil {

    /**
     * Built by initOSSClient from the endpoint in mOSSInfo at that time; stays null until a
     * non-null info answer arrives, and isInit refuses uploads while it is null.
     */
    private OSS mOSSClient;             //阿里云OSS的上传最终客户端
    /**
     * Config of the appId given to the constructor; initOSS and the credential provider query the
     * server with it.
     */
    private RequestConfig mRequestConfig;         //对象存储云系列接口的参数配置
    /**
     * Keyed by appId.getAppId(); only the constructors fill it, so it holds this instance's single
     * appId, and both isInitOSSClient overloads treat any other appId as not initialized.
     */
    private HashMap<String, RequestConfig> mRequestConfigMap;   //所有的RequestConfig都存在这里，一个appId对应一个

    private Application mApplication;   //程序的上下文

    /**
     * Zero until the first non-null info arrives; zero formats to a 1970 date, so
     * isUpdateOSSInfoSameDay is false and the next async upload refreshes the info.
     */
    private long mUpdateOSSInfoTimeMs;  //上次更新OSSInfo的时间，毫秒

    /**
     * Replaced by every non-null answer: the constructor query, the daily refresh and each
     * credential fetch.
     */
    private OSSInfo mOSSInfo;           //向自有服务器请求的OSSInfo信息，用于OSSClient的初始化

    /**
     * Last listener handed to an upload; mUiHandler uses it only for messages whose obj holds no
     * listener, and clears it after each delivered message.
     */
    private OSSHandler mListener;       //回调监听handler

    /**
     * Message.what values telling mUiHandler which Bundle keys to read.
     */
    private final int UP_SUCCESS = 1001;
    private final int UP_FAILURE = 1002;

    /**
     * Bundle keys shared by getSuccessMessage, getFailureMessage and mUiHandler; writer and reader
     * must use the same constants.
     */
    private final String KEY_RELATIVE_URL = "relativeUrl";
    private final String KEY_ABSOLUTE_URL = "absoluteUrl";
    private final String KEY_ERROR_CODE = "errorCode";
    private final String KEY_ERROR_INFO = "errorInfo";

    /**
     * The listener hears onInitSuccess or onInitFailure once the first info query answers; the
     * constructor itself returns before that.
     */
    public OSSUtil(Application application, OSSAppId appId, OSSPathType pathType, OSSInitClientListener listener){
        mUpdateOSSInfoTimeMs = 0;
        mOSSClient = null;
        mOSSInfo = null;
        mRequestConfigMap = new HashMap<>();

        mApplication = application;

        // Must run before initOSS, which reads the mRequestConfig set here.
        initUtil(application, appId, pathType);
        initOSS(listener);
    }

    public OSSUtil(Application application, OSSAppId appId, OSSPathType pathType){
        mUpdateOSSInfoTimeMs = 0;
        mOSSClient = null;
        mOSSInfo = null;
        mRequestConfigMap = new HashMap<>();

        mApplication = application;

        initUtil(application, appId, pathType);
        // With no listener, a failed first query goes unreported; the next async upload retries
        // because the timestamp is still zero.
        initOSS(null);
    }

    /**
     * 每个APPID只初始化一次，然后放到map里保存起来
     * @param application
     * @param appId
     * @param pathType
     */
    private void initUtil(Application application, OSSAppId appId, OSSPathType pathType){
        // Both branches leave mRequestConfig pointing at the map's entry for this appId, so a
        // repeated appId reuses the stored config instead of creating another.
        RequestConfig requestConfig = mRequestConfigMap.get(appId.getAppId());
        if(requestConfig == null){
            requestConfig = createRequestConfig(application, appId, pathType);
            mRequestConfigMap.put(appId.getAppId(), requestConfig);

            mRequestConfig = requestConfig;
        }else{
            mRequestConfig = requestConfig;
        }
    }

    /**
     * 构造阿里云OSS请求配置参数
     * @param application
     * @param appId
     * @param type
     * @return
     */
    private RequestConfig createRequestConfig(Application application, OSSAppId appId, OSSPathType type){
        // This config is what OSSInfoServer.asyncQueryOSSInfo receives for every query.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setType(type);
        requestConfig.setAppId(appId);
        requestConfig.setApplication(application);

        return requestConfig;
    }

    /**
     * 启用或者关闭OSSLog输出
     * @param isEnable
     */
    public static void setEnableDebug(boolean isEnable){
        // Checking the current state first means the SDK toggle runs only on a real change; OSSLog
        // is static, so the setting affects every instance.
        if(isEnable){
            if(!OSSLog.isEnableLog()){
                OSSLog.enableLog();
            }
        }else{
            if(OSSLog.isEnableLog()){
                OSSLog.disableLog();
            }
        }
    }

    /**
     * 创建一个relativePath(相对路径)，带路径前缀的
     * @return
     */
    public String createFileName(String fileSuffix){
        // Example: with suffix "jpg" the name is the file head, a random UUID, then ".jpg";
        // getObjectKey later prefixes the info path. A null suffix yields ".null".
        return RequestConfig.getFileHead() + UUID.randomUUID() + "." + fileSuffix;
    }

    /**
     * 初始化阿里云OSS的客户端SDK对象
     * @param listener
     */
    private void initOSS(final OSSInitClientListener listener){
        // With info already cached the client is built at once; otherwise the build waits for the
        // server answer and runs inside its callback.
        if(mOSSInfo == null) {
            OSSInfoServer.asyncQueryOSSInfo(mRequestConfig, new OSSInfoServer.OSSServerListener(){
                @Override
                public void onResponse(OSSInfo ossInfo) {
                    // A null answer is stored as is, and initOSSClient then reports failure. The
                    // time is stamped only for a real answer, so the next upload queries again.
                    mOSSInfo = ossInfo;
                    if(ossInfo != null){
                        mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                    }
                    initOSSClient(listener);
                }
            });
        }else{
            initOSSClient(listener);
        }
    }

    /**
     * 使用OSSInfo信息初始化阿里云OSS的SDK对象
     * @param listener
     */
    private void initOSSClient(final OSSInitClientListener listener){
        // Reached with null info only when the query answered null; no client is built, so isInit
        // keeps rejecting uploads until a later refresh builds one.
        if(mOSSInfo == null){
            if(listener != null){
                listener.onInitFailure();
            }
            return;
        }
        // The SDK asks this provider for credentials, so temporary keys come from the server each
        // time instead of being stored in the client.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // Runs on the thread the OSS SDK uses to fetch credentials and blocks it until the
                // server query answers, so each token refresh costs one round trip to the info
                // server. A non-null answer also replaces mOSSInfo for every later upload.
                Object lock = new Object();
                // The one-element array lets the anonymous callback hand its answer back to the
                // waiting thread, since captured locals must be effectively final.
                final OSSInfo[] answer = new OSSInfo[1];
                // Holding the monitor while starting the query makes a callback on another thread
                // block at its own synchronized block until wait releases the lock, so its notify
                // is not lost.
                synchronized (lock) {
                    OSSInfoServer.asyncQueryOSSInfo(mRequestConfig, new OSSInfoServer.OSSServerListener() {
                        @Override
                        public void onResponse(OSSInfo ossInfo) {
                            answer[0] = ossInfo;
                            if(ossInfo != null){
                                mOSSInfo = ossInfo;
                                mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                            }
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    try {
                        lock.wait();
                        // A null server answer yields a null token rather than falling back to
                        // older keys in mOSSInfo.
                        if(answer[0] == null){
                            return null;
                        }
                        // Builds the token from the fresh answer's key id, secret, security token
                        // and expiration.
                        return new OSSFederationToken(answer[0].getAccessKeyId(),
                                answer[0].getAccessKeySecret(),
                                answer[0].getSecurityToken(),
                                answer[0].getExpiration());
                    } catch (InterruptedException e) {
                        // An interrupt falls through to return null, so that request gets no
                        // credentials.
                        ThrowableExtension.printStackTrace(e);
                    }
                    return null;
                }
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // The endpoint is fixed when the client is built; later refreshes change bucket and path
        // for uploads, but this client keeps the endpoint it was built with.
        mOSSClient = new OSSClient(mApplication.getApplicationContext(), mOSSInfo.getEndPoint(), credentialProvider, conf);
        // Reports to whichever listener triggered this build: the constructor's, or an async
        // upload's, which then starts its put.
        if(listener != null){
            if(mOSSClient != null){
                listener.onInitSuccess();
            }else{
                listener.onInitFailure();
            }
        }
    }

    /**
     * 判断一个APPID是否初始化，使用异步请求，需要等初始化
     * @param appId
     * @param pathType
     * @param listener
     * @return
     */
    private boolean isInitOSSClient(final OSSAppId appId, final OSSPathType pathType, final OSSInitClientListener listener){
        // Returns true only when a config exists for this appId and the info was fetched today.
        // When the info is stale it starts a refresh, returns false, and the upload continues from
        // the listener. When no config exists it returns false and reports failure to the listener.
        boolean result = false;
        RequestConfig requestConfig = mRequestConfigMap.get(appId.getAppId());
        if(requestConfig == null){
            result = false;
            if(listener != null){
                listener.onInitFailure();
            }
        }else{
            //先判断是否过期
            if(!isUpdateOSSInfoSameDay()){
                // Queries with the config of the requested appId, which in this class is the same
                // one stored in mRequestConfig.
                OSSInfoServer.asyncQueryOSSInfo(requestConfig, new OSSInfoServer.OSSServerListener() {
                    @Override
                    public void onResponse(OSSInfo ossInfo) {
                        if (ossInfo != null) {
                            // Only mOSSInfo is replaced and an existing mOSSClient is kept; a missing
                            // one is built now. Bucket, path and URLs for the upload then come from
                            // the new info.
                            mOSSInfo = ossInfo;
                            mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                            if (mOSSClient == null) {
                                initOSSClient(listener);
                            } else if (listener != null) {
                                listener.onInitSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onInitFailure();
                            }

                        }
                    }
                });
                result = false;
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * 在不进行重试的情况，只进行判断
     * @param appId
     * @param pathType
     * @return
     */
    private boolean isInitOSSClient(OSSAppId appId, OSSPathType pathType){
        // Checks only that a config is registered for appId, not the info age or whether a client
        // exists, so isInit in the execute methods is what rejects an upload before the first info
        // arrives.
        boolean result = false;
        RequestConfig requestConfig = mRequestConfigMap.get(appId.getAppId());
        if(requestConfig == null){
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    /**
     * 判断缓存的阿里云OSS是否是同一天的，不是则需要重新请求
     * @return
     */
    private boolean isUpdateOSSInfoSameDay(){
        // Formats in the default time zone, so same day means the same local calendar date; info
        // fetched at 23:59 counts as stale at 00:01 and triggers a refresh.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        // One Date is reused for both instants, so the first format must happen before setTime
        // overwrites it.
        date.setTime(mUpdateOSSInfoTimeMs);
        String d = sdf.format(date);

        date.setTime(System.currentTimeMillis());
        String d2 = sdf.format(date);

        return d.equals(d2);
    }

    /**
     * 获取阿里云OSS的对象键(带路径前缀)
     * @param relativePath
     * @return
     */
    private String getObjectKey(String relativePath){
        // Stays null when no info has arrived; isInit then rejects the upload with -2.
        String objectKey = null;
        if(mOSSInfo != null){
            String path = mOSSInfo.getPath();
            // Example: path "img" and relativePath "a.jpg" give "img/a.jpg"; an empty or null path
            // leaves "a.jpg" unchanged.
            if(!TextUtils.isEmpty(path)){
                objectKey = path + "/" + relativePath;
            }else{
                objectKey = relativePath;
            }
        }
        return objectKey;
    }

    /**
     * 获取绝对路径
     * @param objectKey
     * @return
     */
    private String getAbsoluteUrl(String objectKey){
        // Returns null when info, key, endpoint or bucket is missing, so a result may carry a
        // relative URL without an absolute one.
        if(mOSSInfo == null || objectKey == null){
            return null;
        }
        String endPoint = mOSSInfo.getEndPoint();
        String bucket = mOSSInfo.getBucket();
        String absoluteUrl = null;
        if(!TextUtils.isEmpty(endPoint) && !TextUtils.isEmpty(bucket)){
            String httpHead = "http://";
            if(endPoint.startsWith(httpHead)){
                httpHead = "http://";
            }else{
                httpHead = "https://";
            }
            absoluteUrl = endPoint.replaceFirst(httpHead, httpHead + bucket + ".") + "/" + objectKey;
        }
        return absoluteUrl;
    }

    /**
     * 是否初始化OSS
     * @param objectKey
     * @return
     */
    private boolean isInit(String objectKey){
        // The empty check also covers a null key from getObjectKey; all three conditions must hold
        // before any put.
        return (mOSSInfo != null && mOSSClient != null && !TextUtils.isEmpty(objectKey));
    }

    /**
     * 以字节数组方式文件上传到阿里云OSS，异步方法
     * @param appId
     * @param pathType
     * @param relativePath
     * @param uploadObject
     * @param listener
     */
    public void asyncPutObjectFromByteArray(OSSAppId appId, OSSPathType pathType, final String relativePath, final byte[] uploadObject, final OSSHandler listener){
        // Stored as a fallback; actual delivery uses the listener carried in each message.
        mListener = listener;
        // The inline listener runs only when the info is refreshed or the config is missing; when
        // the info is fresh the call returns true and the put starts directly below, so each call
        // makes one upload attempt or one failure report.
        if(isInitOSSClient( appId, pathType,new OSSInitClientListener() {
            @Override
            public void onInitSuccess() {
                executeAsyncPutObjectFromByteArray(getObjectKey(relativePath), uploadObject, listener);
            }

            @Override
            public void onInitFailure() {
                // The -2 failure goes through the UI handler like every other result, so the
                // caller hears back on the main thread.
                sendResult(getFailureMessage(-2, OSSError.get(-2)), listener);
            }
        })){
            executeAsyncPutObjectFromByteArray(getObjectKey(relativePath), uploadObject, listener);
        }
    }

    /**
     * 以本地文件方式上传到阿里云OSS，异步方式
     * @param appId
     * @param pathType
     * @param relativePath
     * @param uploadFilePath
     * @param listener
     */
    public void asyncPutObjectFromLocalFile(OSSAppId appId, OSSPathType pathType, final String relativePath, final String uploadFilePath, final OSSHandler listener){
        // Same flow as the byte-array variant; only the request source differs, here a file path
        // the SDK reads.
        mListener = listener;
        if(isInitOSSClient(appId, pathType, new OSSInitClientListener() {
            @Override
            public void onInitSuccess() {
                executeAsyncPutObjectFromLocalFile(getObjectKey(relativePath), uploadFilePath, listener);
            }

            @Override
            public void onInitFailure() {
                sendResult(getFailureMessage(-2, OSSError.get(-2)), listener);
            }
        })){
            executeAsyncPutObjectFromLocalFile(getObjectKey(relativePath), uploadFilePath, listener);
        }
    }

    /**
     * 以字节数组方式文件上传到阿里云OSS，同步方式
     * @param appId
     * @param pathType
     * @param relativePath
     * @param uploadObject
     * @return
     */
    public OSSUploadResult synchPutObjectFromByteArray(OSSAppId appId, OSSPathType pathType, String relativePath, byte[] uploadObject){
        OSSUploadResult result = new OSSUploadResult();
        // No freshness check and no refresh: the put uses whatever info and client exist now and
        // returns -2 if the first query has not answered.
        if(isInitOSSClient( appId, pathType)){
            // Blocks the calling thread for the whole network upload, up to the 15 second timeouts
            // plus up to two retries.
            result = executePutObjectFromByteArray(getObjectKey(relativePath), uploadObject);
        }else{
            result.setErrorCode(-2);
            result.setErrorInfo(OSSError.get(-2));
        }
        return result;
    }

    /**
     * 以本地文件方式上传到阿里云OSS，同步方式
     * @param appId
     * @param pathType
     * @param relativePath
     * @param uploadFilePath
     * @return
     */
    public OSSUploadResult synchPutObjectFromLocalFile(OSSAppId appId, OSSPathType pathType, String relativePath, String uploadFilePath){
        // The result is replaced by the execute result; only a missing config leaves this object
        // to be filled with -2.
        OSSUploadResult result = new OSSUploadResult();
        if(isInitOSSClient(appId, pathType)){
            result = executePutObjectFromLocalFile(getObjectKey(relativePath), uploadFilePath);
        }else{
            result.setErrorCode(-2);
            result.setErrorInfo(OSSError.get(-2));
        }
        return result;
    }

    /**
     * 以字节数组方式上传文件到阿里云OSS，异步方式
     * @param objectKey
     * @param uploadObject
     * @param listener
     */
    private void executeAsyncPutObjectFromByteArray(final String objectKey, final byte[] uploadObject, final OSSHandler listener){
        // Sets the fallback again because the refresh path reaches here later, when another upload
        // may have overwritten the field.
        mListener = listener;
        if(isInit(objectKey)) {
            PutObjectRequest completeRequest = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, uploadObject);
            // Both SDK callbacks hand their result to sendResult, which moves delivery to the main
            // thread.
            mOSSClient.asyncPutObject(completeRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // The success message carries the key as the relative URL plus the derived
                    // absolute URL; no error code is set.
                    sendResult(getSuccessMessage(objectKey, getAbsoluteUrl(objectKey)), listener);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                    // Reports to the listener passed in for this upload.
                    asyncUpFileFailure(listener, clientException, serviceException);
                }
            });
        }else{
            // Reached when info, client or key is missing, for example before the first query
            // answers.
            sendResult(getFailureMessage(-2, OSSError.get(-2)), listener);
        }
    }

    /**
     * 使用本地文件方式上传到阿里云OSS，异步方式
     * @param objectKey
     * @param uploadFilePath
     * @param listener
     */
    private void executeAsyncPutObjectFromLocalFile(final String objectKey, final String uploadFilePath, final OSSHandler listener){
        mListener = listener;
        if(isInit(objectKey)) {
            PutObjectRequest completeRequest = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, uploadFilePath);
            mOSSClient.asyncPutObject(completeRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    sendResult(getSuccessMessage(objectKey, getAbsoluteUrl(objectKey)), listener);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                    asyncUpFileFailure(listener, clientException, serviceException);
                }
            });
        }else{
            sendResult(getFailureMessage(-2, OSSError.get(-2)), listener);
        }
    }

    /**
     * 异步上传文件失败
     * @param listener
     * @param clientException
     * @param serviceException
     */
    private void asyncUpFileFailure(OSSHandler listener, ClientException clientException, ServiceException serviceException){
        // Mapping: a cancelled client error gives -1002, any other client error -1001, a
        // service-only error -3, and neither exception keeps the default -1001. A client exception
        // wins when both are present.
        int errorCode = -1001;
        // With a null listener nothing is posted, so SDK failures never reach the mListener
        // fallback.
        if(listener != null) {
            if (clientException != null) {
                if (clientException.isCanceledException()) {
                    errorCode = -1002;
                } else {
                    errorCode = -1001;
                }
            } else if (serviceException != null) {
                errorCode = -3;
            }

            sendResult(getFailureMessage(errorCode, OSSError.get(errorCode)), listener);
        }
    }

    /**
     * 以字节数组方式上传到阿里云OSS，同步方式
     * @param objectKey
     * @param uploadObject
     * @return
     */
    private OSSUploadResult executePutObjectFromByteArray(String objectKey, byte[] uploadObject){
        // -2 remains when not initialized, and also when putObject returns without throwing but
        // with a status other than 200.
        int result = -2;
        if(isInit(objectKey)) {
            PutObjectRequest completeRequest = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, uploadObject);
            PutObjectResult completeResult = null;
            try {
                // Waits until the upload finishes or fails after the configured retries.
                completeResult = mOSSClient.putObject(completeRequest);
            }catch (ClientException e) {
                if (e.isCanceledException()) {
                    result = -1002;
                } else {
                    result = -1001;
                }
            } catch (ServiceException e) {
                result = -3;
            }
            if(completeResult != null){ //上传
                if(completeResult.getStatusCode() == 200){
                    result = 0;
                }
            }
        }
        // URLs are filled even on failure, so callers must check the error code before using them.
        OSSUploadResult uploadResult = new OSSUploadResult();
        uploadResult.setErrorCode(result);
        uploadResult.setErrorInfo(OSSError.get(result));
        uploadResult.setRelativeUrl(objectKey);
        uploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));
        return uploadResult;
    }

    /**
     * 以本地文件方式上传到阿里云OSS，同步方式
     * @param objectKey
     * @param uploadFilePath
     * @return
     */
    private OSSUploadResult executePutObjectFromLocalFile(String objectKey, String uploadFilePath){
        // Same codes as the byte-array version: 0 for status 200, -1002 cancelled, -1001 other
        // client error, -3 service error, -2 otherwise.
        int result = -2;
        if(isInit(objectKey)) {
            PutObjectRequest completeRequest = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, uploadFilePath);
            PutObjectResult completeResult = null;
            try {
                completeResult = mOSSClient.putObject(completeRequest);
            }catch (ClientException e) {
                if (e.isCanceledException()) {
                    result = -1002;
                } else {
                    result = -1001;
                }
            } catch (ServiceException e) {
                result = -3;
            }
            if(completeResult != null){ //上传
                if(completeResult.getStatusCode() == 200){
                    result = 0;
                }
            }
        }
        OSSUploadResult uploadResult = new OSSUploadResult();
        uploadResult.setErrorCode(result);
        uploadResult.setErrorInfo(OSSError.get(result));
        uploadResult.setRelativeUrl(objectKey);
        uploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));
        return uploadResult;
    }

    /**
     * Bound to the main looper, so every OSSHandler.onResult runs on the UI thread, whichever
     * thread posted the message.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            OSSHandler listener = msg.obj instanceof OSSHandler ? (OSSHandler) msg.obj : mListener;
            if(listener != null){
                Bundle bundle = msg.getData();
                OSSUploadResult uploadResult = new OSSUploadResult();
                // Success results get only the two URLs and failures only code and info; fields
                // left unset keep OSSUploadResult's defaults.
                switch (msg.what){
                    case UP_SUCCESS:
                        uploadResult.setRelativeUrl(bundle.getString(KEY_RELATIVE_URL));
                        uploadResult.setAbsoluteUrl(bundle.getString(KEY_ABSOLUTE_URL));
                        break;
                    case UP_FAILURE:
                        uploadResult.setErrorCode(bundle.getInt(KEY_ERROR_CODE));
                        uploadResult.setErrorInfo(bundle.getString(KEY_ERROR_INFO));
                        break;
                    default:
                        break;
                }
                // Each message carries the listener of the upload that posted it; mListener is
                // only used for messages that carry none.
                listener.onResult(uploadResult);
                // Cleared after any delivery, so a later message with no listener of its own is
                // dropped unless a new upload has set mListener.
                mListener = null;
            }
            super.handleMessage(msg);
        }
    };

    private void sendResult(Message message, OSSHandler listener){
        // The listener travels with the message, so each upload hears its own result.
        message.obj = listener;
        mUiHandler.sendMessage(message);
    }

    private Message getFailureMessage(int errorCode, String errorInfo){
        // Message.obtain takes a message from Android's pool, and the handler recycles it after
        // dispatch, so each message is sent once.
        Message message = Message.obtain();
        message.what = UP_FAILURE;

        // Code and text go in the Bundle because sendResult puts the listener in obj.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_INFO, errorInfo);

        message.setData(bundle);
        return message;
    }

    private Message getSuccessMessage(String relativeUrl, String absoluteUrl){
        // Either URL may be null, such as the absolute URL when the endpoint or bucket is missing.
        Message message = Message.obtain();
        message.what = UP_SUCCESS;

        Bundle bundle = new Bundle();
        bundle.putString(KEY_RELATIVE_URL, relativeUrl);
        bundle.putString(KEY_ABSOLUTE_URL, absoluteUrl);

        message.setData(bundle);
        return message;
    }

    /**
     * OSSClient初始化监听器
     */
    private interface OSSInitClientListener {
        /**
         * Called from inside the info query callback, so an upload started here runs on that
         * callback's thread.
         */
        void onInitSuccess();
        void onInitFailure();
    }

    /**
     * OSS上传文件监听器
     */
    public interface OSSHandler{
        /**
         * Invoked on the main thread through mUiHandler, once for each result message.
         */
        void onResult(OSSUploadResult uploadResult);
    }
}
