/*
 * Converts collector entities to JSON records and rebuilds the cached records into one JSON
 * object. Each *ToJson method returns null if a put fails, and CacheStore skips writing null
 * records. cacheToJson reads the four cache files through readCacheArray, which relies on
 * CacheStore writing every record with a leading comma. parseParams turns a comma-separated
 * "key=value" string into the map stored in Config.headerParams.
 */
package com.iflytek.idata;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据日志数据格式，将EventEntity、ErrorEntity、CloseEntity和BootEntity实例转化成Json格式。
 *
 */
public class JsonFormatter {
	/**
	 * 事件数据格式转化为日志格式
	 */
	public static JSONObject eventToJson(EventEntity event) {
		JSONObject eventJson = null;
		try {
			eventJson = new JSONObject();
			// sid
			eventJson.put("sid", event.sid);
			// id
			eventJson.put("id", event.idString);
			// ts, 事件发生时间
			eventJson.put("ts", event.startTp);
			// ext, mid, oid and uid are added only when non-empty, and dur only when positive, so
			// records without them carry no such keys.
			if(!TextUtils.isEmpty(event.extString)) {
				// 事件自定义数据
				eventJson.put("ext", event.extString);
			}
			if(event.udMap != null) {
				JSONObject udMap = new JSONObject();
				// The user map is copied entry by entry into a nested object under "udmap".
				for(Map.Entry<String, String> entry : event.udMap.entrySet()) {
					udMap.put(entry.getKey(), entry.getValue());
				}
				eventJson.put("udmap", udMap);
			}
			// type，事件产生的来源
			eventJson.put("type", event.type);
			
			if(!TextUtils.isEmpty(event.mid)) {
				eventJson.put("mid", event.mid);
			}
			if(!TextUtils.isEmpty(event.oid)) {
				eventJson.put("oid", event.oid);
			}
			if(!TextUtils.isEmpty(event.uid)) {
				eventJson.put("uid", event.uid);
			}
			
			if (event.durationLong > 0) {
				eventJson.put("dur", event.durationLong);
			}
			// 该事件是第多少事件
			eventJson.put("index", event.index);

		} catch (JSONException e) {
			// A failed put discards the whole record rather than returning a partial one.
			eventJson = null;
			Logger.error("Collector", "event format error");
		}
		return eventJson;
	}

	/**
	 * 根据错误数据格式转化为日志格式
	 */
	public static JSONObject errorToJson(ErrorEntity error) {
		JSONObject errorJson = null;
		try {
			errorJson = new JSONObject();
			// sid
			errorJson.put("sid", error.sid);
			// ts
			errorJson.put("ts", error.startTp);
			// msg
			errorJson.put("msg", error.msg);
			// appver
			errorJson.put("app_ver", error.appver);
			// type
			errorJson.put("type", error.errorType);
			// 该错误是第多少个错误
			errorJson.put("index", error.index);
			// status
			JSONObject errorStatus = new JSONObject();
			// The RAM and ROM figures go into a nested "status" object.
			errorStatus.put("ram", error.ramSize);
			errorStatus.put("rom", error.romSize);
			errorJson.put("status", errorStatus);
		} catch (JSONException e) {
			errorJson = null;
			Logger.error("Collector", "convert error to Json error.");
		}
		return errorJson;
	}

	public static Map<String, String> parseParams(String paramString) {
		Map<String, String> params = null;
		try {
			params = new HashMap<String, String>();
			// Example: "a=1,b=x=y,=z,c" gives {a=1, b=x=y}. The key ends at the first "=", "=z" is
			// dropped because its key would be empty, and "c" has no "=". "a=" stores a with an
			// empty value. A null input throws inside the try and returns null.
			String[] attrs = paramString.split(",");

			for (String tmp : attrs) {
				int index = tmp.indexOf("=");
				if (index > 0 && index < tmp.length()) {
					params.put(tmp.substring(0, index), tmp.substring(index + 1));
				}
			}
		} catch (Throwable e) {
			params = null;
			ThrowableExtension.printStackTrace(e);
		}

		return params;
	}

	public static JSONObject closeToJson(CloseEntity causeEntity) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// sid
			json.put("sid", causeEntity.sid);
			// ts
			json.put("ts", causeEntity.startTp);
			// dur
			json.put("dur", causeEntity.durationLong);

		} catch (JSONException e) {
			json = null;
			Logger.error("Collector", "close entity format error");
		}

		return json;
	}

	public static JSONObject bootToJson(BootEntity bootEntity) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// sid
			json.put("sid", bootEntity.sidString);
			// ts
			json.put("ts", bootEntity.tsLong);

			// lat
			json.put("lat", bootEntity.lat);
			// lng
			json.put("lng", bootEntity.lng);

		} catch (JSONException e) {
			json = null;
			Logger.error("Collector", "close entity format error");
		}

		return json;
	}

	public static JSONObject cacheToJson(Context context) {
		JSONObject json = null;
		JSONObject jsonObj = new JSONObject();

		// A missing or unparseable cache gives a null array and is left out of the result.
		JSONArray jBoot = readCacheArray(context, CacheStore.getBootCacheName());
		JSONArray jEvent = readCacheArray(context, CacheStore.getEventCacheName());
		JSONArray jClose = readCacheArray(context, CacheStore.getCloseCacheName());
		JSONArray jError = readCacheArray(context, CacheStore.getErrorCacheName());

		try {
			if (null != jBoot) {
				jsonObj.put("boot", jBoot);
			}
			if (null != jClose) {
				jsonObj.put("close", jClose);
			}
			if (null != jEvent) {
				jsonObj.put("event", jEvent);
			}
			if (null != jError) {
				jsonObj.put("error", jError);
			}
		} catch (JSONException e) {
			Logger.error("Collector", "package json error!");
			return json;
		}

		// Returns null when none of the four caches yielded records, as well as on a put failure.
		if (jsonObj.length() != 0) {
			json = jsonObj;
		}
		return json;
	}

	public static JSONArray readCacheArray(Context context, String cacheName)
	{
		JSONArray arrayJson = null;
		try {
			String cacheStr = CacheStore.readFile(context, cacheName);
			// A file holding only "," or nothing yields null. Example: ",{"a":1},{"b":2}" becomes
			// "[{"a":1},{"b":2}]".
			if (cacheStr != null && cacheStr.length() > 1) {
				// 去掉首个逗号
				cacheStr = cacheStr.substring(1);
				arrayJson = new JSONArray("[" + cacheStr + "]");
			}
		}catch (Exception e) {
			// A parse error, such as a truncated last record, is printed and returns null, so that
			// whole cache is left out of cacheToJson.
			ThrowableExtension.printStackTrace(e);
		}
		return arrayJson;
	}
}
