package com.iflytek.app_student.modules.wrong_book.model;

import java.util.List;

/**
 * 一条订正记录：时间、文字内容与图片
 */
public class CorrectRecordItemModel {

    private long date;
    private String content;
    private List<FileInfo> imgcontent;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FileInfo> getImgcontent() {
        return imgcontent;
    }

    public void setImgcontent(List<FileInfo> imgcontent) {
        this.imgcontent = imgcontent;
    }

}
