/*
 * Callback with three actions, each reporting the position it concerns.
 */
package com.iflytek.app_student.modules.wrong_book.listener;

/**
 * 位置监听
 */

public interface PositionListener {
    void onActionOne(int position);
    void onActionTwo(int position);
    void onActionThree(int position);
}
