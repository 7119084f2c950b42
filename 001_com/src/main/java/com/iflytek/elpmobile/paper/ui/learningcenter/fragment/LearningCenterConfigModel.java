/*
 * Fetches the learning-center menu configuration from the server and keeps the parsed result for
 * later reads. getServerConfigFromServer picks a config file name from the app type and sends the
 * request tagged with LearningCenterFragment.TAG. A non-empty response is parsed as JSON into
 * ServerConfigMenu objects and stored before the listener's onSuccess runs. A null or empty body,
 * or a network failure, calls onFailed instead. getServerConfigMenuList returns only what the last
 * successful parse stored, so it is null until a request succeeds.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.lang.reflect.Type;
import java.util.List;

public class LearningCenterConfigModel implements LearningCenterConfigMvpContract.ILearningCenterConfigModel {
    /**
     * Replaced on each successful response and left untouched on failure, so a failed reload keeps
     * the previous list.
     */
    private List<ServerConfigMenu> menus;

    @Override
    public void getServerConfigFromServer(String site, final ConfigGetter.BaseConfigListener listener) {
        String fileName;
        // Student-only builds read their own config file; every other app type reads the parent
        // file.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            fileName = "learning_center_student";
        } else {
            fileName = "learning_center_parent_v4";
        }

        // The fragment's tag lets LearningCenterFragment.onFragmentDestroy cancel this request
        // along with its other requests under that tag.
        PaperEngine.getInstance().getNetworkHelper().requestServerConfig(fileName, "POCKET", site, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // A null or blank body counts as a failure, so the presenter never builds header
                // views from an empty response.
                if (o == null || TextUtils.isEmpty(o.toString())) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                } else {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ServerConfigMenu>
                    // type, which Gson needs in order to build ServerConfigMenu elements rather
                    // than plain maps.
                    Type type = new TypeToken<List<ServerConfigMenu>>(){}.getType();
                    // Assigned before onSuccess is called, so a listener that calls
                    // getServerConfigMenuList from onSuccess reads the new list.
                    menus =  gson.fromJson(o.toString(), type);

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, LearningCenterFragment.TAG);
    }

    @Override
    public List<ServerConfigMenu> getServerConfigMenuList() {
        return menus;
    }
}
