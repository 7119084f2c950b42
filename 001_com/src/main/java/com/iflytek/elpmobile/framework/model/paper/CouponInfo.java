/*
 * Holds one coupon (id, reduction amount, creation time and expiry date) and parses a list of them
 * from server JSON. CouponJsonParser.parseCouponInfos walks the "list" array and hands each
 * element to parseCouponInfo. That method reads a nested JSON string for the price and expiry, and
 * returns null for a coupon whose data cannot be parsed, so the coupon is left out. Coupons sort
 * newest first by createTime.
 */
package com.iflytek.elpmobile.framework.model.paper;

import android.util.Log;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Serializable, Comparable<CouponInfo> {
    private static final String TAG = "CouponInfo";
    public Long createTime;
    public String id;
    public int account;

    /**
     * Declared before the endTime field it assigns; field order does not matter to Java.
     */
    public CouponInfo(Long createTime, String couponID, int couponPrice, Date couponExpireDate) {
        this.createTime = createTime;
        this.id = couponID;
        this.account = couponPrice;
        this.endTime = couponExpireDate;
    }

    public Date endTime;
    private static final long serialVersionUID = -5653976024768284377L;

    public String getEndtimeStr() {
        // Always yields a "yyyy-MM-dd" text for display, independent of the SS pattern used when
        // parsing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String endTimeStr = df.format(endTime);

        return endTimeStr;
    }

    public long getRestDay() {
        // The count comes entirely from DateTimeUtils.daysSince applied to the expiry date.
        long restDay = DateTimeUtils.daysSince(endTime);
        return restDay;
    }

    public static class CouponJsonParser {
        /**
         * Never returns null: a missing or malformed "list" gives an empty list, and an exception
         * part way through keeps the coupons parsed before it.
         */
        public static ArrayList<CouponInfo> parseCouponInfos(String strJson) {
            ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                JSONArray jsonList = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject object = jsonList.getJSONObject(i);
                    CouponInfo couponInfo = CouponJsonParser.parseCouponInfo(object);
                    if (couponInfo != null) {
                        couponInfos.add(couponInfo);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "parse CouponInfo error: " + e);
            }

            return couponInfos;
        }

        /**
         * 从Json中解析优惠劵信息
         *
         * @return CouponInfo，解析失败时为 null
         */
        private static CouponInfo parseCouponInfo(JSONObject couponObj) {
            CouponInfo couponInfo = null;
            //将结果解析为JsonObject
            JSONObject effectInfo = couponObj.optJSONObject("effectInfo");
            // The "effect" value is JSON stored as text, so it is parsed a second time below.
            String effectStr = effectInfo.optString("effect");
            JSONObject effectObj;
            try {
                effectObj = new JSONObject(effectStr);
            } catch (JSONException e) {
                Log.e(TAG, "parse date error: " + e);
                return null;
            }

            String couponPriceStr = effectObj.optString("reductionPrice");
            String couponExpireDateStr = effectObj.optString("endTime");

            String couponID = couponObj.optString("id");
            // optLong gives 0 when createTime is absent, so a parsed coupon never carries a null
            // createTime into compareTo.
            Long crtTime = couponObj.optLong("createTime");

            //解析有效时间
            DateFormat df = new SimpleDateFormat(DateTimeUtils.DateFormater.SS.getValue());
            try {
                Date couponExpireDate = df.parse(couponExpireDateStr);
                // A non-integer or empty reductionPrice makes parseInt throw
                // NumberFormatException; the coupon is then skipped like a bad date.
                couponInfo = new CouponInfo(crtTime, couponID, Integer.parseInt(couponPriceStr), couponExpireDate);
            } catch (ParseException | NumberFormatException e) {
                Log.e(TAG, "parse date error: " + e);
            }

            return couponInfo;
        }
    }

    @Override
    public int compareTo(CouponInfo another) {
        // 按时间排序，先发布的后显示
        return another.createTime.compareTo(this.createTime);
    }
}
