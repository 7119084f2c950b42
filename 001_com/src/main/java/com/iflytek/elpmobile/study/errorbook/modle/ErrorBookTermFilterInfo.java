/*
 * Describes one term choice in the error-book time filter, extending ErrorBookFilterInfo with the
 * term's code, name, time text, begin and end times, a selection flag and the months inside the
 * term. Like ErrorBookMonthFilterInfo, it is compared by value through equals.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 错题库 学期信息
 * @see ErrorBookMonthFilterInfo
 */
public class ErrorBookTermFilterInfo extends ErrorBookFilterInfo implements Serializable {
    /**
     * 是否选中
     */
    private boolean isSelected;
    /**
     * 月分部
     */
    private List<ErrorBookMonthFilterInfo> monthInfos;
    /**
     * 开始时间
     */
    private long termBeginTime;
    /**
     * 学期部分 ID
     */
    private String termCode;

    /**
     * 结束时间
     */
    private long termEndTime;
    /**
     * 学期部分名称
     */
    private String termName;

    /**
     * 时间字符串
     */
    private String termTime;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<ErrorBookMonthFilterInfo> getMonthInfos() {
        return monthInfos;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here too.
     */
    public void setMonthInfos(List<ErrorBookMonthFilterInfo> monthInfos) {
        this.monthInfos = monthInfos;
    }

    public long getTermBeginTime() {
        return termBeginTime;
    }

    public void setTermBeginTime(long termBeginTime) {
        this.termBeginTime = termBeginTime;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public long getTermEndTime() {
        return termEndTime;
    }

    public void setTermEndTime(long termEndTime) {
        this.termEndTime = termEndTime;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getTermTime() {
        return termTime;
    }

    public void setTermTime(String termTime) {
        this.termTime = termTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on termCode, termName, termTime and both times; isSelected, monthInfos and
        // anything held by ErrorBookFilterInfo are left out, so two terms with different month
        // lists or selection still count as equal.
        if (obj == this) return true;

        if (obj instanceof ErrorBookTermFilterInfo) {
            return StringUtils.equalsText(((ErrorBookTermFilterInfo) obj).getTermCode(), getTermCode())
                    && StringUtils.equalsText(((ErrorBookTermFilterInfo) obj).getTermName(), getTermName())
                    && StringUtils.equalsText(((ErrorBookTermFilterInfo) obj).getTermTime(), getTermTime())
                    && (getTermBeginTime() == ((ErrorBookTermFilterInfo) obj).getTermBeginTime())
                    && getTermEndTime() == ((ErrorBookTermFilterInfo) obj).getTermEndTime();
        }
        // Null and objects of other types are never equal.
        return false;
    }
}
