/*
 * Event carrying the press index and book index that the book-choice page posts on confirm.
 */
package com.iflytek.app_student.modules.study_situation.event;

public class BookChoiceEvent {
    public int pressIndex;
    public int bookIndex;

    public BookChoiceEvent(int pressIndex, int bookIndex) {
        this.pressIndex = pressIndex;
        this.bookIndex = bookIndex;
    }

}
