/*
 * Reads a voucher's five text fields from the NCEEVoucherInfo object of a JSON response.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GaokaoVoucherInfo implements Serializable {

	private static final long serialVersionUID = -4168643851021267484L;
	
	public String account;
	public String discription;
	public String url;
	public String productAccount;
	public String endTime;
	
	public static GaokaoVoucherInfo parseVoucherFromJson(String json) {
		GaokaoVoucherInfo voucherInfo = null;
		try {
			// getString throws on any missing key, so the result is either fully filled or null,
			// never partly built.
			JSONObject jsonObject = new JSONObject(json).getJSONObject("NCEEVoucherInfo");
			voucherInfo = new GaokaoVoucherInfo();
			voucherInfo.account = jsonObject.getString("account");
			voucherInfo.discription = jsonObject.getString("discription");
			voucherInfo.url = jsonObject.getString("url");
			// Values are kept as plain strings; endTime is not turned into a date here.
			voucherInfo.endTime = jsonObject.getString("endTime");
			voucherInfo.productAccount = jsonObject.getString("productAccount");
		} catch (JSONException e) {
			e.printStackTrace();
			voucherInfo = null;
		}
		return voucherInfo;
	}

}
