/*
 * Uploads files to a storage service, starts document-to-image conversions and queries their
 * results, returning each response as an RxJava Observable. Connection settings live in two
 * places: the static SCHEME, HOST, APP_KEY and APP_SECRET fields, and the shared Options store,
 * which the static block, init and initFileServerManagerUrl fill. Each request gets an expiry one
 * hour ahead and a token that TokenEncrypt makes from the request URL and the app secret.
 * uploadCommon builds its URLs from the static fields, while the convert methods take the host and
 * secret from Options.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage;

import android.util.Log;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.ConverterType;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.Option;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.Options;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils.CyStorageUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils.TokenEncrypt;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IUploadProgressListener;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.CyStorageServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_utils.MD5Utils;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;

/**
 * 文件服务管理模块
 */
public class IflytekFileServerUploadManager {

    public static final String TAG = "UploadManager";


    private final static String SDK = "cystorage-newclass-java";
    /**
     * Measured in seconds; callers multiply it by 1000, so 3600 puts each expiry 3,600,000 ms, or
     * one hour, after the current time.
     */
    private final static int DURATION = 3600;
    private final static String defauleVersion = "1.0.0";
    /**
     * The single shared instance, created lazily by getIflytekFileServerUploadManager.
     */
    private static IflytekFileServerUploadManager sIflytekFileServerUploadManager;
    /**
     * These four values are not final: initFileServerManagerUrl replaces them, and uploadCommon
     * reads them directly on every call.
     */
    private static String SCHEME = "https://";
    private static String HOST = "files-test.example";
    private static String APP_KEY = "test";
    private static String APP_SECRET = "";

    static {
        // Runs once when the class loads, before any instance exists, so Options holds defaults
        // even if the connection settings are never set up.
        Options.setOption(Option.APPKEY, APP_KEY);
        Options.setOption(Option.APPSECRET, APP_SECRET);
        Options.setOption(Option.HOST, HOST);
        Options.setOption(Option.DURATION, DURATION);
        Options.setOption(Option.SDK, SDK);
        // Uses the jar manifest's implementation version when the package has one, and
        // defauleVersion otherwise.
        if (IflytekFileServerUploadManager.class.getPackage().getImplementationVersion() != null) {
            Options.setOption(Option.VERSION, IflytekFileServerUploadManager.class.getPackage().getImplementationVersion());//sdk版本号
        } else {
            Options.setOption(Option.VERSION, defauleVersion);//sdk版本号
        }
    }

    private IflytekFileServerUploadManager() {
        // Passes the current field values through the same checks and normalisation that
        // initFileServerManagerUrl uses.
        init();
    }

    /**
     * Double-checked locking, so that the class lock is taken only while the instance is still
     * null.
     */
    public static IflytekFileServerUploadManager getIflytekFileServerUploadManager() {
        if (sIflytekFileServerUploadManager == null) {
            synchronized (IflytekFileServerUploadManager.class) {
                if (sIflytekFileServerUploadManager == null) {
                    sIflytekFileServerUploadManager = new IflytekFileServerUploadManager();
                }
            }
        }
        return sIflytekFileServerUploadManager;
    }

    /**
     * 初始化
     */
    private void init() {
        setHost(HOST);
        setAppKey(APP_KEY);
        setAppSecret(APP_SECRET);
    }


    /**
     * 普通文件上传
     *
     * @param filePath 本地文件路径
     */
    public Observable<Result<String>> uploadCommon(String filePath) {
        File file = new File(filePath);
        // For "a.b.png": mainName "a.b", extension ".png", stored path APP_KEY + "/" + md5("a.b") +
        // ".png". With no dot, the whole name is mainName and the extension is empty.
        int dotIndex = file.getName().lastIndexOf(".");
        String mainName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);
        String extension = dotIndex < 0 ? "" : file.getName().substring(dotIndex, file.getName().length());
        // Hashing the main name while keeping the extension, so "photo.jpg" is stored under
        // md5("photo") + ".jpg" and the server can still see the file type.
        String md5 = MD5Utils.md5String(mainName) + extension;
        String filePathMd5 = APP_KEY + "/" + md5;
        String expires = String.valueOf(System.currentTimeMillis() + DURATION * 1000);
        // The URL that gets signed is this full query string; the server is expected to rebuild
        // the same string from the form parameters, so the values here must match those put into
        // parameters below.
        String originUrl = SCHEME + HOST + "/v2/files/upload?appKey=" + APP_KEY + "&expires=" + expires + "&filePath=" + filePathMd5;
        String token = TokenEncrypt.create(originUrl, APP_SECRET);
        //进行上传的时候，parameters里的参数同样需要和originUrl里面一样，需要进行加auth部分
        Map<String, String> parameters = new HashMap<>();
        parameters.put("expires", "" + expires);
        parameters.put("appKey", APP_KEY);
        parameters.put("filePath", filePathMd5);
        parameters.put("token", token);
        List<File> files = new ArrayList<>();
        files.add(file);
        List<String> names = new ArrayList<>();
        names.add("file");

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Cystorage-Version", "2.3.11");
        headers.put("accept-encoding", "gzip");
        headers.put("user-agent", "unirest-java/1.3.11");
        // The name is URL-encoded so that non-ASCII characters can go in an HTTP header.
        headers.put("X-Cystorage-Filename", setFilename(file.getName()).get("X-Cystorage-Filename"));
        headers.put("appname", "new_class");


        String url = SCHEME + HOST + "/v2/files/upload";

        // The progress listener only writes to the log; callers learn the outcome from the
        // returned Observable.
        return NetWorks.getInstance().uploadMultiFileWithProgress(files, names, parameters, headers, url, new IUploadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                Log.d(TAG, "onProgress: " + currentBytes +
                        "=============" + contentLength);
            }

            @Override
            public void failed() {
                Log.e(TAG, "failed: 上传失败");
            }
        });

    }

    /**
     * 转换请求发起
     *
     * @param fileId   文件id
     * @param fileName 转换文件的文件名
     */
    public Observable<Result<String>> convert(String fileId, String fileName) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("contextId", fileId);

        ConverterType converterType;
        // The checks run in this order and the first match wins; any other file type throws before
        // a request is made.
        if (StringUtils.isWord(fileName)) {
            converterType = ConverterType.WORD2IMG;
        } else if (StringUtils.isPPT(fileName)) {
            converterType = ConverterType.PPT2IMG;
        } else if (StringUtils.isExcel(fileName)) {
            converterType = ConverterType.EXCEL2IMG;
        } else if (StringUtils.isPdf(fileName)) {
            converterType = ConverterType.PDF2IMG;
        } else {
            throw new RuntimeException("不支持转换");
        }

        int typeCode = converterType.getCode();//转换类型
        parameters.put("convType", "" + typeCode);
        parameters.put("convParams", "multiOutput=true");
        parameters.put("appKey", APP_KEY);
        // The same one-hour expiry as uploadCommon, given in epoch milliseconds.
        String expires = String.valueOf(System.currentTimeMillis() + DURATION * 1000);
        parameters.put("expires", "" + expires);
        parameters.put("priority", "1");
        // Options HOST already carries the scheme and has no trailing slash, because setHost
        // normalised it.
        String url = String.format("%s/v2/converts/start", Options.getOption(Option.HOST));
        // The parameters are sorted into a query string and signed without the token, and the
        // token is added to the map only after signing.
        String originUrl = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(parameters));
        String token = TokenEncrypt.create(originUrl, Options.getOption(Option.APPSECRET));
        parameters.put("token", token);

        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().startConvert(url, parameters));


    }


    /**
     * 获取转换的文件信息
     *
     * @param convertId 转换id
     */
    public Observable<Result<String>> getConvert(String convertId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("appKey", APP_KEY);
        parameters.put("expires", String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        parameters.put("checkApp", "true");
        // The convertId goes into the URL path, so it becomes part of the signed URL but not of
        // the parameter map.
        String url = String.format("%s/v2/converts/%s/get", Options.getOption(Option.HOST), convertId);
        String originUrl = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(parameters));
        String token = TokenEncrypt.create(originUrl, Options.getOption(Option.APPSECRET));
        parameters.put("token", token);

        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");

        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(url, parameters, headers));

    }


    /**
     * 获取转换的列表
     *
     * @param taskId 文件id
     * @param page   page
     * @param limit  每页数量
     */
    public Observable<Result<String>> getConvertList(String taskId, int page, int limit) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("appKey", APP_KEY);
        parameters.put("expires", String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        parameters.put("contextId", taskId);
        parameters.put("page", String.valueOf(page));
        parameters.put("limit", String.valueOf(limit));
        parameters.put("checkApp", String.valueOf(true));
        String url = String.format("%s/v2/converts/list", Options.getOption(Option.HOST));
        // As in getConvert, every parameter except the token goes into the signed string,
        // including page and limit.
        String originUrl = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(parameters));
        String token = TokenEncrypt.create(originUrl, Options.getOption(Option.APPSECRET));
        parameters.put("token", token);
        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");
        // Sends the request through the same getConvert service method, only with a different URL
        // and parameters.
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(url, parameters, headers));

    }


    /**
     * set filename
     *
     * @param name filename
     * @return headers map
     */
    private Map<String, String> setFilename(String name) {
        Map<String, String> headers = new HashMap<>();
        try {
            // If UTF-8 encoding fails, the raw name is sent instead, so the header is always
            // filled.
            headers.put("X-Cystorage-Filename", URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            headers.put("X-Cystorage-Filename", name);
        }
        return headers;
    }


    private static void setHost(String host) {
        // An empty host throws a RuntimeException, so Options keeps its previous value.
        if (StringUtils.isEmpty(host)) {
            throw new RuntimeException("empty host is not allowed");
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = String.format("%s%s", SCHEME, host);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.lastIndexOf("/"));
        }
        Options.setOption(Option.HOST, host);
    }

    private static void setAppKey(String appKey) {
        if (StringUtils.isEmpty(appKey)) {
            throw new RuntimeException("empty appKey is not allowed");
        }
        Options.setOption(Option.APPKEY, appKey);
    }

    private static void setAppSecret(String appSecret) {
        if (StringUtils.isEmpty(appSecret)) {
            throw new RuntimeException("empty appSecret is not allowed");
        }
        Options.setOption(Option.APPSECRET, appSecret);
    }


    /**
     * SCHEME is assigned before setHost runs, so a host given without a scheme gets the new scheme
     * and not the old one.
     */
    public static void initFileServerManagerUrl(String scheme, String host, String appKey, String appSecret) {
        SCHEME = scheme;
        HOST = host;
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        setHost(host);
        setAppKey(appKey);
        setAppSecret(appSecret);
    }

}
