/*
 * Loads the learning-center menu configuration from the server and keeps the parsed list for the
 * presenter to read. A call enters through getLearningCenterConfig, which first makes sure
 * membership info is present, fetching it through ConfigGetter when the local check fails, and
 * then requests the menu list chosen by app type. The decoded list is stored in the menu field
 * before the listener's onSuccess fires, so readers must call getMenu only after that callback.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.lang.reflect.Type;
import java.util.List;

public class LearningCenterModel implements LearningCenterMvpContract.ILearningCenterModel {

    /**
     * Last successfully parsed menu list; null until a parse yields a non-null list, and left
     * unchanged by failures.
     */
    private List<ServerConfigMenu> menu;

    public List<ServerConfigMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<ServerConfigMenu> menu) {
        this.menu = menu;
    }

    @Override
    public void getLearningCenterConfig(final Context context, final ConfigGetter.BaseConfigListener listener) {
        // A null context ends the call without touching the listener, so the caller gets neither
        // success nor failure.
        if (context == null) {
            return;
        }
        getVipInfo(context, listener);
    }

    /**
     * 获取会员信息
     */
    private void getVipInfo(final Context context, final ConfigGetter.BaseConfigListener listener) {
        // 本地缓存存在会员信息，直接获取服务端配置
        if (UserConfig.getInstance().checkVipInfoExist()) {
            getLearningCenterMenuInfo(context, listener);
        } else {
            // 缓存不存在会员信息，先去请求服务端
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    if (context != null) {
                        getLearningCenterMenuInfo(context, listener);
                    }
                }

                @Override
                public void onFailed() {
                    if (context != null && listener != null) {
                        listener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * 获取服务端学习中心配置
     */
    private void getLearningCenterMenuInfo(final Context context, final ConfigGetter.BaseConfigListener listener) {
        String type;
        // Student-only builds ask for the student menu; every other app type gets the parent menu.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            type = "study_center_student";// 学生
        } else {
            type = "study_center_parent";// 家长
        }
        AppEngine.getInstance().getNetworkManager().requestConfigMenu(context, type,
                "POCKET", new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {

                        // An empty or null response counts as a failure. JSON text that decodes to
                        // null, such as the literal null, skips setMenu but still reports success,
                        // so getMenu then returns the previous list or null.
                        if (o != null && !TextUtils.isEmpty(o.toString())) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds ServerConfigMenu objects rather than maps.
                            Type listType = new TypeToken<List<ServerConfigMenu>>() {
                            }.getType();
                            List<ServerConfigMenu> menuList = gson.fromJson(o.toString(), listType);
                            if (menuList != null) {
                                setMenu(menuList);
                            }
                            if (context != null && listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            if (context != null && listener != null) {
                                listener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (context != null && listener != null) {
                            listener.onFailed();
                        }
                    }
                }, "ZhixuebaoWholeFragment");
    }
}
