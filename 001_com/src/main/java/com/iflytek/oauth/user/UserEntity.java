/*
 * Holds one stored user session: login type, user id, token and expiry time. It is mapped to table
 * tt_user with userId as the primary key; the other fields carry no column annotation.
 */
package com.iflytek.oauth.user;

import com.iflytek.oauth.db.annotation.DbColumn;
import com.iflytek.oauth.db.annotation.DbTable;

@DbTable(name = "tt_user")
public class UserEntity 
{
	private int loginType;
	@DbColumn (primaryKey = true)
	private String userId;
	private String token;
	private long expireTime;
	
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setExpireTime(long expireTime) 
	{
		this.expireTime = expireTime;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public String getToken()
	{
		return token;
	}
	
    public long getExpireTime()
    {
        return expireTime;
    }
}
