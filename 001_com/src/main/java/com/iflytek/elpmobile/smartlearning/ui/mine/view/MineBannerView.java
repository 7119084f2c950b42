/*
 * Turns a list of section models into banner ads and drives the ad banner's auto-play lifecycle.
 * Every constructor inflates the layout and looks up the banner before returning, so the banner
 * field is set before any public method runs. The banner stays hidden until bindSections passes
 * data through showAds, which also installs a click handler that logs the click before handing it
 * back to the banner. The pause, start and stop calls each print any exception instead of passing
 * it on.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.mine.MineBannerViewMvpContract;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.smartlearning.ui.mine.presenter.MineBannerPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineBannerView extends MvpLinearLayout {

    /**
     * Kept only so initView can inflate the layout with the same context the view was created
     * with.
     */
    private Context context;
    private AdBannerView bannerView;

    public MineBannerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MineBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MineBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.layout_mine_banner_view,this);
        bannerView = (AdBannerView) findViewById(R.id.main_banner_view);
        // Hidden so nothing shows before data arrives; showAds is the only place that makes it
        // visible again.
        bannerView.setVisibility(GONE);
    }

    /**
     * Stops auto-play without releasing the banner; compare stopBanner, which calls release().
     */
    public void pauseBanner(){
        try {
            if(bannerView != null){
                bannerView.stopAutoPlay();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void startBanner(){
        try {
            if(bannerView != null){
                bannerView.startAutoPlay();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Calls release() rather than stopAutoPlay(), so this is the teardown call, while pauseBanner
     * is for temporary pauses.
     */
    public void stopBanner(){
        try {
            if(bannerView != null){
                bannerView.release();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds one AdInfo per section, in list order, each tagged with belongZone. An empty list
     * still reaches showAds and makes the banner visible with no ads, while a null list throws
     * NullPointerException in the for-each loop.
     */
    public void bindSections(List<MineSectionModelInfo> menuInfos, String belongZone){
        List<AdInfo> adInfoList = new ArrayList<>();
        for (MineSectionModelInfo menu : menuInfos) {
            AdInfo adInfo = new AdInfo();
            adInfo.setTag(belongZone);
            adInfo.setTitle(menu.getTitle());
            adInfo.setExternalLinkUri(menu.getExternalLink());
            adInfo.setInnerLinkUri(menu.getInternalLink());
            adInfo.setImgUri(menu.getImage());
            adInfoList.add(adInfo);
        }

        showAds(adInfoList);
    }

    /**
     * Replaces the ad list and the click listener on every call, so calling bindSections again
     * swaps both.
     */
    private void showAds(List<AdInfo> adInfoList) {
        bannerView.setAdInfos(adInfoList);
        bannerView.setVisibility(VISIBLE);
        bannerView.setOnItemClickListener(new AdBannerView.ItemClickListener() {
            @Override
            public void onItemClick(int position, AdInfo adInfo) {
                Map<String,String> params = new HashMap<>();
                params.put("resourceId",adInfo.getId());
                // The logged link is the inner link when one is present and falls back to the
                // external link otherwise.
                if(!TextUtils.isEmpty(adInfo.getInnerLinkUri())){
                    params.put("link",adInfo.getInnerLinkUri());
                }else{
                    params.put("link",adInfo.getExternalLinkUri());
                }
                params.put("time", DateTimeUtils.formatMillisWithPattern(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));
                // The click is reported under the APPMINE module with event code "1005" before the
                // banner itself handles it.
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name,"1005",params);
                bannerView.handleAdClick(adInfo);
            }
        });
    }


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the typed presenter, and createPresenter simply delegates here.
     */
    public MineBannerViewMvpContract.MineBannerPresenter newPresenter(){
        return new MineBannerPresenterImpl();
    }
}
