/*
 * Sends an ApiRequest asynchronously through OkHttp and relays each outcome to an ApiCallback on
 * the Android main thread. send turns the request into an OkHttp call with
 * RequestBuilder.buildRequest and tags it with the given object, so cancelByTag can find it later.
 * OkHttp's dispatcher thread then reads the response and hands each event to a post method, which
 * queues a Runnable on mainHandler. The main looper runs these in posting order, so wherever
 * onStart is posted ahead of a result, the callback sees it first.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.fsp.shield.android.sdk.util.CheckUtils;
import com.iflytek.fsp.shield.android.sdk.util.RequestBuilder;
import com.iflytek.fsp.shield.android.sdk.util.ResponseFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient2 {
	/**
	 * Connect, read and write each wait up to 60 s. A timeout before the response arrives ends in
	 * onFailure; a timeout while the body is read ends in the catch block of onResponse.
	 */
	private static final long CONNECT_TIMEOUT_MS = 60 * 1000L;
	private static final long READ_TIMEOUT_MS = 60 * 1000L;
	private static final long WRITE_TIMEOUT_MS = 60 * 1000L;
	
	private static final String LOG_TAG = HttpClient2.class.getName();

	/**
	 * Android system main thread handler
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The constructor sets this client and setOkHttpClient can replace it; send and cancelByTag
	 * both use whichever client is current.
	 */
	private OkHttpClient okHttpClient = null;

	public HttpClient2() {
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
				.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
				.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS).build();
	}

	/**
	 * object becomes the OkHttp request tag. enqueue returns at once, and the Callback below runs
	 * on an OkHttp worker thread, so it reaches the callback only through the post methods.
	 */
	public void send(final ApiRequest apiRequest, final ApiCallback callback, Object object) {
		Request okHttpRequest = RequestBuilder.buildRequest(apiRequest, object);
		okHttpClient.newCall(okHttpRequest).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// onStart is queued before the error, so the callback receives them in that order.
				postDone(apiRequest, callback);
				if (e != null) {
					postException(apiRequest, callback, e);
				}  else {
					if (!call.isCanceled()) {
						logDebug("can not cancel request!");
					}
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				InputStream inputStream = null;
				ByteArrayOutputStream outputStream = null;

				byte[] buffer = new byte[1024];
				long totalBytes = 0;
				long contentLength = 0;

				String transferEncoding = response.header("Transfer-Encoding");
				// Chunked responses carry no length, so for them contentLength stays 0 and no
				// progress is reported.
				boolean hasChunked = CheckUtils.isNotEmpty(transferEncoding) && transferEncoding.equals("chunked");

				if (!hasChunked) {
					// OkHttp reports -1 here when the server sends no Content-Length.
					contentLength = response.body().contentLength();
				}

				try {
					// For a non-2xx status the body is not read into a buffer; ResponseFactory
					// builds the response from the headers and status, and the finally block still
					// closes the body.
					if (!response.isSuccessful()) {
						postDone(apiRequest, callback);
						ApiResponse apiResponse = ResponseFactory.create(response);
						postFailed(apiRequest, callback, apiResponse);
						return;
					}

					inputStream = response.body().byteStream();
					// content length is -1 when unknown
					outputStream = new ByteArrayOutputStream((int) Math.max(contentLength, 0L));

					// Each read posts cumulative progress, e.g. with contentLength 3000 and reads
					// of 1024, 1024 and 952 bytes the callback gets 1024/3000, 2048/3000 and
					// 3000/3000.
					for (;;) {
						int numBytes = inputStream.read(buffer);
						if (numBytes == -1) {
							break;
						}
						outputStream.write(buffer, 0, numBytes);

						if (!hasChunked) {
							totalBytes += numBytes;
							postProgress(totalBytes, contentLength, callback);
						}
					}
					outputStream.flush();

					// If the stream ends early, e.g. at 2500 of 3000 bytes, a final 3000/3000 is
					// posted so listeners still see completion.
					if (!hasChunked) {
						if (totalBytes < contentLength) {
							logDebug("excepted: " + contentLength + " but only received: " + totalBytes);
							postProgress(contentLength, contentLength, callback);
						}
					}

					// Posted after reading completes, so on this path every progress event comes
					// before onStart.
					postDone(apiRequest, callback);
					
					ApiResponse apiResponse = ResponseFactory.create(response, outputStream.toByteArray());
					postSuccess(apiRequest, callback, apiResponse);

				} catch (Exception e) {
					// Failures while reading or building the response, including a read timeout or
					// a cancellation mid-read, reach the callback's onError.
					postException(apiRequest, callback, e);
				} finally {
					// Runs on every path, including the early return for a failed status.
					response.body().close();
					CheckUtils.closeQuietly(inputStream);
					CheckUtils.closeQuietly(outputStream);
				}
			}
		});
	}

	/**
	 * tag must be non-null, since equals is called on it; it matches the object passed to send.
	 * The dispatcher keeps queued and running calls in separate lists, so both are scanned.
	 */
	public void cancelByTag(Object tag) {
		for (Call call : okHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
				logDebug("cancel queued call tag =" + tag);
			}
		}
		for (Call call : okHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
				logDebug("cancel running call tag =" + tag);
			}
		}
	}
	
	/**
	 * The counts are captured now, so each Runnable reports the totals at this read and not at a
	 * later one.
	 */
	private void postProgress(long totalBytes, long contentLength, final ApiCallback callback) {
		
		final ProgressInfo progressInfo = new ProgressInfo(totalBytes, contentLength);
		
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					logDebug("do downloadProgress");
					callback.onProgress(progressInfo);
				}
			}
		});
	}

	/**
	 * Relays to the callback's onStart. A null callback makes this and every other post method do
	 * nothing on the main thread.
	 */
	private void postDone(final ApiRequest apiRequest, final ApiCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					logDebug("do onHttpDone");
					callback.onStart();
				}
			}
		});
	}
	
	/**
	 * Delivers a 2xx response with its full body to onSuccess3.
	 */
	private void postSuccess(final ApiRequest apiRequest, final ApiCallback callback, final ApiResponse apiResponse) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					logDebug("do onSuccess");
					callback.onSuccess3(apiResponse);
				}
			}
		});
	}
	
	/**
	 * Delivers a non-2xx response to the callback's onResponse.
	 */
	private void postFailed(final ApiRequest apiRequest, final ApiCallback callback, final ApiResponse apiResponse) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					logDebug("do onFailed");
					callback.onResponse(apiResponse);
				}
			}
		});
	}
	
	private void postException(final ApiRequest apiRequest, final ApiCallback callback, final Exception t) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					logDebug("do onException");
					callback.onError(t);
				}
			}
		});
	}
	
	private void logDebug(String msg){
		Log.d(LOG_TAG, msg);
	}

	public OkHttpClient getOkHttpClient()
	{
		return okHttpClient;
	}

	/**
	 * Later send and cancelByTag calls use the new client; calls already made on the previous
	 * client are not reached by cancelByTag.
	 */
	public void setOkHttpClient(OkHttpClient okHttpClient)
	{
		this.okHttpClient = okHttpClient;
	}

}
