/*
 * Callback reporting a new parent index and child index, together with a type value.
 */
package com.iflytek.app_student.modules.free_problem.event;

public interface IndexChangeListener {
    void onIndexChanged(int parentIndex, int childIndex, int type);
}
