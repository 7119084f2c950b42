/*
 * Describes one month choice in the error-book time filter: its code, display name, begin and end
 * times, and whether it is selected. Instances are compared by value through equals, which matches
 * on the month's data and not on its selection state.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 错题库月份信息
 */
public class ErrorBookMonthFilterInfo implements Serializable {
    /**
     * 是否选中
     */
    private boolean isSelected;
    /**
     * 月开始时间
     */
    private long monthBeginTime;
    /**
     * 月部分 ID
     */
    private String monthCode;

    /**
     * 月结束时间
     */
    private long monthEndTime;
    /**
     * 月部分名称
     */
    private String monthName;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getMonthBeginTime() {
        return monthBeginTime;
    }

    public void setMonthBeginTime(long monthBeginTime) {
        this.monthBeginTime = monthBeginTime;
    }

    public String getMonthCode() {
        return monthCode;
    }

    public void setMonthCode(String monthCode) {
        this.monthCode = monthCode;
    }

    public long getMonthEndTime() {
        return monthEndTime;
    }

    public void setMonthEndTime(long monthEndTime) {
        this.monthEndTime = monthEndTime;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; any other ErrorBookMonthFilterInfo matches only
        // when both times are equal and the code and name agree under StringUtils.equalsText, with
        // isSelected left out.
        if (obj == this) return true;

        if (obj instanceof ErrorBookMonthFilterInfo) {
            return (((ErrorBookMonthFilterInfo) obj).getMonthBeginTime() == getMonthBeginTime())
                    && (((ErrorBookMonthFilterInfo) obj).getMonthEndTime() == getMonthEndTime())
                    && StringUtils.equalsText(((ErrorBookMonthFilterInfo) obj).getMonthCode(), getMonthCode())
                    && StringUtils.equalsText(((ErrorBookMonthFilterInfo) obj).getMonthName(), getMonthName());
        }
        // Null and objects of other types are never equal, since instanceof is false for them.
        return false;
    }
}
