package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

/**
 * A chapter of a book: code, name and its sections.
 */
public class BookChapter {

    private String code;
    private String name;
    private ArrayList<BookSubSection> sections;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<BookSubSection> getSections() {
        return sections;
    }
}
