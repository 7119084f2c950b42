package com.iflytek.elpmobile.framework.ui.widget.banner;

// Written from its callers.
public class AdBannerView {

    public AdBannerView(android.content.Context arg0) {
    }

    public AdBannerView() {
    }

    public static class a_2 {
    }

    public static class BannerClickListener {
    }

    public static class OnBannerClickListener {
    }

    public static class ItemClickListener {
    }

    public static class AdBannerClickListener {
    }

    public void a() {
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    public void c() {
    }

    public void b() {
    }

    public void d() {
    }

    public void a(java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> arg0) {
    }

    public void a(java.lang.String arg0) {
    }

    private java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> adList;

    public void setAdList(java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> arg0) {
        this.adList = arg0;
    }

    public void startAutoScroll() {
    }

    public void release() {
    }

    public void pauseAutoScroll() {
    }

    public void resumeAutoScroll() {
    }

    public int getVisibility() {
        return visibility;
    }

    private com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterBannerView onBannerClickListener;

    public void setOnBannerClickListener(com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterBannerView arg0) {
        this.onBannerClickListener = arg0;
    }

    private java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> adInfos;

    public void setAdInfos(java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> arg0) {
        this.adInfos = arg0;
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    private com.iflytek.elpmobile.paper.ui.learningresource.view.LearningCenterBannerView onItemClickListener;

    public void setOnItemClickListener(com.iflytek.elpmobile.paper.ui.learningresource.view.LearningCenterBannerView arg0) {
        this.onItemClickListener = arg0;
    }

    public void onStart() {
    }

    public void startAutoPlay() {
    }

    public void stopAutoPlay() {
    }

    public void refresh() {
    }

    public void setOnBannerClickListener(com.iflytek.elpmobile.paper.pay.VipIntroduceFragment arg0) {
        this.onBannerClickListener = arg0;
    }

    public void handleAdType(java.lang.String arg0) {
    }

    private android.view.ViewGroup.LayoutParams layoutParams;

    public android.view.ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(android.view.ViewGroup.LayoutParams arg0) {
        this.layoutParams = arg0;
    }

    public void handleAdClick(com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo arg0) {
    }

    private java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> banners;

    public void setBanners(java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> arg0) {
        this.banners = arg0;
    }

    public void handleClick(com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo arg0) {
    }
}
