package com.iflytek.elpmobile.framework.ui.widget.banner;

// Written from its callers.
public class AdBannerView {

    public AdBannerView(android.content.Context arg0) {
    }

    public AdBannerView() {
    }

    public static class a_2 {
    }

    public interface BannerClickListener {
    }

    public interface OnBannerClickListener {
    }

    public interface ItemClickListener {
    }

    public interface AdBannerClickListener {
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

    private Object onBannerClickListener;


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

    public void a(Object arg0) {
    }

    public void setOnBannerClickListener(Object arg0) {
        this.onBannerClickListener = arg0;
    }

    public void openLink(java.lang.String arg0, java.lang.String arg1) {
    }
}
