/*
 * Callbacks for a press header being expanded or clicked in the grid.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

public interface SectionClickListener {
    void onSectionExpand(PressInfoSection section, boolean expand);
	void onSectionClick(PressInfoSection section);
}
