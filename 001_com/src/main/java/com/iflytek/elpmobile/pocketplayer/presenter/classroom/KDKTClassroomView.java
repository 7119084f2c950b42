/*
 * Receives the outcome of a classroom join from the classroom presenter.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

public interface KDKTClassroomView {
    void onJoinClassroomSuccess(int roomId);

    void onJoinClassroomFail(String moudle,int code,String msg);
}
