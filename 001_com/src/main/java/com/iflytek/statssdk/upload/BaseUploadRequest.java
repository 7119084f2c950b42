/*
 * Builds and streams a multipart/form-data upload: a subclass supplies the form fields, and this
 * class signs them and wraps the file in a multipart body. prepare() must run first. It turns the
 * params from getParams() into a signed header string and a closing footer, then sets the prepared
 * flag. writeTo() and getContentLength() do nothing useful until that flag is set. The boundary,
 * and so the content type, is shared by every instance.
 */
package com.iflytek.statssdk.upload;

import android.text.TextUtils;

import com.iflytek.common.util.crypto.SignUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logger;
import com.iflytek.statssdk.debug.StatsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseUploadRequest implements UploadRequest {

    /**
     * 分割线
     */
    private static final String boundary = UUID.randomUUID().toString().replaceAll("-", "");
    private static final String contentType = "multipart/form-data; boundary=" + boundary;
    private static final Charset charset = Charset.forName("UTF-8");
    /**
     * 需要上传的文件
     */
    protected File file;
    /**
     * 文件头部信息
     */
    private String header;
    /**
     * 文件尾部信息
     */
    private String footer;
    /**
     * 是否准备完毕
     */
    private AtomicBoolean prepared = new AtomicBoolean(false);

    public BaseUploadRequest(File file) {
        this.file = file;
    }

    @Override
    public final void prepare() {
        String sign = null;
        Map<String, String> uploadParams = getParams();
        // 判断参数
        if (uploadParams == null || uploadParams.isEmpty() || file == null || !file.exists()){
            if (Logger.isEnabled()) {
                Logger.debug("CommonUploadRequest",
                "prepare upload failure, upload params: " + uploadParams
                        + ", file exists: " + (file != null && file.exists())
                        + ", file path: " + (file != null ? file.getAbsolutePath() : sign));
            }
            return;
        }

        // 签名
        if (uploadParams != null && !uploadParams.isEmpty()) {
            // Joins the non-empty pairs in the map's iteration order as key=value, separated by &,
            // then drops the trailing & and appends the salt. For example {appid=a, osid=android}
            // gives "appid=a&osid=android" plus the salt, so the signature depends on the
            // subclass's map ordering.
            StringBuilder signSource = new StringBuilder();
            for (Entry<String, String> entry : uploadParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    signSource.append(key).append("=").append(value).append("&");
                }
            }
            if (signSource.length() != 0) {
                signSource.deleteCharAt(signSource.length() - 1);
                signSource.append("YOUR_SIGN_SALT");
            }
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn("CommonUploadRequest", "sign: " + signSource.toString());
            }
            sign = SignUtils.sign(signSource.toString());
        }
        // The sign is added after the signing string is built, so it is not part of its own input,
        // but it is sent as a normal form field.
        uploadParams.put("sign", sign);

        // 拼装
        StringBuilder stringBuilder= new StringBuilder();

        Set<Entry<String, String>> entrys = uploadParams.entrySet();
        for (Entry<String, String> entry : entrys) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each field becomes its own part: a boundary line, a Content-Disposition naming the
            // key, a blank line, then the value.
            stringBuilder.append("--").append(boundary).append("\r\n");
            stringBuilder.append(
                    MessageFormat.format("Content-Disposition: form-data; name=\"{0}\"", key)).append("\r\n");
            stringBuilder.append("\r\n");
            stringBuilder.append(value).append("\r\n");
        }
        stringBuilder.append("--").append(boundary).append("\r\n");
        // The file part goes last in the header. Its name comes from getFileName(), which
        // subclasses may override. The header ends with a blank line so the raw file bytes follow
        // directly.
        stringBuilder.append(
                MessageFormat.format("Content-Disposition: form-data; name=\"{0}\"; filename=\"{1}\"",
                        "file", getFileName())).append("\r\n");

        stringBuilder.append("Content-Type:" + "application/octet-stream" + "\r\n");

        stringBuilder.append("\r\n");
        this.header = stringBuilder.toString();
        // The footer is always 40 bytes: "\r\n--" (4), the 32-character boundary, "--" (2) and
        // "\r\n" (2).
        this.footer = "\r\n--" + boundary + "--" + "\r\n";
        
        if (StatsLog.isEnabled()) {
            StatsLog.logWarn("CommonUploadRequest", "-------------start----------");
            StatsLog.logWarn("CommonUploadRequest", header);
            StatsLog.logWarn("CommonUploadRequest", footer);
            StatsLog.logWarn("CommonUploadRequest", "--------prepare success------");
        }

        prepared.set(true);
    }

    @Override
    public final void writeTo(OutputStream outputStream) {

        if (!prepared.get() || outputStream == null) {
            return;
        }

        InputStream inputStream = null;
        int prefix = 0;
        int sufix = 0;
        // An IOException ends the write silently, so a partial body is only noticed through the
        // server's later response.
        try {
            // 写入头部信息
            outputStream.write(header.getBytes(charset));

            // 写入文件内容
            inputStream = new FileInputStream(file);
            // From here on, the name file refers to this byte counter and not to the File field
            // opened just above.
            int file = 0;
            byte[] bb = new byte[1024];
            int length;
            while ((length = inputStream.read(bb)) != -1) {
                file += length;
                outputStream.write(bb, 0, length);
                outputStream.flush();
            }
            
            if (StatsLog.isEnabled()) {
                prefix = header.getBytes(charset).length;
                sufix= footer.getBytes().length;
                StatsLog.logWarn("CommonUploadRequest", "params: "+prefix+", end: "+sufix+" , file: "+file +" , sum: "+(prefix+sufix+file));
            }

            // 写入终止符
            outputStream.write(footer.getBytes(charset));
            outputStream.flush();

        } catch (IOException e) {
            // 写入失败时直接结束
        } finally {
            if (inputStream != null) {
                IOUtils.closeQuietly(inputStream);
            }
        }

    }

    @Override
    public final String getContentType() {
        return contentType;
    }

    @Override
    public final long getContentLength() {
        // The size is header bytes plus footer bytes plus file length. For example, a 300-byte
        // header, the 40-byte footer and a 1000-byte file give 1340. This must match exactly what
        // writeTo() sends.
        return prepared.get() ? this.header.getBytes(charset).length + this.footer.getBytes(charset).length + this.file.length() : 0;
    }

    public String getFileName() {

        if (file != null && file.exists()) {
            return file.getName();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isPrepared() {

        return prepared.get();
    }

    /**
     * 上传参数值
     */
    public abstract Map<String, String> getParams();
}
