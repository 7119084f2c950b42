package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import android.text.TextUtils;

import java.util.List;

public class SpecialCourseInfo implements Serializable {
    private int myCourseType;
    private boolean preSale;
    private boolean selected;
    private String myActivityId;
    private int originDiscountPrice;
    private String gradeCode;
    private long beginTime;
    private long endTime;
    private boolean buy;
    private String id;
    private boolean inCart;
    private float discountPrice;
    private boolean catalog;
    public int densityType;
    private boolean live;
    private int buyCount;
    private List<LectureInfo> lectures;
    private String densityName;
    private boolean superScholarRecommend;
    private String gradeName;
    private int lessionCount;
    private List<Lession> lessions;
    private String name;
    private String subjectName;
    private String subjectCode;
    private float price;
    private QQInfo qqInfo;
    private List<AssistantInfo> assistants;
    private List<SpecialCourseInfo> subCourse;
    private List<ServiceTagInfo> serviceItems;
    private boolean unionCourse;
    private String disableReason;
    private float originalPrice;
    private WxInfo weChatInfo;
    private String genseeRootUrl;
    private String highlight;
    private String teachingMaterial;
    private int maxJoinCount;
    private boolean inSale;
    private long saleTime;
    private String activityTag;
    private long refreshTimeout;
    private int totalLessionCount;
    private int endLessionCount;
    private boolean notGoToScoreBoard;
    private boolean longTime;
    private int modeType;

    public void setMyCourseType(int myCourseType) {
        this.myCourseType = myCourseType;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMyActivityId() {
        return myActivityId;
    }

    public int getOriginDiscountPrice() {
        return originDiscountPrice;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isBuy() {
        return buy;
    }

    public String getId() {
        return id;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isInCart() {
        return inCart;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public boolean isCatalog() {
        return catalog;
    }

    public int getDensityType() {
        return densityType;
    }

    public boolean isLive() {
        return live;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public String getDensityName() {
        return densityName;
    }

    public boolean isSuperScholarRecommend() {
        return superScholarRecommend;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public List<Lession> getLessions() {
        return lessions;
    }

    public String getName() {
        return name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public float getPrice() {
        return price;
    }

    public void setSuperScholarRecommend(boolean superScholarRecommend) {
        this.superScholarRecommend = superScholarRecommend;
    }

    public QQInfo getQqInfo() {
        return qqInfo;
    }

    public List<AssistantInfo> getAssistants() {
        return assistants;
    }

    public List<SpecialCourseInfo> getSubCourse() {
        return subCourse;
    }

    public List<ServiceTagInfo> getServiceItems() {
        return serviceItems;
    }

    public boolean isUnionCourse() {
        return unionCourse;
    }

    public void setUnionCourse(boolean unionCourse) {
        this.unionCourse = unionCourse;
    }

    public int getMyCourseType() {
        return myCourseType;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public WxInfo getWeChatInfo() {
        return weChatInfo;
    }

    public String getGenseeRootUrl() {
        return genseeRootUrl;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public boolean isInSale() {
        return inSale;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public void setCatalog(boolean catalog) {
        this.catalog = catalog;
    }

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    public int getEndLessionCount() {
        return endLessionCount;
    }

    public boolean isNotGoToScoreBoard() {
        return notGoToScoreBoard;
    }

    public boolean isLongTime() {
        return longTime;
    }

    public int getModeType() {
        return modeType;
    }

    public void setMyActivityId(String myActivityId) {
        this.myActivityId = myActivityId;
    }

    public void setDensityType(int densityType) {
        this.densityType = densityType;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }

    public void setAssistants(List<AssistantInfo> assistants) {
        this.assistants = assistants;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDensityName(String densityName) {
        this.densityName = densityName;
    }

    /** Courses are the same when their ids are; without an id only the same object is. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpecialCourseInfo) || TextUtils.isEmpty(id)) {
            return false;
        }
        return id.equals(((SpecialCourseInfo) o).id);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }
}
