/*
 * Carries the login input for one of four login kinds. The kind is fixed by the constructor,
 * callers fill the fields that kind needs, and the matching get...Bean method copies them into a
 * fresh request bean for the oauth login SDK. extInfo goes into all four beans, while each
 * converter ignores the fields its kind does not use.
 */
package com.iflytek.elpmobile.framework.independent.module.module;

import com.iflytek.oauth.bean.AccountBean;
import com.iflytek.oauth.bean.EasyHearBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.TgtLoginBean;

import java.io.Serializable;

public class CommonLoginBean implements Serializable {

    /**
     * There is no setter, so the kind chosen at construction holds for the object's lifetime;
     * SdkLoginHelper dispatches on it.
     */
    private LoginType loginType;
    private String username;
    private String password;
    private String key;
    private String extInfo;
    private String at;
    private String sysCode;
    private String tgt;
    private String ticket;
    private String thirdUserId;
    private String clientId;
    private String token;
    private String sign;

    public CommonLoginBean(LoginType type) {
        loginType = type;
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
     * Builds a new AccountBean on each call from username, password, extInfo and key, so later
     * setter calls here do not change a bean already returned.
     */
    public AccountBean getAccountBean() {
        AccountBean bean = new AccountBean();
        bean.setUsername(getUsername());
        bean.setPassword(getPassword());
        bean.setExtInfo(getExtInfo());
        bean.setKey(getKey());
        return bean;
    }

    /**
     * Uses the third-party user id, client id, token, sign and extInfo.
     */
    public EasyHearBean getEasyHearBean() {
        EasyHearBean bean = new EasyHearBean();
        bean.setThirdUserId(getThirdUserId());
        bean.setClientId(getClientId());
        bean.setToken(getToken());
        bean.setExtInfo(getExtInfo());
        bean.setSign(getSign());
        return bean;
    }

    /**
     * Uses at, sysCode, ticket and extInfo.
     */
    public NcetLoginBean getNcetLoginBean() {
        NcetLoginBean bean = new NcetLoginBean();
        bean.setAt(getAt());
        bean.setSysCode(getSysCode());
        bean.setTicket(getTicket());
        bean.setExtInfo(getExtInfo());
        return bean;
    }

    /**
     * Needs only tgt plus extInfo.
     */
    public TgtLoginBean getTgtLoginBean() {
        TgtLoginBean bean = new TgtLoginBean();
        bean.setTgt(getTgt());
        bean.setExtInfo(getExtInfo());
        return bean;
    }

    /**
     * Each constant has one matching converter above: Account uses getAccountBean, EasyHear uses
     * getEasyHearBean, Ncet uses getNcetLoginBean and Tgt uses getTgtLoginBean.
     */
    public enum LoginType {
        Account,
        EasyHear,
        Ncet,
        Tgt
    }

}
