/*
 * Fetches the learning-centre menu list for the fixed custom code STU_ZXB_STUDY and reports to the
 * callback twice: first with the cached list, then with the network result. On failure the
 * callback gets the cached list again, so a caller must accept a null list and more than one call.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;

import java.util.List;

public class MoreResourceModel implements MoreResourceMvpContract.IMoreResourceMvpModel {

    private OnMoreResourceModelCallback mCallback;

    public MoreResourceModel(OnMoreResourceModelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestDetailConfig(Context context) {
        final String userId = UserManager.getInstance().getUserId();
        String studentUserId = TextUtils.isEmpty(UserManager.getInstance().getStudentUserId()) ? "" : UserManager.getInstance().getStudentUserId();
        // The cache key joins user id, student user id (empty when unset) and the menu code,
        // though the request itself sends only the code.
        final String key = userId + studentUserId + "STU_ZXB_STUDY";
        final List<LearningCenterMenu> cache = (List<LearningCenterMenu>) CacheManager.getInstance().get(key);
        mCallback.requestDetailConfigSuccess(cache);
        //学习中心定制编码[STU_ZXB_STUDY]
        AppEngine.getInstance().getNetworkManager().requestMenuConfig(context, "STU_ZXB_STUDY", new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof String) {
                    List<LearningCenterMenu> menuList = LearningCenterMenu.parseMenuList(object.toString());
                    // The parsed list is stored whatever it holds, so an empty response replaces
                    // an earlier cached menu.
                    CacheManager.getInstance().put(key, menuList);
                    mCallback.requestDetailConfigSuccess(menuList);
                }
            }

            @Override
            public void onFailed(int key, String message) {
                // A failure reuses the list read before the request, which may be null; in this
                // method the int parameter key hides the outer cache key.
                mCallback.requestDetailConfigSuccess(cache);
            }
        }, "ZhixuebaoWholeFragment");
    }

    public interface OnMoreResourceModelCallback {
        void requestDetailConfigSuccess(List<LearningCenterMenu> menuList);
    }
}
