/*
 * String keys for practice types; each value begins with a t-number, such as "t05" or "t19", that
 * matches the bracketed tags in the comments. The constants are in no numeric order.
 */
package com.iflytek.elpmobile.paper.constants;

public class PracticeTypes {

    /**
     * 错题包专练
     */
    public static final String WRONG_TOPIC_PACKAGE_PRACTISE = "t05WrongTopicPackagePractise";

    /**
     * 错题专练
     */
    public static final String WRONG_TOPIC_PRACTISE = "t04WrongTopicPractise";

    public static final String REC_EXERCISE = "t18RecExercise";
    /**
     * 知识点专练 【t03】
     */
    public static final String KNOWLEDGE_PRACTISE = "t03KnowledgePractise";

    /**
     * 密卷【T17】
     */
    public static final String SECRET_PAPER = "t17SecretPaper";
    /**
     * 锚点训练 【t19】
     */
    public static final String ANCHOR_EXERCISE = "t19AnchorExercise";
    /**
     * Compare against this constant rather than a retyped literal, since the value must match
     * character for character.
     */
    public static final String FRONT_PAGE_EXERCISE = "t21FrontPageExcercise";
    /**
     * 自测
     */
    public static final String SELF_TEST = "t20SelfTest";
}
