package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 已上传文件的信息（上传服务返回的 JSON）
 */
public class FileInfo {

    private String url;

    public String getUrl() {
        return url;
    }

}
