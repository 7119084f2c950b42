package com.iflytek.newclass.app_student.modules.free_problem.callback;

/**
 * Picture actions of a topic row, with the picture position and the topic (row) position: delete a picture,
 * open a picture (editable: it may be changed), add a picture.
 */
public interface CorrectTopicCallBack {

    void onClickClose3(int imgPos, int topicPos);

    void onClickImage3(int imgPos, int topicPos, boolean editable);

    void onClickAdd3(int imgPos, int topicPos);
}
