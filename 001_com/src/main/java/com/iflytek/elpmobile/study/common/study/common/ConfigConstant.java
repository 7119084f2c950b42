/*
 * Holds the string keys for looking up entries in a homework config map, whose boolean tag flag is
 * read through CommonConfigHelper, where a key absent from the map reads as false. Map lookup
 * compares strings exactly, so the values, not the constant names, must match the keys the map was
 * filled with.
 */
package com.iflytek.elpmobile.study.common.study.common;

/**
 * Several values differ from their constant names: for example SHOW_CLASS_RIGHTRATE holds
 * show_clazz_rightRate and IS_PIC_CORRECT holds picture_correct_auto, and some values mix in
 * capitals. Renaming a constant leaves lookups intact, while editing a value changes which entry
 * is found. For picture correction, QuestionContentViewHelp also needs a topic correction instance
 * id that is non-empty and not the string null before this flag has any effect.
 */
public class ConfigConstant {

    // 每次一道题
    public static final String ONCE_SHOW_TOPICS = "once_show_topics";
    // 答题后是否显示分析中心
    public static final String SHOW_ANALYSIS = "show_analysis";
    // 答题后是否显示分数
    public static final String SHOW_SCORE_REPORT = "show_score_report";
    // 显示班级正确率
    public static final String SHOW_CLASS_RIGHTRATE = "show_clazz_rightRate";
    // 是否需要推题
    public static final String NEED_PUSH_TOPIC = "need_push_topic";
    // 是否推荐题
    public static final String RECOMMEND_TOPIC = "recommend_topic";
    // 是否学生可以举手
    public static final String CAN_HANDS_UP = "can_hands_up";
    // 是否允许学生根据批改结果重做
    public static final String CAN_MAKE_UP = "can_make_up";
    // 是否学生可以输入 文本
    public static final String CAN_TEXT_INPUT = "can_text_input";
    // 是否显示分析中心锚点图
    public static final String SHOW_ANCHOR_MAP = "show_anchor_map";
    // 是否显示题号
    public static final String SHOW_TOPIC_NUMBER = "show_topic_number";
    // 是否支持判断题
    public static final String SUPPORT_TRUE_FALSE = "support_true_false";
    // 答错几次允许跳过
    public static final String NO_ANSWER_STEPS = "no_answer_steps";
    // 是否以拍照方式上传答案
    public static final String TAKE_PIC_UPLOAD = "take_picture_uploading";
    // 是否自动批改图片: 仅从配置中得到:true  false
    // 结合PigaiInstanceId是否有效,返回是否可以批改: 切id无效(null,字符串null,空(一般不会),instanceid=="null"),则不能批改;有效到可以批改
    public static final String IS_PIC_CORRECT = "picture_correct_auto";
    // 是否显示答题情况
    public static final String SHOW_REFERENCE_INFO = "show_reference_info";
    // 下一道题自动展示
    public static final String NEXT_TOPIC_AUTO = "next_topic_auto";
    // 作业之前重测一次
    public static final String RETEST_BEFORE_WORK = "retest_before_work";
    // 是否支持大题小做
    public static final String SUPPORT_SUBTOPIC = "support_subTopic";
    // 主客观题作业列表是否需要提交答案
    public static final String NEED_COMMIT_ANSWER = "need_commit_answer";
    // 是否显示题型
    public static final String SHOW_TOPIC_TYPE = "show_topic_type";
    // 主客观题作业列表推荐题是否支持不适合推荐功能
    public static final String SUPPORT_RECOMMEND_SKIP = "support_recommended_skip";
    // 主客观作业列表是否需要答案自评
    public static final String NEED_SELF_ASSESSMENT = "need_self_assessment";
    // 是否支持报错反馈
    public static final String SUPPORT_FEEDBACK_ERROR = "support_feedback_error";
    // 支持主观题
    public static final String SUPPORT_SUBJECTIVE_TOPIC = "support_subjective_topic";
    // 小题是否一起展示
    public static final String SUBTOPIC_IN_ONE = "subtopic_in_one";

}
