/*
 * Holds one child's account data (ids, token, role, class, server, user and VIP details, plus
 * login flags) as a serializable bean. The derived checks look through nested objects and return
 * false, "" or 0 when those objects are missing. The isChange flag marks the child a parent has
 * selected. ParentInfo caches lists of these objects as Gson JSON, so the field names are also the
 * keys in the cached JSON.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

public class ChildInfo implements Serializable {

    /**
     * Maps each gender to the string code "0" or "1"; getValue returns that code, not the constant
     * name.
     */
    public enum Gender {
        FEMALE("0"),
        MALE("1");

        private String value;

        Gender(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String     id;
    private String     token;
    private String     role;
    private String     name;
    private ClassInfo  clazzInfo;
    private ServerInfo serverInfo;
    private StuUserInfo userInfo;
    private boolean    isAdmin;
    private boolean    isInitialPwd;
    private VipInfo    vipInfo;
    private boolean    hasSignedToday;

    private boolean isPrimaryAccout = false;
    private boolean hasOrg;
    private long    preLoginDate;
    private CustomInfo customInfo;
    /**
     * Selection flag read by ParentInfo.getCurrChildIndex; if several children in a list carry it,
     * the earliest one wins.
     */
    private boolean    isChange     = false;
    private boolean    isFirstLogin;

    public boolean isIsPrimaryAccout() {
        return isPrimaryAccout;
    }

    public void setIsPrimaryAccout(boolean isPrimaryAccout) {
        this.isPrimaryAccout = isPrimaryAccout;
    }

    public boolean isHasOrg() {
        return hasOrg;
    }

    public void setHasOrg(boolean hasOrg) {
        this.hasOrg = hasOrg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isInitialPwd() {
        return isInitialPwd;
    }

    public void setInitialPwd(boolean isInitialPwd) {
        this.isInitialPwd = isInitialPwd;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike getGradeCode, this and setClassName use the class info without a null check, so class
     * info must be set first or a NullPointerException is thrown.
     */
    public String getClassName() {
        return getClassInfo().getName();
    }

    public void setClassName(String className) {
        getClassInfo().setName(className);
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPreLoginDate() {
        return preLoginDate;
    }

    public void setPreLoginDate(long preLoginDate) {
        this.preLoginDate = preLoginDate;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ClassInfo getClassInfo() {
        return clazzInfo;
    }

    public void setClassInfo(ClassInfo clazzInfo) {
        this.clazzInfo = clazzInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public StuUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(StuUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * True only when class info exists and its grade code is exactly "09" or "12"; a code without
     * the leading zero, or missing class info, gives false.
     */
    public boolean isGraduateGrade() {

        boolean isGratuateGrade = false; //是否为毕业班
        if (getClassInfo() != null) {
            String gradeCode = getClassInfo().getGradeCode();
            if ("09".equals(gradeCode) || "12".equals(gradeCode)) {
                isGratuateGrade = true;
            }
        }

        return isGratuateGrade;
    }

    /**
     * Returns "" rather than null when there is no class info, so callers can compare the result
     * directly.
     */
    public String getGradeCode(){
        return getClassInfo() != null ? getClassInfo().getGradeCode() : "";
    }


    /**
     * True only when user info and its school are both present and the school's province id equals
     * "21"; a missing link gives false instead of throwing.
     */
    public boolean isTianjin(){
        String provinceId = null;
        boolean isTianjin = false;
        if (getUserInfo() != null && getUserInfo().getSchool() != null){
            provinceId =  getUserInfo().getSchool().getProvinceId();
           isTianjin = "21".equals(provinceId);
        }
        return isTianjin;
    }
    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public boolean isHasSignedToday() {
        return hasSignedToday;
    }

    public void setHasSignedToday(boolean hasSignedToday) {
        this.hasSignedToday = hasSignedToday;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    // VIP state of this child (false / 0 when the server sent no VIP info).
    public boolean isVIP() {
        return vipInfo != null && vipInfo.isVIP();
    }

    /**
     * Each tier check below delegates to VipInfo the same way, so a child without VIP info is
     * never reported as any tier.
     */
    public boolean isGoldVip() {
        return vipInfo != null && vipInfo.isGoldVip();
    }

    public boolean isSilverVip() {
        return vipInfo != null && vipInfo.isSilverVip();
    }

    public boolean isExperienceVip() {
        return vipInfo != null && vipInfo.isExperienceVip();
    }

    public boolean isFormalVip() {
        return vipInfo != null && vipInfo.isFormalVip();
    }

    public boolean isGoldSchool() {
        return vipInfo != null && vipInfo.isGoldSchool();
    }

    public boolean isSilverSchool() {
        return vipInfo != null && vipInfo.isSilverSchool();
    }

    /**
     * Gives 0 when there is no VIP info, so callers cannot tell that case apart from a stored end
     * time of 0.
     */
    public long getVipEndTime() {
        return vipInfo != null ? vipInfo.getVipEndTime() : 0;
    }
}
