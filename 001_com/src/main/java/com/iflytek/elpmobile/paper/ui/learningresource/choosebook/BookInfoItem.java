/*
 * Wraps a BookInfo as one selectable grid cell, linked to the PressInfoSection it was listed
 * under; isSelected starts false and callers set it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;

import java.io.Serializable;

public class BookInfoItem implements Serializable {

    public BookInfo bookInfo;
    public boolean isSelected;
    public PressInfoSection section;

    public BookInfoItem(BookInfo bookInfo, PressInfoSection section) {
        this.bookInfo = bookInfo;
        this.section = section;
        isSelected = false;
    }
}
