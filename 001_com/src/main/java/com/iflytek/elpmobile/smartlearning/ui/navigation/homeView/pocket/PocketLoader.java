package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

/**
 * Fetches the home screen's course info (the course module's request) and builds the pocket
 * view its type names: 1 gives B, 2 gives C, anything else A. The listener gets the view, or
 * nothing when the answer is unusable.
 */
public class PocketLoader {

    /** Gets the built pocket view. */
    public interface LoadListener {
        void setHeaderView(View headerView);
    }

    private LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void load(final Context context) {
        com.iflytek.elpmobile.pocket.storage.AppEngine.getInstance().getNetworkManager().getHomeCourseInfo(context,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (listener == null || !(data instanceof String) || TextUtils.isEmpty((String) data)) {
                            return;
                        }
                        HomeCourseInfo info = HomeCourseInfo.getHomeCourseInfoResultFormJson((String) data);
                        if (info == null) {
                            return;
                        }
                        View view;
                        switch (info.type) {
                            case 1:
                                view = new PopularPocketViewB(context, info);
                                break;
                            case 2:
                                view = new PopularPocketViewC(context, info);
                                break;
                            default:
                                view = new PopularPocketViewA(context, info);
                                break;
                        }
                        listener.setHeaderView(view);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }
                });
    }
}
