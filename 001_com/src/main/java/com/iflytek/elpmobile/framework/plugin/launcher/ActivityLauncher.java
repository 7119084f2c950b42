package com.iflytek.elpmobile.framework.plugin.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * A page launcher a plug may offer to the knowledge cards: opens its practice page with the intent's
 * extras. No plug of this app offers it (the callers then do nothing).
 */
public interface ActivityLauncher {

    void launchActivity(Context context, Intent intent);
}
