/*
 * An area entry read from the filter conditions JSON. Its identity is the area code alone: equals
 * and hashCode both use areaCode, and equlaCity adds a one-level check of the parent area.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class AreaInfo {
    private String areaId;
    private String areaCode;
    private String areaName;
    @Expose(serialize = false, deserialize = false)
    private AreaInfo areaParent;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public AreaInfo getAreaParent() {
        return areaParent;
    }

    public void setAreaParent(AreaInfo areaParent) {
        this.areaParent = areaParent;
    }

    /**
     * True only when the codes match and the parents match by code, or both parents are null. For
     * example, two entries with code X under parents A and B pass equals but fail here. A null
     * city gives false.
     */
    public boolean equlaCity(AreaInfo city)
    {
        if(this.equals(city)){
            AreaInfo cityParent = city.getAreaParent();
            AreaInfo parent = this.getAreaParent();
            if(null != parent){
                return parent.equals(cityParent);
            }
            else{
                return null == cityParent;
            }
        }
        else{
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AreaInfo)) {
            return false;
        }

        AreaInfo target = (AreaInfo) o;
        // TextUtils.equals counts two null codes as equal.
        return (TextUtils.equals(target.getAreaCode(), getAreaCode()));
    }

    @Override
    public int hashCode() {
        return areaCode == null ? 0 : areaCode.hashCode();
    }
}
