/*
 * Shows a paper panel in the home header only when the server returns a non-empty JSON array for
 * the SECRET_APP_PAPER request. loadCachedData, also used by refreshData, sends the request. Each
 * callback clears the old content first. On success the panel view is built by the report plugin,
 * not by this class. There is no lifecycle handling.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.report.ExamReportService;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.EnhanceVolumeView;
import com.iflytek.elpmobile.smartlearning.AppServices;

import org.json.JSONArray;

public class SecretPaperView extends HomeHeaderBaseView {
    /**
     * Request tag sent to the network service; it picks which data is fetched.
     */
    private final String paperTag = "SECRET_APP_PAPER";
    /**
     * Holds the last panel added; it is replaced on each successful load that produces one.
     */
    private EnhanceVolumeView paperView;

    public SecretPaperView(Context context) {
        super(context);
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadCachedData() {
        AppServices.getInstance().getNetworkService().request(context, paperTag, new NetworkCallbacks.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Clearing before the checks means an empty or failed response hides any panel
                // from an earlier load.
                removeAllViews();
                if (obj == null || TextUtils.isEmpty(obj.toString())) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(obj.toString());
                    // Only the array's length is used here; any non-empty array, for example one
                    // with a single element, is enough to show the panel.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ExamReportService reportPlugin = (ExamReportService) PlugInLauncher.getInstance().getPlugin(4);
                        View volumeView = reportPlugin.createVolumeView(context);
                        // The instanceof check also rejects null, so a plugin that returns nothing
                        // or another view type leaves the header empty.
                        if (volumeView != null && volumeView instanceof EnhanceVolumeView) {
                            paperView = (EnhanceVolumeView) volumeView;
                            addView(paperView);
                        }
                    }
                } catch (Exception e) {
                    // A parse error leaves the view empty, because children were already removed
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // A failure also clears the header, so stale content never outlives a failed
                // refresh.
                removeAllViews();
                Logger.e("Fly", "errorCode : " + errorCode + ", error : " + error);
            }
        });
    }

    @Override
    public void refreshData() {
        loadCachedData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
