package com.iflytek.elpmobile.framework.plugin.study;

import android.content.Context;
import android.content.Intent;

/**
 * The service plug's (plug 3) entries as a practice report leaves: back to the topic set's
 * consolidation study (the intent's subject and book, as ConsolidatePlugin) or to the study home
 * (the plug's startService: the error book).
 */
public interface StudyReportPlugin extends com.iflytek.elpmobile.framework.plugin.consolidate.ConsolidatePlugin {

    void startService(Context context);

    default void openTopicSet(Context context, Intent intent) {
        launch(context, intent);
    }

    default void openHome(Context context) {
        startService(context);
    }
}
