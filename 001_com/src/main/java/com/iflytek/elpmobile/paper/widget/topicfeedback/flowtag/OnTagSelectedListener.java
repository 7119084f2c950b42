/*
 * Receives all selected tag positions after each click in single or multiple mode.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

import java.util.List;

public interface OnTagSelectedListener {
    void onTagSelected(FlowTagLayout parent, List<Integer> selectedIndices);
}
