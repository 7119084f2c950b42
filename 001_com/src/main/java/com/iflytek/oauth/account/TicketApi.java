/*
 * Static wrappers for the SSO ticket endpoints. Each one builds a parameter map and sends it
 * through a new ApiClient, so results arrive later on the given ApiCallback. Every method except
 * requestServiceTicket adds client=app, the device MAC address and an extInfo JSON string with
 * deviceId merged in. validateServiceTicket sends a GET with its parameters in the query string;
 * the others send form POSTs.
 */
package com.iflytek.oauth.account;

import android.content.Context;

import com.iflytek.oauth.ApiCallback;
import com.iflytek.oauth.util.DeviceUtil;
import com.iflytek.oauth.util.RsaUtil;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此文件包含了sso相关api的java封装
 */
public class TicketApi {
	/**
	 * 申请ST认证服务身份
	 * 
	 * @param tgt
	 *            用户身份
	 * @param service
	 *            身份服务
	 */
	public static void requestServiceTicket(Context ctx, String tgt,
			String service, ApiCallback callback) {
		// The TGT is appended to the path without encoding, so it must already be URL-safe.
		String apiPath = "/v1/getTickets/" + tgt;
		Map<String, String> params = new HashMap<>();
		params.put("service", service);

		// A fresh ApiClient per call is enough because it holds no fields.
		new ApiClient().postRequest(ctx, apiPath, params, callback);
	}

	/**
	 * 延期tgt
	 * 
	 * @param loginName
	 *            登录名
	 * @param tgt
	 *            用户身份标识
	 * @param extInfo
	 *            扩展信息(json格式)
	 */
	public static void delayTicketGrant(Context ctx, String loginName,
			String tgt, String extInfo, ApiCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("loginName", loginName);
		params.put("tgt", tgt);
		params.put("client", "app");
		params.put("mac", DeviceUtil.getMacAddress2(ctx));

		JSONObject jsonObject;
		try {
			// Text that is not valid JSON falls back to an empty object, so the request still
			// carries {"deviceId":...}. Valid JSON keeps its fields, and put replaces any deviceId
			// it already had.
			jsonObject = new JSONObject(extInfo);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put("deviceId", DeviceUtil.getPersistentDeviceId(ctx));
		} catch (JSONException e) {
			// ignore
		}
		params.put("extInfo", jsonObject.toString());

		// As with the other calls, the callback gets onSuccess only when the response JSON has
		// code 1.
		new ApiClient().postRequest(ctx, "/v1/delayTickets", params, callback);
	}

	/**
	 * 申请用户身份TGT(统一密码登录)
	 * 
	 * @param username
	 *            主账号
	 * @param password
	 *            主账号密码, 发送前经rsa加密
	 * @param extInfo
	 *            扩展信息(json格式)
	 */
	public static void loginWithPassword(Context ctx, String username,
			String password, String appId, String key, String extInfo,
			ApiCallback callback) {
		// The password is reversed, then RSA-encrypted with a fixed public key built from the two
		// hex strings, and only the ciphertext is sent.
		PublicKey pubKey = RsaUtil
				.createPublicKeyFromHex(
						"00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9",
						"010001");
		String encryptPass = RsaUtil.encryptString(pubKey,
				RsaUtil.reverseString(password));

		Map<String, String> params = new HashMap<>();
		params.put("username", username);
		params.put("password", encryptPass);
		params.put("key", key);
		params.put("appId", appId);
		params.put("client", "app");
		params.put("mac", DeviceUtil.getMacAddress2(ctx));

		JSONObject jsonObject;
		try {
			// Same extInfo merge as the other calls: a non-JSON string yields only the deviceId
			// field.
			jsonObject = new JSONObject(extInfo);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put("deviceId", DeviceUtil.getPersistentDeviceId(ctx));
		} catch (JSONException e) {
			// ignore
		}
		params.put("extInfo", jsonObject.toString());

		new ApiClient().postRequest(ctx, "/v1/getTickets", params, callback);
	}

	/**
	 * 申请用户身份TGT(三方登录)
	 * 
	 * @param extInfo
	 *            扩展信息(json格式)
	 */
	public static void loginWithThirdParty(Context ctx, String thirdUserId,
			String type, String appKey, String token, String sign,
			String extInfo, ApiCallback callback) {
		// token and sign are forwarded as given; no signing is done here.
		Map<String, String> params = new HashMap<>();
		params.put("thirdUserId", thirdUserId);
		params.put("type", type);
		params.put("appKey", appKey);
		params.put("token", token);
		params.put("sign", sign);
		params.put("client", "app");
		params.put("mac", DeviceUtil.getMacAddress2(ctx));

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(extInfo);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put("deviceId", DeviceUtil.getPersistentDeviceId(ctx));
		} catch (JSONException e) {
			// ignore
		}
		params.put("extInfo", jsonObject.toString());

		new ApiClient().postRequest(ctx, "/v1/ticketsV2", params, callback);
	}

	/**
	 * 注销(用户登出)
	 * 
	 * @param tgt
	 *            用户身份标识
	 * @param extInfo
	 *            扩展信息(json格式)
	 */
	public static void logout(Context ctx, String tgt, String extInfo,
			ApiCallback callback) {
		Map<String, String> params = new HashMap<>();
		// Logout sends the TGT as a form field, not in the path as requestServiceTicket does.
		params.put("tgt", tgt);
		params.put("client", "app");
		params.put("mac", DeviceUtil.getMacAddress2(ctx));

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(extInfo);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put("deviceId", DeviceUtil.getPersistentDeviceId(ctx));
		} catch (JSONException e) {
			// ignore
		}
		params.put("extInfo", jsonObject.toString());

		new ApiClient().postRequest(ctx, "/v1/deleteTgt", params, callback);
	}

	/**
	 * 校验ST
	 * 
	 * @param extInfo
	 *            扩展信息(json格式)
	 */
	public static void validateServiceTicket(Context ctx, String appKey,
			String tgt, String st, String service, String extInfo,
			ApiCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("appKey", appKey);
		params.put("tgt", tgt);
		params.put("st", st);
		params.put("service", service);
		params.put("client", "app");
		params.put("mac", DeviceUtil.getMacAddress2(ctx));

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(extInfo);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}
		try {
			jsonObject.put("deviceId", DeviceUtil.getPersistentDeviceId(ctx));
		} catch (JSONException e) {
			// ignore
		}
		params.put("extInfo", jsonObject.toString());

		// Sent as GET, so every parameter, including tgt, st and the extInfo JSON, is URL-encoded
		// into the query string by buildQueryString.
		new ApiClient().getRequest(ctx, "/v1/validationV2", params, callback);
	}
}
