package com.iflytek.newclass.app_student.modules.speech_homework.event;

import com.iflytek.app_student.modules.speech_homework.event.ProgressEvent;

/**
 * Posted by a report page to move to another card: the card index and the direction (ProgressEvent types).
 */
public class ChapterNavigationEvent extends ProgressEvent {

    public ChapterNavigationEvent(int index, int type) {
        super(index, type);
    }
}
