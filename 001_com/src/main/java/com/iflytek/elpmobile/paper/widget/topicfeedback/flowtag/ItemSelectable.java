/*
 * Lets an adapter tell FlowTagLayout which positions start selected when it rebuilds its tags.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

public interface ItemSelectable {
    boolean isItemSelected(int position);
}
