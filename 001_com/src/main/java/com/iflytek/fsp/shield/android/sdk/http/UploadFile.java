package com.iflytek.fsp.shield.android.sdk.http;

/**
 * 多段表单中的一个文件
 */
public class UploadFile {

    private final String fileName;
    private final String contentType;
    private final byte[] data;

    public UploadFile(String fileName, String contentType, byte[] data) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }
}
