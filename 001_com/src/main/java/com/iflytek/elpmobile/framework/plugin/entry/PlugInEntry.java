package com.iflytek.elpmobile.framework.plugin.entry;

import android.content.Context;
import android.content.Intent;

/**
 * An entry a plug may offer to the guess pages: opens its page with the intent. No plug of this app
 * offers it (the callers then do nothing).
 */
public interface PlugInEntry {

    void launch(Context context, Intent intent);
}
