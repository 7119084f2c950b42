/*
 * Turns an ApiRequest into a signed, optionally encrypted OkHttp Request. prepareRequest fills
 * path placeholders, adds the S-Auth headers and a content MD5, and signs. encryptRequest replaces
 * the content with AES ciphertext under a random key, which travels RSA-encrypted in a header.
 * buildRequest then assembles the body, URL and headers that HttpClient2 sends. All three methods
 * mutate the same ApiRequest and its header map. signRequest reads S-Auth-RandomKey, so the
 * signature covers it only when encryptRequest has run first; in that order the MD5 is also taken
 * over the ciphertext.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import com.iflytek.fsp.shield.android.sdk.exception.SdkClientException;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.UploadFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;

public class RequestBuilder
{
    private static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";

    private static final String FORM_DATA_NAME_FORMAT = "form-data; name=\"%s\"";
    private static final String FORM_DATA_FILE_FORMAT = "form-data; name=\"%s\";filename=\"%s\"";

    private static final String LOG_TAG = RequestBuilder.class.getName();

    public static ApiRequest prepareRequest(ApiRequest apiRequest, String appId, String appKey, String stage)
    {
        // Placeholders are filled first, because signRequest signs the final path.
        apiRequest.setPath(replacePathParams(apiRequest.getPath(), apiRequest.getPathParams()));
        // set auth header fields
        apiRequest.getHeaders().put("S-Auth-Nonce", UUID.randomUUID().toString());
        apiRequest.getHeaders().put("S-Auth-Version", "1");
        apiRequest.getHeaders().put("S-Auth-Timestamp", "" + System.currentTimeMillis());
        apiRequest.getHeaders().put("S-Auth-GroupId", apiRequest.getGroupId());
        apiRequest.getHeaders().put("User-Agent", "ShieldAndroidSDK");
        apiRequest.getHeaders().put("S-SDK-Version", getSdkVersion());

        // Only a request with a raw body and no form parameters gets an MD5 header. Form-only and
        // multipart-only requests are signed with a null MD5.
        if (CheckUtils.isEmpty(apiRequest.getFormParams()) && CheckUtils.isNotEmpty(apiRequest.getBody()))
        {
            apiRequest.getHeaders().put("S-Content-MD5", SignatureBuilder.contentMd5(apiRequest.getBody()));
        }

        apiRequest.getHeaders().put("S-Auth-Stage", stage );
        apiRequest.getHeaders().put("S-Auth-AppId", appId );

        // Must follow the header puts above, because the signature reads the nonce, timestamp and
        // MD5 from the map.
        signRequest(apiRequest, appId, appKey);
        return apiRequest;
    }

    public static Request buildRequest(ApiRequest apiRequest, Object object)
    {
        String contentType = resolveContentType(apiRequest);
        RequestBody requestBody = null;
        String requestMethod = apiRequest.getMethod().getName();
        // 2. 设置请求body
        if (HttpMethod.requiresRequestBody(requestMethod))
        {
            // OkHttp rejects a null body for methods such as POST and PUT, so these start with a
            // contentless body. Real content replaces it below.
            requestBody = RequestBody.create(MediaType.parse(contentType), "");
        }
        if (HttpMethod.permitsRequestBody(requestMethod))
        {
            // Content is chosen in the order form parameters, then raw body, then multipart.
            // Methods that permit no body, such as GET, send none, and any content is ignored.
            if (CheckUtils.isNotEmpty(apiRequest.getFormParams()))
            {
                requestBody = RequestBody.create(MediaType.parse(contentType), buildQueryString(apiRequest.getFormParams()));
            }
            else if (CheckUtils.isNotEmpty(apiRequest.getBody()))
            {
                requestBody = RequestBody.create(MediaType.parse(contentType), apiRequest.getBody());
            }
            else if (CheckUtils.isNotEmpty(apiRequest.getMultiFormParams()))
            {
                MultipartBody.Builder multipartBuilder = buildMultipartBody(apiRequest);
                requestBody = multipartBuilder.build();
            }
        }

        // encode headers
        for (Map.Entry<String, String> stringStringEntry : apiRequest.getHeaders().entrySet())
        {
            if(stringStringEntry.getValue() != null) {
                // Values are replaced in the request's own map, which therefore holds encoded
                // values afterwards. This happens before Headers.of validates each value's
                // characters.
                stringStringEntry.setValue(encodeHeaderValue(stringStringEntry.getValue()));
            }
        }

        // 1. 构造请求头
        Headers headers = Headers.of(apiRequest.getHeaders());

        // The tag is what HttpClient2.cancelByTag compares against.
        Request okHttpRequest = new Request.Builder().method(apiRequest.getMethod().getName(), requestBody).url(buildUrl(apiRequest)).headers(headers)
                .tag(object).build();

        return okHttpRequest;
    }

    private static MultipartBody.Builder buildMultipartBody(ApiRequest apiRequest)
    {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, Object> multiFormParams = apiRequest.getMultiFormParams();
        // Parts follow the map's key iteration order. Only byte arrays and UploadFile values are
        // accepted.
        for (String formFieldName : multiFormParams.keySet())
        {
            // create one part
            Object formFieldValue = multiFormParams.get(formFieldName);
            if (formFieldValue instanceof byte[])
            {
                Headers headers = Headers.of(HEADER_CONTENT_DISPOSITION, String.format(FORM_DATA_NAME_FORMAT, formFieldName));
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream; charset=UTF-8"),
                        (byte[]) formFieldValue);
                multipartBuilder.addPart(headers, requestBody);
            }
            else if (formFieldValue instanceof UploadFile)
            {
                Headers headers = Headers.of(HEADER_CONTENT_DISPOSITION,
                        String.format(FORM_DATA_FILE_FORMAT, formFieldName, ((UploadFile) formFieldValue).getFileName()));
                RequestBody requestBody = RequestBody.create(MediaType.parse(((UploadFile) formFieldValue).getContentType()), ((UploadFile) formFieldValue).getData());
                multipartBuilder.addPart(headers, requestBody);
            }
            else
            {
                // In encryptRequest this is caught and wrapped again.
                throw new SdkClientException("Assemble request body error.");
            }
        }
        return multipartBuilder;
    }

    public static ApiRequest encryptRequest(ApiRequest apiRequest, String publicKey)
    {
        try
        {
            // 1. 生成随机AES key
            String randomKeyRaw = "" + RandomSource.nextRandom();

            // 2. 使用RSA公钥加密AES key
            String randomKey = CryptoUtils.encryptRsa(publicKey, randomKeyRaw);

            // signRequest later reads this header, so it must be set before prepareRequest runs.
            apiRequest.getHeaders().put("S-Auth-RandomKey", randomKey);

            // 3. 使用AES加密请求参数
            if (CheckUtils.isNotEmpty(apiRequest.getFormParams()))
            {
                String s = buildQueryString(apiRequest.getFormParams());
                String text = CryptoUtils.encryptAesBytes(randomKeyRaw, s.getBytes("UTF-8"));
                // Form parameters are cleared so that prepareRequest and buildRequest treat the
                // ciphertext as a raw body, hashing and sending it as such.
                apiRequest.setFormParams(null);
                apiRequest.setBody(text.getBytes("UTF-8"));
            }
            else if (CheckUtils.isNotEmpty(apiRequest.getBody()))
            {
                String text = CryptoUtils.encryptAesBytes(randomKeyRaw, apiRequest.getBody());
                apiRequest.setBody(text.getBytes("UTF-8"));
            }
            else if (CheckUtils.isNotEmpty(apiRequest.getMultiFormParams()))
            {
                MultipartBody.Builder multipartBuilder = buildMultipartBody(apiRequest);
                MultipartBody multipartBody = multipartBuilder.build();

                Buffer buffer = new Buffer();
                // The whole multipart payload, boundaries included, is serialized and then
                // encrypted as a single byte array.
                multipartBody.writeTo(buffer);
                byte[] bytes = buffer.readByteArray();
                String text = CryptoUtils.encryptAesBytes(randomKeyRaw, bytes);
                // The boundary-bearing content type is kept. Without it, resolveContentType would
                // choose application/octet-stream because a body is now set.
                apiRequest.getHeaders().put("Content-Type", multipartBody.contentType().toString());
                apiRequest.setMultiFormParams(null);
                apiRequest.setBody(text.getBytes("UTF-8"));
            }

            return apiRequest;
        }
        catch (Exception e)
        {
            // Every failure in the steps above, from RSA to serialization, surfaces as this one
            // exception type.
            throw new SdkClientException("加密失败", e);
        }

    }

    private static String replacePathParams(String apiPath, Map<String, String> params)
    {
        if (params != null)
        {
            for (String key : params.keySet())
            {
                // For example, "/users/[id]" with {id: "42"} becomes "/users/42"; values are
                // inserted without URL encoding.
                apiPath = apiPath.replace("[" + key + "]", params.get(key));
            }
        }
        return apiPath;
    }

    private static String buildQueryString(Map<String, String> params)
    {
        StringBuilder queryBuilder = new StringBuilder();
        if (params != null && params.size() > 0)
        {
            try
            {
                Iterator<String> keys = params.keySet().iterator();
                boolean isFirst = true;
                while (keys.hasNext())
                {
                    if (isFirst)
                    {
                        isFirst = false;
                    }
                    else
                    {
                        queryBuilder.append("&");
                    }
                    String key = keys.next();
                    // Keys are appended raw and values are URL-encoded, e.g. {a: "x y", b: "1"}
                    // gives "a=x+y&b=1" in map order; null or empty maps give "".
                    queryBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
                }
            }
            catch (UnsupportedEncodingException e)
            {
                throw new SdkClientException(e);
            }
        }
        return queryBuilder.toString();
    }

    private static void signRequest(ApiRequest apiRequest, String appId, String appkey)
    {
        // 签名请求
        String graphUrl = apiRequest.getPath();
        // The same query string that buildUrl appends, so the signed path matches the sent URL.
        String queryString = buildQueryString(apiRequest.getQuerys());
        if (CheckUtils.isNotEmpty(queryString))
        {
            graphUrl = graphUrl + "?" + queryString;
        }

        String signature = SignatureBuilder
                .build(appkey, graphUrl, apiRequest.getHeaders().get("S-Auth-RandomKey"), apiRequest.getHeaders().get("S-Auth-Nonce"),
                        apiRequest.getHeaders().get("S-Auth-Timestamp"), appId, apiRequest.getHeaders().get("S-Content-MD5"));

        apiRequest.getHeaders().put("S-Auth-Signature", signature);
    }

    private static String buildUrl(ApiRequest apiRequest)
    {
        StringBuilder url = new StringBuilder();
        url.append(schemePrefix(apiRequest.getScheme()));
        url.append(apiRequest.getHost());
        url.append(":");
        url.append(apiRequest.getPort());
        url.append(apiRequest.getPath());
        String queryString = buildQueryString(apiRequest.getQuerys());
        if (CheckUtils.isNotEmpty(queryString))
        {
            url.append("?");
            url.append(queryString);
        }
        return url.toString();
    }

    private static String schemePrefix(String scheme)
    {
        return "HTTPS".equals(scheme) ? "https://" : "http://";
    }

    private static String resolveContentType(ApiRequest apiRequest)
    {
        String contentType = apiRequest.getHeaders().get("Content-Type");
        // An explicit header wins. Otherwise a non-null body gives octet-stream, then form
        // parameters give urlencoded, then multipart, and JSON is the default.
        if (contentType == null)
        {
            if (apiRequest.getBody() != null)
            {
                contentType = "application/octet-stream; charset=UTF-8";
            }
            else if (apiRequest.getFormParams() != null && apiRequest.getFormParams().size() > 0)
            {
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            else if (apiRequest.getMultiFormParams() != null && apiRequest.getMultiFormParams().size() > 0)
            {
                contentType = "multipart/form-data";
            }
            else
            {
                contentType = "application/json; charset=UTF-8";
            }
        }
        return contentType;
    }

    private static String getSdkVersion() {
        return "1.0.6";
    }

    private static String encodeHeaderValue(String headerValue) {
        return HeaderEncoder.encode(headerValue);
    }


}
