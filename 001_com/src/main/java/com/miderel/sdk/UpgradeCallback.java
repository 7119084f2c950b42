/*
 * Hooks registered with PatchManager to install a patch or clear patches.
 */
package com.miderel.sdk;

import android.content.Context;

public interface UpgradeCallback {

    void onReceiveUpgradePatch(Context context, String patchLocation);

    void cleanPatch(Context context);
}
