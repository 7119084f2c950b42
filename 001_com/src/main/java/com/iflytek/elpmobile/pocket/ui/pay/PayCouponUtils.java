/*
 * Static helpers for the coupon part of checkout. They build a key string that describes each
 * course's chosen coupon, count the coupons that can still be used, and mark coupons as used when
 * another course already has them selected. applyCouponSelection and updateCouponUsedState share
 * one id-to-Boolean map, in which true means some course currently has that coupon selected.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayCouponUtils {

    /**
     * 构造一个课程的优惠券选择结果key
     * @param courseInfos
     * @return
     */
    public static String buildCourseCouponKey(ArrayList<PayCourseInfo> courseInfos) {
        // Example: course "A" with coupon "c1" and course "B" with no coupon give "A_c1,B". An
        // empty list gives an empty key. The list must not be null.
        String couponKey = "";
        for (int i = 0; i < courseInfos.size(); i++) {
            couponKey += courseInfos.get(i).getCourseId();
            if (courseInfos.get(i).getUsedCoupon() != null) {
                couponKey += "_" + courseInfos.get(i).getUsedCoupon().getId();
            }
            if (i != courseInfos.size() - 1) {
                couponKey += ",";
            }
        }
        return couponKey;
    }

    /**
     * 计算优惠券个数
     * @param couponList
     * @return
     */
    public static int countAvailableCoupons(List<CouponInfo> couponList) {
        int count = 0;
        if (couponList != null) {
            for (int i = 0; i < couponList.size(); i++) {
                CouponInfo couponInfo = couponList.get(i);
                // A coupon counts only when it is unused, flagged available and not expired, and
                // each coupon must carry effect info. A null list gives 0.
                if (!couponInfo.getUsed() && couponInfo.isIsAvailable()
                        && !couponInfo.getEffectInfo().isExpried()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The first pass resets each course's coupon to the first selected entry in its list. It
     * records ids in couponIdMap: false for the coupon dropped, true for the one taken. The second
     * pass marks a coupon used when the map says it is taken but it is not selected in this list.
     * Every coupon id in the lists must already be a key in the map, because the Boolean is
     * unboxed.
     */
    public static void applyCouponSelection(List<PayCourseInfo> payCourseInfos, HashMap<String, Boolean> couponIdMap) {
        if (payCourseInfos == null || couponIdMap == null) {
            return;
        }
        // 选中的优惠券
        for (int i = 0; i < payCourseInfos.size(); i++) {
            if (payCourseInfos.get(i).getUsedCoupon() != null) {
                couponIdMap.put(payCourseInfos.get(i).getUsedCoupon().getId(), false);
            }
            payCourseInfos.get(i).setUsedCoupon(null);
            if (payCourseInfos.get(i).getCouponList() != null
                    && payCourseInfos.get(i).getCouponList().size() > 0) {
                for (int j = 0; j < payCourseInfos.get(i).getCouponList().size(); j++) {
                    if (payCourseInfos.get(i).getCouponList().get(j).getSelected()) {
                        payCourseInfos.get(i).setUsedCoupon(payCourseInfos.get(i).getCouponList().get(j));
                        couponIdMap.put(payCourseInfos.get(i).getCouponList().get(j).getId(), true);
                        break;
                    }
                }
            }
        }

        // 各个商品的优惠券选择结果
        for (int i = 0; i < payCourseInfos.size(); i++) {
            if (payCourseInfos.get(i).getCouponList() != null
                    && payCourseInfos.get(i).getCouponList().size() > 0) {
                for (int j = 0; j < payCourseInfos.get(i).getCouponList().size(); j++) {
                    if (couponIdMap.get(payCourseInfos.get(i).getCouponList().get(j).getId())
                            && !payCourseInfos.get(i).getCouponList().get(j).getSelected()) {
                        payCourseInfos.get(i).getCouponList().get(j).setUsed(true);
                    } else {
                        payCourseInfos.get(i).getCouponList().get(j).setUsed(false);
                    }
                }
            }
        }
    }

    /**
     * 优惠券可用状态
     * @param couponList
     * @param couponIdMap
     */
    public static void updateCouponUsedState(List<CouponInfo> couponList, HashMap<String, Boolean> couponIdMap) {
        if (couponList != null && couponList.size() > 0) {
            for (int i = 0; i < couponList.size(); i++) {
                CouponInfo couponInfo = couponList.get(i);
                // Applies the same rule as the second pass of applyCouponSelection. When the list
                // is non-empty, the map must be non-null and hold every id in it.
                if (couponIdMap.get(couponInfo.getId()) && !couponInfo.getSelected()) {
                    couponInfo.setUsed(true);
                } else {
                    couponInfo.setUsed(false);
                }
            }
        }
    }
}
