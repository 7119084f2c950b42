/*
 * Holds one PK match between the child and the opponent: each side's correct rate, spend time,
 * name and avatar, plus the subject, match id, time, like status, result code and role. The int
 * and float getters clamp negative values to 0. getPkResult turns the stored result code and role
 * into a boolean by looking the code up in PkResultType. Set the role before reading the result
 * whenever pkResult holds a known code.
 */
package com.iflytek.elpmobile.study.model;

import java.io.Serializable;

public class PKDetailInfo implements Serializable {
    /**
     * 客户答题正确率
     */
    private float childCorrectRate;
    /**
     * 客户昵称
     */
    private String childName;
    /**
     * 客户答题时间
     */
    private int childSpendTime;
    /**
     * 对方答题正确率
     */
    private float otherCorrectRate;
    /**
     * 对方昵称
     */
    private String otherName;
    /**
     * 对方答题时间
     */
    private int otherSpendTime;
    /**
     * 科目类型
     */
    private String subject;
    private String pkId;
    private String childAvatar;
    private String otherAvatar;
    private long pkTime;
    private String pkResult;
    private String likeStatus;
    private String role;

    /**
     * 客户答题正确率
     */
    public float getChildCorrectRate() {
        // A negative rate is written back to the field as 0, so this getter changes the stored
        // value. NaN fails the check and is returned as is.
        if (childCorrectRate < 0) {
            childCorrectRate = 0;
        }
        return childCorrectRate;
    }

    public void setChildCorrectRate(float childCorrectRate) {
        this.childCorrectRate = childCorrectRate;
    }

    /**
     * 客户昵称
     */
    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * 客户答题时间
     */
    public int getChildSpendTime() {
        if (childSpendTime < 0) {
            childSpendTime = 0;
        }
        return childSpendTime;
    }

    public void setChildSpendTime(int childSpendTime) {
        this.childSpendTime = childSpendTime;
    }

    /**
     * 对方答题正确率
     */
    public float getOtherCorrectRate() {
        // Unlike the child rate, this clamps only the returned value and leaves a negative field
        // untouched. NaN passes the !(x < 0) test and is returned.
        return !(otherCorrectRate < 0) ? otherCorrectRate : 0;
    }

    public void setOtherCorrectRate(float otherCorrectRate) {
        this.otherCorrectRate = otherCorrectRate;
    }

    /**
     * 对方昵称
     */
    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    /**
     * 对方答题时间
     */
    public int getOtherSpendTime() {
        if (otherSpendTime < 0) {
            otherSpendTime = 0;
        }
        return otherSpendTime;
    }

    public void setOtherSpendTime(int otherSpendTime) {
        this.otherSpendTime = otherSpendTime;
    }

    /**
     * 科目类型
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getChildAvatar() {
        return childAvatar;
    }

    public void setChildAvatar(String childAvatar) {
        this.childAvatar = childAvatar;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public long getPkTime() {
        return pkTime;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    /**
     * 按当前角色返回本次 PK 结果对应的胜负，未匹配到结果码时返回 false
     */
    public boolean getPkResult() {
        // Example: pkResult "1" with role "Defender" matches ChallengerWinDefenderLose and yields
        // false, while role "Challenger" yields true. A null or unknown code matches nothing, so
        // the result stays false.
        boolean flag = false;
        for (PkResultType type : PkResultType.values()) {
            if (type.getCode().equals(pkResult)) {
                // getResult calls equals on role, so a null role throws here once a code matches.
                flag = type.getResult(role);
                break;
            }
        }
        return flag;
    }

    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
