/*
 * Lists beginner actions, each holding a code string and two display texts: a short category label
 * (info) and a more specific description (detail).
 */
package com.iflytek.elpmobile.smartlearning.ui.studytask;

public enum UserBeginnerActionType {
    // 完善个人信息-性别
    S_BIGINNER_MODIFY_GENDER("S_BIGINNER_MODIFY_GENDER", "完善个人信息 ", "性别"),
    // 完善个人信息-生日
    S_BIGINNER_MODIFY_BIRTHDAY("S_BIGINNER_MODIFY_BIRTHDAY", "完善个人信息 ", "生日"),
    // 完善个人信息-手机号码
    S_BIGINNER_MODIFY_MOBILE("S_BIGINNER_MODIFY_MOBILE", "完善个人信息 ", "手机号码"),
    // 完善个人信息-设置头像
    S_BIGINNER_MODIFY_AVARTAR("S_BIGINNER_MODIFY_AVARTAR", "完善个人信息 ", "设置头像"),
    // 激活体验券
    S_BIGINNER_USE_EXPTICKET("S_BIGINNER_USE_EXPTICKET", "激活体验券", "激活会员体验券"),
    // 查看考试报告
    S_BIGINNER_VIEW_EXAMREPORT("S_BIGINNER_VIEW_EXAMREPORT", "考试报告", "查看考试报告"),
    // 查看试题解析
    S_BIGINNER_VIEW_TOPICANALYSIS("S_BIGINNER_VIEW_TOPICANALYSIS", "试题解析", "查看试题解析"),
    // 查看学霸答案
    S_BIGINNER_VIEW_TOPICANALYSIS_SUPERSCHOLAR("S_BIGINNER_VIEW_TOPICANALYSIS_SUPERSCHOLAR", "查看学霸答案", "查看学霸答案"),
    // 考点闯关
    S_BIGINNER_STUDY_MISSION("S_BIGINNER_STUDY_MISSION", "考点闯关", "查看知识点闯关");

    private String name;
    private String info;
    private String detail;

    /**
     * For every constant, the name argument matches the constant's own identifier, so toString
     * gives the same text as name().
     */
    UserBeginnerActionType(String name, String info, String detail) {
        this.name = name;
        this.info = info;
        this.detail = detail;
    }

    /**
     * Returns the stored code string instead of relying on Enum's default toString.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * The four S_BIGINNER_MODIFY_* entries share the same info label, and detail tells them apart.
     */
    public String info() {
        return info;
    }

    public String detail() {
        return detail;
    }
}
