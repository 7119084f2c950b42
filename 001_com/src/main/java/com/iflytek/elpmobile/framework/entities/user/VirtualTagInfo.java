package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/** A visitor's chosen role, region and grade (no account) (parsed with Gson from the user info). */
public class VirtualTagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickName;
    private String roleTag;
    private String provinceId;
    private String cityId;
    private String areaName;
    private String gradeCode;
    private String gradeName;
    private boolean needGradePop;
    private boolean needWechatPop;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoleTag() {
        return roleTag;
    }

    public void setRoleTag(String roleTag) {
        this.roleTag = roleTag;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isNeedGradePop() {
        return needGradePop;
    }

    public void setNeedGradePop(boolean needGradePop) {
        this.needGradePop = needGradePop;
    }

    public boolean isNeedWechatPop() {
        return needWechatPop;
    }
}
