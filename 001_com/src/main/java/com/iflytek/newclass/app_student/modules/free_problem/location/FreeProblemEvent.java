package com.iflytek.newclass.app_student.modules.free_problem.location;

/**
 * Chosen on the answer card: the topic page to show; -1 closes the answering screen.
 */
public class FreeProblemEvent {

    public int position;

    public FreeProblemEvent(int position) {
        this.position = position;
    }
}
