package com.iflytek.elpmobile.framework.launcher.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Knowledge point explanation / practice pages a study plug may offer to the prepare-exam pages. No
 * plug of this app offers them; the callers then open nothing.
 */
public interface PaperLauncher {

    void startKnowledgeExplain(Activity activity, Intent intent);

    void startKnowledgePractice(Activity activity, Intent intent);
}
