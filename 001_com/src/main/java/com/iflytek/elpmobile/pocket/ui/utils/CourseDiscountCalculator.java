/*
 * Computes the price of the selected courses in one cart activity group after that group's sale
 * discount. calculateDiscountPrice sums the origin discount price of each selected item. It then
 * asks findMatchedDiscount for the tier that applies: by selected item count for "discount" and
 * "reduce", and by the summed price for "fullReduce". It applies that tier either as a percentage
 * of the total or as a flat subtraction.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;

import java.util.List;

public final class CourseDiscountCalculator {
    public static final String TYPE_DISCOUNT = "discount";
    public static final String TYPE_REDUCE = "reduce";
    public static final String TYPE_FULL_REDUCE = "fullReduce";

    public static int calculateDiscountPrice(TrolleyInfo.CourseActivitysBean courseActivitysBean) {
        if (null == courseActivitysBean) return 0;
        List<TrolleyInfo.CourseGood> courseGoods = courseActivitysBean.getCartItems();
        if (ListUtils.isEmpty(courseGoods)) return 0;

        int totalPrice = 0;
        int count = 0;
        for (SpecialCourseInfo courseGood : courseGoods) {
            if (courseGood.isSelected()) {
                ++count;
                totalPrice += courseGood.getOriginDiscountPrice();
            }
        }

        TrolleyInfo.CourseActivitysBean.SaleDiscountBean saleDiscount = courseActivitysBean.getSaleDiscount();
        // With nothing selected the sum is 0. With no sale discount, the plain sum is returned
        // unchanged.
        if (count == 0 || null == saleDiscount) return totalPrice;
        List<TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean> discountInfo = saleDiscount.getDiscountInfo();
        if (ListUtils.isEmpty(discountInfo)) return totalPrice;
        boolean isFull = TextUtils.equals(TYPE_FULL_REDUCE, saleDiscount.getType());
        // Only fullReduce matches tiers against money. The other types match against the number of
        // selected items.
        TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean matchedDiscountInfo = findMatchedDiscount(discountInfo, count, totalPrice, isFull);
        if (matchedDiscountInfo != null) {
            // A type other than the three known ones leaves the total as summed, even when a tier
            // matched.
            if (TextUtils.equals(TYPE_DISCOUNT, saleDiscount.getType())) {
                // The tier value is the percentage kept. A total of 1000 with discount 80 gives
                // (int)(1000 * 80 / 100) = 800, and the float result is truncated toward zero.
                totalPrice = (int) (totalPrice * 1.0f * matchedDiscountInfo.getDiscount() / 100);
            } else if (TextUtils.equals(TYPE_REDUCE, saleDiscount.getType())) {
                // Subtracts a flat amount. A total of 1000 with discount 100 gives 900.
                totalPrice -= matchedDiscountInfo.getDiscount();
            } else if (isFull) {
                totalPrice -= matchedDiscountInfo.getDiscount();
            }
            return totalPrice;
        } else {
            return totalPrice;
        }
    }

    /**
     * Returns the last tier in list order whose count threshold the value reaches, or null. The
     * value is the money total when isFull is set, otherwise the item count.
     */
    private static TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean findMatchedDiscount(List<TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean> discountInfo, int count, int moneyCount, boolean isFull) {
        if (ListUtils.isEmpty(discountInfo)) return null;

        if (isFull) {
            for (int i = discountInfo.size() - 1; i >= 0; i--) {
                TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean info = discountInfo.get(i);
                // Tiers are read as sorted by ascending threshold, so the highest one the total
                // reaches wins.
                if (moneyCount >= info.getCount()) {
                    return info;
                }
            }
            return null;
        } else {
            // A count below the first tier's threshold gets no tier. With thresholds 2 and 3, a
            // count of 1 returns null.
            if (count < discountInfo.get(0).getCount()) return null;

            TrolleyInfo.CourseActivitysBean.SaleDiscountBean.DiscountInfoBean lastInfo = discountInfo.get(discountInfo.size() - 1);
            // A count at or above the last threshold takes the last tier directly. With thresholds
            // 2 and 3, a count of 5 returns the tier with threshold 3.
            if (count >= lastInfo.getCount()) return lastInfo;

            for (int i = discountInfo.size() - 1; i >= 0; i--) {
                if (count >= discountInfo.get(i).getCount()) {
                    return discountInfo.get(i);
                }
            }
            return null;
        }
    }
}
