package com.iflytek.newclass.app_student.modules.homepage.event;

/**
 * Posted when a question cell of an answer card is tapped: the big (question group) and small (question in
 * the group) sort numbers of the question to show.
 */
public class SortLocationEvent {

    public int bigSort;
    public int smallSort;

    public SortLocationEvent(int bigSort, int smallSort) {
        this.bigSort = bigSort;
        this.smallSort = smallSort;
    }
}
