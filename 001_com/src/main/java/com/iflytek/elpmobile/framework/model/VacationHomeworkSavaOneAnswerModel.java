package com.iflytek.elpmobile.framework.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 一道小题的作答：文本答案（客观题为选项 id 串）和作答图片，按 JSON 提交与解析。
 */
public class VacationHomeworkSavaOneAnswerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private List<AnswerPic> picList;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AnswerPic> getPicList() {
        return picList;
    }

    public void setPicList(List<AnswerPic> picList) {
        this.picList = picList;
    }

    /** 删除第 index 张作答图片（下标越界时不变） */
    public void removePicAt(int index) {
        if (picList != null && index >= 0 && index < picList.size()) {
            picList.remove(index);
        }
    }

    /** A copy with its own picture list (the pictures themselves are shared). */
    @Override
    public VacationHomeworkSavaOneAnswerModel clone() {
        VacationHomeworkSavaOneAnswerModel copy = new VacationHomeworkSavaOneAnswerModel();
        copy.text = text;
        copy.picList = picList == null ? null : new java.util.ArrayList<AnswerPic>(picList);
        return copy;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /** 一张作答图片 */
    public static class AnswerPic implements Serializable {

        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
