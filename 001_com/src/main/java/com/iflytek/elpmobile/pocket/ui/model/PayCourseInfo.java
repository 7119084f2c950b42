/*
 * Describes a course offered for payment: its identity, schedule, prices, enrollment counts,
 * grade, subject, density type, QQ info and coupon data. The two prices are stored as received and
 * are divided by 100 with two-decimal rounding on read. The reduction amount is returned
 * unchanged.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Serializing an instance also writes qqInfo, usedCoupon and couponList, so their types must be
 * Serializable too. QQInfo implements Serializable.
 */
public class PayCourseInfo implements Serializable {

    private String courseId; // 课程id
    private String courseName; // 课程名称
    private long beginTime; // 开课时间
    private long endTime; // 结课时间
    private float discountPrice; // 课程折后价
    /**
     * Kept in the stored scale; only getPrice divides it by 100.
     */
    private float price; // 课程原价
    private int lessionCount; // 课程节数
    private int buyCount; // 购买人数

    private String gradeCode; // 年级代码
    private String gradeName; // 年级名称
    private String subjectCode; // 科目代码
    private String subjectName; // 科目名称

    /**
     * getReducePrice returns this as stored, without the divide-by-100 scaling that the two price
     * getters apply.
     */
    private int reducePrice; // 减免金额
    private int densityType; //密集型 1普通的密集型，2密集型
    private int pDensityType; //是否是密集型课程 0非密集型课程，1密集型课程
    private int maxJoinCount;//老师允许的加课量 -1不限制
    private QQInfo qqInfo;
    /**
     * Both coupon fields start null, so callers must check them before reading the selected coupon
     * or iterating the list.
     */
    private CouponInfo usedCoupon = null;
    private ArrayList<CouponInfo> couponList = null;

    public int getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(int reducePrice) {
        this.reducePrice = reducePrice;
    }


    public CouponInfo getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(CouponInfo usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public ArrayList<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<CouponInfo> couponList) {
        this.couponList = couponList;
    }

    /**
     * beginTime and endTime are long values here, whereas PocketCourse keeps its begin and end
     * times as strings.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Divides the stored value by 100 and rounds to two decimals half-up, so a stored 12345 reads
     * as 123.45. setDiscountPrice stores its argument unscaled, so setting 19.99 and then reading
     * gives 0.2.
     */
    public float getDiscountPrice() {
        return new BigDecimal(discountPrice / 100.0f).setScale(2,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public void setLessionCount(int lessionCount) {
        this.lessionCount = lessionCount;
    }

    /**
     * @return price
     */
    public float getPrice() {
        // Uses the same scaling as getDiscountPrice, so a stored 9900 reads as 99.0.
        return new BigDecimal(price / 100.0f).setScale(2,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * @return buyCount
     */
    public int getBuyCount() {
        return buyCount;
    }

    /**
     * @param buyCount 要设置的 buyCount
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * 获得是否是密集型
     *
     * @return 1普通的密集型，2密集型
     */
    public int getDensityType() {
        return densityType;
    }

    /**
     * 设置密集型类型
     */
    public void setDensityType(int densityType) {
        this.densityType = densityType;
    }

    /**
     * @return maxJoinCount
     */
    public int getMaxJoinCount() {
        // Returns -1 when there is no limit, so callers comparing this against a count must handle
        // -1 separately.
        return maxJoinCount;
    }

    /**
     * @param maxJoinCount 要设置的 maxJoinCount
     */
    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    /**
     * @return qqInfo
     */
    public QQInfo getQqInfo() {
        return qqInfo;
    }

    /**
     * @param qqInfo 要设置的 qqInfo
     */
    public void setQqInfo(QQInfo qqInfo) {
        this.qqInfo = qqInfo;
    }

    /**
     * Reads the 0/1 flag kept apart from densityType. Nothing in this class keeps the two values
     * consistent.
     */
    public int getPDensityType() {
        return pDensityType;
    }

    public void setPDensityType(int pDensityType) {
        this.pDensityType = pDensityType;
    }
}
