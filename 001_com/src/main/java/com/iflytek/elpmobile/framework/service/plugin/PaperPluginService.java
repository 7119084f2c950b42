package com.iflytek.elpmobile.framework.service.plugin;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Knowledge point detail / practice pages a study plug may offer to the prepare-exam report. No
 * plug of this app offers them; the callers then open nothing.
 */
public interface PaperPluginService {

    void startKnowledgeDetail(FragmentActivity activity, Intent intent);

    void startKnowledgePractice(FragmentActivity activity, Intent intent);
}
