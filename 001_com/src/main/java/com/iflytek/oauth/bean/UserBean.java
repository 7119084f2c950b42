package com.iflytek.oauth.bean;

/**
 * 登录应答中的用户信息
 */
public class UserBean {

    private String at;
    private String loginName;
    private String tgt;
    private String userId;
    private String loginType;
    private String bindUserUrl;
    private String thirdUserName;

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setBindUserUrl(String bindUserUrl) {
        this.bindUserUrl = bindUserUrl;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }
}
