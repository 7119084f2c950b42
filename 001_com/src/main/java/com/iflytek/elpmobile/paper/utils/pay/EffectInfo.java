/*
 * Serializable holder for a product's effect flags and active VIP duration, filled from server
 * JSON by getInfoFromJson.
 */
package com.iflytek.elpmobile.paper.utils.pay;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectInfo implements Serializable{

	private boolean mAutoUseEffect;
	private boolean mUseMaterialEffect;
	private String mActiveVipDuration;
	
	public EffectInfo(){}
	
	public EffectInfo(boolean autoUseEffect, boolean useMaterialEffect, String activeVipDuration){
		this.mAutoUseEffect = autoUseEffect;
		this.mUseMaterialEffect = useMaterialEffect;
		this.mActiveVipDuration = activeVipDuration;
	}
	
	public boolean isAutoUseEffect() {
		return mAutoUseEffect;
	}

	public void setAutoUseEffect(boolean autoUseEffect) {
		this.mAutoUseEffect = autoUseEffect;
	}
	
	public boolean isUseMaterialEffect() {
		return mUseMaterialEffect;
	}

	public void setUseMaterialEffect(boolean useMaterialEffect) {
		this.mUseMaterialEffect = useMaterialEffect;
	}

	public String getActiveVipDuration() {
		return mActiveVipDuration;
	}

	public void setActiveVipDuration(String activeVipDuration) {
		this.mActiveVipDuration = activeVipDuration;
	}
	
	/**
	 * effect and activeVIP may each be JSON text or a nested object, since optString renders
	 * either as text that is parsed again; missing booleans read as false.
	 */
	public static EffectInfo getInfoFromJson(JSONObject jsonobj){
		EffectInfo info = new EffectInfo();
		try {
			info.setAutoUseEffect(jsonobj.optBoolean("autoUseEffect"));
			info.setUseMaterialEffect(jsonobj.optBoolean("useMaterialEffect"));
			String effectStr = jsonobj.optString("effect");
			// optString gives an empty string rather than null when a key is missing; parsing it
			// throws JSONException, the catch ignores it, and the duration stays null while the
			// booleans keep their values.
			if(effectStr != null){
				String vipStr = new JSONObject(effectStr).optString("activeVIP");
				if(vipStr != null){
					info.setActiveVipDuration(new JSONObject(vipStr).optString("duration"));
				}
			}
		} catch (JSONException e) {
		}
		
		return info;
	}

}
