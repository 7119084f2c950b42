/*
 * Serializable holder of one app update description: its type, message, download URL, version name
 * and expected MD5. It is built from the server's JSON and read by DownloaderService from its
 * intent extras.
 */
package com.iflytek.elpmobile.smartlearning.common.appupdate;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable{
	
	
	/**
	 *建议升级 
	 */
	public static final int UPDATE_TYPE_SUGGESTION = 0;
	/**
	 * 强制升级
	 */
	public static final int UPDATE_TYPE_FORCE = 1;
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 857537096337573972L;

	// 更新类型
	private int uodateType=0;
	
	// 更新内容
	private String updateMsg; 
	
	// 下载地址
	private String appUrl; 
	
	// 最新版本
	private String newVersionName;
	
	// 文件md5码
	private String md5;

	public int getUpdateType() {
		return this.uodateType;
	}

	public void setUpdateType(int uodateType) {
		this.uodateType = uodateType;
	}

	public String getUpdateMsg() {
		return this.updateMsg;
	}

	/**
	 * 处理字符串：替换"\\n"为"<br/>" 
	 */
	public void setUpdateMsg(String updateMsg) {
		// The regex matches a literal backslash followed by n, so the raw text line1\nline2
		// becomes line1<br/>line2, while a real newline character is left alone. A null argument
		// throws.
		this.updateMsg=updateMsg.replaceAll("\\\\n", "<br/>");
	}

	public String getAppUrl() {
		return this.appUrl;
	}

	public void setAppUrl(String url) {
		this.appUrl = url;
	}

	public String getAppVersion() {
		return this.newVersionName;
	}

	public void setAppVersion(String version) {
		this.newVersionName = version;
	}
	
	public String getMD5() {
		return this.md5;
	}

	public void setMD5(String md5) {
		this.md5 = md5;
	}
	
	/**
	 * 从json解析出更新信息
	 * 
	 * @param json
	 * @return
	 */
	public static UpdateInfo parseUpdateInfoFromJson(String json){
		UpdateInfo updateInfo=null;
		try {
			//{"appVersionInfo":{...}}
			JSONObject jsonObject=new JSONObject(json);
			// The expected shape is appVersionInfo holding versionUpdateInfo. updateType is read
			// from that inner object and falls back to the suggestion type; the other four fields
			// come from appVersionInfo itself and are required.
			JSONObject versionJsonObject=jsonObject.getJSONObject("appVersionInfo");
			JSONObject versionUpdateInfo=versionJsonObject.getJSONObject("versionUpdateInfo");
			updateInfo=new UpdateInfo();
			updateInfo.setUpdateType(versionUpdateInfo.optInt("updateType", UpdateInfo.UPDATE_TYPE_SUGGESTION));
			updateInfo.setUpdateMsg(versionJsonObject.getString("versionUpdateDesc"));
			updateInfo.setAppUrl(versionJsonObject.getString("versionDownUrl"));
			updateInfo.setAppVersion(versionJsonObject.getString("versionNo"));
			updateInfo.setMD5(versionJsonObject.getString("secretKey"));
			
		} catch (JSONException e) {
			// Malformed JSON or any missing required key yields null, so callers must check the
			// result for null.
			updateInfo = null;
			e.printStackTrace();
		}
		return updateInfo;
	}
	

}
