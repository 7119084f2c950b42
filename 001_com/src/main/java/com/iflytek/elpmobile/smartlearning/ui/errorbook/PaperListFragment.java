package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.study.errorbook.PaperFilter;

/**
 * The "by paper" page of the error-book filter screen: lists the papers of the subject given in
 * the arguments (subjectCode, paperCount) and reports the one picked (see PaperFilter).
 */
public class PaperListFragment extends PaperFilter {

    /**
     * Told the chosen paper (id, time, name); the host may also follow the list's loading and
     * other page events.
     */
    public interface PaperSelectListener extends PaperFilter.PaperSelectListener {

        /** Id of the host screen for the message dispatcher; 0 when it has none. */
        default byte activityId() {
            return 0;
        }

        default void onLoadStart() {
        }

        default void onLoadSuccess() {
        }

        default void onLoadFailed() {
        }

        /** Any other page event, by code. */
        default void onEvent(int what, Object... args) {
        }
    }

    public void setPaperSelectListener(PaperSelectListener listener) {
        setListener(listener);
    }
}
