/*
 * Defines the string keys for a map of CommonHomeworkConfig entries, each switching a feature on
 * or off through its boolean tag_flag. CommonConfigHelper.getConfig reads a flag by one of these
 * keys and reports false when the key is absent, and QuestionContentViewHelp reads four of them.
 * Several constant names differ from their values, such as IS_PIC_CORRECT for
 * "picture_correct_auto", so match stored keys by value, not by name.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

/**
 * Holds only static final String constants, so code uses its fields directly and never needs an
 * instance.
 */
public class ConfigConstant {
    /*************    试卷、学习资料通用配置   ***********************/

    /** 	配置值“开关”类型；
     *  field:tag_flag，boolean；true:支持； false：不支持 */

    /** 提交答案按钮  **/
    public static final String NEED_COMMIT_ANSWER = "need_commit_answer";
    /** 是否显示答案解析 **/
    public static final String SHOW_ANALYSIS = "show_analysis";
    /**
     * As with every key here, a lookup with it returns false when the map has no such entry.
     */
    public static final String SUPPORT_TRUE_FALSE = "support_true_false";

    /** 学生是否能提问  **/
    public static final String CAN_HANDS_UP = "can_hands_up";

    /** 学生是否能文本输入 **/
    public static final String CAN_TEXT_INPUT = "can_text_input";

    /**  拍照方式上传  **/
    public static final String TAKE_PIC_UPLOAD = "take_picture_uploading";


    /** 学生是否能补做  **/
    public static final String CAN_MAKE_UP = "can_make_up";
    /**
     * The capital T is part of the key, because HashMap compares keys with equals. A key of
     * "support_subtopic" would not match.
     */
    public static final String SUPPORT_SUBTOPIC = "support_subTopic";

    /** 批改系统批改照片作业  **/
    public static final String IS_PIC_CORRECT = "picture_correct_auto";

    /** 显示题目类型  **/
    public static final String SHOW_TOPIC_TYPE = "show_topic_type";

    /** 显示题目标号  **/
    public static final String SHOW_TOPIC_NUMBER = "show_topic_number";

    /** 答题完成后是否自动跳转到下一题  **/
    public static final String NEXT_TOPIC_AUTO = "next_topic_auto";

    /** 是否显示题目参考信息  **/
    public static final String SHOW_REFERENCE_INFO = "show_reference_info";

    /** 是否显示班级正确率 */
    public static final String SHOW_CLASS_RIGHTRATE = "show_clazz_rightRate";

    /** 答错后是否允许继续答题*/
    public static final String NO_ANSWER_STEPS = "no_answer_steps";

    /** 彻底答对推荐其他知识点*/
    public static final String RECOMMEND_TOPIC = "recommend_topic";

    /**  是否允许答错1次后，推荐试听  **/
    public static final String SUPPORT_RECOMMEND_SKIP = "support_recommended_skip";

    /** 是否显示得分率报告 */
    public static final String SHOW_SCORE_REPORT = "show_score_report";

    /** 是否学霸讲题  */
    public static final String SHOW_ANCHOR_MAP = "show_anchor_map";
    /** 是否复测前置  */
    public static final String RETEST_BEFORE_WORK = "retest_before_work";

    /** 是否支持主观题  */
    public static final String SUPPORT_SUBJECTIVE_TOPIC = "support_subjective_topic";


    /** 反馈题目错误 **/
    public static final String SUPPORT_FEEDBACK_ERROR = "support_feedback_error";

    /**  组合题单独做  **/
    public static final String SUBTOPIC_IN_ONE = "subtopic_in_one";

    /**  组合题一次显示n个题(包括n)以内的题目  **/
    public static final String ONCE_SHOW_TOPICS = "once_show_topics";

    /** 是否是自评*/
    public static final String NEED_SELF_ASSESSMENT = "need_self_assessment";

    /** 是否有下一题 */
    public static final String NEED_PUSH_TOPIC = "need_push_topic";
}
