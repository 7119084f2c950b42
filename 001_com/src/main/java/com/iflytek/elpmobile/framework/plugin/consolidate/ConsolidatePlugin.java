package com.iflytek.elpmobile.framework.plugin.consolidate;

import android.content.Context;
import android.content.Intent;

/**
 * The service plug's (plug 3) consolidation practice as the error book opens it: the subject
 * ("subjectId") and book or knowledge point ("bookOrKonwLedgeId") of the intent go to the plug's
 * startServiceWithArgs, which opens the consolidation study.
 */
public interface ConsolidatePlugin {

    void startServiceWithArgs(Context context, String subjectCode, String productId);

    default void launch(Context context, Intent intent) {
        startServiceWithArgs(context, intent.getStringExtra("subjectId"), intent.getStringExtra("bookOrKonwLedgeId"));
    }
}
