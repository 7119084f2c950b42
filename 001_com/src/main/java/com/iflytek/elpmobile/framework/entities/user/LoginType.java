/*
 * Enumerates third-party login channels, each with a lowercase string value and an int code equal
 * to its declaration position, 0 to 5.
 */
package com.iflytek.elpmobile.framework.entities.user;

public enum LoginType {

    /** 第三方登录 */
    QQ("qq",0), WECHAT("wechat",1), WEIBO("weibo",2),
    ZX("zx",3), CY("cy",4), YJG("yjg",5);

    LoginType(String value,int define) {
        this.value = value;
        this.define = define;
    }

    private String value;

    private int define;

    public String getValue() {
        return value;
    }

    public int getDefine(){
        return define;
    }

    /**
     * Changes the single shared constant, so every user of it sees the new value.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
