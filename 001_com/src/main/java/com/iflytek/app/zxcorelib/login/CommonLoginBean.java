/*
 * Gathers the credentials for one of four login styles in a single Serializable object, tagged
 * with the LoginType given at construction. Callers fill only the fields their style needs, then
 * call the matching converter to get the bean type from the oauth package. Each converter builds a
 * fresh bean from a subset of the fields, and extInfo is the one field all four carry.
 */
package com.iflytek.app.zxcorelib.login;

import com.iflytek.oauth.bean.AccountBean;
import com.iflytek.oauth.bean.EasyHearBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.TgtLoginBean;

import java.io.Serializable;

/**
 * Serialization works with defaults because every field is a String or the nested enum, and both
 * types serialize on their own.
 */
public class CommonLoginBean implements Serializable {
    private String username;
    private String password;
    /**
     * username, password, key and extInfo are the fields getAccountBean copies; extInfo also goes
     * into every other converter.
     */
    private String key;
    private String extInfo;

    /**
     * thirdUserId, clientId and token go to getEasyHearBean together with sign and extInfo.
     */
    private String thirdUserId;
    private String clientId;
    private String token;
    private String sign;
    /**
     * Declared among the EasyHear fields but read only by getNcetLoginBean.
     */
    private String sysCode;

    /**
     * at and ticket go to getNcetLoginBean along with sysCode, while tgt and extInfo are all that
     * getTgtLoginBean uses.
     */
    private String at;
    private String ticket;
    private String tgt;

    /**
     * There is no setter, so the type chosen in the constructor holds for the object's whole life;
     * it is null if the caller passes null.
     */
    private LoginType loginType;


    public CommonLoginBean(LoginType loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }



    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }



    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }



    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }



    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * Neither this converter nor the others check loginType, so any of them can be called, and
     * fields never set come through as null.
     */
    public AccountBean getAccountBean(){
        AccountBean accountBean = new AccountBean();
        accountBean.setUsername(getUsername());
        accountBean.setPassword(getPassword());
        accountBean.setExtInfo(getExtInfo());
        accountBean.setKey(getKey());
        return accountBean;
    }

    public EasyHearBean getEasyHearBean(){
        EasyHearBean easyHearBean = new EasyHearBean();
        easyHearBean.setThirdUserId(getThirdUserId());
        easyHearBean.setClientId(getClientId());
        easyHearBean.setToken(getToken());
        easyHearBean.setExtInfo(getExtInfo());
        easyHearBean.setSign(getSign());
        return easyHearBean;
    }

    public NcetLoginBean getNcetLoginBean(){
        NcetLoginBean ncetLoginBean = new NcetLoginBean();
        ncetLoginBean.setAt(getAt());
        ncetLoginBean.setSysCode(getSysCode());
        ncetLoginBean.setTicket(getTicket());
        ncetLoginBean.setExtInfo(getExtInfo());
        return ncetLoginBean;
    }

    public TgtLoginBean getTgtLoginBean(){
        TgtLoginBean tgtLoginBean = new TgtLoginBean();
        tgtLoginBean.setTgt(getTgt());
        tgtLoginBean.setExtInfo(getExtInfo());
        return tgtLoginBean;
    }

    /**
     * 登陆类型
     *
     */
    public enum LoginType {
        /**
         * 普通登录
         */
        Account,
        /**
         * Credentials of this type reach the oauth package through getEasyHearBean.
         */
        EasyHear,
        /**
         * Credentials of this type reach the oauth package through getNcetLoginBean.
         */
        Ncet,
        /**
         * tgt登录
         */
        Tgt
    }

}
