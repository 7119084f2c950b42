/*
 * Hosts an ad banner at the top of the learning centre. Each attach first shows ads cached for the
 * current user, student and app type. It then queries the ad service, caching and showing the
 * reply while still attached. Taps try an inner plugin link, then an external web page, then an
 * activity class named by the ad, unless clicks are disabled. The host forwards pause, resume and
 * release to the inner banner.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

import java.util.List;

/**
 * { 学习中心Banner 结构}
 *
 */
public class LearningCenterBannerView extends LinearLayout implements AdBannerView.OnBannerClickListener{
    /**
     * 广告图展示
     */
    private AdBannerView bannerView;
    /**
     * 是否处于attach状态
     */
    private boolean attached;
    /**
     * 是否可点击
     */
    private boolean clickEnabled = true;

    /**
     * When false, any banner tap only shows a "not supported" toast.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public LearningCenterBannerView(Context context) {
        this(context, null);
    }

    public LearningCenterBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearningCenterBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner();
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        bannerView = new AdBannerView(getContext());
        // Full width, with a fixed height from the px220 dimension. The banner stays hidden until
        // showBanners has ads to show.
        int height = (int)(getResources().getDimension(R.dimen.px220));
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        bannerView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before loadBanners, because showBanners ignores every call while detached.
        attached = true;

        loadBanners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag makes a reply that arrives later be ignored: it is neither shown nor
        // cached.
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * 加载Banner数据
     * <li> 先展示缓存，再请求服务端刷新</li>
     */
    private void loadBanners() {
        String userId = UserManager.getInstance().getUserId();
        // A missing student id becomes an empty string, so the cache key never contains "null".
        String studentId = TextUtils.isEmpty(UserManager.getInstance().getStudentUserId())
                ? "" : UserManager.getInstance().getStudentUserId() ;

        // Student-only builds and other builds use different ad places. The place is sent in the
        // request and also becomes part of the cache key.
        String place = AppType.STUDENT_ONLY == AppConstants.appType
                ? "STU_ZXB_NEWLEARINGCENTER_BANNER" : "PAR_ZXB_LEARINGCENTER_BANNER";
        // For example, user u1 with no student in a student-only build gives the key
        // u1STU_ZXB_NEWLEARINGCENTER_BANNER. User u1 with student s9 in another build gives
        // u1s9PAR_ZXB_LEARINGCENTER_BANNER.
        final String cacheKey = userId + studentId + place;
        //缓存读取
        List<AdInfo> adInfos = (List<AdInfo>) CacheManager.getInstance().get(cacheKey);
        // Cached ads appear at once. A null or empty cached list keeps the banner hidden until the
        // reply.
        showBanners(adInfos);

        PaperEngine.getInstance().getAdService().queryAds(userId, place, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (attached && data instanceof String) {
                    List<AdInfo> adInfos = AdInfo.parserListFormJson((String) data);
                    // Only non-empty lists are cached. An empty reply hides the banner now, but
                    // the older cache still shows on the next attach.
                    if (adInfos != null && adInfos.size() > 0) {
                        CacheManager.getInstance().put(cacheKey, adInfos);
                    }
                    showBanners(adInfos);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        }, "Tag_LearningCenterFragment");
    }

    /**
     * 展示Banner
     */
    private void showBanners(List<AdInfo> adInfos) {
        if(attached) {
            if (CollectionUtils.isEmpty(adInfos)) {
                // An empty list hides the banner. A non-empty list installs the click listener,
                // sets the ads and starts the banner.
                bannerView.setVisibility(GONE);
            } else {
                bannerView.setVisibility(VISIBLE);
                bannerView.setOnBannerClickListener(this);
                bannerView.setAdInfos(adInfos);
                bannerView.start();
            }
        }
    }

    @Override
    public void onBannerClick(int position, AdInfo info) {
        if(!clickEnabled) {
            // Uses a toast duration of 0, unlike the 2000 used by the topic views.
            CustomToast.show(getContext(), "暂不支持此功能", 0);
        } else {
            String externalLinkUri = info.getExternalLinkUri();
            String innerLinkUrl = info.getInnerLinkUri();
            String otherInfo = info.getOtherInfo();
            // An inner link wins over everything else. If the plugin manager can't open it, a
            // toast is shown instead.
            if(!TextUtils.isEmpty(innerLinkUrl)) {
                if (!PlugActivatorManager.getInstance().open(getContext(), innerLinkUrl)) {
                    CustomToast.show(getContext(), "暂不支持此功能", 0);
                }
            } else {
                if(!TextUtils.isEmpty(externalLinkUri)) {
                    if(!TextUtils.isEmpty(externalLinkUri)) {
                        WebDetailActivity.start(getContext(), externalLinkUri, info.getTitle());
                    }
                } else if(!TextUtils.isEmpty(otherInfo)) {
                    try {
                        Intent intent = new Intent();
                        // otherInfo is taken as an activity class name in this app's package. A
                        // bad name makes startActivity throw, and the exception is only printed.
                        intent.setClassName(getContext(), otherInfo);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * 资源回收
     */
    public void release() {
        // After release, bannerView is null, so resume and pause do nothing.
        if(bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
    }

    /**
     * resume Banner
     */
    public void resume() {
        if(bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * pause Banner
     */
    public void pause() {
        if(bannerView != null) {
            bannerView.pause();
        }
    }
}
