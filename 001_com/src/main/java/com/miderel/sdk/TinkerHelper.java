/*
 * Connects PatchManager to Tinker and starts a patch check. tryPatch first registers an
 * UpgradeCallback that hands patch paths and clean requests to TinkerInstaller. It then registers
 * a PatchListener that records query, download and patch results through RecordHelper and logs
 * each stage. Only after both are set does it call checkPatch, so both hooks are in place before
 * the check runs. tryPatchIfChannelMatches runs all of this only when the build channel matches
 * CHANNEL_ID.
 */
package com.miderel.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.record.RecordHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerHelper {

    private static final String CHANNEL_ID = "11010013";

    /**
     * Kept as the application context, which every RecordHelper write in the listener below uses.
     */
    private Context appContext;

    public TinkerHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 仅在当前渠道匹配时尝试打补丁
     */
    public void tryPatchIfChannelMatches() {
        if (isChannelMatched()) {
            tryPatch();
        }
    }

    public void tryPatch() {
        TinkerLog.i("Tinker", "tryPatch start");
        // These methods use the Context passed to them, not appContext, and forward it straight to
        // TinkerInstaller.
        PatchManager.getInstance().setUpgradeCallback(appContext, new UpgradeCallback() {
            @Override
            public void onReceiveUpgradePatch(Context context, String patchPath) {
                TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
            }

            @Override
            public void cleanPatch(Context context) {
                TinkerInstaller.cleanPatch(context);
            }
        });
        PatchManager.getInstance().setPatchListener(new PatchListener() {
            @Override
            public void onQuerySuccess(String response) {
                RecordHelper.PatchRecord.setQuerySucceeded(appContext, true);
                TinkerLog.i("Tinker", "onQuerySuccess response=" + response);
            }

            @Override
            public void onQueryFailure(Throwable e) {
                RecordHelper.PatchRecord.setQuerySucceeded(appContext, false);
                TinkerLog.w("Tinker", "onQueryFailure e=" + e);
            }

            @Override
            public void onDownloadSuccess(String path) {
                RecordHelper.PatchRecord.setDownloadSucceeded(appContext, true);
                TinkerLog.i("Tinker", "onDownloadSuccess path=" + path);
            }

            @Override
            public void onDownloadFailure(Throwable e) {
                RecordHelper.PatchRecord.setDownloadSucceeded(appContext, false);
                TinkerLog.w("Tinker", "onDownloadFailure e=" + e);
            }

            @Override
            public void onPatchSuccess() {
                RecordHelper.PatchRecord.setPatchSucceeded(appContext, true);
                TinkerLog.i("Tinker", "onPatchSuccess");
            }

            // Unlike the query and download failures, patch and load events only log and write no
            // PatchRecord value.
            @Override
            public void onPatchFailure() {
                TinkerLog.w("Tinker", "onPatchFailure");
            }

            @Override
            public void onLoadSuccess() {
                TinkerLog.i("Tinker", "onLoadSuccess");
            }

            @Override
            public void onLoadFailure() {
                TinkerLog.w("Tinker", "onLoadFailure");
            }
        });
        // Runs after both setters so the check sees the callback and listener registered above.
        PatchManager.getInstance().checkPatch();
    }




    /**
     * True only when CHANNEL_ID and AppInfo.CHANNEL_NO are both non-empty and equal; for example,
     * CHANNEL_NO "11010013" matches, while null or "" fails.
     */
    public static boolean isChannelMatched() {
        return !TextUtils.isEmpty(CHANNEL_ID)
                && !TextUtils.isEmpty(AppInfo.CHANNEL_NO)
                && CHANNEL_ID.equals(AppInfo.CHANNEL_NO);
    }
}
