/*
 * Holds one process-wide set of app and device values that the stats module attaches to outgoing
 * data. init must run first. It stores the context and forwarder, resolves the original channel
 * from the settings stores, warms the lazily cached getters, and restores the saved phone number.
 * It then pushes serial, card and SIM-state values into the shared extra parameters of ServerUrls
 * before setting ready. Most getters fill their field from a platform utility on first use and
 * reuse it afterwards, and getSimInfo also copies the device identity into the extra parameters.
 * The new-user flag is mirrored between a field and the settings store.
 */
package com.iflytek.statssdk.environment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.common.util.bitmap.StringUtil;
import com.iflytek.common.util.crypto.EncodingUtils;
import com.iflytek.common.util.system.CpuUtils;
import com.iflytek.common.util.system.DeviceIdentity;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.common.util.system.PackageUtils;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.common.util.system.SimUtils;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.control.SettingsPrefs;
import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.file.crypto.XorCipher;
import com.iflytek.statssdk.storage.ExternalSettings;

import java.lang.reflect.Field;

/**
 * 名称：AppEnvironment.java
 * 描述：应用程序全局参数环境类，为发送的数据打包类提供应用程序参数
 *
 */
public final class AppEnvironment
{


	/** 当前运行环境状态 */
	private volatile boolean ready;

	/** Android平台 */
	private final String platform = "android";



	 private volatile String cpuInfo;


	/** 上下文对象 */
	private Context context;

	/**
	 * Forwarder passed to init; when it is null, isCallbackActive and isCallbackEnabled report
	 * true and getCallbackKey returns null.
	 */
	DataStatsForwarder callback;

	/** 与唯一实例化对象 */
	private static AppEnvironment instance;

	/**
	 * deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL + "|" +
	 * Build.PRODUCT + "|ANDROID" + Build.VERSION.RELEASE + "|" + width + "*" +
	 * height;
	 */
	private static String deviceInfo;

	/** 客户端版本号 */
	private String appVersion;

	/** 当前数据包通道 */
	private String channel;

	/** 原始渠道(apk原始渠道) */
	private String originChannel;

	/** 进程名称 */
	private String processName;

	 /** App ID */
	 private String appId = null;

	private DeviceIdentity deviceIdentity;

	 private String subscriberId;

	 /**
	  * Starts empty so getAndroidId queries the platform on first use; setting it back to empty
	  * through setAndroidId forces a new query.
	  */
	 private String androidId = "";

	 private String phoneNo;

	/**
	 * Null means not yet read: isNewUser loads it from settings once, and the field answers after
	 * that.
	 */
	private Boolean newUser = null;


	/**
	 * 【单例模式】私有化构造器
	 */
	private AppEnvironment()
	{

	}

	/**
	 * 获取当前唯一实例化对象
	 *
	 * @return AppEnvironment 唯一AppEnvironment实例
	 */
	public static synchronized AppEnvironment getInstance()
	{
		// Lazy creation inside a synchronized method, so concurrent first calls still share one
		// instance.
		if (instance == null)
		{
			instance = new AppEnvironment();
		}
		return instance;
	}

	/**
	 * 初始化数据统计配置
	 *
	 */
	public final void init(Context context, DataStatsForwarder callback)
	{
		this.context = context;
		this.callback = callback;
		// 初始化可配置原始渠道信息
		originChannel = ExternalSettings.readSetting("origin_channel");
		// Lookup order is local setting, then external setting (copied back to the local one when
		// found), then a fallback written to both stores, so later inits find it locally.
		if (StringUtil.isEmpty(originChannel))
		{
			originChannel = ExternalSettings.readExternalSetting(this.context,
					"origin_channel");
			// 根据自定义的配置中获取originChannel
			if (!StringUtil.isEmpty(originChannel))
			{
				ExternalSettings.writeSetting(
						"origin_channel", originChannel);
			}
			else
			{
				// Either branch leaves the value empty, so the next check replaces it with appId,
				// which is whatever setAppId stored before init, or null.
				this.originChannel = ((callback != null) ? null : "");
				if (StringUtil.isEmpty(this.originChannel))
				{
					this.originChannel = appId;
				}
				ExternalSettings.writeSetting(
						"origin_channel", originChannel);
				ExternalSettings.writeExternalSetting(this.context,
						"origin_channel", originChannel);
			}
		}
		// Called for their caching side effect, with return values dropped; they must follow the
		// context assignment above because each reads context.
		getAppVersion();
		getAndroidId();
		getProcessName();
		getCpuInfo();
		getDeviceInfo();

		String str = SettingsPrefs.getString("phone_no", null);
		if(!StringUtil.isEmpty(str))
		{
			// The stored text is the encoded XOR bytes written by setPhoneNo; applying XOR again
			// with the same key bytes restores the original number.
			byte[] data = XorCipher.xorBytes(EncodingUtils.decode(str), "phone_no_key".getBytes());
			 this.phoneNo = new String(data);
		}
		else
		{
			this.phoneNo = null;
		}

		String serialno = PhoneInfoUtils.getSerialNo();
		String sdid = PhoneInfoUtils.getMmcCid();
		// Serial and card id are added only when non-empty, so a device without them leaves any
		// earlier values in the map.
		if(!StringUtil.isEmpty(serialno))
		{
			ServerUrls.putExtraParam("serialno", serialno);
		}
		if(!StringUtil.isEmpty(sdid))
		{
			ServerUrls.putExtraParam("sdid", sdid);
		}

		String sst = String.valueOf(SimUtils.getSimState2(context));
		if(!StringUtil.isEmpty(sst))
		{
			ServerUrls.putExtraParam("sst", sst);
		}

		// Set last, so isReady reports true only after every step above has run.
		this.ready = true;
	}

	/**
	 * 获取数据统计模块全局上下文对象
	 * 
	 * @return Context 全局上下文对象
	 */
	public final Context getContext()
	{
		return context;
	}

	public final String getAndroidId()
	{
		// A null or empty cached value is looked up again, so a failed lookup is retried on the
		// next call.
		if (TextUtils.isEmpty(androidId))
		{
			androidId = PhoneInfoUtils.getAndroidId(context);
		}
		return this.androidId;
	}

	public final String getSubscriberId()
	{
		if(StringUtil.isEmpty(subscriberId))
		{
			this.subscriberId = SimUtils.getSubscriberId2(context);
		}
		return subscriberId;
	}

	public final DeviceIdentity getSimInfo()
	{
		// Refreshed when absent or lacking a device id; the extra parameters are written only when
		// that refresh returns a non-null identity.
		if(this.deviceIdentity == null
				|| StringUtil.isEmpty(this.deviceIdentity.deviceId))
		{
			this.deviceIdentity = SimUtils.getDeviceIdentity(context);
			if(deviceIdentity != null)
			{
				ServerUrls.putExtraParam("fixedDeviceId", deviceIdentity.getPreferredImei());
				ServerUrls.putExtraParam("slotNum", String.valueOf(deviceIdentity.simCount));
				ServerUrls.putExtraParam("imei1", deviceIdentity.imei);
				ServerUrls.putExtraParam("imei2", deviceIdentity.secondImei);
			}
		}
		return deviceIdentity;
	}

	/**
	 * 获取进程名
	 * 
	 * @return String 获取当前进程的名称
	 */
	public final String getProcessName()
	{
		if (processName == null)
		{
			processName = CpuUtils.getCurrentProcessName(context);
			// A null lookup result becomes empty, so the null check above is not hit again and the
			// lookup runs once.
			processName = (processName == null) ? "" : processName;
		}
		return processName;
	}

	/**
	 * 获取cpu信息
	 * 
	 * @return String 获取CPU信息
	 */
	public final String getCpuInfo()
	{
		if (cpuInfo == null)
		{
			cpuInfo = CpuUtils.getSerialNumber();
			// Same pattern as the process name: the serial is read once, and a missing one is
			// cached as empty.
			cpuInfo = (cpuInfo == null) ? "" : cpuInfo;
		}
		return cpuInfo;
	}

	/**
	 * 获取设备信息：型号、分辨率、系统版本号
	 * 
	 * @return String 设备信息字符串
	 */
	public final String getDeviceInfo()
	{
		// deviceInfo is static and every built string contains the ANDROID part, so it is never
		// empty after the first build and is computed once per process.
		if (!StringUtil.isEmpty(deviceInfo))
		{
			return deviceInfo;
		}
		int width = 0;
		int height = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(
				getBuildProperty("MANUFACTURER")).append("|")
				.append(getBuildProperty("MODEL")).append("|")
				.append(getBuildProperty("PRODUCT")).append("|ANDROID")
				.append(Build.VERSION.RELEASE);
		DisplayMetrics displayMetrics = PhoneInfoUtils.getDisplayMetrics(context);
		if (displayMetrics != null)
		{
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
		}

		// The smaller side comes first, so a 1080 by 1920 screen gives 1080*1920 in either
		// orientation; without display metrics the result is 0*0.
		String model = (width < height) ? (width + "*" + height)
				: (height + "*" + width);
		sb.append("|").append(model);
		deviceInfo = sb.toString();
		return deviceInfo;
	}

	/**
	 * 获取APPID
	 *
	 * @return APPID
	 */
	public String getAppId()
	{
		// Returns appId when it is non-empty and null otherwise, whether or not a forwarder is
		// set.
		return (!TextUtils.isEmpty(appId)) ? appId : ((callback != null) ?  null : null);
	}

	/**
	 * 获取客户端渠道
	 * 
	 * @return String 客户端渠道
	 */
	public String getChannel()
	{
		return channel;
	}

	/**
	 * 设置客户端渠道
	 * 
	 * @param channel 客户端渠道
	 */
	public void setChannel(String channel)
	{
		// Empty input is ignored, so this method cannot clear a channel once it is set.
		if(StringUtil.isEmpty(channel)) return;
		this.channel = channel;
	}

	/**
	 * 获取原始渠道信息
	 * 
	 * @return 原始渠道信息
	 */
	public String getOriginChannel()
	{
		return this.originChannel;
	}

	/**
	 * 
	 * 功能：返回 phoneNo
	 * @return
	 */
	public String getPhoneNo()
	{
		return phoneNo;
	}

	/**
	 * 
	 * 功能：保存新的 phoneNo，为空或与当前相同时忽略
	 * @param phoneNo
	 */
	public void setPhoneNo(String phoneNo)
	{
		// Skips empty input and the number already held, so the store is written only when the
		// number changes.
		if(StringUtil.isEmpty(phoneNo) || StringUtil.isEqual(this.phoneNo, phoneNo))
		{
			return;
		}
		if(StatsLog.isEnabled())
		{
			StatsLog.logDebugIfEnabled("AppEnvironment", "save new phoneNo:"+phoneNo);
		}
		this.phoneNo = phoneNo;
		// Saved in the XOR-then-encode form that init reverses when restoring.
		SettingsPrefs.putString("phone_no",
				(StringUtil.isEmpty(phoneNo)) ? null :
				EncodingUtils.encode(XorCipher.xorBytes(phoneNo.getBytes(),
						"phone_no_key".getBytes())));
	}

	/**
	 * 获取客户端基站信息
	 * 
	 * @return String 客户端基站信息
	 */
	public String getCellInfo()
	{
		SimUtils.MobileCellInfo cellInfo = SimUtils.getMobileCellInfo(context);
		// Returns the empty string when no cell information is available.
		return (cellInfo != null) ? cellInfo.getString() : "";
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return String 当前网络类型
	 */
	public String getNetworkType()
	{
		// Wi-Fi takes precedence; otherwise the APN name reported by NetworkUtils is returned.
		if (NetworkUtils.isWifiConnected(context))
		{
			return "wifi";
		}
		return NetworkUtils.getApnName(context, true);
	}

	public String getNetworkInfo()
	{
		return NetworkUtils.getNetworkTypeName(context);
	}

	public boolean isReady()
	{
		return ready;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public final String getAppVersion()
	{
		if (StringUtil.isEmpty(this.appVersion))
		{
			// Before a context exists this returns null and leaves the field empty, so a later
			// call can still resolve it.
			if (context == null) return null;
			this.appVersion = PackageUtils.getPackageVersionName(context.getPackageName(), context) ;
			if(StringUtil.isEmpty(this.appVersion))
			{
				// Fallback used when the package reports no version name.
				this.appVersion = "1.1.0";
			}
		}
		return appVersion;

	}

	private static String getBuildProperty(String fieldName)
	{
		try
		{
			// Reads a public static Build field by name; any failure, including a null value whose
			// toString throws, ends in the empty string.
			Field field = Build.class.getField(fieldName);
			Build build = new Build();
			if (field != null)
			{
				Object value = field.get(build);
				return value.toString();
			}
		}
		catch (Exception e)
		{

		}
		return "";
	}


	public void updateNewUserFlag(AnonLogin.UserInfo userInfo)
	{
		// Only the value "1" marks a new user; any other value leaves the field and the stored
		// flag unchanged.
		if("1".equals(userInfo.isnew))
		{
			SettingsPrefs.putBoolean("ab_new_user", true);
			this.newUser = true;
		}
	}

	public boolean isNewUser()
	{
		if(this.newUser == null)
		{
			this.newUser = SettingsPrefs.getBoolean("ab_new_user");
		}
		return this.newUser;
	}
	public void clearNewUserFlag()
	{
		// Acts only when the field is already true, so a stored flag that isNewUser has not yet
		// loaded is left untouched.
		if(newUser != null && newUser)
		{
			this.newUser = false;
			SettingsPrefs.putBoolean("ab_new_user", false);
		}
	}

	public void setAndroidId(String androidId)
	{
		this.androidId = androidId;
	}

	public void setAppId(String appId)
	{
		if(!TextUtils.isEmpty(appId))
		{
			this.appId = appId;
		}
	}

	public String getCallbackKey()
	{
		return (callback == null) ? null : callback.getTag();
	}

	public boolean isCallbackActive()
	{
		// With no forwarder, both this check and isCallbackEnabled answer true.
		return (callback != null) ? callback.isReady() : true;
	}

	public boolean isCallbackEnabled()
	{
		return (callback != null) ? callback.isInitialized() : true;
	}

	public DataStatsForwarder getCallback()
	{
		return callback;
	}
}
