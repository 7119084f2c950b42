package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/** A student's school and its region (parsed with Gson from the user info). */
public class SchoolInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String schoolName;
    private String provinceId;
    private String cityId;
    private String districtId;

    public String getSchoolName() {
        return schoolName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }
}
