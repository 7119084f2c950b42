/*
 * A mutable holder for a single int state set by its constructor.
 */
package com.iflytek.app_student.modules.free_problem.state;

public class ProblemState {
    public int state;

    public ProblemState(int s) {
        state = s;
    }
}
