/*
 * Receives taps on a tag when FlowTagLayout is in normal mode.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
