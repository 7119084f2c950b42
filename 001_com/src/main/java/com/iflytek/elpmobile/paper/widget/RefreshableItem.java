package com.iflytek.elpmobile.paper.widget;

import com.iflytek.elpmobile.paper.widget.refreshable.Refreshable;

/**
 * A refreshable section of the learning pages that also takes the page's events and the study
 * plan it shows (when it is part of a study plan).
 */
public interface RefreshableItem extends Refreshable {

    void onEvent(Object event);

    void setStudyPlan(Object studyPlan);
}
