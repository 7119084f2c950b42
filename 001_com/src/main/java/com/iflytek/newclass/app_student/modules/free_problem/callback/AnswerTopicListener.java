package com.iflytek.newclass.app_student.modules.free_problem.callback;

/**
 * A question cell of a report's answer card was tapped: the main (big) question, the sub question and the
 * index of the question in the report.
 */
public interface AnswerTopicListener {

    void onQuestionSelected(int mainQuestionIndex, int subQuestionId, int selectedQuestionIndex);
}
