package com.iflytek.newclass.app_student.modules.study_situation.event;

import com.iflytek.app_student.modules.study_situation.event.SelectedBookEvent;

/**
 * Posted when a book is tapped in the book list: indices of the press and of the book in it.
 */
public class PressSelectedEvent extends SelectedBookEvent {

    public PressSelectedEvent(int pressIndex, int bookIndex) {
        super(pressIndex, bookIndex);
    }
}
