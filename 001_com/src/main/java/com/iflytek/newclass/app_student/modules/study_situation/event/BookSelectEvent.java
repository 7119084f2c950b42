package com.iflytek.newclass.app_student.modules.study_situation.event;

import com.iflytek.app_student.modules.study_situation.event.BookChoiceEvent;

/**
 * Posted when the student confirms a book: indices of the press and of the book in it.
 */
public class BookSelectEvent extends BookChoiceEvent {

    public BookSelectEvent(int pressIndex, int bookIndex) {
        super(pressIndex, bookIndex);
    }
}
