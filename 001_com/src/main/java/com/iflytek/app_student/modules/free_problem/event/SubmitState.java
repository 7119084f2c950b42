/*
 * Event holding one submitted flag; OptionViewHolder posts it on the default EventBus whenever an
 * option's answered state flips.
 */
package com.iflytek.app_student.modules.free_problem.event;

public class SubmitState {
    boolean submitted;

    public SubmitState(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
