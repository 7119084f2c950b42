/*
 * Mutable holder for a single public String set at construction.
 */
package com.iflytek.app_student.modules.wrong_book.helper;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
