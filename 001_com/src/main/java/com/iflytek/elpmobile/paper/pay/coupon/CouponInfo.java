/*
 * Holds one coupon's creation time, id, integer amount and end date, and parses a list of them
 * from a JSON response. parseList walks the "list" array and hands each element to parseCoupon,
 * which reads a second, string-encoded JSON object for the amount and end time. Entries that fail
 * a parse step are dropped. compareTo orders coupons newest first.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.util.Log;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Serializable, Comparable<CouponInfo>{
	private static final long serialVersionUID = -5653976024768284377L;
	private final static String TAG = "CouponInfo";
	public Long createTime;
	public String id;
	public int account;
	public Date endTime;
	
	public CouponInfo(Long createTime, String id, int account, Date endTime) {
		super();
		this.createTime = createTime;
		this.id = id;
		this.account = account;
		this.endTime = endTime;
	}
	
	public String getEndtimeStr() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(endTime);
	}

	public long getRestDay() {
		return DateTimeUtils.getRestDays(endTime);
	}

	@Override
	public int compareTo(CouponInfo another) {
		// The arguments are swapped to sort in descending order, so a coupon with createTime 200
		// comes before one with 100.
		return another.createTime.compareTo(this.createTime);
	}
	
	public static class CouponParser{
		public static ArrayList<CouponInfo> parseList(String coupon){
			ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
			try {
				// A malformed outer document or array element ends the loop. Coupons added before
				// the failure are still returned.
				JSONArray jsonArray = new JSONObject(coupon).getJSONArray("list");
				JSONObject jsonObject = null;
				CouponInfo couponInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					couponInfo = parseCoupon(jsonObject);
					if (couponInfo == null) {
						continue;
					}
					couponInfos.add(couponInfo);
				}
			} catch (JSONException e) {
				Log.e(TAG, "parse CouponInfo error: " + e);
			}
			return couponInfos;
		}

		private static CouponInfo parseCoupon(JSONObject jsonObject) {
			CouponInfo couponInfo = null;
			String effect = jsonObject.optJSONObject("effectInfo").optString(
					"effect");
			JSONObject json = null;
			String reductionPrice, endTime, id;
			Long createTime;
			Date endTimeDate;
			try {
				// effect is itself a JSON-encoded string, so it is parsed a second time.
				json = new JSONObject(effect);
			} catch (JSONException e1) {
				Log.e(TAG, "parse date error: " + e1);
				return null;
			}
			reductionPrice = json.optString("reductionPrice");
			endTime = json.optString("endTime");
			id = jsonObject.optString("id");
			// optLong yields 0 when createTime is absent, so parsed coupons never hold a null
			// createTime.
			createTime = jsonObject.optLong("createTime");

			SimpleDateFormat orderFormat = new SimpleDateFormat(
					DateTimeUtils.DateFormater.SS.getValue());
			try {
				endTimeDate = orderFormat.parse(endTime);
			} catch (ParseException e) {
				Log.e(TAG, "parse date error: " + e);
				return null;
			}
			try {
				// reductionPrice must be an integer string. A value such as "5.5" or an empty
				// string throws, and the coupon is skipped.
				couponInfo = new CouponInfo(createTime, id,
						Integer.parseInt(reductionPrice), endTimeDate);
			} catch (NumberFormatException e) {
				Log.e(TAG, "parse reductionPrice error: " + e);
				return null;
			}
			return couponInfo;
		}
		
	}
	
}
