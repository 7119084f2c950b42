package com.iflytek.elpmobile.framework.ui.widget.banner;

// Written from its callers.
public class AdInfo {

    public static class AdInfoType {

        public static final Object BKReport = null;
    }

    public static java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> parserListFormJson(java.lang.String arg0) {
        return null;
    }

    public String d() {
        return null;
    }

    public String f() {
        return null;
    }

    public Object j() {
        return null;
    }

    private String type;

    public String getType() {
        return type;
    }

    private java.lang.String innerLinkUri;

    public void setInnerLinkUri(java.lang.String arg0) {
        this.innerLinkUri = arg0;
    }

    private java.lang.String externalLinkUri;

    public java.lang.String getExternalLinkUri() {
        return externalLinkUri;
    }

    public java.lang.String getInnerLinkUri() {
        return innerLinkUri;
    }

    private String otherInfo;

    public String getOtherInfo() {
        return otherInfo;
    }

    private java.lang.String title;

    public java.lang.String getTitle() {
        return title;
    }

    private Object id;

    public Object getId() {
        return id;
    }

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    private String adType;

    public String getAdType() {
        return adType;
    }

    private java.lang.String imgUri;

    public java.lang.String getImgUri() {
        return imgUri;
    }

    private static Object imageUrl;

    public static Object getImageUrl() {
        return imageUrl;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private String jsonParams;

    public String getJsonParams() {
        return jsonParams;
    }

    private String activityClass;

    public String getActivityClass() {
        return activityClass;
    }

    private java.lang.String tag;

    public java.lang.String getTag() {
        return tag;
    }

    public static java.util.List<com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo> parseList(java.lang.String arg0) {
        return null;
    }

    private Object externalLink;

    public Object getExternalLink() {
        return externalLink;
    }

    private Object internalLink;

    public Object getInternalLink() {
        return internalLink;
    }

    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public void setTag(java.lang.String arg0) {
        this.tag = arg0;
    }

    public void setTitle(java.lang.String arg0) {
        this.title = arg0;
    }

    public void setExternalLinkUri(java.lang.String arg0) {
        this.externalLinkUri = arg0;
    }

    public void setImgUri(java.lang.String arg0) {
        this.imgUri = arg0;
    }
}
