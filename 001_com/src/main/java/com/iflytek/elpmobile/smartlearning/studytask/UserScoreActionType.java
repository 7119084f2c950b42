/*
 * Lists actions that earn points. Each constant has a wire name returned by toString, a label from
 * info() and a reward template from detail(int). Teacher-side and sign-in entries have an empty
 * template.
 */
package com.iflytek.elpmobile.smartlearning.studytask;

public enum UserScoreActionType {

    T_PARENT_HANDLE_NOTIFICATION("T_PARENT_HANDLE_NOTIFICATION", "家长反馈通知", ""),
    T_SEND_HOMEWORK("T_SEND_HOMEWORK", "布置作业", ""),
    T_SEND_NOTIFICATION("T_SEND_NOTIFICATION", "发放通知", ""),
    T_STUDYCHECK("T_STUDYCHECK", "学情体检", ""),
    T_STU_ANSWERTOPIC_ONLINE("T_STU_ANSWERTOPIC_ONLINE", "学生在线答题", ""),
    T_STU_MISSION("T_STU_MISSION", "学生在线闯关", ""),
    T_STU_PK("T_STU_PK", "所在班级学生当天累计PK人数大于等于4人", ""),
    S_EXERCISE_ONLINE("S_EXERCISE_ONLINE", "在线答题", "作答一题，奖励[score]学币"),
    S_LOCKSCREEN("S_LOCKSCREEN", "习题锁屏", "用习题锁屏完成6道题目，奖励[score]学币"),
    S_MISSION_ALLRIGHT("S_MISSION_ALLRIGHT", "全部答对", "闯关中答对全部题目，奖励[score]学币"),
    S_MISSION_FAST("S_MISSION_FAST", "限时答题", "若5分钟内闯关成功，奖励[score]学币"),
    S_MISSION_SUCCESS("S_MISSION_SUCCESS", "闯关成功", "闯关成功，奖励[score]学币"),
    S_PK("S_PK", "发起PK", "发起PK，每次奖励[score]学币"),
    S_PK_PRAISE("S_PK_PRAISE", "邀请父母", "邀请父母点赞或者鼓励，奖励[score]学币"),
    S_PK_WIN("S_PK_WIN", "PK胜利", "PK胜利，每次奖励[score]学币"),
    S_SIGNIN("S_SIGNIN", "签到", "");

    private String name;
    private String info;
    private String detail;

    UserScoreActionType(String name, String info, String detail) {
        this.name = name;
        this.info = info;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return name;
    }

    public String info() {
        return info;
    }

    /**
     * Zero returns the template unchanged, including the literal "[score]". Any other value,
     * negative ones included, replaces every "[score]". S_PK with 5 gives "发起PK，每次奖励5学币"; an empty
     * template stays "".
     */
    public String detail(int score) {
        if (score == 0) {
            return detail;
        }
        return detail.replace("[score]", String.valueOf(score));
    }

}
