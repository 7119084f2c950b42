/*
 * Uploads byte arrays or local files to Alibaba Cloud OSS, either asynchronously with results
 * delivered through an OSSHandler or synchronously with an OSSUploadResult returned. One shared
 * instance holds the fetched OSSInfo (credentials, endpoint, bucket, key path), the OSS client
 * built from it, and the time that info was last stored. Each public upload first calls an
 * isInitOSSClient overload, which resets that state when the path type or appId changes, fetches a
 * token when none is held or it came from a different calendar day, and builds the client. It then
 * derives the object key and runs an execute method. Async outcomes become Messages for
 * mUiHandler, which rebuilds an OSSUploadResult and calls the caller's handler. getInstance must
 * receive a non-null Application before any upload, because the client is only built when
 * RequestConfig holds one.
 */
package com.iflytek.elpmobile.aliyun;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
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
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.aliyun.model.ErrorMessages;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.aliyun.token.OssTokenLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 阿里云OSS 存储类
 */
public class OSSUtil {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * instance.
	 */
	private static volatile OSSUtil sInstance;

	/**
	 * Time mOSSInfo was last stored; 0 formats to an epoch-era date, so isUpdateOSSInfoSameDay
	 * reports false until a token has been stored.
	 */
	private volatile long mUpdateOSSInfoTimeMs = 0;

	/**
	 * Built once per path type and appId pair and reused; set back to null whenever either of them
	 * changes.
	 */
	private volatile OSS mOSSClient = null;

	/**
	 * Null means no token is held, which makes the next init request one.
	 */
	private volatile OSSInfo mOSSInfo = null;

	/**
	 * Lets the credential provider's first call reuse the OSSInfo already fetched instead of
	 * fetching again; it is only ever set to false, so after a client rebuild every provider call
	 * fetches fresh info.
	 */
	private volatile boolean isFirstInit = true;

	/**
	 * 回调
	 */
	public static interface OSSHandler {
		/**
		 * Called from mUiHandler's handleMessage, so it runs on that handler's looper thread.
		 */
		public void onResult(OSSUploadResult ossUploadResult);
	}

	/**
	 * Tells an async upload whether deferred initialisation ended with a usable client.
	 */
	private interface OSSInitClientListener {
		void onInitSuccess();

		void onInitFailure();
	}

	// 上传消息
	private final int UP_SUCCESS = 1001;
	/**
	 * The message what codes that handleMessage uses to choose between the URL fields and the
	 * error fields.
	 */
	private final int UP_FAILURE = 1002;

	private final String KEY_RELATIVE_URL = "relativeUrl";
	private final String KEY_ABSOLUTE_URL = "absoluteUrl";
	private final String KEY_ERROR_CODE = "errorCode";
	private final String KEY_ERROR_INFO = "errorInfo";

	/**
	 * 上传结果处理
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mUiHandler = new Handler() {

		// The no-argument Handler constructor binds to the looper of the thread that creates this
		// instance, which is where every OSSHandler callback runs.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			OSSUploadResult ossUploadResult = new OSSUploadResult();

			// A success fills only the two URLs and a failure fills only the code and info, so the
			// other fields keep OSSUploadResult's defaults.
			switch (msg.what) {
			case UP_SUCCESS:
				ossUploadResult.setRelativeUrl(bundle.getString(KEY_RELATIVE_URL));
				ossUploadResult.setAbsoluteUrl(bundle.getString(KEY_ABSOLUTE_URL));
				break;
			case UP_FAILURE:
				ossUploadResult.setErrorCode(bundle.getInt(KEY_ERROR_CODE));
				ossUploadResult.setErrorInfo(bundle.getString(KEY_ERROR_INFO));
				break;
			}

			// msg.obj is the caller's OSSHandler; a null handler fails the instanceof test, so
			// nothing is called.
			if (msg.obj instanceof OSSHandler) {
				((OSSHandler) msg.obj).onResult(ossUploadResult);
			}
		}

	};

	/**
	 * 获取实例
	 */
	public static OSSUtil getInstance(Application application) {
		if (sInstance == null) {
			synchronized (OSSUtil.class) {
				if (sInstance == null) {
					sInstance = new OSSUtil();
				}
			}
		}

		// 设置Application
		if (application != null && RequestConfig.getApplication() != application) {
			// A different non-null Application replaces the stored one, while null keeps whatever
			// is already stored.
			RequestConfig.setApplication(application);
		}

		return sInstance;
	}

	public OSSUtil() {
	}

	/**
	 * 初始化OSS客户端
	 */
	public void init() {
		// With no listener this only prefetches the token and builds the client, so a later upload
		// can start right away.
		initOSS(null);
	}

	/**
	 * 设置调试模式
	 * 
	 * @param isDebug
	 *            true: 输出OSS调试信息
	 */
	public static void setEnableDebug(boolean isDebug) {
		// The OSS log is switched only when its current state differs from the request.
		if (isDebug) {
			if (!OSSLog.isEnableLog()) {
				OSSLog.enableLog();
			}
		} else {
			if (OSSLog.isEnableLog()) {
				OSSLog.disableLog();
			}
		}
	}

	/**
	 * 创建文件的名称
	 * 
	 * @param extension
	 *            后缀名
	 * @return 文件头 + UUID + "." + 后缀名
	 */
	public String createFileName(String extension) {
		// Plain concatenation, so a null extension gives a name ending in ".null".
		return RequestConfig.getFileHead() + UUID.randomUUID() + "." + extension;
	}

	/**
	 * When no OSSInfo is held the token is requested asynchronously and the client is built in the
	 * callback. A null ossInfo is stored together with a new timestamp, and initOSSClient then
	 * reports failure to the listener.
	 */
	private void initOSS(final OSSInitClientListener listener) {
		// 请求OSS相关信息
		if (mOSSInfo == null) {
			OssTokenLoader.request(new OssTokenLoader.OssTokenCallback() {
				@Override
				public void onResponse(OSSInfo ossInfo) {
					mOSSInfo = ossInfo;
					mUpdateOSSInfoTimeMs = System.currentTimeMillis();
					initOSSClient(listener);
				}
			});
		} else {
			initOSSClient(listener);
		}
	}

	private void initOSSClient(final OSSInitClientListener listener) {
		// 初始化OSS连接链接
		if (RequestConfig.getApplication() != null && mOSSInfo != null) {
			if (mOSSClient == null) {
				OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
					@Override
					public OSSFederationToken getFederationToken() {
						// The SDK calls this whenever it needs credentials. The first call takes
						// mOSSInfo as it is; later calls block on fetchOssInfo and store the
						// result along with the time. A null result gives the SDK no token.
						OSSInfo ossInfo = mOSSInfo;
						if (isFirstInit && ossInfo != null) {
							isFirstInit = false;
						} else {
							ossInfo = OssTokenLoader.fetchOssInfo();
						}
						if (ossInfo != null) {
							mOSSInfo = ossInfo;
							mUpdateOSSInfoTimeMs = System.currentTimeMillis();
							return new OSSFederationToken(ossInfo.getAccessKeyId(), ossInfo.getAccessKeySecret(), ossInfo.getSecurityToken(), ossInfo.getExpiration());
						} else {
							return null;
						}
					}
				};
				// 15-second connect and socket timeouts, at most 5 concurrent requests and 3
				// retries apply to every request made through this client.
				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
				conf.setSocketTimeout(15 * 1000); // socket超时15秒
				conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
				conf.setMaxErrorRetry(3); // 失败后最大重试次数3次
				// 初始化OSS
				mOSSClient = new OSSClient(RequestConfig.getApplication().getApplicationContext(), mOSSInfo.getEndPoint(), credentialProvider, conf);

				if (listener != null) {
					listener.onInitSuccess();
				}
			} else {
				if (listener != null) {
					listener.onInitSuccess();
				}
			}
		} else {
			if (listener != null) {
				listener.onInitFailure();
			}
		}
	}

	/**
	 * 异步方式判断是否初始化OSS（在异步方式必须使用）
	 * 
	 * @param type
	 *            上传路径类型
	 * @return true 已经初始化，可直接上传 false 尚未初始化，结果通过listener回调
	 */
	private boolean isInitOSSClient(OSSAppId appId, OSSPathType type, final OSSInitClientListener listener) {
		// Returns true only when OSSInfo and the client exist and the token is from today.
		// Otherwise the listener finishes the job: in the client-only branch it is called before
		// this method returns, and in the token branches from the loader's callback. Callers
		// therefore upload exactly once, either here or through the listener.
		boolean result = false;
		// 如果更换了上传路径，需要重新申请oss信息
		if (RequestConfig.getType() != type || appId != RequestConfig.getAppId()) {
			// 先将原oss信息置空，在后续操作中可以重新获取
			mOSSInfo = null;
			mOSSClient = null;
			// 再给RequestConfig的上传类型和appId重新赋值
			RequestConfig.setType(type);
			RequestConfig.setAppId(appId);
		}

		if (mOSSInfo == null) {
			initOSS(listener);
		} else if (mOSSClient == null) {
			// 初始化OSS
			initOSSClient(listener);
		} else if (!isUpdateOSSInfoSameDay()) {
			// 如果获取Token的时间已经不是同一天了，则重新获取Token
			OssTokenLoader.request(new OssTokenLoader.OssTokenCallback() {
				@Override
				public void onResponse(OSSInfo ossInfo) {
					if (ossInfo != null) {
						mOSSInfo = ossInfo;
						mUpdateOSSInfoTimeMs = System.currentTimeMillis();

						if (listener != null) {
							listener.onInitSuccess();
						}
					} else {
						if (listener != null) {
							listener.onInitFailure();
						}
					}
				}
			});
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 同步方式判断是否初始化OSS（在同步方式必须使用）
	 *
	 * @param type
	 *            上传路径类型
	 * @return true 初始化成功 false 初始化失败
	 */
	private boolean isInitOSSClient(OSSAppId appId, OSSPathType type) {
		// 如果更换了上传路径，需要重新申请oss信息
		if (RequestConfig.getType() != type || appId != RequestConfig.getAppId()) {
			// 先将原oss信息置空，在后续操作中可以重新获取
			mOSSInfo = null;
			mOSSClient = null;
			// 再给RequestConfig的上传类型和appId重新赋值
			RequestConfig.setType(type);
			RequestConfig.setAppId(appId);
		}

		// 如果获取Token的时间已经不是同一天了（或首次还没有获取过token），则重新获取Token
		// 此处用阻塞方式申请OSSToken
		if (mOSSInfo == null || !isUpdateOSSInfoSameDay()) {
			mOSSInfo = OssTokenLoader.fetchOssInfo();
		}

		// 初始化OSS
		if (mOSSClient == null) {
			initOSSClient(null);
		}

		// A failed fetch leaves mOSSInfo null, and initOSSClient then builds no client, so the
		// result is false.
		return (mOSSInfo != null && mOSSClient != null);
	}

	/**
	 * 更新OSSInfo时间是否在同一天
	 */
	private boolean isUpdateOSSInfoSameDay() {
		// Compares yyyyMMdd strings in the default time zone, so tokens stored at 23:59 and
		// checked at 00:01 count as different days even though only 2 minutes have passed.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();

		date.setTime(mUpdateOSSInfoTimeMs);
		String tBefore = dateFormat.format(date);

		date.setTime(System.currentTimeMillis());
		String tNow = dateFormat.format(date);

		if (tBefore.equals(tNow)) {
			// 同一天
			return true;
		} else {
			// 不是同一天
			return false;
		}
	}

	/**
	 * 获取对象的键
	 * 
	 * @param fileName
	 * @return 带上传路径的键，OSS信息为空时返回null
	 */
	private String getObjectKey(String fileName) {
		String result = null;
		// Null when no OSSInfo is held, which makes isInit fail and the upload report -2.
		if (mOSSInfo != null) {
			String path = mOSSInfo.getPath();
			if (TextUtils.isEmpty(path)) {
				result = fileName;
			} else {
				// 得到欲上传到的命名空间的键
				result = path + "/" + fileName;
			}
		}

		return result;
	}

	/**
	 * 获取绝对路径 http://bucketName.endPoint/relativeUrl
	 * 
	 * @param relativeUrl
	 */
	private String getAbsoluteUrl(String relativeUrl) {
		String absoluteUrl = null;

		if (mOSSInfo != null && relativeUrl != null) {
			String endPoint = mOSSInfo.getEndPoint();
			String bucketName = mOSSInfo.getBucket();
			if (!TextUtils.isEmpty(endPoint) && !TextUtils.isEmpty(bucketName)) {
				String preHead = "https://";
				if (endPoint.startsWith("http://")) {
					preHead = "http://";
				}
				absoluteUrl = endPoint.replaceFirst(preHead, preHead + bucketName + ".") + "/" + relativeUrl;
			}
		}

		return absoluteUrl;
	}

	/**
	 * 判断OSS是否已经初始化成功
	 * 
	 * @param objectKey
	 * @return true 已经初始化成功 false 没有初始化
	 */
	private boolean isInit(String objectKey) {
		// The last check before any PutObjectRequest is built; an empty or null key counts as not
		// initialised.
		return (RequestConfig.getApplication() != null && mOSSInfo != null && mOSSClient != null && !TextUtils.isEmpty(objectKey));
	}

	/**
	 * 异步方式上传(以字节流方式)
	 * 
	 * @param fileName
	 *            文件名称（不用带上传到的路径，例：xxx.jpg）
	 * @param fileByte
	 *            文件字节
	 * @param handler
	 *            上传结果处理
	 */
	public void asyncPutObjectFromByteArray(OSSAppId appId, OSSPathType type, final String fileName, final byte[] fileByte, final OSSHandler handler) {
		// When initialisation is already complete the upload starts here; otherwise the same
		// upload runs from onInitSuccess once initialisation finishes.
		if (isInitOSSClient(appId, type, new OSSInitClientListener() {
			@Override
			public void onInitSuccess() {
				// 执行OSS上传操作
				String objectKey = getObjectKey(fileName);
				executeAsyncPutObjectFromByteArray(objectKey, fileByte, handler);
			}

			@Override
			public void onInitFailure() {
				// Code -2 stands for an upload that could not start because no client or token was
				// available.
				mUiHandler.sendMessage(getFailureMessage(-2, ErrorMessages.getMessage(-2), handler));
			}
		})) {
			// 执行OSS上传操作
			String objectKey = getObjectKey(fileName);
			executeAsyncPutObjectFromByteArray(objectKey, fileByte, handler);
		}
	}

	/**
	 * 异步方式上传(以本地路径方式)
	 * 
	 * @param type
	 * @param fileName
	 *            文件名称（不用带上传到的路径，例：xxx.jpg）
	 * @param filePath
	 *            本地文件路径
	 * @param handler
	 *            上传结果处理
	 */
	public void asyncPutObjectFromLocalFile(OSSAppId appId, OSSPathType type, final String fileName, final String filePath, final OSSHandler handler) {
		// Same flow as the byte-array version, but the SDK reads the data from filePath.
		if (isInitOSSClient(appId, type, new OSSInitClientListener() {
			@Override
			public void onInitSuccess() {
				// 执行OSS上传操作
				String objectKey = getObjectKey(fileName);
				executeAsyncPutObjectFromLocalFile(objectKey, filePath, handler);
			}

			@Override
			public void onInitFailure() {
				mUiHandler.sendMessage(getFailureMessage(-2, ErrorMessages.getMessage(-2), handler));
			}
		})) {
			// 执行OSS上传操作
			String objectKey = getObjectKey(fileName);
			executeAsyncPutObjectFromLocalFile(objectKey, filePath, handler);
		}
	}

	/**
	 * 同步方式上传(以字节流方式)
	 * 
	 * @param type
	 * @param fileName
	 *            文件名称（不用带上传到的路径，例：xxx.jpg）
	 * @param fileByte
	 *            文件字节
	 */
	public OSSUploadResult synchPutObjectFromByteArray(OSSAppId appId, OSSPathType type, String fileName, byte[] fileByte) {
		OSSUploadResult ossUploadResult = new OSSUploadResult();

		// Runs on the calling thread, blocking on token fetch and upload, and returns a result
		// instead of posting a message.
		if (isInitOSSClient(appId, type)) {
			// 执行OSS上传操作
			String objectKey = getObjectKey(fileName);
			ossUploadResult = executePutObjectFromByteArray(objectKey, fileByte);
		} else {
			// Only code and info are set here; both URLs stay unset.
			ossUploadResult.setErrorCode(-2);
			ossUploadResult.setErrorInfo(ErrorMessages.getMessage(-2));
		}

		return ossUploadResult;
	}

	/**
	 * 同步方式上传(以本地路径方式)
	 * 
	 * @param fileName
	 *            文件名称（不用带上传到的路径，例：xxx.jpg）
	 * @param filePath
	 *            本地文件路径
	 */
	public OSSUploadResult synchPutObjectFromLocalFile(OSSAppId appId, OSSPathType type, String fileName, String filePath) {
		OSSUploadResult ossUploadResult = new OSSUploadResult();

		if (isInitOSSClient(appId, type)) {
			// 执行OSS上传操作
			String objectKey = getObjectKey(fileName);
			ossUploadResult = executePutObjectFromLocalFile(objectKey, filePath);
		} else {
			ossUploadResult.setErrorCode(-2);
			ossUploadResult.setErrorInfo(ErrorMessages.getMessage(-2));
		}

		return ossUploadResult;
	}

	/**
	 * 异步方式上传(以字节流方式)并处理返回结果
	 * 
	 * @param objectKey
	 * @param fileByte
	 * @param handler
	 *            上传结果处理
	 */
	private void executeAsyncPutObjectFromByteArray(final String objectKey, byte[] fileByte, final OSSHandler handler) {
		// If the key, OSSInfo, client or Application is missing, failure -2 is posted instead of
		// uploading.
		if (isInit(objectKey)) {
			PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, fileByte);
			// 异步上传
			mOSSClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					// The SDK reports completion off the handler's thread, so the result is posted
					// to mUiHandler; the object key doubles as the relative URL.
					mUiHandler.sendMessage(getSuccessMessage(objectKey, getAbsoluteUrl(objectKey), handler));
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					asyncUpFileFailure(handler, clientExcepion, serviceException);
				}
			});
		} else {
			mUiHandler.sendMessage(getFailureMessage(-2, ErrorMessages.getMessage(-2), handler));
		}
	}

	/**
	 * 异步方式上传(以本地路径方式)并处理返回结果
	 * 
	 * @param objectKey
	 * @param filePath
	 * @param handler
	 *            上传结果处理
	 */
	private void executeAsyncPutObjectFromLocalFile(final String objectKey, String filePath, final OSSHandler handler) {
		if (isInit(objectKey)) {
			PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, filePath);
			// 异步上传
			mOSSClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					mUiHandler.sendMessage(getSuccessMessage(objectKey, getAbsoluteUrl(objectKey), handler));

				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					asyncUpFileFailure(handler, clientExcepion, serviceException);
				}
			});
		} else {
			mUiHandler.sendMessage(getFailureMessage(-2, ErrorMessages.getMessage(-2), handler));
		}
	}

	/**
	 * 异步方式上传错误处理
	 * 
	 * @param handler
	 * @param clientException
	 * @param serviceException
	 */
	private void asyncUpFileFailure(OSSHandler handler, ClientException clientException, ServiceException serviceException) {
		// With a null handler nothing is posted. getFailureMessage callers elsewhere still post,
		// and handleMessage then ignores the message.
		if (handler != null) {
			// 请求异常
			int error;

			// Canceled client errors map to -1002, other client errors to -1001, service errors to
			// -3, and a call with neither exception to -1001.
			if (clientException != null) {
				// 本地异常如网络异常等
				if (clientException.isCanceledException()) {
					error = -1002;
				} else {
					error = -1001;
				}
			} else if (serviceException != null) {
				error = -3;
			} else {
				error = -1001;
			}

			mUiHandler.sendMessage(getFailureMessage(error, ErrorMessages.getMessage(error), handler));
		}
	}

	/**
	 * 同步方式上传(以字节流方式)并处理返回结果
	 * 
	 * @param objectKey
	 * @param fileByte
	 */
	private OSSUploadResult executePutObjectFromByteArray(String objectKey, byte[] fileByte) {
		PutObjectResult result = null;
		OSSUploadResult ossUploadResult = null;
		// Starts at -2 so an uninitialised client keeps it. A response with no exception but a
		// status other than 200 also keeps -2; for example, status 203 reports -2.
		int errorCode = -2;

		if (isInit(objectKey)) {
			PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, fileByte);
			try {
				result = mOSSClient.putObject(put);
			} catch (ClientException clientExcepion) {
				// 本地异常如网络异常等
				if (clientExcepion.isCanceledException()) {
					errorCode = -1002;
				} else {
					errorCode = -1001;
				}
			} catch (ServiceException serviceException) {
				errorCode = -3;
			}

			if (result != null && result.getStatusCode() == 200) {
				errorCode = 0;
			}
		}

		ossUploadResult = new OSSUploadResult();
		ossUploadResult.setErrorCode(errorCode);
		ossUploadResult.setErrorInfo(ErrorMessages.getMessage(errorCode));
		// Both URLs are filled whatever the outcome, so callers must check the error code before
		// using them.
		ossUploadResult.setRelativeUrl(objectKey);
		ossUploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));

		return ossUploadResult;
	}

	/**
	 * 同步方式上传(以本地路径方式)并处理返回结果
	 * 
	 * @param objectKey
	 * @param filePath
	 */
	private OSSUploadResult executePutObjectFromLocalFile(final String objectKey, String filePath) {
		// Same error mapping and result shape as executePutObjectFromByteArray, with the data read
		// from filePath.
		PutObjectResult result = null;
		OSSUploadResult ossUploadResult = null;
		int errorCode = -2;

		if (isInit(objectKey)) {
			PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, filePath);
			try {
				result = mOSSClient.putObject(put);
			} catch (ClientException clientExcepion) {
				// 本地异常如网络异常等
				if (clientExcepion.isCanceledException()) {
					errorCode = -1002;
				} else {
					errorCode = -1001;
				}
			} catch (ServiceException serviceException) {
				errorCode = -3;
			}

			if (result != null && result.getStatusCode() == 200) {
				errorCode = 0;
			}
		}

		ossUploadResult = new OSSUploadResult();
		ossUploadResult.setErrorCode(errorCode);
		ossUploadResult.setErrorInfo(ErrorMessages.getMessage(errorCode));
		ossUploadResult.setRelativeUrl(objectKey);
		ossUploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));

		return ossUploadResult;
	}

	/**
	 * 获取上传失败的message(用于UI Handler)
	 * 
	 * @param errorCode
	 * @param errorInfo
	 * @param handler
	 */
	private Message getFailureMessage(int errorCode, String errorInfo, OSSHandler handler) {
		// The OSSHandler travels in obj, and handleMessage reads the error fields from the Bundle
		// because the what code is UP_FAILURE.
		Message msgFailure = Message.obtain();
		msgFailure.what = UP_FAILURE;
		msgFailure.obj = handler;
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ERROR_CODE, errorCode);
		bundle.putString(KEY_ERROR_INFO, errorInfo);
		msgFailure.setData(bundle);

		return msgFailure;
	}

	/**
	 * 获取上传成功message(用于UI Handler)
	 * 
	 * @param relativeUrl
	 * @param absoluteUrl
	 * @param handler
	 */
	private Message getSuccessMessage(String relativeUrl, String absoluteUrl, OSSHandler handler) {
		// The Bundle keys match the ones handleMessage reads for UP_SUCCESS; the handler again
		// travels in obj.
		Message msgSuccess = Message.obtain();
		msgSuccess.what = UP_SUCCESS;
		msgSuccess.obj = handler;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_RELATIVE_URL, relativeUrl);
		bundle.putString(KEY_ABSOLUTE_URL, absoluteUrl);
		msgSuccess.setData(bundle);

		return msgSuccess;
	}

}
