package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.ui.component.OnTabChangeListener;

/** A topic tab of the paper analysis: the page shows that topic. */
public class TabChangeCallback implements OnTabChangeListener {

    private final TopicParseActivity activity;

    public TabChangeCallback(TopicParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(int index) {
        activity.changeTopic(index);
    }
}
