// Stand-in for the Tinker hot-fix framework (not served by any registry): no patch is ever loaded or
// installed; the application class hands its life cycle on to the ApplicationLike delegate, as Tinker does.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public final class TinkerInstaller {

    private TinkerInstaller() {
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    /** Patching is not available: the patch is not applied. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerLog.w("Tinker.TinkerInstaller", "patch %s not applied: hot fix is not available", patchLocation);
    }

    /** There is never an applied patch to clean. */
    public static void cleanPatch(Context context) {
        TinkerLog.i("Tinker.TinkerInstaller", "clean patch: nothing applied");
    }
}
