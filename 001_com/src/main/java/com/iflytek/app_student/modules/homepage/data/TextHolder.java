/*
 * Wraps a single string in a public field that can be changed.
 */
package com.iflytek.app_student.modules.homepage.data;

public class TextHolder {
    //文本
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

}
