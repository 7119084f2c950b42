/*
 * Application-wide network entry point built on RetrofitUtils; init stores the application context
 * and creates the instance that getInstance returns. Request observables pass through
 * ServerResultFunc, which turns failed Results and non-2xx responses into exceptions.
 * HttpResultFunc then maps each exception through ExceptionEngine into an error. commonSendRequest
 * adds background and main-thread scheduling, and each upload method builds multipart parts or a
 * body, calls UploadService and returns that wrapped stream. Downloads bypass Retrofit and are
 * queued on DownloadManager as a URL-connection worker.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.icola.lib_base.net.download.DownloadWorkerByUrlConnection;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IUploadProgressListener;
import com.iflytek.icola.lib_base.net.service.UploadService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.vo.MultiUploadRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class NetWorks extends RetrofitUtils {
    private static NetWorks instance;
    /**
     * Application context, so this static field keeps no Activity alive.
     */
    private static Context mContext;

    /**
     * Must run before getInstance, which returns null until then. Calling it again replaces the
     * instance.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        instance = new NetWorks();
    }

    public static NetWorks getInstance() {
        return instance;
    }

    /**
     * 简化线程调用
     */
    public <T> Observable<Result<T>> commonSendRequest(Observable<Result<T>> map) {
        // The mapping runs first so that HTTP failures become errors that onErrorResumeNext can
        // convert. The request runs on the io scheduler and results arrive on the main thread,
        // where view callbacks can touch the UI.
        return map.map(new ServerResultFunc())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 同步回调
    public <T> Observable<Result<T>> syncSendRequest(Observable<Result<T>> map) {
        // Same conversion with no schedulers, so the work and the callbacks stay on the
        // subscribing thread.
        return map.map(new ServerResultFunc())
                .onErrorResumeNext(new HttpResultFunc());
    }

    /**
     * Every stage, including delivery, stays on io threads.
     */
    private Observable<Result<ResponseBody>> sendDownloadRequst(Observable<Result<ResponseBody>> map) {
        return map.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private class ServerResultFunc<T extends BaseResponse> implements Function<Result<T>, Result<T>> {
        @Override
        public Result<T> apply(@NonNull Result<T> tResponse) throws Exception {
            Throwable error = tResponse.error();
            // Only an Exception is rethrown. An error that is some other Throwable passes through,
            // and the Result is returned unchanged.
            if (tResponse.isError() && error != null && error instanceof Exception) {
                throw (Exception) error;
            }
            Response<T> response = tResponse.response();
            // A non-2xx response becomes HttpException. For example, a 404 result is thrown here
            // and then converted by HttpResultFunc.
            if (response != null && !response.isSuccessful()) {
                throw new HttpException(response);
            }
            return tResponse;
        }
    }

    private class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {

        @Override
        public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
            // The stream ends with ExceptionEngine's converted error instead of the original
            // throwable.
            return Observable.error(ExceptionEngine.handleException(throwable));
        }
    }

    // 缓存时间  1天的时间长度
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24;
    // 在请求头标记 不缓存
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";
    // 在请求头标记 从缓存
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;


    /**
     * 多文件上传
     *
     * @param fileMap  传递的文件
     * @param uid      申请json响应
     * @param reqGroup 需要的一些信息
     */
    public Observable<Result<UploadFileResponse>> uploadMultiFile(Map<String, File> fileMap,
                                                                  String uid,
                                                                  MultiUploadRequest reqGroup) {
        // The request object is flattened to a string map by its getParams before delegating.
        return uploadMultiFile(fileMap, uid, reqGroup.getParams());
    }

    /**
     * 多文件上传
     *
     * @param fileMap    传递的文件
     * @param uid        申请json响应
     * @param paramGroup 需要的一些信息
     */
    public Observable<Result<UploadFileResponse>> uploadMultiFile(
            Map<String, File> fileMap,
            String uid,
            Map<String, String> paramGroup) {

        // Each map entry becomes a form-data part named by its key and carrying the file's own
        // name, so every value must be a non-null File.
        Set<String> keys = fileMap.keySet();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String key : keys) {
            File file = fileMap.get(key);
            RequestBody imageBody =
                    RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart(key, file.getName(), imageBody);
        }
        // build() throws when no part was added, so fileMap must not be empty. Only the parts are
        // kept and passed to the service.
        List<MultipartBody.Part> parts = builder.build().parts();
        UploadService uploadService = getRetrofit().create(UploadService.class);
        Observable<Result<UploadFileResponse>> map = uploadService
                .uploadMultiFile(parts, uid, paramGroup);
        return commonSendRequest(map);
    }

    public Observable<Result<UploadFileResponse>> uploadFileWithProgress(
            File file,
            String uid,
            Map<String, String> params,
            IUploadProgressListener progressListener) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        RequestBody fileRequestBody =
                RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        // The file body is wrapped in ProgressRequestBody together with the listener and sent
        // under the fixed form field "file".
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileRequestBody, progressListener);

        builder.addFormDataPart("file", file.getName(), progressRequestBody);

        List<MultipartBody.Part> parts = builder.build().parts();
        UploadService uploadService = getRetrofit().create(UploadService.class);
        Observable<Result<UploadFileResponse>> map = uploadService
                .uploadMultiFile(parts, uid, params);
        return commonSendRequest(map);
    }

    /**
     * 文件上传
     *
     * @param files            文件
     * @param punches         文件对应的表单字段名
     * @param otherParams 额外参数
     * @param tag              标志符
     * @return Observable
     */
    public Observable<Result<String>> uploadMultiFileWithProgress(
            List<File> files,
            List<String> punches,
            Map<String, String> otherParams,
            Map<String, String> punchParams,
            String tag,
            IUploadProgressListener listener) {

        // Here the whole FORM body, text fields and files alike, is built and then wrapped in one
        // ProgressRequestBody.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // 遍历额外参数放入builder
        for (Map.Entry<String, String> e : otherParams.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            builder.addFormDataPart(key, value);
        }

        String formDataParadram = "multipart/form-data";
        // 遍历所有文件对象放入builder
        for (int i = 0; i < files.size(); i++) {
            // File names go through getValueEncoded. punches.get(i) gives the field name for
            // files.get(i), so punches needs at least as many entries as files.
            String name = getValueEncoded(files.get(i).getName());
            builder.addFormDataPart(
                    punches.get(i),
                    name,
                    RequestBody.create(MediaType.parse(formDataParadram), files.get(i)));
        }

        ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), listener);
        UploadService service = getRetrofit().create(UploadService.class);
        // punchParams goes to the service separately from the multipart body, and tag is passed as
        // the first argument.
        Observable<Result<String>> map = service.uploadMultiFile(tag, progressRequestBody, punchParams);
        return commonSendRequest(map);
    }

    /**
     * 将特殊字符转换
     */
    private static String getValueEncoded(String original) {
        // A null name becomes the literal text "null".
        if (null == original) {
            return "null";
        }
        // Only \n is removed, so a \r or a tab still counts as unsafe below.
        String ret = original.replace("\n", "");
        int len = ret.length();
        int unsafe = 0;
        for (int i = 0; i < len; i++) {
            char c = ret.charAt(i);
            // Any character outside printable ASCII, 32 to 126, is unsafe.
            if (c < 32 || c >= 127) {
                unsafe++;
            }
        }
        if (unsafe > 0) {
            try {
                // One unsafe character causes the whole string to be encoded as UTF-8 form data.
                // Example: "a b.jpg" stays as it is, but "a bé.jpg" becomes "a+b%C3%A9.jpg",
                // because spaces turn into +.
                ret = URLEncoder.encode(ret, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return ret;
    }

    /**
     * 下载
     *
     * @param url      下载链接
     * @param path     下载存放的路径
     * @param filename 存放的文件名称
     * @return 是否在下载队列
     */
    public boolean downloadWithUrl(String url, String path, String filename, IDownloadProgressListener listener) {
        // Connection 0 is passed when none is given.
        return downloadWithUrl(url, path, filename, 0, listener);
    }

    /**
     * 下载
     *
     * @param url      下载链接
     * @param path     下载存放的路径
     * @param filename 存放的文件名称
     * @return 是否在下载队列
     */
    public boolean downloadWithUrl(String url, String path, String filename, int connection, IDownloadProgressListener listener) {
        // DownloadInfo takes the URL last, after path, filename and connection.
        DownloadInfo info = new DownloadInfo(path, filename, connection, url);
        DownloadWorkerByUrlConnection downloadWorkerByUrlConnection = new DownloadWorkerByUrlConnection(info, listener);
        // The result is whatever DownloadManager.enqueue reports for the new worker.
        return DownloadManager.getDownloadManager().enqueue(downloadWorkerByUrlConnection);
    }
}
