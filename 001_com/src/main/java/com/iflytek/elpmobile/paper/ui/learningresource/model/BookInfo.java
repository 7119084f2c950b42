package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class BookInfo {

    private String code;
    private String name;

    public BookInfo() {
    }

    public BookInfo(String arg0, String arg1) {
    }

    public static List<BookInfo> getBookInfoListFromJson(String arg0) {
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
