/*
 * Pairs a shwId with a text string, both set in the constructor and changeable through setters. It
 * is the success payload of IGetTextByPictureView and, unlike the sibling models, is not
 * Parcelable.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model;

public class TextContentModel {

    /**
     * shwId : 文章ID
     * text : 识别出的文字内容
     */
    private String shwId;
    private String text;

    public TextContentModel(String shwId, String text) {
        this.shwId = shwId;
        this.text = text;
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
