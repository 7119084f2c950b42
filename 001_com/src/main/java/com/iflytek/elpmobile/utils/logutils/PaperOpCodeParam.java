/*
 * Defines the keys and allowed values of the extra parameters sent with statistics events, layered
 * through interface inheritance: Basic holds the role and VIP-level keys, and Routine adds the
 * subject key and its values. ZXB, Pay and TFB extend Routine, and Paper and Study extend ZXB.
 * Each lower interface therefore also exposes every constant above it, so both Paper.KEY_ROLE and
 * Pay.VALUE_SUBJECT_MATH resolve.
 */
package com.iflytek.elpmobile.utils.logutils;

/**
 * 描述：【透明参数具体描述】
 */
public interface PaperOpCodeParam {

    public interface Basic {
        String KEY_ROLE = "role";
        String KEY_VIP_LEVEL = "viplevel";

    }

    public interface Routine extends Basic {
        String KEY_SUBJECT = "subject";

        /**
         * The subject values are the literal Chinese subject names rather than codes, so they go
         * out as non-ASCII text.
         */
        String VALUE_SUBJECT_MATH = "数学";
        String VALUE_SUBJECT_ENGLISH = "英语";
        String VALUE_SUBJECT_CHINESE = "语文";
        String VALUE_SUBJECT_PHYSICS = "物理";
        String VALUE_SUBJECT_CHEMISTRY = "化学";
        String VALUE_SUBJECT_POLITICS = "政治";
        String VALUE_SUBJECT_HISTORY = "历史";
        String VALUE_SUBJECT_GEOGRAPHY = "地理";
        String VALUE_SUBJECT_BIOLOGY = "生物";
    }

    /**
     * ZXB adds no constants of its own; Paper and Study reach the Basic and Routine keys through
     * it.
     */
    public interface ZXB extends Routine {


    }

    public interface Paper extends ZXB {
        String KEY_CHOOSE = "choose";
        String KEY_CLICK_TYPE = "clickType";
        /**
         * Some keys, like this one and the other Chinese-text constants below, are Chinese phrases
         * rather than ASCII identifiers.
         */
        String KEY_START_TO_ANALYSIS_MODULE_NAME = "开始分析的页面";
        String VALUE_CHOOSE_GOOD = "good";
        String VALUE_CHOOSE_BAD = "bad";
        String VALUE_CHOOSE_CANCEL = "do_nothing";
        String VALUE_CLICK_TYPE_CONTINUE = "continue";
        String VALUE_CLICK_TYPE_XB_TAO_CAN = "xb_taocan";
        String VALUE_CLICK_TYPE_ZXB_TAO_CAN = "zxb_taocan";
        String VALUE_CLICK_TYPE_CANCEL = "cancel";
        String VALUE_ANALYSIS_ANSWER = "value_analysis_answer";
        String VALUE_XUEBA_ANSWER = "value_xueba_answer";
        String KEY_ENTRANCE = "entrance";
        String VALUE_ENTRANCE_ERROR_BOOK = "error_book";
        String VALUE_ENTRANCE_TOPIC_PARSE = "analysis";
        /**
         * The explicit public static final changes nothing, because interface fields are
         * implicitly public, static and final.
         */
        public static final String FREE_REPORT_TO_INTRODUCE_FROM = "非VIP报告开始分析点击来源";
        public static final String EXPROT_PRINT_CHOOSE = "导出打印选择";

        public static final String KEY_ZXB_EXAMPLE_INDEX = "index";
    }

    public interface Study extends ZXB {

        public static final String MISSION_STUDY_PAY_INTENT = "提分闯关中支付意图";
        public static final String VIDEO_STUDY_GRADE_CHOOSE = "精品视频选择的学段";
        public static final String VIDEO_STUDY_TYPE_CHOOSE = "精品视频选择的类型";
        public static final String VIDEO_STUDY_SUBJECT_CHOOSE = "精品视频选择的学科";
        public static final String VIDEO_STUDY_PAY_BOX_CHOOSE = "精品视频付费弹框选择";
        public static final String VIDEO_STUDY_FREE_BOX_CHOOSE = "精品视频试看弹框选择";
        public static final String BOOK_SHELF_PAY_WAY = "提分书架支付方式";

    }

    public interface Pay extends Routine {

        /**
         * Pay extends Routine directly, so it gets the role and subject constants but none of the
         * Paper or Study ones.
         */
        public static final String PAY_FROM = "跳转来源";
        public static final String PAY_INTENT = "支付意图";

    }

    public interface TFB extends Routine {


    }
}
