/*
 * Lists the operation codes that identify each statistics event, written as four-digit strings and
 * grouped by feature area into nested interfaces: Paper, Study, Pay, TFB, Report_Two and Vip_Two.
 * Each group numbers its own codes from about 1000, so the same string recurs across groups. For
 * example, 1001 appears in Paper, Study, Pay, TFB and Report_Two, so a code string alone does not
 * say which group it came from. The constants are independent string literals with no shared
 * counter, so nothing enforces uniqueness, even within one group.
 */
package com.iflytek.elpmobile.utils.logutils;

/**
 * 描述：【统计落点编码】
 */
public interface PaperOperationCode {

    /**
     * Paper uses 1001 and then values between 1011 and 1080, leaving 1002 to 1010, 1034 to 1036,
     * 1057 to 1062 and 1072 to 1078 unused, so the next free value cannot be read off the last
     * declared line.
     */
    public interface Paper {
        String EXAMPLE_CODE = "1001";                           // 示例
        String PAPER_REMARK = "1011";                           // 试卷批注
        String CLICK_SCORE_ANALYSIS = "1012";                   // 分数分析
        String CLICK_SUBJECT_SCORE_REPORT = "1013";             // 学科分值统计表
        String IS_NOT_VIP_SCORE_ANALYSIS = "1014";              // 非VIP进入报告采用数据分析(点击)
        String CLICK_SCORE_ANALYSIS_IN_REPORT = "1015";         // 在报告中点击分数分析
        String CLICK_EXAM_COLUMN_IN_REPORT = "1016";            // 并自动跳转到考试栏目菜单
        String CLICK_SUBJECT_SUMMERY = "1017";                  // 学科总结模块
        String CLICK_BTN_FRIENDS_STUDY = "1018";                // 好友学习分析
        String CLICK_POPWINDOW_FRIENDS_STUDY = "1019";          // 好友学习分析底部弹框
        String CLICK_POPWINDOW_BUY_RIGHTAWAY = "1020";          // 好友学习分析底部弹框立即购买
        String CLICK_EVERY_SCORE_REPORT = "1021";               // 新好友成绩报告
        String CLICK_SOMEONE_EXAM_REPORT = "1022";              // 某一次考试学科小报告
        String CLICK_EVERY_QUESTION_ANALYSIS = "1023";          // 逐题分析
        String CLICK_SOMEONE_QUESTION_ANALYSIS = "1024";        // 逐题分析-具体某题点击
        String CLICK_EVERY_EXAM_COLUMN = "1025";                // 答题栏目
        String CLICK_SOMEONE_EXAM_COLUMN = "1026";              // 具体答题栏目点击
        String TOPIC_PARSE_VIP = "1027";                        // 题目解析VIP
        String SMART_ANSWER_VIP = "1028";                       // 智能答疑VIP
        String IMPROVE_STUDY = "1029";                          // 提分学习数据
        /**
         * These five codes are declared between 1029 and 1030 but hold 1052 to 1056, so source
         * order is not numeric order.
         */
        String MISSION_PASS_IMPROVE_STUDY = "1052";        // 点击了提分问关中的中学宝提分入口
        String SPECIAL_PRACTICE_IMPROVE_STUDY = "1053";        // 点击了专项练习的提分入口
        String PK_ZXB_WHOLE = "1054";                           // 选择了pk="全部满分"
        String MY_ZXB_TAB = "1055";                             // 我的中学宝部分
        String MY_ZXB_EXAMPLE = "1056";                               // 进入我的中学宝示例页

        String ANSWERED_QUETIONS_COUNT = "1030";                // 已做题数
        String TODAY_ANSWERED_QUETIONS_COUNT = "1031";          // 今日已做题数
        String VIDEO_PUSH = "1032";                             // 上下篇
        String VIDEO_ALL = "1033";                              // 视频全部页面
        /**
         * The volume-practice lines run 1039, 1038, 1037, 1040, 1043, 1044, 1041, 1042, again not
         * in numeric order.
         */
        String VOLUME_LIABRARY = "1039";                        // 刷题神器页面
        String ENHANCE_VOLUME_ALL = "1038";                     // 强化刷题全部页面
        String ENHANCE_VOLUME_PUSH = "1037";                    // 强化刷题页面-队列集合
        String ENHANCE_VOLUME_HAS_DOWNLOAD = "1040";            // 强化刷题已下载页面
        String ENHANCE_VOLUME_DIALOG = "1043";                  // 强化刷题多选弹框页面
        String ENHANCE_VOLUME_DIALOG_CLICK = "1044";            // 强化刷题多选-下载
        String ENHANCE_VOLUME_SATISFACTION = "1041";            // 强化刷题满意度
        String ENHANCE_VOLUME_DOWNLOAD = "1042";                // 刷题神器下载点击量

        String PREPARE_REPORT_CHECK = "1046";                   // 备考报告选择考试页面
        String PREPARE_REPORT_DIALOG = "1048";                  // 备考报告弹框
        String PREPARE_REPORT_DIALOG_CLICK = "1049";            // 备考报告弹框下载训练
        String PREPARE_REPORT_IMPROVE_STUDY = "1045";           // 备考报告提分
        String PREPARE_REPORT_EXERCISE = "1051";                // 备考报告提分查看
        String PREPARE_REPORT_EXERCISE_NOW = "1047";            // 备考报告之强化训练
        String PREPARE_REPORT_KNOWLEDGE_ANALYSIS = "1050";      // 备考报告之知识点分析

        /**
         * The voucher codes 1079 and 1080 are split across this block and the next one, and 1069
         * and 1070 sit between them.
         */
        String CANCEL_USE_VOUCHER = "1080";                     // 取消使用观察券
        String NOT_AUTO_SHARE_TO_PARENT_GROUP = "1069";         // 不同步家长群
        String NOT_AUTO_SHARE_TO_STUDENT_GROUP = "1070";        // 不同步学生群

        String USE_VOUCHER_TO_POCKET = "1079";                  // 学宝支付立即使用观察券
        String COUNT_REPORT_EXPORT_EXHIBITION = "1071";         // 报告导出：点击量

        String COMMENT_PAPERS = "1064";                         // 提交了试卷
        String COMMENT_PAPERS_VIP = "1065";                     // 提交了VIP试卷
        String GENERATE = "1063";                               // 生成

        /**
         * 1066 to 1068 form the export-print set; PaperOpCodeParam.Paper.EXPROT_PRINT_CHOOSE has
         * the same text as the description of 1067.
         */
        String EXPORT_PRINT = "1066";                           // 取消的导出打印
        String EXPORT_PRINT_CHOOSE = "1067";                    // 导出打印选择
        String EXPORT_PRINT_RETRY = "1068";                     // 导出打印立即重试
    }

    /**
     * Several Study values are shared within the group. 1001 is used by VIDEO_STUDY_SUBJECT and
     * OPEN_BOOK_SHELF_ACTIVITY, and 1007 by VIDEO_STUDY_DOWNLOAD_START and
     * CONSOLIDATE_PAY_GUIDANCE_SHOW. 1008 is used by VIDEO_STUDY_PLAY_START,
     * CONSOLIDATE_PAY_GUIDANCE_365_BUTTON and BOOK_SHELF_QUERY_ORDER_SUCCESS. 1020 and 1021 serve
     * both the dense-volume buttons and the guide pop-up, so such a value does not by itself pick
     * one constant.
     */
    public interface Study {
        /**
         * Numbering starts at 1000 with VIDEO_STUDY_GRADE two lines down, so the grade, subject
         * and type choices take 1000, 1001 and 1002.
         */
        String VIDEO_STUDY_SUBJECT = "1001";
        String VIDEO_STUDY_TYPE = "1002";                       // 名师课堂 或者 重难点梳理
        String VIDEO_STUDY_GRADE = "1000";                      // 学段（小学，初中，高中）
        String VIDEO_STUDY_LESSON_CLICK = "1003";               // 具体的一节课的点击
        String VIDEO_STUDY_DETAIL_CLACK = "1004";               // 视频贴片广告点击行为
        String VIDEO_STUDY_HISTORY = "1005";                    // 学习记录的点击行为
        String VIDEO_STUDY_DOWNLOAD = "1006";                   // 离线缓存的点击行为
        String VIDEO_STUDY_DOWNLOAD_START = "1007";             // 离线缓存的下载开始量
        String VIDEO_STUDY_PLAY_START = "1008";                 // 精品视频播放数的统计
        String VIDEO_STUDY_FREE_BOX = "1009";                   // 精品视频免流弹框
        String VIDEO_STUDY_FREE_BOX_CHOOSE = "1010";            // 精品视频免流弹框选择
        String VIDEO_STUDY_PAY_BOX = "1011";                    // 精品视频付费弹框的点击量
        String VIDEO_STUDY_PAY_BOX_CHOOSE = "1012";             // 精品视频付费弹框点击选择

        String VIDEO_STUDY_CHANGE_DETAIL = "1013";              // 精品视频价格变动

        String VIDEO_STUDY_PAY_GUIDANCE_SHOW = "1014";          // 精品视频引导充值弹框曝光量
        String VIDEO_STUDY_PAY_GUIDANCE_CLOSE = "1015";         // 精品视频引导充值弹框-暂不购买点击量
        String VIDEO_STUDY_PAY_GUIDANCE_GOLD = "1016";          // 精品视频引导充值弹框-立即购买VIP
        String VIDEO_STUDY_PAY_GUIDANCE_ZXB = "1017";           // 精品视频引导充值弹框-立即购买中学宝

        /**
         * The dense-volume codes (1018 to 1021) and the prepare-report codes (1022 to 1025) follow
         * the same show, close, VIP, ZXB pattern as the video prompt at 1014 to 1017, each as a
         * block of four consecutive codes.
         */
        String DENSE_VOLUME_PAY_GUIDANCE_SHOW = "1018";         // 密集卷引导充值弹框曝光量
        String DENSE_VOLUME_PAY_GUIDANCE_CLOSE = "1019";        // 密集卷引导充值弹框-暂不购买点击量
        String DENSE_VOLUME_PAY_GUIDANCE_GOLD = "1020";         // 密集卷引导充值弹框-立即购买VIP
        String DENSE_VOLUME_PAY_GUIDANCE_ZXB = "1021";          // 密集卷引导充值弹框-立即购买中学宝

        String CONSOLIDATE_PAY_GUIDANCE_SHOW = "1007";          // 中学宝巩固闭环引导充值弹框曝光量
        String CONSOLIDATE_PAY_GUIDANCE_365_BUTTON = "1008";    // 中学宝巩固闭环引导充值弹框点击量

        String PREPARE_REPORT_PAY_GUIDANCE_SHOW = "1022";       // 备考报告引导充值弹框曝光量
        String PREPARE_REPORT_PAY_GUIDANCE_CLOSE = "1023";      // 备考报告引导充值弹框-暂不购买点击量
        String PREPARE_REPORT_PAY_GUIDANCE_GOLD = "1024";       // 备考报告引导充值弹框-立即购买VIP
        String PREPARE_REPORT_PAY_GUIDANCE_ZXB = "1025";        // 备考报告引导充值弹框-立即购买中学宝

        String BOOK_SHELF_QUERY_ORDER_SUCCESS = "1008";         // 提分书架下完单后查询订单成功

        //  提分书架启动查询提分书架是否点击支付完成支付
        String OPEN_BOOK_SHELF_ACTIVITY = "1001";

        /**
         * 1061 and 1062 lie well above the rest of Study, which otherwise stays within 1000 to
         * 1025.
         */
        String MISSION_STUDY_BOMB_BOX = "1061";                       // 提分闯关，选择课程类型
        String MISSION_STUDY_PAY = "1062";                            // 提分闯关支付点击量
        String GUIDE_POPUP_WINDOW_EXHIBITION = "1020";                            // 引导弹窗曝光按钮
        String GUIDE_POPUP_CLICK_365_BUTTON = "1021";                            // 引导弹窗立即购买跳转

    }

    /**
     * In Pay, 1020 and 1021 are each used twice, once by the in-payment console pop-up and click
     * and once by the SOBOT_ guide dialog open and click. The explicit public static final
     * modifiers add nothing to interface fields.
     */
    public interface Pay {

        public static final String ZXB_PRODUCT_EXHIBITION = "1001";                         // 中学宝产品介绍
        public static final String CLICK_BUY_RIGHT_AWAY = "1002";                           // 点击立即购买
        public static final String CLICK_ACTIVE_RIGHT_AWAY = "1003";                        // 点击马上激活
        public static final String PAYMENT_HELP_ENTRY = "1004";                             // 支付帮助入口
        public static final String CLICK_RE_PAY_SUCCESS = "1010";                           // 重新支付成功
        public static final String CLICK_CONSURE_PAY_SUCCESS = "1007";                      // 确认继续支付成功
        public static final String CLICK_CANCEL_ORDER_SUCCESS = "1012";                     // 取消订单成功
        public static final String ZXB_PAY_WITHOUT_PRODUCTION = "1016";                     // 中学宝提交支付未出商品成功
        public static final String CLICK_PAYMENT_CONSOLE = "1021";                          // 支付中-点击支付控制台
        public static final String PAYMENT_POPUP_CONSOLE_WINDOW = "1020";                   // 支付中-弹起中学宝支付平台弹框
        public static final String CLICK_ACTIVE_VIP_CRAD = "1019";                          // 支付中-确认激活VIP卡

        /**
         * 1057 and 1058 follow Paper's MY_ZXB_EXAMPLE (1056) numerically, even though they are
         * declared in Pay.
         */
        public static final String CASHIER_PAY_NOW = "1058";                                // 我的中学宝下的收银台去支付
        public static final String MY_ZXB_PAY = "1057";                                     // 收银台支付页面

        public static final String SOBOT_PAY_GUIDE_DIALOG_OPEN = "1020";                    // 机器人支付成功后中学宝引导购买弹框打开
        public static final String SOBOT_PAY_GUIDE_DIALOG_CLCIK = "1021";                   // 机器人支付成功后中学宝引导购买弹框点击
    }

    /**
     * TFB holds two codes, alongside the single TFB_SCANNER name in PaperModuleName.TFB.
     */
    public interface TFB {

        public static final String TFB_SCANNER_ENTRY = "1001";      // 扫一扫入口学豆数
        public static final String TFB_ANSWER_PARSE = "1002";       // 详解查看书数量

    }

    /**
     * Most Report_Two prompts use five consecutive codes in the order show, close, silver, gold,
     * ZXB; for example, the error book uses 1010 to 1014 and volume storage uses 1015 to 1019. The
     * PK-score block has no show code and uses only 1001 to 1004, and topic parse declares 1006
     * before 1005.
     */
    public interface Report_Two {

        // PK分提示点击量
        String PK_SCORE_PAY_GUIDANCE_CLOSE = "1001";
        String PK_SCORE_PAY_GUIDANCE_SILVER = "1002";
        String PK_SCORE_PAY_GUIDANCE_GOLD = "1003";
        String PK_SCORE_PAY_GUIDANCE_ZXB = "1004";
        // 题目解析点击量
        String TOPIC_PARSE_PAY_GUIDANCE_CLOSE = "1006";
        String TOPIC_PARSE_PAY_GUIDANCE_SHOW = "1005";
        String TOPIC_PARSE_PAY_GUIDANCE_SILVER = "1007";
        String TOPIC_PARSE_PAY_GUIDANCE_GOLD = "1008";
        String TOPIC_PARSE_PAY_GUIDANCE_ZXB = "1009";
        // 错题本点击量
        String ERROR_BOOK_PAY_GUIDANCE_SHOW = "1010";
        String ERROR_BOOK_PAY_GUIDANCE_CLOSE = "1011";
        String ERROR_BOOK_PAY_GUIDANCE_SILVER = "1012";
        String ERROR_BOOK_PAY_GUIDANCE_GOLD = "1013";
        String ERROR_BOOK_PAY_GUIDANCE_ZXB = "1014";
        // 保存量点击量
        String VOLUME_STORAGE_PAY_GUIDANCE_SHOW = "1015";
        String VOLUME_STORAGE_PAY_GUIDANCE_CLOSE = "1016";
        String VOLUME_STORAGE_PAY_GUIDANCE_SILVER = "1017";
        String VOLUME_STORAGE_PAY_GUIDANCE_GOLD = "1018";
        String VOLUME_STORAGE_PAY_GUIDANCE_ZXB = "1019";
        // 错题训练
        String WRONG_EXERCISE_SHOW = "1029";
        String WRONG_EXERCISE_CLICK = "1030";
        // 开始分析
        String START_ANALYSIS_CLICK = "1028";
        String START_ANALYSIS_LOCATION_SHOW = "1025";
        String START_ANALYSIS_LOCATION_CLICK = "1024";
        String START_ANALYSIS_SCORE_PHASE_SHOW = "1027";
        String START_ANALYSIS_SCORE_PHASE_CLICK = "1026";
        // 报告选点
        String COMPOSITION_DETAILS_CLICK = "1031";   // 作文详情点击量
        String COMPOSITION_BANNER_CLICK = "1032";   // 作文BANNER点击量
        String REPORT_BOTTOM_PARSE_CLICK = "1033";  // 报告底部逐题解析点击量
        String REPORT_BOTTOM_PAPER_CLICK = "1034";  // 报告底部完整试卷点击量
        // 知识点详情弹框
        String REPORT_KNOWLEDGE_DETAIL_DIALOG_CLICK = "1035";        // 报告点击知识点统计

    }

    /**
     * Vip_Two starts at 1000. IN_TO_SOBOT_ZXB jumps to 1090 while its neighbours stay between 1000
     * and 1005, and 1003 and 1004 are unused.
     */
    public interface Vip_Two {
        String RENEWAL_VIP_DIALOG_SHOW = "1000";// 续费提醒弹框曝光量
        String RENEWAL_VIP_DIALOG_ENTER = "1001";// 续费提醒-进入有效期编号导出
        String RENEWAL_VIP_DIALOG_CLOSE = "1002";// 续费提醒-暂时失效点击量
        String IN_TO_SOBOT_ZXB = "1090";// 续费提醒-进入智能客服中学宝点击量
        String PAY_FROM_RENEWAL_VIP_DIALOG = "1005";// 续费提醒-进入智能客服中学宝点击率
    }
}
