/*
 * Sends login form parameters to the SSO URL through Volley and parses the JSON reply into a
 * LoginBean for the listener. The success and error callbacks each carry the listener.
 * SuccessCallback routes the raw body back into handleResponse.
 */
package com.iflytek.oauth.login2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.AppRequestQueue;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.account.FormRequest;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.bean.UserBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester
{
    /**
     * Any parseable JSON reaches success whatever its code, so listeners must check getCode.
     * Missing keys read as empty strings via optString. A missing data object still yields an
     * empty UserBean, not null.
     */
    final void handleResponse(String response,LoginListener listener)
    {
    	if(TextUtils.isEmpty(response))
    	{
			listener.error("后台返回结果为空");
		}
		else
		{
			JSONObject jObj = null;
			try
			{
				jObj = new JSONObject(response);
			}
			catch (JSONException e) 
			{
				ThrowableExtension.printStackTrace(e);
				listener.error("Json解析异常");
				// Returning here keeps a failed parse from also reaching success, so the listener
				// is called once.
				return ;
			}
			String message = jObj.optString("message");
			String code    = jObj.optString("code");
			JSONObject data = jObj.optJSONObject("data");
			UserBean bean = new UserBean();
			if(data != null)
			{
				bean.setAt(data.optString("at"));
				bean.setLoginName(data.optString("loginName"));
				bean.setTgt(data.optString("tgt"));
				bean.setUserId(data.optString("userId"));
				bean.setLoginType(data.optString("loginType"));
				bean.setBindUserUrl(data.optString("bindUserUrl"));
				bean.setThirdUserName(data.optString("thirdUserName"));
			}
			LoginBean lBean = new LoginBean();
			lBean.setCode(code);
			lBean.setData(bean);
			lBean.setMessage(message);
			listener.success(lBean);
		}
    }

    public void request(Context context, Map<String, String> params, LoginListener listener)
    {
        // With null params nothing is queued, and this method calls no listener method.
        if (params != null)
        {
        	String ssoUrl = LoginManager.getInstance().getSsoUrl();
            FormRequest request = new FormRequest(ssoUrl, params,new SuccessCallback(this,listener), new ErrorCallback(this,listener));
            // A 10-second initial timeout, one retry and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
            AppRequestQueue.get(context).add(request);
        }
    }
}
