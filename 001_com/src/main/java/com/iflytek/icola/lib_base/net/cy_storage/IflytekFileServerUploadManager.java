/*
 * Builds signed requests to a file server: it uploads a local file as a multipart form, starts a
 * document-to-image conversion, and fetches or lists conversion tasks. Connection settings live
 * both in static fields and in the shared Options store. The static block seeds Options,
 * initFileServerManagerUrl replaces both stores, and the lazily built singleton re-validates them
 * when it is constructed. Each request carries an expiry and a token from TokenEncrypt over the
 * URL plus its parameters, so the signed text must be built before the token is added.
 */
package com.iflytek.icola.lib_base.net.cy_storage;

import android.util.Log;

import com.iflytek.elpmobile.framework.utils.Md5Utils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.ConverterType;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.Option;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk.Options;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils.CyStorageUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils.TokenEncrypt;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IUploadProgressListener;
import com.iflytek.icola.lib_base.net.service.CyStorageServiceManager;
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

public class IflytekFileServerUploadManager {

    public static final String TAG = "UploadManager";

    private final static String SDK = "cystorage-newclass-java";
    private final static String defauleVersion = "1.0.0";//设置默认版本号
    private static String SCHEME = "https://";
    private static String HOST = "file-server.example";
    private static String APP_KEY = "test";
    private static String APP_SECRET = "";
    /**
     * Seconds; each request multiplies it by 1000 and adds it to System.currentTimeMillis(), so
     * expires is the current millisecond time plus 3,600,000.
     */
    private final static int DURATION = 3600;

    static {
        // Runs after the static fields above are assigned, seeding Options with their defaults;
        // the setters further down overwrite these entries.
        Options.setOption(Option.APPKEY, APP_KEY);
        Options.setOption(Option.APPSECRET, APP_SECRET);
        Options.setOption(Option.HOST, HOST);
        Options.setOption(Option.DURATION, DURATION);
        Options.setOption(Option.SDK, SDK);
        // VERSION comes from the package's manifest implementation version when one is present,
        // otherwise from defauleVersion.
        if (IflytekFileServerUploadManager.class.getPackage().getImplementationVersion() != null) {
            Options.setOption(Option.VERSION, IflytekFileServerUploadManager.class.getPackage().getImplementationVersion());
        } else {
            Options.setOption(Option.VERSION, defauleVersion);

        }
    }

    private static IflytekFileServerUploadManager sIflytekFileServerUploadManager;

    /**
     * Creates the one instance lazily under a class lock with a second null check, so concurrent
     * first callers share it; construction runs init and so throws if any stored host, key or
     * secret is empty.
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

    private static void setHost(String host) {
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
     * SCHEME is assigned before setHost runs, so a bare host gets the new scheme. The fields are
     * written before any validation, so an empty value throws after they have already changed.
     */
    public static void initFileServerManagerUrl(String scheme,
                                                String host, String appKey, String appSecret) {
        SCHEME = scheme;
        HOST = host;
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        setHost(host);
        setAppKey(appKey);
        setAppSecret(appSecret);
    }

    /**
     * Re-applies the current static values through the validating setters, which also stores the
     * normalized host in Options.
     */
    private void init() {
        setHost(HOST);//设置默认值,以下三个可以定制设置
        setAppKey(APP_KEY);
        setAppSecret(APP_SECRET);
    }

    private IflytekFileServerUploadManager() {
        init();
    }

    /**
     * Uploads one file as the multipart part "file", with expires, appKey, filePath and token as
     * form fields, plus fixed headers. The stored key is APP_KEY, a slash, the MD5 of the base
     * name and the extension, so "a.pdf" becomes APP_KEY/md5("a").pdf and files with the same name
     * share one key. These URLs use the raw SCHEME and HOST fields, not the normalized host in
     * Options. The progress listener only logs.
     */
    public Observable<Result<String>> uploadCommon(String filePath) {
        File file = new File(filePath);
        // The extension keeps the dot, so "notes.v2.pdf" gives "notes.v2" and ".pdf". With no dot,
        // the whole name is the base name and the extension is empty.
        int dotIndex = file.getName().lastIndexOf(".");
        String baseName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);
        String extension = dotIndex < 0 ? "" : file.getName().substring(dotIndex, file.getName().length());
        String key = APP_KEY + "/" + Md5Utils.md5(baseName) + extension;
        String expires = String.valueOf(System.currentTimeMillis() + DURATION * 1000);
        // The token signs this URL with its query in the fixed order appKey, expires, filePath;
        // the request itself goes to url_upload with no query and carries the same values as form
        // fields.
        String url = SCHEME + HOST + "/v2/files/upload?" + "appKey=" + APP_KEY + "&expires=" + expires + "&filePath=" + key;
        Map<String, String> files = new HashMap<>();
        files.put("expires", "" + expires);
        files.put("appKey", APP_KEY);
        files.put("filePath", key);
        String token = TokenEncrypt.create(url, APP_SECRET);
        files.put("token", token);
        List<File> file1List = new ArrayList<>();
        file1List.add(file);
        List<String> nameList = new ArrayList<>();
        nameList.add("file");
        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Cystorage-Version", "2.3.11");
        headers.put("accept-encoding", "gzip");
        headers.put("user-agent", "unirest-java/1.3.11");
        // The original file name is sent URL-encoded in a header, so "my file.pdf" is sent as
        // "my+file.pdf".
        headers.put("X-Cystorage-Filename", setFilename(file.getName()).get("X-Cystorage-Filename"));
        headers.put("appname", "new_class");
        String url_upload = SCHEME + HOST + "/v2/files/upload";
        return NetWorks.getInstance().uploadMultiFileWithProgress(file1List, nameList,
                files, headers, url_upload, new IUploadProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        Log.d(TAG, "onProgress: " + currentBytes + "=============" + totalBytes);
                    }

                    @Override
                    public void failed() {
                        Log.e(TAG, "failed: 上传失败");
                    }
                });
    }

    /**
     * Tests the file name for Word, PPT, Excel and then PDF, and the first match wins; any other
     * name throws RuntimeException before a request is made. Signing uses the normalized host and
     * secret from Options. The token is added only after signStr is built, so it is not part of
     * the text it signs.
     */
    public Observable<Result<String>> convert(String contextId, String fileName) {
        Map<String, String> body = new HashMap<>();
        body.put("contextId", contextId);
        ConverterType convType;
        if (StringUtils.isWord(fileName)) {
            convType = ConverterType.WORD2IMG;
        } else if (StringUtils.isPPT(fileName)) {
            convType = ConverterType.PPT2IMG;
        } else if (StringUtils.isExcel(fileName)) {
            convType = ConverterType.EXCEL2IMG;
        } else if (StringUtils.isPdf(fileName)) {
            convType = ConverterType.PDF2IMG;
        } else {
            throw new RuntimeException("不支持转换");
        }
        body.put("convType", "" + convType.getCode());
        body.put("convParams", "multiOutput=" + true);
        body.put("appKey", APP_KEY);
        body.put("expires", "" + String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        body.put("priority", "1");
        String url = String.format("%s/v2/converts/start", Options.getOption(Option.HOST));
        String signStr = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(body));
        body.put("token", TokenEncrypt.create(signStr, Options.getOption(Option.APPSECRET)));
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().startConvert(url, body));
    }

    /**
     * Fetches one conversion task, with taskId placed in the URL path; it is signed the same way
     * as convert, with checkApp "true" and an appname header.
     */
    public Observable<Result<String>> getConvert(String taskId) {
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("appKey", APP_KEY);
        requestParam.put("expires", String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        requestParam.put("checkApp", "true");
        String url = String.format("%s/v2/converts/%s/get", Options.getOption(Option.HOST), taskId);
        String signStr = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(requestParam));
        requestParam.put("token", TokenEncrypt.create(signStr, Options.getOption(Option.APPSECRET)));
        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(url, requestParam, headers));
    }

    /**
     * Lists conversion tasks for a context one page at a time, signed like getConvert. Page and
     * limit are sent as given, and the same getConvert service call is reused with the list URL.
     */
    public Observable<Result<String>> getConvertList(String contextId, int page, int limit) {
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("appKey", APP_KEY);
        requestParam.put("expires", String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        requestParam.put("contextId", contextId);
        requestParam.put("page", String.valueOf(page));
        requestParam.put("limit", String.valueOf(limit));
        requestParam.put("checkApp", String.valueOf(true));
        String url = String.format("%s/v2/converts/list", Options.getOption(Option.HOST));
        String signStr = String.format("%s?%s", url, CyStorageUtils.getSortParametersValue(requestParam));
        requestParam.put("token", TokenEncrypt.create(signStr, Options.getOption(Option.APPSECRET)));
        //请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(url, requestParam, headers));
    }


    /**
     * Encodes the name as UTF-8 URL text for a header and keeps the raw name if that encoding is
     * unsupported; the map holds this single entry.
     */
    private Map<String, String> setFilename(String fileName) {
        Map<String, String> nameMap = new HashMap<>();
        try {
            nameMap.put("X-Cystorage-Filename", URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            nameMap.put("X-Cystorage-Filename", fileName);
        }
        return nameMap;
    }
}
