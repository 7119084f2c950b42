/*
 * Pairs a submission id with a piece of text. Unlike the other models it is not Parcelable; it is
 * built through its two-argument constructor, and its setters let both values change later.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

public class TextContentModel {

    private String shwId;//唯一id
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

    public String  getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
