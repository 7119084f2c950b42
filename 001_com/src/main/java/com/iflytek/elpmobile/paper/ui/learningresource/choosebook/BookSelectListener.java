/*
 * Callbacks from the book grid for tapping a book or a press header.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

public interface BookSelectListener {
    public void onBookItemClick(BookInfoItem item);
    public void onSectionClick(PressInfoSection section);
}
