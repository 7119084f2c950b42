/*
 * Shows the home-screen ad banner. loadBanners works out the current user's id, a child id for
 * parents with an org, and a role cache key. fetchBanners then either reuses an in-memory list, on
 * the first load only, or requests the list from the network manager. A non-empty list is cached
 * and passed to showBanners, which makes the hidden banner visible and reports each ad tap as HOME
 * event 1001 before handing the click to the banner. onResume, onStop and onDestory start, stop
 * and release the banner's auto-play.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.home;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView2 extends BaseHomeView {

    private AdBannerView banner;
    /**
     * Role cache key used for parents.
     */
    private final String tag = "CNTR_PAR_BANNER";
    /**
     * Role cache key used for students.
     */
    private final String cacheKey = "STU_APP_BANNER";

    public BannerView2(Context context,String parentPage) {
        super(context,parentPage);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_banner_layout, this);
        banner = (AdBannerView)findViewById(R.id.main_banner_view);
        // Stays hidden until showBanners receives a non-empty list.
        banner.setVisibility(GONE);
    }

    @Override
    public void initData() {
        loadBanners(true);
    }

    @Override
    public void onRefresh() {
        loadBanners(false);
    }

    @Override
    public void onResume() {
        // Each lifecycle call catches and logs any exception, so banner errors do not propagate to
        // the home page.
        try {
            if (banner != null) {
                banner.startAutoPlay();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }
    }

    @Override
    public void onStop() {
        try {
            if (banner != null) {
                banner.stopAutoPlay();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }
    }

    @Override
    public void onDestory() {
        try {
            if (banner != null) {
                banner.release();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    private void loadBanners(boolean isFirst) {
        String currClassId = "";
        String parentId = "";
        String bCacheKey = cacheKey;
        // For parents, the id is the parent's, and the current child id is added only when the
        // user has an org. For students, the id is the student's, or empty when there is no
        // student info, and there is no child id.
        if (UserManager.getInstance().isParent()) {
            parentId = UserManager.getInstance().getParentInfo().getId();
            currClassId = UserManager.getInstance().isHasOrg() ? UserManager.getInstance().getParentInfo().getCurrChildId() : "";
            bCacheKey = tag;
        } else {
            parentId =
                    (UserManager.getInstance().getStudentInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getId())) ?
                            UserManager.getInstance().getStudentInfo().getId() : "";
            bCacheKey = cacheKey;
        }
        final String userId = parentId;
        final String classId = currClassId;
        final String key = bCacheKey;
        fetchBanners(isFirst,key,userId,classId);
    }

    public void fetchBanners(boolean isFirst,String cacheKey, String parentOrStuId, String currStuId) {
        // The in-memory key joins the id, child id and role key. For example, parent p1 with child
        // c1 gives getBannerListp1c1CNTR_PAR_BANNER, so different users and children keep separate
        // lists.
        final String bannerLisKey = "getBannerList" + parentOrStuId + currStuId + cacheKey;
        final String uCacheKey = cacheKey;

        // Only the first load reads the in-memory cache; refreshes always go to the network.
        if (isFirst) {
            List<AdInfo> list = (List<AdInfo>) CacheManager.getInstance().get(bannerLisKey);
            if (list != null) {
                showBanners(list);
                return;
            }
        }

        AppEngine.getInstance().getNetworkManager().requestBannerList(UserManager.getInstance().getToken(), true, uCacheKey, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Non-String results are ignored. An empty or unparsed list is only logged, so a
                // banner already shown keeps its old ads.
                if (result instanceof String) {
                    List<AdInfo> list = AdInfo.parserListFormJson((String) result);
                    if (list != null && list.size() > 0) {
                        CacheManager.getInstance().put(bannerLisKey, list);
                        showBanners(list);
                    } else {
                        Logger.debug("Fly", "banner not config");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures are only logged, and the banner keeps its current state.
                Logger.debug("Fly", "banner fail" + message);
            }
        });
    }

    /**
     * Called for each new list, and it also replaces the click listener each time.
     */
    private void showBanners(List<AdInfo> adInfos) {
        banner.setAdInfos(adInfos);
        banner.setVisibility(VISIBLE);
        banner.setOnItemClickListener(new AdBannerView.ItemClickListener() {
            @Override
            public void onItemClick(int index, AdInfo adInfo) {
                Map<String, String> map = new HashMap<String, String>();
                // Both id and resourcesId carry the ad id.
                map.put("id", adInfo.getId());
                map.put("externalLink", adInfo.getExternalLinkUri());
                map.put("internalLink", adInfo.getInnerLinkUri());
                map.put("resourcesId", adInfo.getId());
                map.put("tag", adInfo.getTag());
                map.put("userId", UserManager.getInstance().getUserId());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1001", map);
                // The click is logged first, then the banner handles it itself.
                banner.handleAdClick(adInfo);
            }
        });
    }

}
