package com.iflytek.elpmobile.paper.engine.network;

/**
 * @Description: 网络请求地址集合
 */
public class ExtPlug {

    // 获取成绩进退步数据
    public static final String TREND_CHANGE_URL = "https://app.service.example/study/newreport/paper/getChangTrend";

    // 掌握的程度排名情况
    public static final String USER_LEVEL_URL = "https://app.service.example/study/newreport/paper/getUserLevel";

    // 提高空间
    public static final String SCORE_GAP_URL = "https://app.service.example/study/newreport/paper/getScoreGap";

    // 获取会员产品包
    public static final String ITEMS_BY_TYPE_URL = "https://app.service.example/study/pay/user/getItemsByType";

    // 获取用户支付产品包
    public static final String USER_ITEMS_URL = "https://app.service.example/study/pay/user/getUserItems";

    // 使用体验券
    public static final String USE_EXP_TICKET_URL = "https://app.service.example/study/pay/user/useExpTicket";

    // 获取用户代金卷信息
    public static final String USER_VOUCHERS_URL = "https://app.service.example/study/pay/user/getUserVouchers";

    // 支付初始化
    public static final String PRODUCT_ORDERS_URL = "https://app.service.example/study/pay/getProductOrders?";

    // 新版本创建订单
    public static final String PAY_V2_URL = "https://app.service.example/study/payRefactor/user/pay/v2";

    // 获取用户账户信息
    public static final String USER_ACCOUNT_URL = "https://app.service.example/study/pay/user/getUserAccount";

    // 调用支付接口
    public static final String PAY_ORDER_URL = "https://app.service.example/study/pay/user/payOrder/";

    // 支付弹窗回调
    public static final String POP_INFO_CALLBACK_URL = "https://app.service.example/study/pay/popInfoCallback/";

    // 支付宝支付,根据用户订单id获取支付结果
    public static final String ORDER_STATUS_URL = "https://app.service.example/study/payRefactor/user/orderStatus/";

    // 支付取消
    public static final String CANCEL_PAY_ORDER_URL = "https://app.service.example/study/pay/user/cancelPayOrder";

    // 用户行为统计
    public static final String USER_ACTION_STAT_URL = "https://app.service.example/study/stat/useraction";

    // 学币兑换铃声
    public static final String MARKING_TRACE_PRICE_URL = "https://app.service.example/app/student/get/markingTracePrix";

    // 提交会员报告问题反馈
    public static final String SUBMIT_VIP_FEEDBACK_URL = "https://app.service.example/study/feedback/submitVip";

    // 会员报告是否已经反馈
    public static final String VIP_FEEDBACK_CHECK_URL = "https://app.service.example/study/report/vipreportfeedback/check";

    // 插入会员报告问题反馈实体
    public static final String VIP_FEEDBACK_INSERT_URL = "https://app.service.example/study/report/vipreportfeedback/insert";

    // 卡激活
    public static final String OPEN_VIP_BY_CARD_URL = "https://app.service.example/study/pay/openVipbyCard";

    // 蓝/红框和满/0分卷数量检测
    public static final String RATIO_CONTRAST_URL = "https://app.service.example/study/report/paper/getRatioContrast";

    // 首页配置（bookVip - 是否显示年卡提示）
    public static final String SYS_CONFIG_URL = "https://app.service.example/study/home/getSysConfig";

    // 标题下的评论列表
    public static final String TOPIC_RANK_COMMENT_URL = "https://app.service.example/study/report/get/topic/rankAndComment";

    // 获取试卷下的总趋势难度
    public static final String DIFFICULTY_SUMMARY_URL = "https://app.service.example/study/report/paper/getSummaryOfDifficulty/?";

    // 成绩分布，图1
    public static final String SCORE_DISTRIBUTION_URL = "https://app.service.example/study/newreport/paper/getScoreDistribution?";

    // 给标题点赞，踩
    public static final String SET_SIGN_URL = "https://app.service.example/study/report/setSign/?";

    /**
     * Prefix of the app host's app path. It ends in a slash, so a relative path joined to it must
     * not start with one, or the address gets a double slash. Several full addresses here already
     * begin with this prefix, such as the marking-trace price, books, press, save book, subject
     * content and ring-record addresses. They repeat it as literal text rather than concatenating
     * it, so changing this value does not move them. Addresses under the study path on the same
     * host do not share this prefix.
     */
    public static final String APP_BASE_URL = "https://app.service.example/app/";

    // 机密试卷生成
    public static final String GENERATE_QUALITY_PAPER_URL = "https://app.service.example/study/secretpaper/generateQualityPaper";

    // 机密试卷试卷列表
    public static final String QUALITY_SECRET_PAPERS_URL = "https://app.service.example/study/secretpaper/getQualitySecretPapers";

    // 机密试卷题目列表
    public static final String SECRET_PAPER_TOPICS_URL = "https://app.service.example/study/secretpaper/getSecretPaperTopics";

    // 试卷提交
    public static final String SAVE_SECRET_PAPER_ANSWER_URL = "https://app.service.example/study/secretpaper/saveSecretPaperAnswer";

    // 用户提醒
    public static final String POPUPS_LIST_URL = "https://www.service.example/container/app/common/getPopupsList";

    // 解题能力练习，提交
    public static final String SAVE_EXERCISE_ANSWERS_URL = "https://app.service.example/study/learning/saveExerciseAnswers?";

    // 解题能力练习，获取报告
    public static final String REC_EXERCISE_REPORT_URL = "https://app.service.example/study/learning/recExerciseReport?";

    // 薄弱专项学习获取教材版本
    public static final String PLAN_INFO_URL = "https://app.service.example/study/learning/plan/getInfo";

    // 自测闯关，基本信息
    public static final String SELF_TESTING_INFO_URL = "https://app.service.example/study/selftesting/getSelfTestingInfo";

    // 薄弱专项，题目获取
    public static final String PLAN_TOPICS_URL = "https://app.service.example/study/learning/plan/getTopics";

    // 薄弱专项，提交
    public static final String PLAN_SAVE_ANSWER_URL = "https://app.service.example/study/learning/plan/saveAnswer";

    // 自测闯关，获取试卷信息
    public static final String SELF_TESTING_PAPER_INFO_URL = "https://app.service.example/study/selftesting/getSelfTestingPaperInfo";

    // 自测闯关，获取考试题目
    public static final String SELF_TESTING_PAPER_TOPICS_URL = "https://app.service.example/study/selftesting/getSelfTestingPaperTopics";

    // 自测闯关，提交测试
    public static final String SAVE_SELF_TESTING_PAPER_ANSWER_URL = "https://app.service.example/study/selftesting/saveSelfTestingPaperAnswer";

    // 自测闯关，获取试卷报告
    public static final String REC_SELF_TESTING_REPORT_URL = "https://app.service.example/study/selftesting/recSelfTestingReport";

    // 获取取首页左栏信息
    public static final String HOME_MENU_URL = "https://app.service.example/study/home/menu";

    // 获取取首页配置信息
    public static final String HOME_CONFIG_URL = "https://app.service.example/study/home/config";

    // 练习改版，获取假期同步练习信息
    public static final String BOOK_CONSOLIDATION_URL = "https://app.service.example/study/learning/bookConsolidation";

    // 练习改版，提交假期同步练习信息
    public static final String SAVE_BOOK_CONSOLIDATION_ANSWERS_URL = "https://app.service.example/study/learning/saveBookConsolidationAnswers";

    // 薄弱专项学习获取评价
    public static final String TOPIC_EVALUATIONS_URL = "https://app.service.example/study/learning/getTopicEvaluations";

    // 薄弱专项学习评价提交
    public static final String SAVE_PAPER_EVALUATION_URL = "https://app.service.example/study/learning/savePaperEvaluation";

    // 轻松纠错获取当前练习组
    public static final String FP_CUR_TOPIC_GROUP_URL = "https://app.service.example/study/learning/fpPractise/getCurTopicGroup";

    // 轻松纠错获取资源
    public static final String FP_ANCHOR_RES_URL = "https://app.service.example/study/learning/fpPractise/getAnchorRes";

    // 轻松纠错提交答案
    public static final String FP_SAVE_ANSWER_URL = "https://app.service.example/study/learning/fpPractise/saveAnswer";

    // 轻松纠错获取历史错题详情
    public static final String FP_HISTORY_TOPIC_DETAIL_URL = "https://app.service.example/study/learning/fpPractise/getHistoryTopicDetail";

    // 轻松纠错获取历史错题列表
    public static final String FP_HISTORY_TOPICS_URL = "https://app.service.example/study/learning/fpPractise/getHistoryTopics";

    // 查询区域排名前3的知识点
    public static final String CITY_TOP_KNOWLEDGES_URL = "https://app.service.example/study/report/paper/getCityTopKnowledges?";

    // 获取当前考试的变现广告
    public static final String RECOMMEND_POCKET_CLASS_URL = "https://app.service.example/study/report/exam/getRecommendPocketClass?";

    // 是否支持辅导和阶段平台
    public static final String SUPPORT_HOMEWORK_SUBJECT_URL = "https://app.service.example/study/report/getSupportHomeworkAndPriSubject";

    // 获取3+x入口信息
    public static final String IS_THREE_PLUS_X_URL = "https://app.service.example/study/report/exam/isthreePlusX";

    // 获取当前年级各科资源信息
    public static final String VIDEOS_BY_PLAY_COUNT_URL = "https://app.service.example/study/video/getVideosByPlayCount";

    // 增加用户代金卷
    public static final String ADD_VOUCHER_URL = "https://app.service.example/study/pay/user/addVoucherToUser";

    // 个性化报告
    public static final String REPORT_CARD_URL = "https://app.service.example/study/newreport/paper/getReportCard";

    // 智能写作
    public static final String INTELLIGENT_WRITE_ABILITY_URL = "https://app.service.example/study/newreport/paper/getIntelligentWriteAbility";

    // 皮肤更新
    public static final String THEME_RENEWAL_URL = "https://www.service.example/learnapp/theme/renewal/";

    // 机密试卷列表
    public static final String SECRET_PAPER_LIST_URL = "https://app.service.example/study/secretpaper/getSecretPaperList";

    /**
     * Root of the www host, with a trailing slash. It is the common prefix of CONTAINER_BASE_URL,
     * ZHIXUEBAO_BASE_URL and APPPOCKET_BASE_URL, and of every full address here on that host, such
     * as the popup list, theme renewal, user info and recommended course addresses. Each of those
     * spells the host out again, so a host change has to be made in every one of those literals
     * and kept in step by hand. A path joined to this root needs no leading slash.
     */
    public static final String WWW_BASE_URL = "https://www.service.example/";

    // 推荐课程
    public static final String RECOMMEND_COURSE_URL = "https://www.service.example/apppocket/zxb/getRecommentCourseByStudy";

    // 获取教材版本信息
    public static final String LEARNING_PRESSES_URL = "https://app.service.example/study/learning/get/presses?";

    // 获取版本对应的知识点信息
    public static final String SUBJECT_KNOWLEDGE_URL = "https://app.service.example/study/learning/get/subject/knowledge?";

    // 获取知识点对应的试题
    public static final String SUBJECT_CONTENT_URL = "https://app.service.example/app/student/get/subject/content?";

    // 获取当前试卷信息（教材版本）
    public static final String BOOKS_URL = "https://app.service.example/app/student/get/books?";

    // 推荐练习的题目信息
    public static final String REC_EXERCISE_LIST_URL = "https://app.service.example/study/learning/recExerciseList?";

    // # 获取薄弱专项学习可以学习的教材版本列表
    public static final String PLAN_LIST_URL = "https://app.service.example/study/learning/plan/getList?";

    // 获取推荐练习的描述信息
    public static final String REC_EXERCISE_DESC_URL = "https://app.service.example/study/learning/recExerciseDesc?";

    // # 获取推荐练习的题目列表
    public static final String REC_EXERCISE_QUESTIONS_URL = "https://app.service.example/study/learning/recExerciseQuestions?";

    // 获取教材版本对应的册别
    public static final String GET_PRESS_URL = "https://app.service.example/app/student/get/press?";

    // 保存教材版本对应的册别
    public static final String SAVE_BOOK_URL = "https://app.service.example/app/student/save/book?";

    // 保存教材版本信息
    public static final String SAVE_PRESS_URL = "https://app.service.example/study/learning/save/press?";

    // # 获取分学段learningKey和学科信息
    public static final String ALL_SUBJECTS_URL = "https://app.service.example/study/learning/getAllSubjects?";

    // 获取薄弱专项学习可以学习的学科
    public static final String PLAN_SUBJECTS_URL = "https://app.service.example/study/learning/plan/getSubjects?";

    // 获取机密试卷试卷类型
    public static final String SECRET_PAPER_TYPES_URL = "https://app.service.example/study/secretpaper/getSecretPaperTypes";

    // # 获取机密试卷分享数据
    public static final String SECRET_PAPER_INFO_URL = "https://app.service.example/study/secretpaper/getSecretPaperInfo";

    // 薄弱专项，同类题获取
    public static final String SIMILAR_TOPICS_URL = "https://app.service.example/study/learning/consolidation/getSimilarTopics";

    // 薄弱专项，模拟考试报告获取
    public static final String GEN_ANSWER_REPORT_URL = "https://app.service.example/study/learning/consolidation/genAnswerReport";

    // 获取微课
    public static final String VIDEO_BASE_URL = "https://app.service.example/study/video/";

    // 获取可用vip信息
    public static final String AVAILABLE_VIP_LEVEL_URL = "https://app.service.example/study/pay/getAvailableVipLevel";

    // 获取反馈问题列表
    public static final String FEEDBACKS_URL = "https://app.service.example/study/pay/getFeedbacks";

    // 获取推荐卡片pdf列表
    public static final String REC_CARD_CATALOG_URL = "https://app.service.example/study/learning/reccard/getRecCatalog";

    // 获取推荐卡片pdf
    public static final String REC_CARD_URL = "https://app.service.example/study/learning/reccard/getRecCard";

    // 根据版本、年级、学科获取pdf推荐时间列表
    public static final String REC_CARD_DATE_URL = "https://app.service.example/study/learning/reccard/getRecDate";

    // 机密试卷试卷列表
    public static final String PAPER_LIST_URL = "https://app.service.example/study/secretpaper/getPaperList";

    // 同步学视频列表
    public static final String STUDY_CENTER_VIDEOS_URL = "https://app.service.example/study/studycenter/video/videos";

    // 根据用户ID，获取用户信息
    public static final String USER_INFO_URL = "https://www.service.example/learnapp/base/common/getUserInfo";

    // 最近考试的业务信息
    public static final String STU_RECENT_EXAM_INFO_URL = "https://www.service.example/learnapp/stu/report/exam/getRecentExamInfo";

    // 微课年级对应科目全集
    public static final String ALL_SUBJECTS_BY_GRADE_URL = "https://app.service.example/study/video/getAllSubjectsByGrade";

    /**
     * Prefix of the container service on the www host. The popup list address and both banner list
     * addresses begin with it, but each repeats it in full instead of being built from it.
     */
    public static final String CONTAINER_BASE_URL = "https://www.service.example/container/";

    /**
     * Prefix of the study path on the app host, the prefix shared by the most addresses here:
     * report, newreport, pay, payRefactor, learning, secretpaper, selftesting, video, stat,
     * feedback and home addresses all begin with it. Order creation (pay/v2) and order status sit
     * under payRefactor, while the other payment calls sit under pay, so the two groups are not
     * interchangeable. Several secret-paper list addresses (getQualitySecretPapers,
     * getSecretPaperList, getPaperList) are separate endpoints despite similar descriptions.
     */
    public static final String STUDY_BASE_URL = "https://app.service.example/study/";

    /**
     * Prefix of the learnapp path on the www host, shared by the theme renewal, user info, paper
     * analysis and two recent-exam addresses. Those two recent-exam addresses are different paths,
     * one under stu/report/exam and one directly under report, so they are not aliases of each
     * other.
     */
    public static final String ZHIXUEBAO_BASE_URL = "https://www.service.example/learnapp/";

    /**
     * Prefix of the apppocket path on the www host; of the full addresses in this class, only the
     * recommended course address begins with it.
     */
    public static final String APPPOCKET_BASE_URL = "https://www.service.example/apppocket/";

    // banner列表
    public static final String COMMON_MODULE_BANNER_URL = "https://www.service.example/container/commonModule/getBannerList/?";

    /**
     * Banner list under container/app/common, a different endpoint from the commonModule banner
     * list just above on the same host. Both end in a slash and a question mark, so parameters are
     * appended straight after the question mark.
     */
    public static final String APP_COMMON_BANNER_URL = "https://www.service.example/container/app/common/getBannerList/?";

    // 获取最近用户参与的考试信息
    public static final String RECENT_EXAM_INFO_URL = "https://www.service.example/learnapp/report/getRecentExamInfo";

    // 获取最近用户参与的历史及未来考试信息
    public static final String PAGER_EXAM_LIST_URL = "https://app.service.example/study/report/get/exam/pagerExamList?";

    // 获取用户有效的支付记录信息
    public static final String PAY_REMIND_URL = "https://app.service.example/study/pay/remind?";

    // 查询试卷分析数据
    public static final String PAPER_ANALYSIS_URL = "https://www.service.example/learnapp/report/getPaperAnalysis";

    // 错题详情
    public static final String WRONG_TOPICS_URL = "https://app.service.example/study/newreport/paper/getWrongTopics?";

    // 获取个性化微课
    public static final String MICRO_VIDEOS_URL = "https://app.service.example/study/newreport/getMicroVideos?";

    // 获取标题最佳答案和留言信息
    public static final String BEST_ANSWER_REMARK_URL = "https://app.service.example/study/report/get/topic/bestAnswerandRemark?";

    // 铃声留言
    public static final String SEND_RING_RECORD_URL = "https://app.service.example/app/social/sendRingRecord?";

    // 回复铃声留言
    public static final String REPLY_RING_RECORD_URL = "https://app.service.example/app/social/replyRingRecord?";

    // 申请重评
    public static final String APPLY_COMPLAIN_URL = "https://app.service.example/study/report/applyComplain?";

    // 获取考试时的丢题信息
    public static final String LOST_TOPICS_URL = "https://app.service.example/study/newreport/paper/getLostTopics";

    // 获取考试维度我的报告上面的介绍文案
    public static final String EXAM_INTRODUCTION_URL = "https://app.service.example/study/report/exam/getIntroduction";

    // 获取考试维度下的报告总览信息
    public static final String EXAM_SUMMARY_URL = "https://app.service.example/study/report/exam/getSummary";

    // 从历次考试 中 获取知识点分类
    public static final String USER_KNOWLEDGE_CATEGORY_URL = "https://app.service.example/study/report/exam/getUserSubjectKnowledgeCategory";

    // 从历次考试中 获取学生的知识点分类的掌握情况
    public static final String USER_KNOWLEDGE_RATIO_URL = "https://app.service.example/study/report/exam/getUserSubjectKnowledgeRatio";

    // 从试卷 中获取学生学习的知识点详情
    public static final String LEARN_KNOWLEDGE_DETAIL_URL = "https://app.service.example/study/report/paper/getLearnKnowledgeDetail";

    // 考试维度我的报告 的 成绩、排名信息
    public static final String EXAM_SCORE_RANK_URL = "https://app.service.example/study/report/exam/getScoreAndRank";

    // 试卷维度我的报告 的 成绩、排名信息
    public static final String PAPER_SCORE_RANK_URL = "https://app.service.example/study/report/paper/getScoreAndRank";
}
