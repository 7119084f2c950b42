package com.iflytek.newclass.app_student.modules.punchHomework.event;

import com.iflytek.app_student.modules.punchHomework.bean.IntPair;

/**
 * Page position of the punch-in picture pager: current page and page count.
 */
public class PunchPageEvent extends IntPair {

    public PunchPageEvent(int first, int second) {
        super(first, second);
    }
}
