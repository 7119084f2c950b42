/*
 * Event carrying a press index and book index that moves the book-choice page's selection.
 */
package com.iflytek.app_student.modules.study_situation.event;

public class SelectedBookEvent {
    public int pressIndex;
    public int bookIndex;

    public SelectedBookEvent(int pressIndex, int bookIndex) {
        this.pressIndex = pressIndex;
        this.bookIndex = bookIndex;
    }
}
