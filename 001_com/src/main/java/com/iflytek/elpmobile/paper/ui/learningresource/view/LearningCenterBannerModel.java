/*
 * Loads the learning-centre banner list for the current user and role, first from an in-memory
 * cache and then from the network, and pushes each result to the presenter through updateBanners.
 * The presenter therefore usually gets two updates: the cached list, which may be null, and then
 * either the network result or, on failure, the cached list again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import java.util.List;

public class LearningCenterBannerModel implements LearningCenterBannerMvpContract.ILearningCenterBannerModel {

    LearningCenterBannerMvpContract.BannerPresenter presenter;

    public LearningCenterBannerModel(LearningCenterBannerMvpContract.BannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestKnowledgeConfig(Context context) {
        final String userId = UserManager.getInstance().getUserId();
        final String studentUserId = TextUtils.isEmpty(UserManager.getInstance().getStudentUserId()) ? "" : UserManager.getInstance().getStudentUserId();
        String bodyType;
        // The student role uses one banner body type and every other role uses the other; the type
        // is part of both the cache key and the request.
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            bodyType = "STU_STUDY_BODY";
        } else {
            bodyType = "PAR_STUDY_BODY";
        }
        // The key joins user id, student user id (empty when unset) and body type, so each account
        // and role pair has its own cached list.
        final String key = userId + studentUserId + bodyType;
        final List<AdInfo> cache = (List<AdInfo>) CacheManager.getInstance().get(key);
        presenter.updateBanners(cache);
        AppEngine.getInstance().getNetworkManager().requestBannerConfig(context, userId, bodyType, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof String) {
                    List<AdInfo> adInfos = AdInfo.parserListFormJson(object.toString());
                    // Only non-empty lists are cached, so an empty response leaves the old cache
                    // in place, yet the presenter still gets the empty or null list.
                    if (adInfos != null && adInfos.size() > 0) {
                        CacheManager.getInstance().put(key, adInfos);
                    }
                    presenter.updateBanners(adInfos);
                }
            }

            @Override
            public void onFailed(int key, String message) {
                // Inside onFailed the int parameter key hides the outer cache key; the failure
                // reuses the cached list read before the request.
                presenter.updateBanners(cache);
            }
        }, "ZhixuebaoWholeFragment");
    }
}
