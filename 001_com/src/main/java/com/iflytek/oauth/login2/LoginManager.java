/*
 * Single process-wide entry point for login. init stores the context, app id, key and SSO URL and
 * creates the requester. Each login overload then validates its bean and has a matching builder
 * turn the bean's map into form parameters. Those go to LoginRequester, which posts them to the
 * SSO URL. The static debug flag is shared with both log helpers. init must run before any login,
 * since the context and the requester are only set there.
 */
package com.iflytek.oauth.login2;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.bean.AccountBean;
import com.iflytek.oauth.bean.EasyHearBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.TgtLoginBean;
import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.AccountLogin;
import com.iflytek.oauth.login.CehLogin;
import com.iflytek.oauth.login.EasyHearLogin;
import com.iflytek.oauth.login.TgtLogin;
import com.iflytek.oauth.util.NetworkUtil;

import java.util.Map;

public class LoginManager 
{
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance to other
	 * threads.
	 */
	private static volatile LoginManager instance     = null;
    public static boolean 				debug      	 = false;
    private String 	  			    appId  	     = null;
    private String 	  			    appKey  	 = null;
    private String 	  			   ssoUrl  	     = null;
    private Context   			   context       = null;
    private LoginRequester         requester     = null;
    
	private LoginManager()
	{}
	
	public static LoginManager getInstance()
	{
		if(instance == null)
		{
			synchronized(LoginManager.class)
			{
				if(instance == null)
				{
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns true only when every check passes. With a null listener there is nobody to notify,
	 * so that case is only logged; later failures are reported through the listener. appId is
	 * tested only for null, so an empty id stored by setAppId(null) passes, while an empty ssoUrl
	 * fails.
	 */
	private boolean checkRequest(LoginListener listener,Object bean,String beanName)
	{
		boolean flag = false;
		if(listener == null || bean == null)
		{
			LogUtil.error("LoginManager", "LoginLisener或"+beanName+"为null");
		}
		else
		{
			if(context == null || appId == null || TextUtils.isEmpty(ssoUrl))
			{
				listener.error("初始化失败,请确保context、appId和ssoUrl正确传入");
				LogUtil.error("LoginManager", "初始化失败,请确保context、appId和ssoUrl正确传入");
			}
			else
			{
				if(!NetworkUtil.isNetWorkConnected(context))
				{
					listener.error("网络未连接，请确保添加ACCESS_NETWORK_STATE权限");
					LogUtil.error("LoginManager", "网络未连接，请确保添加ACCESS_NETWORK_STATE权限");
				}
				else
				{
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * May be called again; each call replaces the stored values and creates a new requester.
	 */
	public void init(Context context,String appId,String appKey,String ssoUrl)
	{
		this.appId   = appId;
		this.context = context;
		this.ssoUrl  = ssoUrl;
		this.appKey  = appKey;
		requester    = new LoginRequester();
	}
	
	/**
	 * When checkRequest fails nothing is sent. The listener has already been told, unless it was
	 * null.
	 */
	public void login(AccountBean bean,LoginListener listener)
	{
		if(checkRequest(listener,bean,"AccountBean"))
		{
			Map<String, String> params = AccountLogin.buildAccountLoginParams(bean.toMap(), context, listener);
			requester.request(context, params, listener);
		}
	}
	
	public void login(EasyHearBean bean,LoginListener listener)
	{
		if(checkRequest(listener,bean,"EasyHearBean"))
		{
			Map<String, String> params = EasyHearLogin.buildEasyHearLoginParams(bean.toMap(), context, listener);
			requester.request(context, params, listener);
		}
	}
	
	public void login(NcetLoginBean bean,LoginListener listener)
	{
		if(checkRequest(listener,bean,"NcetLoginBean"))
		{
			Map<String, String> params = CehLogin.buildCehLoginParams(bean.toMap(), context, listener);
			requester.request(context, params, listener);
		}
	}
	
	public void login(TgtLoginBean bean,LoginListener listener)
	{
		if(checkRequest(listener,bean,"TgtLoginBean"))
		{
			Map<String, String> params = TgtLogin.buildTgtLoginParams(bean.toMap(), context, listener);
			requester.request(context, params, listener);
		}
	}
	
	/**
	 * Null is stored as "", which checkRequest's null test then accepts.
	 */
	public void setAppId(String appId)
	{
		this.appId = appId == null ? "" : appId;
	}
	
	/**
	 * The field is static, so the setting applies to every caller and to both logging classes.
	 */
	public void setDebug(boolean debug)
    {
    	LoginManager.debug = debug;
    }
	
	public String getAppId()
	{
		return this.appId == null ? "" : appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey(){
		return appKey;
	}

	public void setSsoUrl(String ssoUrl)
	{
		this.ssoUrl = ssoUrl;
	}
	
	/**
	 * Returns "" instead of null. LoginRequester reads the URL here at request time, so a later
	 * setSsoUrl changes where following requests go.
	 */
	public String getSsoUrl()
	{
		return this.ssoUrl == null ? "" : ssoUrl;
	}
}
