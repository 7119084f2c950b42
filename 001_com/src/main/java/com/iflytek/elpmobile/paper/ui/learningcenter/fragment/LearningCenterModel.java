/*
 * Fetches the subject list and the learning-center head menu from the server and caches each
 * parsed result in a field that its getter returns. The subject request first makes sure VIP info
 * exists, fetching the VIP config when it is missing. Both requests parse the JSON with Gson,
 * store the result, then call listener.onSuccess. A null or empty body, or a network failure,
 * calls onFailed instead. The getters are therefore meaningful only after onSuccess and return
 * null before the first success.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LearningCenterModel implements LearningCenterMvpContract.ILearningCenterModel {

    /**
     * Replaced on each successful subject request. A failure leaves the previous value.
     */
    private List<SubjectBean> subjectBeanList;

    /**
     * Replaced on each successful head-config request. A failure leaves the previous value.
     */
    private List<ServerConfigMenu> menus;

    @Override
    public void getSubjectListFromServer(Context context, final ConfigGetter.BaseConfigListener listener) {
        // Subject list requests are made only once VIP info is present. A failed VIP fetch is
        // reported as a subject list failure.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            getSubjectListImpl(listener);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    getSubjectListImpl(listener);
                }

                @Override
                public void onFailed() {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        }
    }

    @Override
    public void getLearningHeadConfig(final ConfigGetter.BaseConfigListener listener) {
        String eventName;
        // The config event name depends on whether the app runs as the student-only build.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            eventName = "learning_center_head_student";
        } else {
            eventName = "learning_center_head_parent";
        }
        PaperEngine.getInstance().getNetworkHelper().requestServerConfig(eventName, "POCKET", "", new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ServerConfigMenu>
                    // type, so Gson builds ServerConfigMenu elements.
                    Type listType = new TypeToken<List<ServerConfigMenu>>() {
                    }.getType();
                    menus = gson.fromJson(obj.toString(), listType);
                    // The field is assigned before onSuccess, so a listener can call getHeadConfig
                    // straight away.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, "Tag_LearningCenterFragment");
    }

    private void getSubjectListImpl(final ConfigGetter.BaseConfigListener listener) {
        PaperEngine.getInstance().getNetworkHelper().requestSubjectList("Tag_LearningCenterFragment", new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    Gson gson = new Gson();
                    // Same parsing as the head config, but into ArrayList<SubjectBean>.
                    Type listType = new TypeToken<ArrayList<SubjectBean>>() {
                    }.getType();
                    subjectBeanList = gson.fromJson(obj.toString(), listType);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // A null or blank response counts as a failure even though the request itself
                    // succeeded.
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

            }

            @Override
            public void onFailed(int errCode, String errInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    @Override
    public List<SubjectBean> getSubjectList() {
        return subjectBeanList;
    }

    @Override
    public List<ServerConfigMenu> getHeadConfig() {
        return menus;
    }
}
