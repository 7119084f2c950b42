/*
 * Posts a ring message to one of two social endpoints, with its fields in the query string and
 * pictures attached as multipart files. send hands complaints to sendPictures and otherwise
 * attaches at most one picture; both store the message and hidden flag before buildUrl and
 * getBaseUrl read them. Results go to the one SendCallback, and retry reports a fixed failure code
 * once it will not resend.
 */
package com.iflytek.elpmobile.paper.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交圈子留言记录到后台
 * 
 *
 */

public class RingMessageHttpHelper {
	private static final String TAG = "ShitsHttpHelper";

	/**
	 * Outcome sink for a send: onSendFailure gets the server error number or 7340033 from retry,
	 * onSendSuccess gets the raw response object.
	 */
	public interface SendCallback {
		/**
		 * 发送失败
		 * 
		 * @param errorCode
		 */
		public void onSendFailure(int errorCode);

		/**
		 * 发送成功
		 * 
		 * @param result
		 */
		public void onSendSuccess(Object result);
	}

	/**
	 * The response listeners call it without a null check, so it must be set before a response
	 * arrives; only retry tolerates null.
	 */
	private SendCallback callback = null;

	/**
	 * 设置回调，以外部实现互动
	 * 
	 * @param cb
	 */
	public void setCallback(SendCallback cb) {
		this.callback = cb;
	}

	/**
	 * Counted up by retry and reset to 0 whenever the server reports a failure.
	 */
	private int retryCount = 0; // 如果发送不成功的重试次数

	/**
	 * Also read by buildUrl and getBaseUrl, so it must be assigned before they run.
	 */
	private ShitsInfor message = null; // 当前发送的信息

	private boolean hidden = false; // 此信息仅在失败后重试时使用

	/**
	 * 请求发送分享
	 */
	public void send(ShitsInfor message, boolean isHidden) {
		// Complaints always take the multi-picture path, even without pictures; getMessageType
		// must not return null here.
		if (message.getMessageType().equals(EnumContainer.RingMessageType.complaints.name())) {
			sendPictures(message, isHidden);
		} else {
			this.message = message;
			this.hidden = isHidden;
			String url = buildUrl(isHidden);
			RequestParams params = null;
			if (!TextUtils.isEmpty(this.message.getPicturePath())) {
				try {
					if (params == null) {
						params = new RequestParams();
					}
					File file = new File(this.message.getPicturePath());
					// params already exists before put; a missing file reports a failure instead
					// of sending.
					params.put("file", file);
				} catch (FileNotFoundException e) {
					Log.e(TAG, "sendShits | FileNotFoundException: " + e);
					// With shouldRetry false, retry skips the resend and reports failure code
					// 7340033 to the callback, so no request is sent.
					retry(false, e.toString());
					return;
				}
			}
			if (params != null) {
				Log.i(TAG, "sendShits | params = " + params);
			}
			((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).sendRequest(1, url, params, new NetworkCallbacks.SuccessListener() {
				@Override
				public void onFailed(int errorNo, String errorMsg) {
					RingMessageHttpHelper.this.retryCount = 0;
					callback.onSendFailure(errorNo);
				}

				@Override
				public void onSuccess(Object result) {
					callback.onSendSuccess(result);
				}
			});
		}
	}

	/**
	 * 请求发送带图片的分享
	 */
	public void sendPictures(ShitsInfor message, boolean isHidden) {
		this.message = message;
		this.hidden = isHidden;
		String url = buildUrl(isHidden);
		RequestParams params = null;
		// Each bitmap is written to the temp dir as picture_attachment plus its index, replacing a
		// file left there by an earlier send.
		if (message.pictures != null && message.pictures.size() > 0) {
			List<File> fileList = new ArrayList<>();
			List<String> pathList = new ArrayList<>();
			for (int i = 0; i < message.pictures.size(); i++) {
				Bitmap bitmap = message.pictures.get(i);
				String path = AppDirs.getTempDir() + "picture_attachment" + i + ".png";
				BitmapUtil.saveBitmapFormat(bitmap, path, Bitmap.CompressFormat.PNG);
				fileList.add(new File(path));
				pathList.add(path);
			}
			try {
				if (params == null) {
					params = new RequestParams();
				}
				// Keys run file, file2, file3 and so on: three pictures give file, file2 and
				// file3.
				params.put("file", fileList.get(0));
				for (int i = 1; i < fileList.size(); i++) {
					params.put("file" + (i + 1), fileList.get(i));
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, "sendShits | FileNotFoundException: " + e);
			}
		}
		if (params != null) {
			Log.i(TAG, "sendShits | params = " + params);
		}
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).sendRequest(1, url, params, new NetworkCallbacks.SuccessListener() {
			@Override
			public void onFailed(int errorNo, String errorMsg) {
				RingMessageHttpHelper.this.retryCount = 0;
				callback.onSendFailure(errorNo);
			}

			@Override
			public void onSuccess(Object result) {
				callback.onSendSuccess(result);
			}
		});
	}

	private String buildUrl(boolean isHidden) {
		StringBuilder url = new StringBuilder();
		url.append(getBaseUrl());
		String token = UserManager.getInstance().getToken();
		url.append("token=").append(token);
		if (!TextUtils.isEmpty(message.getCommentId())) {
			url.append("&ringId=").append(message.getCommentId());
		}
		if(isHidden){
			url.append("&isHidden=1");
		}
		else{
			url.append("&isHidden=0");
		}
		// Free text fields are URL-encoded, while messageType is appended as is.
		url.append("&content=").append(StringUtils.urlEncode(message.getContent()));
		url.append("&messageType=").append(message.getMessageType());
		url.append("&attachData=").append(StringUtils.urlEncode(message.getAttachData()));
		url.append("&fontStyle=").append(StringUtils.urlEncode(message.getContentFontStyle()));
		// 日志中隐藏token
		Log.i(TAG, "sendThreadUrl | Url = " + url.toString().replace("token=" + token, "token=***"));

		return url.toString();
	}

	private String getBaseUrl() {
		StringBuilder urlSB = new StringBuilder();
		// COMMENT toolbars post to the reply endpoint, all others to the send endpoint.
		if (message.getToolbarType() == ShitsInfor.ToolbarType.COMMENT) {
			urlSB.append("https://app.learning.example/app/social/replyRingRecord?");
		} else {
			urlSB.append("https://app.learning.example/app/social/sendRingRecord?");
		}
		return urlSB.toString();
	}

	/**
	 * 重试发送请求
	 * 
	 * @param shouldRetry
	 * @param errorMsg
	 */
	private void retry(boolean shouldRetry, String errorMsg) {
		// Post-increment means resends happen while retryCount is 0, 1 and 2, raising it to 3; the
		// next call reports 7340033.
		if (shouldRetry && (retryCount++ < 3)) {
			send(this.message, this.hidden);
		} else {
			if (callback != null) {
				callback.onSendFailure(7340033);
			}
		}
	}

	/**
	 * 取消网络请求
	 * 
	 * @param requestId
	 */
	public void cancelRequest(int requestId) {
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).cancelAll(requestId);
	}
}
