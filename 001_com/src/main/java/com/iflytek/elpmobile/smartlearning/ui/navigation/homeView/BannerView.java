/*
 * Home-screen ad banner that stays hidden until a non-empty banner list arrives. loadBanners
 * derives a user id, child id and org code from the current user. fetchBanners then either serves
 * a list from DataCache or requests one with the user's token, caching and showing any non-empty
 * result. showBanners fills the banner, makes it visible and installs a click listener that tracks
 * each click before handing it to the banner.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.framework.analytics.EventTracker;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.DataCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppServices;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView extends HomeHeaderBaseView {
    private AdBannerView bannerView;
    private final String studentBannerCode="STU_APP_BANNER";
    private final String defaultId="";
    public BannerView(Context context) {
        super(context);
    }


    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.head_home_banner_layout, this);
        bannerView = (AdBannerView) findViewById(R.id.main_banner_view);
        // Hidden here; only showBanners makes it visible, so an empty or failed load never leaves
        // a blank banner on screen.
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void loadCachedData() {
        loadBanners(true);
    }

    @Override
    public void refreshData() {
        loadBanners(false);
    }

    @Override
    public void onResume() {
        // Errors in resume and pause are logged and swallowed, so a banner fault does not
        // propagate out of the lifecycle call.
        try {
            if (bannerView != null) {
                bannerView.resume();
            }
        } catch (Exception e) {
            Logger.log("", "" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        try {
            if (bannerView != null) {
                bannerView.pause();
            }
        } catch (Exception e) {
            Logger.log("", "" + e.getMessage());
        }
    }

    private void loadBanners(boolean getCache) {
        String userId=defaultId;
        String childId="";
        String orgCode="";
        // A parent gets the parent id and no org code, plus the current child id when they have an
        // organization; this branch expects getParentInfo to be non-null. A student gets the
        // student id when present and the student banner code.
        if(UserManager.getInstance().isParent()){
            userId= UserManager.getInstance().getParentInfo().getId();
            if(UserManager.getInstance().isHasOrg()){
                childId=UserManager.getInstance().getParentInfo().getCurrChildId();
            }
        }else{
            if(UserManager.getInstance().getStudentInfo()!=null&&!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getId())){
                userId=UserManager.getInstance().getStudentInfo().getId();
            }
            orgCode=studentBannerCode;
        }
        fetchBanners(getCache,orgCode,userId,childId);
    }

    public void fetchBanners(boolean getCache,String orgCode,String userId,String childId) {
        // Example: student id 42 gives the key getBannerList42STU_APP_BANNER. Only the token and
        // org code go to the request; the user and child ids only separate cache entries.
        final String cacheKey = "getBannerList" + userId+childId+orgCode;
        if (getCache) {
            List<AdInfo> list = (List<AdInfo>) DataCache.getInstance().get(cacheKey);
            // Only a non-null cached list short-circuits; otherwise the request runs even when
            // getCache is true.
            if (list != null) {
                showBanners(list);
                return;
            }
        }

        String token=UserManager.getInstance().getToken();
        AppServices.getInstance().getApi().requestBanners(token, orgCode, new NetworkCallbacks.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // Non-string payloads are ignored. An empty or null parsed list is only logged,
                // and the banner keeps its previous state.
                if (o instanceof String) {
                    List<AdInfo> list = AdInfo.parseList((String) o);
                    if (list != null && list.size() > 0) {
                        DataCache.getInstance().put(cacheKey, list);
                        showBanners(list);
                    } else {
                        Logger.log("", "banner not config");
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                // Failure is only logged; nothing is cleared or hidden.
                Logger.log("", "banner fail" + error);
            }
        });
    }

    private void showBanners(List<AdInfo> list) {
        bannerView.setBanners(list);
        bannerView.setVisibility(View.VISIBLE);
        // Each call installs a fresh listener, and the user id is read at click time.
        bannerView.setOnBannerClickListener(new AdBannerView.AdBannerClickListener() {
            @Override
            public void onBannerClick(int position, AdInfo info) {
                //统计数据添加
                Map<String, String> value = new HashMap<>();
                value.put("", info.getId());
                value.put("externalLink", info.getExternalLink());
                value.put("internalLink", info.getInternalLink());
                value.put("resourcesId", info.getId());
                value.put("tag", info.getTag());
                value.put("userId", UserManager.getInstance().getUserId());

                EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1001", value);
                // Tracking comes before handleClick, so the event is recorded even if the click
                // handling throws.
                bannerView.handleClick(info);
            }
        });
    }

}
