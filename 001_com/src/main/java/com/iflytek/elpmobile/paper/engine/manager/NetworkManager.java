/*
 * Builds the request parameters for the app's report, payment, practice, paper, video,
 * home-configuration and statistics endpoints, then hands each set to the inherited getRequest or
 * postRequest together with the caller's listener. Most context-taking methods pass the decimal
 * string of the context's hash code to a() on the handle that comes back; tagOf and the cancel
 * methods near the end derive the same string from an owner object. The child being reported on is
 * chosen in one of three ways: a childId argument that is sent as childrenId only when it is
 * non-empty, buildChildParams reading CommonUserInfo, or UserManager's student user id. The second
 * half of the class is mostly short aliases. Each alias forwards to an earlier method for the same
 * endpoint, and some of them reorder, fix or drop arguments on the way. The class declares no
 * instance fields; apart from the ones that send null or no params, each method starts from a new
 * RequestParams.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamFeedbackData;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.k;

import org.json.JSONArray;

public class NetworkManager extends BaseNetworkManager {

    /**
     * Prefix joined to most endpoint constants in this class. Constants that spell out a whole
     * address, such as KURL_BANNER, KURL_UPDATE or KURL_GET_USER_INFO, do not start from it, so
     * changing this prefix leaves them pointing where they did.
     */
    public final static String KAPI_BASE_URL = "https://app.learnhub.example/";

    /**
     * Only getBannerList posts here. The tagged banner method, requestBannerConfig and queryAds
     * read KURL_UPDATE instead, with the same tag and userId pair.
     */
    public final static String KURL_BANNER = "https://www.learnhub.example/container/commonModule/getBannerList/?";

    /**
     * Read through getRequest by getBannerListTagged and queryAds; both send the banner tag and
     * userId as query parameters.
     */
    public final static String KURL_UPDATE = "https://www.learnhub.example/container/app/common/getBannerList/?";

    /**
     * Used by getPaperAnalysis and its aliases requestTopicData and queryPaperData, which send
     * paperId and an optional childrenId.
     */
    private final static String KURL_SUBJECTIVITY_DETAIL_REPORT = "https://www.learnhub.example/zhixuebao/report/getPaperAnalysis";

    // 课堂笔记
    private final static String KURL_WRONG_VIDEOS = "https://app.learnhub.example/study/newreport/getMicroVideos?";
    //错题
    private final static String KURL_WRONG_QUESTIONS_DETAIL_REPORT = "https://app.learnhub.example/study/newreport/paper/getWrongTopics?";
    // 智能写作
    private final static String KURL_GET_INTELLIGENT_WRITE_ABILITY = "https://app.learnhub.example/study/newreport/paper/getIntelligentWriteAbility";

    //名师点拨
    private final static String KURL_BEST_TOPIC_DETAIL = KAPI_BASE_URL + "study/report/get/topic/bestAnswerandRemark?";

    //填写申诉
    private final static String KURL_COMPLAIN = KAPI_BASE_URL + "study/report/applyComplain?";

    /**
     * Posted to by getRecentExamInfoTagged. KURL_GET_RECENT_EXAM_INFO_STU is a separate address
     * that getRecentExamInfoStu calls with an empty parameter set.
     */
    private final static String KURL_RECENT_EXAM_INFO = "https://www.learnhub.example/zhixuebao/report/getRecentExamInfo";

    /**
     * Posted to by getPagerExamList, which sends paging values, an optional exam name, a report
     * type, and a subject code only for homework reports.
     */
    private final static String KURL_PAGER_EXAM_LIST = KAPI_BASE_URL + "study/report/get/exam/pagerExamList?";

    /**
     * remindPayTagged sends at most one parameter here, childrenId, and leaves it out when the id
     * is empty.
     */
    private final static String KURL_REMIND_PAY = KAPI_BASE_URL + "study/pay/remind?";

    /**
     * getLostTopics posts here with the child id taken from buildChildParams rather than from the
     * caller.
     */
    private final static String KURL_GET_LOST_TOPICS = KAPI_BASE_URL + "study/newreport/paper/getLostTopics";

    /**
     * getReportCard sends the caller's paper id under the key examId, plus the childrenId that
     * buildChildParams supplies.
     */
    private final static String KURL_GET_REPORT_CARD = KAPI_BASE_URL + "study/newreport/paper/getReportCard";
    //获取学生在考试中的得分排名
    private final static String KURL_GET_SOCRE_AND_RANK_BY_EXAM = KAPI_BASE_URL + "study/report/exam/getScoreAndRank";

    /**
     * Paper-level counterpart of the exam score-and-rank endpoint: getScoreAndRankByPaper sends
     * paperId where getScoreAndRankByExam sends examId.
     */
    private final static String KURL_GET_SOCRE_AND_RANK_BY_PAPER = KAPI_BASE_URL + "study/report/paper/getScoreAndRank";
    //获取学生在考试中的答题级别
    private final static String KURL_GET_USER_LEVEL = KAPI_BASE_URL + "study/newreport/paper/getUserLevel";
    //获取学生与领先者的差距
    private final static String KURL_GET_SCORE_GAP = KAPI_BASE_URL + "study/newreport/paper/getScoreGap";
    //获取错因变化趋势
    private final static String KURL_GET_CHANGE_TREND = KAPI_BASE_URL + "study/newreport/paper/getChangTrend";

    /**
     * getIntroduction sends the caller's paperId argument under the key examId.
     */
    private final static String KURL_GET_INTRODUCTION = KAPI_BASE_URL + "study/report/exam/getIntroduction";

    /**
     * Endpoint posted to by getSummary with the exam id, lagging subjects, the lost-score topic
     * type, an optional subject code and two boolean flags.
     */
    private final static String KEY_GET_SUMMARY = KAPI_BASE_URL + "study/report/exam/getSummary";

    /**
     * Read by getSubjectKnowledgeCategory with paperId and an optional childrenId.
     */
    private final static String KURL_GET_SUBJECT_KNOWLEDGE_CATEGORY = KAPI_BASE_URL + "study/report/exam/getUserSubjectKnowledgeCategory";

    /**
     * Read by getSubjectKnowledgeRatio, which adds knowledgeCode to the paper and child ids.
     */
    private final static String KURL_GET_SUBJECT_KNOWLEDGE_RATIO = KAPI_BASE_URL + "study/report/exam/getUserSubjectKnowledgeRatio";

    private final static String KURL_GET_LEARN_KNOWLEDGE_DETAIL = KAPI_BASE_URL + "study/report/paper/getLearnKnowledgeDetail";

    /**
     * Public so that callers outside this class can refer to it; getSecretPaperList reads it and
     * returns the request handle.
     */
    public final static String KURL_GET_SYS_SECRET_PAPER_LIST = KAPI_BASE_URL + "study/secretpaper/getSecretPaperList";

    /**
     * A full address rather than a KAPI_BASE_URL path; getRecommendCourseByStudyTagged reads it
     * with an optional subjectCode.
     */
    private final static String KURL_GET_RECOMMEND_COURSE_BY_STUDY = "https://www.learnhub.example/apppocket/zxb/getRecommentCourseByStudy";

    /**
     * getSubjectContent sends subjectCode, pressCode, and its periodCode argument under the key
     * bookCode.
     */
    public final static String KURL_GET_SUBJECT_CONTENT = KAPI_BASE_URL + "app/student/get/subject/content?";

    public final static String KURL_GET_BOOKS = KAPI_BASE_URL + "app/student/get/books?";

    /**
     * Shared by getRecExerciseList in both overloads and by requestRecExerciseList; only the
     * context overload sends exerciseType and calls e() instead of a().
     */
    public final static String KURL_GET_REC_EXERCISE_LIST = KAPI_BASE_URL + "study/learning/recExerciseList?";
    // 学习计划
    private final static String KURL_GET_LEARNING_PLAN_LIST = KAPI_BASE_URL + "study/learning/plan/getList?";
    /**
     * getRecExerciseDesc reads this with the exercise id, leaving the parameter out when the id is
     * empty.
     */
    private final static String KURL_GET_REC_EXERCISE_DESC = KAPI_BASE_URL + "study/learning/recExerciseDesc?";

    public final static String KURL_GET_REC_EXERCISE_QUESTIONS = KAPI_BASE_URL + "study/learning/recExerciseQuestions?";

    /**
     * getVipProductInfo reads this with a fixed first page of ten and an itemType chosen from the
     * screen type.
     */
    public final static String KURL_GET_VIP_PRODUCT_INFO = KAPI_BASE_URL + "study/pay/user/getItemsByType";

    /**
     * useExpTicket reads this. Its path argument goes out as ticketId and its uniqueCode argument
     * as areaId.
     */
    private final static String KURL_USE_EXP_TICKET = KAPI_BASE_URL + "study/pay/user/useExpTicket";

    /**
     * addVoucherToUser sends only the childrenId that buildChildParams reads from CommonUserInfo.
     */
    public final static String KURL_ADD_VOUCHER_TO_USER = KAPI_BASE_URL + "study/pay/user/addVoucherToUser";

    public final static String KURL_GET_USER_ITEMS = KAPI_BASE_URL + "study/pay/user/getUserItems";

    // 用户代金券
    public final static String KURL_GET_USER_VOUCHERS = KAPI_BASE_URL + "study/pay/user/getUserVouchers";

    /**
     * payV2 reads this with payType, itemId, userVoucherId and an optional otherInfo.
     */
    public final static String KURL_PARENT_PAY_V2 = KAPI_BASE_URL + "study/payRefactor/user/pay/v2";

    /**
     * Ends in a slash; getOrderStatus passes orderId as a request parameter rather than appending
     * it to this path.
     */
    public final static String KURL_GET_ORDER_STATUS = KAPI_BASE_URL + "study/payRefactor/user/orderStatus/";

    /**
     * popInfoCallback reads this with orderId and otherInfo, each added only when non-empty.
     */
    public final static String KURL_POP_INFO_CALLBACK = KAPI_BASE_URL + "study/pay/popInfoCallback/";

    public final static String KURL_GET_USER_ACCOUNT = KAPI_BASE_URL + "study/pay/user/getUserAccount";

    public final static String KURL_GET_PRODUCT_ORDERS = KAPI_BASE_URL + "study/pay/getProductOrders?";

    /**
     * Ends in a slash like the order-status address; payOrder posts orderId and the optional
     * otherInfo as parameters.
     */
    public final static String KURL_PAY_ORDER = KAPI_BASE_URL + "study/pay/user/payOrder/";

    public final static String KURL_CANCEL_PAY_ORDER = KAPI_BASE_URL + "study/pay/user/cancelPayOrder";

    /**
     * Shared by sendUserAction, which sends userId, app, action and data, and by
     * shareVolumeDownLoad, which sends only action.
     */
    public final static String KURL_USER_ACTION = KAPI_BASE_URL + "study/stat/useraction";

    /**
     * getMarkingTracePrix posts here with an empty parameter set.
     */
    public final static String KURL_GET_MARKING_PALN = KAPI_BASE_URL + "app/student/get/markingTracePrix";

    /**
     * submitVipFeedback sends the mobile number as its only parameter.
     */
    public final static String KURL_SUBMIT_VIP_FEEDBACK = KAPI_BASE_URL + "study/feedback/submitVip";
    /**
     * Read by getQualitySecretPapers and both requestSecretPapers overloads that take no context,
     * each taking childrenId from UserManager's student user id.
     */
    private final static String KURL_SYS_SECRET_QUALITY_PAPER = KAPI_BASE_URL + "study/secretpaper/getQualitySecretPapers";
    /**
     * Same address as KURL_GET_SECRET_PAPER_TYPES_BY_TYPE. getSecretPaperTypes sends no parameters
     * here, while getSecretPaperTypesByType adds secretPaperType.
     */
    private final static String KURL_GET_SECRET_PAPER_TYPES = KAPI_BASE_URL + "study/secretpaper/getSecretPaperTypes";

    /**
     * openVipByCard sends childrenId and the card code under the key password.
     */
    private final static String KURL_OPEN_VIP_BY_CNRD = KAPI_BASE_URL + "study/pay/openVipbyCard";
    /**
     * generateQualityPaper reads this without a context, so no a() string is passed for it.
     */
    private final static String KURL_GENERATE_QUALITY_PAPER = KAPI_BASE_URL + "study/secretpaper/generateQualityPaper";
    private final static String KURL_GET_SECRET_PAPER_INFO = KAPI_BASE_URL + "study/secretpaper/getSecretPaperInfo";
    private final static String KURL_GET_SECRET_PAPER_TOPICS = KAPI_BASE_URL + "study/secretpaper/getSecretPaperTopics";
    /**
     * saveSecretPaperAnswer posts the paper id, the paper sequence as topicSetId, and the answers
     * as studentAnswers.
     */
    private final static String KURL_SAVE_SECRET_PAPER_ANSWER = KAPI_BASE_URL + "study/secretpaper/saveSecretPaperAnswer";
    // 判断用户可否反馈会员报告信息及提交报告反馈信息
    public final static String KURL_CHECK_VIP_REPORT_FEEDBACK = KAPI_BASE_URL + "study/report/vipreportfeedback/check";
    /**
     * insertVipReportFeedback sends the enum name of the feedback type plus a fixed source value.
     */
    private final static String KURL_INSERT_VIP_REPORT_FEEDBACK = KAPI_BASE_URL + "study/report/vipreportfeedback/insert";
    public final static String KURL_GET_RATIO_CONTRAST = KAPI_BASE_URL + "study/report/paper/getRatioContrast";
    /**
     * getSysConfig reads this with an optional childrenId; fetchVipConfig and fetchUserConfig both
     * route here.
     */
    private final static String KURL_GET_SYS_CONFIG = KAPI_BASE_URL + "study/home/getSysConfig";
    // 试题费速率比 下次练习提示
    public final static String KURL_EXAM_TOPIC_IMPROVE = KAPI_BASE_URL + "study/report/get/topic/rankAndComment";
    // 试题能力 雷达图
    public final static String KURL_PAPER_SUMMARY = KAPI_BASE_URL + "study/report/paper/getSummaryOfDifficulty/?";

    //一分一段表
    public final static String KRUL_SCORE_DISTRIBUTION = KAPI_BASE_URL + "study/newreport/paper/getScoreDistribution?";

    /**
     * setSign reads this with userId, examId, and the sign text under the key content.
     */
    public final static String KRUL_SET_SIGN = KAPI_BASE_URL + "study/report/setSign/?";
    // 城市知识点薄弱环节排行数
    public final static String KURL_GET_CITY_TOP_KNOWLEDGES = KAPI_BASE_URL + "study/report/paper/getCityTopKnowledges?";
    /**
     * getRecommendPocketClass sends its paperId argument under the key examId, plus subjectCode.
     */
    public final static String KURL_GET_RECOMMEND_POCKET_CLASS = KAPI_BASE_URL + "study/report/exam/getRecommendPocketClass?";
    // 获取名校学子作业中心
    public final static String KURL_GET_COLLEGECENTER = KAPI_BASE_URL + "study/report/getSupportHomeworkAndPriSubject";
    // 是否是三加X
    public final static String KURL_IS_THREE_PLUS_X = KAPI_BASE_URL + "study/report/exam/isthreePlusX";
    // 微课视频
    public final static String KURL_GET_VIDEOS_PLAY_COUNT = KAPI_BASE_URL + "study/video/getVideosByPlayCount";
    /**
     * getPresses calls the getRequest overload that takes no RequestParams at all.
     */
    public final static String KURL_GET_PRESSES = KAPI_BASE_URL + "study/learning/get/presses?";
    public final static String KURL_GET_SUBJECT_KNOWLEDGE = KAPI_BASE_URL + "study/learning/get/subject/knowledge?";
    public final static String KURL_GET_PRESS = KAPI_BASE_URL + "app/student/get/press?";
    public final static String KURL_SAVE_PRESS = KAPI_BASE_URL + "study/learning/save/press?";
    public final static String KURL_SAVE_BOOK = KAPI_BASE_URL + "app/student/save/book?";

    /**
     * Same path as KURL_GET_ALL_LEARNING_SUBJECTS except for the trailing question mark;
     * getAllSubjects uses this one and getAllLearningSubjects the other, both sending tag.
     */
    public final static String KURL_GET_ALL_SUBJECTS = KAPI_BASE_URL + "study/learning/getAllSubjects?";
    public final static String KURL_GET_LEARNING_PLAN_SUBJECTS = KAPI_BASE_URL + "study/learning/plan/getSubjects?";
    /**
     * Same address as KURL_GET_SECRET_PAPER_TYPES; only the parameters getSecretPaperTypesByType
     * adds set the two uses apart.
     */
    public final static String KURL_GET_SECRET_PAPER_TYPES_BY_TYPE = KAPI_BASE_URL + "study/secretpaper/getSecretPaperTypes";
    /**
     * getPaperList reads this with subject, paper type, keyword and paging values.
     */
    public final static String KURL_GET_PAPER_LIST = KAPI_BASE_URL + "study/secretpaper/getPaperList";

    /**
     * saveExerciseAnswers posts here through the postRequest overload that also takes the context.
     */
    public final static String KURL_SAVE_EXERCISE_ANSWERS = KAPI_BASE_URL + "study/learning/saveExerciseAnswers?";

    public final static String KURL_GET_REC_EXERCISE_REPORT = KAPI_BASE_URL + "study/learning/recExerciseReport?";

    /**
     * getLearningPlanInfo reads this through the context-taking getRequest overload and calls e()
     * on the handle when asked to.
     */
    public final static String KURL_GET_LEARNING_PLAN_INFO = KAPI_BASE_URL + "study/learning/plan/getInfo";
    public final static String KURL_GET_LEARNING_PLAN_TOPICS = KAPI_BASE_URL + "study/learning/plan/getTopics";
    public final static String KURL_SAVE_LEARNING_PLAN_ANSWER = KAPI_BASE_URL + "study/learning/plan/saveAnswer";

    /**
     * A full address; getPopupsList reads it with a tag picked from the tab index.
     */
    public final static String KURL_GET_POPUPS_LIST = "https://www.learnhub.example/container/app/common/getPopupsList";
    public final static String KURL_GET_SELF_TESTING_INFO = KAPI_BASE_URL + "study/selftesting/getSelfTestingInfo";
    public final static String KURL_GET_SELF_TESTING_PAPER_INFO = KAPI_BASE_URL + "study/selftesting/getSelfTestingPaperInfo";
    public final static String KURL_GET_SELF_TESTING_PAPER_TOPICS = KAPI_BASE_URL + "study/selftesting/getSelfTestingPaperTopics";
    public final static String KURL_SAVE_SELF_TESTING_PAPER_ANSWER = KAPI_BASE_URL + "study/selftesting/saveSelfTestingPaperAnswer";
    public final static String KURL_REC_SELF_TESTING_REPORT = KAPI_BASE_URL + "study/selftesting/recSelfTestingReport";
    /**
     * Endpoint despite the KEY prefix; getHomeMenuTagged reads it with the product string as tag.
     */
    public final static String KEY_HOME_MENU = KAPI_BASE_URL + "study/home/menu";
    /**
     * Shared by getHomeConfig and requestServerConfig; only the latter can add a site parameter.
     */
    public final static String KEY_HOME_CONFIG = KAPI_BASE_URL + "study/home/config";

    /**
     * Read by getUserInfoTagged with no parameters and by getPersonalInfo with an optional userId.
     */
    public final static String KURL_GET_USER_INFO = "https://www.learnhub.example/zhixuebao/base/common/getUserInfo";

    /**
     * getBookConsolidation posts here, and saveBookConsolidationAnswers posts the answers to the
     * address on the next line.
     */
    public final static String KURL_BOOK_CONSOLIDATION = KAPI_BASE_URL + "study/learning/bookConsolidation";
    public final static String KURL_BOOK_CONSOLIDATION_ANSWERS = KAPI_BASE_URL + "study/learning/saveBookConsolidationAnswers";
    public final static String KURL_GET_TOPIC_EVALUATIONS = KAPI_BASE_URL + "study/learning/getTopicEvaluations";
    public final static String KURL_SAVE_PAPER_EVALUATION = KAPI_BASE_URL + "study/learning/savePaperEvaluation";
    /**
     * getCurTopicGroup reads this. Its two-argument form calls e() on the handle, while the tagged
     * form passes the caller's string to a().
     */
    public final static String KURL_GET_CUR_TOPIC_GROUP = KAPI_BASE_URL + "study/learning/fpPractise/getCurTopicGroup";
    public final static String KURL_GET_ANCHOR_RES = KAPI_BASE_URL + "study/learning/fpPractise/getAnchorRes";
    public final static String KURL_SAVE_SFP_ANSWER = KAPI_BASE_URL + "study/learning/fpPractise/saveAnswer";
    public final static String KURL_GET_HISTORY_TOPIC_DETAIL = KAPI_BASE_URL + "study/learning/fpPractise/getHistoryTopicDetail";
    public final static String KURL_GET_HISTORY_TOPICS = KAPI_BASE_URL + "study/learning/fpPractise/getHistoryTopics";
    /**
     * getSimilarTopics reads this; loadTopicPackage forwards to it, putting the slot tag in the
     * category slot.
     */
    public final static String KURL_GET_SIMILAR_TOPICS = KAPI_BASE_URL + "study/learning/consolidation/getSimilarTopics";
    /**
     * genAnswerReport posts here; submitAnswers with five strings forwards to it.
     */
    public final static String KURL_GEN_ANSWER_REPORT = KAPI_BASE_URL + "study/learning/consolidation/genAnswerReport";
    public final static String KURL_GET_SIMILAR_TOPICS_BY_TOPIC = KAPI_BASE_URL + "study/learning/getSimilarTopicsByTopic";
    public final static String KURL_GET_SUBJECTS_BY_GRADE = KAPI_BASE_URL + "study/video/getAllSubjectsByGrade";
    public final static String KURL_GET_ALL_LEARNING_SUBJECTS = KAPI_BASE_URL + "study/learning/getAllSubjects";
    public final static String KURL_GET_GRADES_AND_LESSONS_BY_SUBJECT = KAPI_BASE_URL + "study/video/getGradesAndLessonsBySubject";
    /**
     * getVideosByLesson sends its three string arguments here as grade, subject and lesson, in
     * that order.
     */
    public final static String KURL_GET_VIDEOS_BY_LESSON = KAPI_BASE_URL + "study/video/getVideosByLesson";

    /**
     * Read by getVideoList and requestSyncVideoList with the grade, subject, lesson and paging
     * values.
     */
    public final static String KURL_GET_VIDEO_LIST = KAPI_BASE_URL + "study/studycenter/video/videos";
    public final static String KURL_GET_VIDEO_COUNT = KAPI_BASE_URL + "study/video/getVideoCount";
    public final static String KURL_ADD_VIDEO_COUNT = KAPI_BASE_URL + "study/video/addVideoCount";
    public final static String KURL_GET_VIDEO_PLAY_RECORD = KAPI_BASE_URL + "study/video/getVideoPlayRecord";
    /**
     * batchDeleteVideosRecord posts the ids here as one JSON array string.
     */
    public final static String KURL_BATCH_DELETE_VIDEOS_RECORD = KAPI_BASE_URL + "study/video/batchDeleteVideosRecord";
    public final static String KURL_GET_VIDEO_DECODER_URL = KAPI_BASE_URL + "study/video/getVideoDecoderUrl";
    public final static String KURL_GET_LIKE_DESC = KAPI_BASE_URL + "study/video/getLikeDesc";
    public final static String KURL_JUDGE_VIDEO = KAPI_BASE_URL + "study/video/judgeVideo";

    /**
     * getAvailableVipLevel reads this with a null RequestParams.
     */
    public final static String KURL_GET_AVAILABLE_VIP_LEVEL = KAPI_BASE_URL + "study/pay/getAvailableVipLevel";
    public final static String KURL_GET_FEEDBACKS = KAPI_BASE_URL + "study/pay/getFeedbacks";

    /**
     * getRecCardTagged reads this with an optional subjectCode and an optional date.
     */
    public final static String KURL_GET_REC_CARD = KAPI_BASE_URL + "study/learning/reccard/getRecCard";
    public final static String KURL_GET_REC_CATALOG = KAPI_BASE_URL + "study/learning/reccard/getRecCatalog";
    public final static String KURL_GET_REC_DATE = KAPI_BASE_URL + "study/learning/reccard/getRecDate";
    /**
     * A full address, separate from KURL_RECENT_EXAM_INFO; getRecentExamInfoStu sends it an empty
     * parameter set.
     */
    public final static String KURL_GET_RECENT_EXAM_INFO_STU = "https://www.learnhub.example/zhixuebao/stu/report/exam/getRecentExamInfo";

    @Override
    public byte getManagerType() {
        return 1;
    }

    /**
     * Passes the context on to BaseNetworkManager; this class adds no instance state of its own,
     * so nothing else needs setting up.
     */
    public NetworkManager(Context ctx) {
        super(ctx);
    }

    /**
     * Starts a parameter set that carries the current child's id under childrenId, read from
     * CommonUserInfo instead of taken from the caller. getIntelligentWriteAbility, getLostTopics,
     * getReportCard and addVoucherToUser build on it.
     */
    private RequestParams buildChildParams() {
        String childId = "";
        try {
            // When the lookup throws CommonUserInfo.UserInfoException, the stack trace is printed
            // and the method carries on, so the request is still built.
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        RequestParams params = new RequestParams();
        // Added unconditionally, even after a failed lookup. This differs from the childId-taking
        // methods, which leave childrenId out when the id is empty.
        params.put("childrenId", childId);
        return params;
    }

    /**
     * Posts to KURL_BANNER, while getBannerListDefault and getBannerListTagged read KURL_UPDATE
     * with the same two parameters. Choose the method by the endpoint wanted, not by the name.
     */
    public void getBannerList(Context context, String userId, String tag, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        params.put("userId", userId);
        // The string given to a() is the context's hash code in decimal. It is the same string
        // tagOf(context) yields, which is what the cancel methods near the end of the class
        // compare against.
        postRequest(KURL_BANNER, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * Forwards to getBannerListTagged with the context's hash string, so this call reads
     * KURL_UPDATE and not the KURL_BANNER address that getBannerList posts to.
     */
    public void getBannerListDefault(Context context, String userId, String tag, NetworkCallbacks.SuccessListener listener) {
        getBannerListTagged(context, userId, tag, listener, String.valueOf(context.hashCode()));
    }

    /**
     * Lets the caller pick the string passed to a() instead of the context hash.
     * requestBannerConfig and getBannerListDefault both end here.
     */
    public void getBannerListTagged(Context context, String userId, String tag, NetworkCallbacks.SuccessListener listener, String tagName) {
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        params.put("userId", userId);
        getRequest(KURL_UPDATE, params, listener).a(tagName);
    }

    /**
     * 学生获取试卷分析报告
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getPaperAnalysis(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty is true for both null and "", so in either case childrenId is left out
        // of the request rather than sent blank. The same guard recurs in most report methods
        // below.
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // paperId is added without a check, so a null or empty id still goes out under this key.
        params.put("paperId", paperId);
        getRequest(KURL_SUBJECTIVITY_DETAIL_REPORT, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 获取课程笔记
     *
     * @param context
     * @param topicId
     * @param listener
     */
    public void getMicroVideos(Context context, String topicId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Only topicId is sent; no child id is added, unlike the surrounding report calls.
        params.put("topicId", topicId);
        getRequest(KURL_WRONG_VIDEOS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 根据试卷id获取错题
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getWrongTopics(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The caller's paperId is sent under the server key topicSetId.
        params.put("topicSetId", paperId);
        getRequest(KURL_WRONG_QUESTIONS_DETAIL_REPORT, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 智能写作
     *
     * @param context
     * @param paperId
     * @param listener
     */
    public void getIntelligentWriteAbility(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The child id comes from buildChildParams, so this request follows CommonUserInfo's
        // current child, whatever child the calling screen shows.
        RequestParams params = buildChildParams();
        params.put("topicSetId", paperId);
        getRequest(KURL_GET_INTELLIGENT_WRITE_ABILITY, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getBestAnswerAndRemark(Context context, String childId, String topicSetId, int topicNumber, String
            topicId, String topicNumberList, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("topicSetId", topicSetId);
        // topicNumber is an int and goes through the put overload for numbers; topicNumberList, by
        // contrast, is optional and is added only when non-empty.
        params.put("topicNumber", topicNumber);
        params.put("topicId", topicId);
        if (!TextUtils.isEmpty(topicNumberList)) {
            params.put("topicNumberList", topicNumberList);
        }

        getRequest(KURL_BEST_TOPIC_DETAIL, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 非选择题填写申诉
     *
     * @param context
     * @param childId
     * @param userScore
     * @param expectScore
     * @param reason
     * @param topicNumber
     * @param topicId
     * @param topicSetId
     * @param subjectCode
     * @param listener
     */
    public void applyComplain(Context context, String childId, float userScore, float expectScore, String reason,
                              int topicNumber, String topicId, String topicSetId, String subjectCode, float standardScore, NetworkCallbacks.SuccessListener listener) {
        // Unlike most methods here, the numeric values are turned into strings before add, with
        // string concatenation. For example userScore 3.5f becomes "3.5", expectScore 4f becomes
        // "4.0", and topicNumber 12 becomes "12".
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.add("userScore", userScore + "");
        params.add("expectScore", expectScore + "");
        // reason, topicSetId, subjectCode and topicId are added as given, without emptiness
        // checks; only childrenId is optional here.
        params.add("reason", reason);
        params.add("topicNumber", topicNumber + "");
        params.add("topicSetId", topicSetId);
        params.add("subjectCode", subjectCode);
        params.add("standardScore", standardScore + "");
        params.add("topicId", topicId);
        // A post, while most report reads above go through getRequest; the complaint's fields
        // travel in the post's parameters.
        postRequest(KURL_COMPLAIN, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRecentExamInfo(Context context, String childId, String examId, NetworkCallbacks.SuccessListener
            listener) {
        getRecentExamInfoTagged(context, childId, examId, listener, String.valueOf(context.hashCode()));
    }

    /**
     * queryLatestExamInfo reaches this directly with its own string for a(); getRecentExamInfo
     * supplies the context hash instead.
     */
    public void getRecentExamInfoTagged(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener, String tagName) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("examId", examId);
        if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        // Debug output only; it joins the address and the parameter set's toString() and has no
        // effect on the request.
        Logger.debug("NetworkManager", "getExamInformation url = " + KURL_RECENT_EXAM_INFO + params.toString());
        postRequest(KURL_RECENT_EXAM_INFO, params, listener).a(tagName);
    }

    public void getPagerExamList(Context context, String childId, int pageIndex,
                                 int pageSize, int actualPosition, String examName, String reportType, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The paging ints are sent even when zero or negative; no bounds are checked before they
        // are put.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("actualPosition", actualPosition);
        if (!TextUtils.isEmpty(examName)) {
            params.put("examName", examName);
        }
        params.put("reportType", reportType);
        // The literal is the receiver of equals, so a null reportType just fails the test. For
        // example, reportType "homework" with subjectCode "math" sends subjectCode, while
        // reportType "exam" or an empty subjectCode leaves it out.
        if ("homework".equals(reportType) && !TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        Logger.debug("NetworkManager", "getExamInformationHistory url = " + KURL_PAGER_EXAM_LIST + " params = " + params.toString());
        // context.hashCode() + "" yields the same decimal string as
        // String.valueOf(context.hashCode()) used elsewhere, so cancelling by the context matches
        // this request too.
        postRequest(KURL_PAGER_EXAM_LIST, params, listener).a(context.hashCode() + "");
    }

    public void remindPay(Context context, String childId, NetworkCallbacks
            .SuccessListener listener) {
        // Forwards with the context hash as the string for a(); callers that need a different
        // string use remindPayTagged.
        remindPayTagged(context, childId, listener, String.valueOf(context.hashCode()));
    }

    public void remindPayTagged(Context context, String childId, NetworkCallbacks
            .SuccessListener listener, String tag) {
        // The only possible parameter is childrenId, so for an empty childId the request goes out
        // with an empty parameter set.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        getRequest(KURL_REMIND_PAY, params, listener).a(tag);
    }

    public void getLostTopics(Context context, String paperId, NetworkCallbacks
            .SuccessListener listener) {
        // The child id comes from CommonUserInfo through buildChildParams, and the caller's
        // paperId goes out as topicSetId.
        RequestParams params = buildChildParams();
        params.put("topicSetId", paperId);
        postRequest(KURL_GET_LOST_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 成绩单数据接口
     *
     * @param context
     * @param paperId
     * @param listener
     */
    public void getReportCard(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = buildChildParams();
        // The argument is named paperId but is sent under examId; requestExamTopics passes its
        // paperId here and leaves its childId argument aside, since the child comes from
        // buildChildParams.
        params.put("examId", paperId);
        postRequest(KURL_GET_REPORT_CARD, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getScoreAndRankByExam(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // Reached from requestExamOutline with the caller's child id and from
        // requestAdvantageSubjectInfo with currentChildId(), which is empty for a student and so
        // drops childrenId.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("examId", examId);
        postRequest(KURL_GET_SOCRE_AND_RANK_BY_EXAM, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getScoreAndRankByPaper(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // requestPaperExamOutline forwards here; the paper id goes out as paperId, not topicSetId
        // or examId.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("paperId", paperId);
        postRequest(KURL_GET_SOCRE_AND_RANK_BY_PAPER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getUserLevel(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The caller's paperId is sent under examId, and only when non-empty; with neither id set,
        // the request carries no parameters at all.
        if (!TextUtils.isEmpty(paperId)) {
            params.put("examId", paperId);
        }
        postRequest(KURL_GET_USER_LEVEL, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 学生与领先者差距
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getScoreGap(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // Same shape as getUserLevel: both ids are optional and the paper id goes out as examId.
        if (!TextUtils.isEmpty(paperId)) {
            params.put("examId", paperId);
        }
        postRequest(KURL_GET_SCORE_GAP, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 错因变化趋势
     *
     * @param context
     * @param childId
     * @param examId
     * @param paperId
     * @param listener
     */
    public void getChangeTrend(Context context, String childId, String examId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The paper id wins. With paperId "p1" and examId "e1", only topicSetId=p1 is sent; with
        // an empty paperId and examId "e1", examId=e1 is sent; with both empty, neither key
        // appears.
        if (!TextUtils.isEmpty(paperId)) {
            params.put("topicSetId", paperId);
        } else if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        // Paging is fixed to the first page of five entries; the caller has no way to request
        // more.
        params.put("pageIndex", 1);
        params.put("pageSize", 5);
        postRequest(KURL_GET_CHANGE_TREND, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 考试简介
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getIntroduction(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The paperId argument goes out under examId without an emptiness check;
        // requestIntroduction passes its examId into this slot.
        params.put("examId", paperId);
        getRequest(KURL_GET_INTRODUCTION, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSummary(Context context, String childId, String examId, String[] lagSubjects, String lostScoreOfTopicType,
                           String subjectCode, boolean isGetScore, boolean isGetScoreLine, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // examId, lagSubjects and lostScoreOfTopicType are put without checks, while subjectCode
        // is optional.
        params.put("examId", examId);
        // The array is handed to RequestParams as one value, not joined into a string first; how
        // it is encoded is left to the library.
        params.put("lagSubjects", lagSubjects);
        params.put("lostScoreOfTopicType", lostScoreOfTopicType);
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        // Both flags are always sent, false included, so the server always sees a value for each.
        params.put("isGetScore", isGetScore);
        params.put("isGetScoreLine", isGetScoreLine);
        postRequest(KEY_GET_SUMMARY, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 获取单科知识面，即各板块分布
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getSubjectKnowledgeCategory(Context context, String childId, String paperId,
                                            NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // paperId is put unconditionally; requestSubjectKnowledgeCategory forwards its arguments
        // here unchanged.
        params.put("paperId", paperId);
        getRequest(KURL_GET_SUBJECT_KNOWLEDGE_CATEGORY, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSubjectKnowledgeRatio(Context context, String childId, String paperId,
                                         String knowledgeCode,
                                         NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // knowledgeCode is sent as given; getUserSubjectKnowledgeRatio is an alias with the same
        // argument order.
        params.put("paperId", paperId);
        params.put("knowledgeCode", knowledgeCode);
        getRequest(KURL_GET_SUBJECT_KNOWLEDGE_RATIO, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 一次解决所有 已学知识点
     *
     * @param context
     * @param childId
     * @param paperId
     * @param listener
     */
    public void getLearnKnowledgeDetail(Context context, String childId, String paperId,
                                        NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // Same parameters as getSubjectKnowledgeCategory; only the endpoint differs.
        params.put("paperId", paperId);
        getRequest(KURL_GET_LEARN_KNOWLEDGE_DETAIL, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 获取screenType对应的vip产品信息.
     *
     * @param context
     * @param childId
     * @param screenType
     * @param listener
     */
    public void getVipProductInfo(Context context, String childId, PaymentActivity.VIP_TYPE screenType,
                                  NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // A fixed first page of ten products; the caller cannot change the paging.
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        String itemType = "NORMAL_VIP";
        // Only the silver screen type selects SIMPLE_VIP. Every other value, null included (==
        // does not dereference), keeps NORMAL_VIP.
        if (screenType == PaymentActivity.VIP_TYPE.silver) {
            itemType = "SIMPLE_VIP";
        }
        params.put("itemType", itemType);
        // Debug output only; the request below is built from params, not from this hand-joined
        // string.
        Logger.debug("NetworkManager", "getVipProductInfo url = " + KURL_GET_VIP_PRODUCT_INFO + "&childrenId=" + childId
                + "&pageIndex=" + 1 + "&pageSize" + 10 + "&");
        getRequest(KURL_GET_VIP_PRODUCT_INFO, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getUserItems(Context context, String childId, String index, String
            pageSize, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // index and pageSize arrive as strings and are added as given, so a null or non-numeric
        // value is passed on to the server unchanged.
        params.add("pageIndex", index);
        params.add("pageSize", pageSize);
        getRequest(KURL_GET_USER_ITEMS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 获取用户代金券
     *
     * @param context
     * @param childId
     * @param index
     * @param pageSize
     * @param listener
     */
    public void getUserVouchers(Context context, String childId,
                                String index, String pageSize,
                                NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // Same paging handling as getUserItems; queryUserVouchers forwards its four values here in
        // order.
        params.add("pageIndex", index);
        params.add("pageSize", pageSize);
        getRequest(KURL_GET_USER_VOUCHERS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getProductOrders(Context context, int pageIndex, int pageSize, String productType,
                                 NetworkCallbacks.SuccessListener
                                         listener) {
        RequestParams params = new RequestParams();
        // The ints are turned into decimal strings, e.g. pageIndex 2 becomes "2"; queryPayHistory
        // reaches this with the same argument order.
        params.add("pageIndex", pageIndex + "");
        params.add("pageSize", pageSize + "");
        // orderStatus is fixed and not exposed to callers; every order query from this method
        // sends this value.
        params.add("orderStatus", "-1");
        params.add("productType", productType);
        getRequest(KURL_GET_PRODUCT_ORDERS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void openVipByCard(Context context, String childId, String cardCode, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Unlike the other child-taking methods, childrenId is put here without an emptiness
        // check, and the card code is sent under the key password.
        params.put("childrenId", childId);
        params.put("password", cardCode);
        getRequest(KURL_OPEN_VIP_BY_CNRD, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void useExpTicket(Context context, String childId,
                             String path, String itemId, String uniqueCode,
                             NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The path argument is sent as ticketId and uniqueCode as areaId. activateTrial passes its
        // trialId and areaId into these two slots.
        params.add("ticketId", path);
        params.add("itemId", itemId);
        params.add("areaId", uniqueCode);
        getRequest(KURL_USE_EXP_TICKET, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void payV2(Context context, String childId, String payType, String itemId,
                      String userVoucherId, String payParams,
                      NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.add("payType", payType);
        params.add("itemId", itemId);
        // userVoucherId is added as given, so an empty value is still sent; only otherInfo is
        // optional.
        params.add("userVoucherId", userVoucherId);
        if (!TextUtils.isEmpty(payParams)) {
            params.add("otherInfo", payParams);
        }
        getRequest(KURL_PARENT_PAY_V2, params, listener).a(String.valueOf(context.hashCode()));
    }


    public void getOrderStatus(Context context, String childId, String orderID,
                               NetworkCallbacks.SuccessListener
                                       listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The order id goes out as a parameter; queryOrderStatus forwards childId and orderId here
        // in order.
        params.add("orderId", orderID);
        getRequest(KURL_GET_ORDER_STATUS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void payOrder(Context context, String childId, String orderId, String extra,
                         NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.add("orderId", orderId);
        // extra is sent as otherInfo only when non-empty, the same key payV2 and popInfoCallback
        // use for their extra data.
        if (!TextUtils.isEmpty(extra)) {
            params.add("otherInfo", extra);
        }
        postRequest(KURL_PAY_ORDER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void cancelPayOrder(Context context, String orderId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // No child id is sent; only the order id identifies what to cancel. cancelOrder is an
        // alias.
        params.add("orderId", orderId);
        postRequest(KURL_CANCEL_PAY_ORDER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getUserAccount(Context context, String childId, NetworkCallbacks.SuccessListener listener) {
        // queryVipInfo and requestVipInfo both land here with the same arguments.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        getRequest(KURL_GET_USER_ACCOUNT, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void popInfoCallback(Context context, String orderId, String popExtra, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Both values are optional, so with an empty order id and empty extra the callback carries
        // no parameters; notifyPaySuccess forwards here.
        if (!TextUtils.isEmpty(popExtra)) {
            params.add("otherInfo", popExtra);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        getRequest(KURL_POP_INFO_CALLBACK, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * No context is involved. The childId argument is sent as userId, and the listener passed to
     * postRequest is null, so no result is delivered to a caller.
     */
    public void sendUserAction(String childId, String action, String data) {
        RequestParams params = new RequestParams();
        params.add("userId", childId);
        // The app value is a fixed literal sent with every action report from this method;
        // shareVolumeDownLoad does not send it.
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", data);
        Logger.debug("NetworkManager", "useraction action = " + action + " data = " + data);
        // No a() call follows, so this post is not tied to any context string the cancel methods
        // could match.
        postRequest(KURL_USER_ACTION, params, null);
    }

    public void getMarkingTracePrix(Context context, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // The parameter set stays empty; queryMarkingTracePrefix is an alias.
        postRequest(KURL_GET_MARKING_PALN, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void submitVipFeedback(Context context, String mobile, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The phone number is the only value sent; submitVipPhone forwards here.
        params.add("mobile", mobile);
        getRequest(KURL_SUBMIT_VIP_FEEDBACK, params, listener).a(String.valueOf(context.hashCode()));
    }


    public void checkVipReportFeedback(Context context, String childId, String examId,
                                       NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // examId is put unconditionally; requestFeedbackData is an alias with the same arguments.
        params.put("examId", examId);
        getRequest(KURL_CHECK_VIP_REPORT_FEEDBACK, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void insertVipReportFeedback(Context context, String childId, String examId,
                                        String subjectCode, String subjectName, ExamFeedbackData.ExamFeedbackType feedbackType,
                                        NetworkCallbacks.SuccessListener listener) {
        // feedbackType must not be null, since name() is called on it while the parameters are
        // built.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("examId", examId);
        params.put("subjectCode", subjectCode);
        params.put("subjectName", subjectName);
        // name() yields the enum constant's declared name, so renaming a constant in
        // ExamFeedbackData.ExamFeedbackType changes the value the server receives.
        params.put("type", feedbackType.name());
        // A fixed source value sent with every feedback from this method.
        params.put("vipReportFeedbackSource", "stu_app");
        getRequest(KURL_INSERT_VIP_REPORT_FEEDBACK, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRatioContrast(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("paperId", paperId);
        getRequest(KURL_GET_RATIO_CONTRAST, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 查询学校配置
     *
     * @param childId
     */
    public void getSysConfig(String childId, NetworkCallbacks.SuccessListener
            listener) {
        // No context is taken, so nothing is passed to a(). fetchVipConfig passes
        // currentChildId(), which is "" for a student, so for a student childrenId is left out.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        getRequest(KURL_GET_SYS_CONFIG, params, listener);
    }

    public void getTopicRankAndComment(Context context, String childId, String examId,
                                       int pageIndex, float dScore, NetworkCallbacks.SuccessListener
                                               listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // examId is sent as topicSetId and pageIndex as topicNumber; requestTopicImprove passes
        // its paperId and topicSort into these slots.
        params.put("topicSetId", examId);
        params.put("topicNumber", pageIndex);
        // dScore is a float put through RequestParams as a number, not pre-formatted like the
        // scores in applyComplain.
        params.put("dScore", dScore);
        // Writes the address and parameters to the Android log at debug level; it does not affect
        // the request.
        Log.d("NetworkManager", "getExamTopicImprove url = " + KURL_EXAM_TOPIC_IMPROVE + " params = " + params);
        getRequest(KURL_EXAM_TOPIC_IMPROVE, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSummaryOfDifficulty(Context context, String childId, String examId, String paperId,
                                       NetworkCallbacks.SuccessListener
                                               listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            // Uses add rather than put for childrenId, with the same emptiness guard; examId and
            // paperId are both sent without checks.
            params.add("childrenId", childId);
        }
        params.put("examId", examId);
        params.put("paperId", paperId);
        getRequest(KURL_PAPER_SUMMARY, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getScoreDistribution(Context context, String childId, String paperId, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Here the paper id goes out as topicSetId, and only when non-empty, whereas most other
        // report methods send it without a check.
        if (!TextUtils.isEmpty(paperId)) {
            params.put("topicSetId", paperId);
        }
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        getRequest(KRUL_SCORE_DISTRIBUTION, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void setSign(Context context, String userId, String examId, String sign,
                        NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // userId, examId and the sign text (as content) are all put without checks; sign() is an
        // alias.
        params.put("userId", userId);
        params.put("examId", examId);
        params.put("content", sign);
        getRequest(KRUL_SET_SIGN, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getCityTopKnowledges(Context context, String childId, String paperId,
                                     NetworkCallbacks.SuccessListener
                                             listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // requestTopTen forwards here, so that alias reaches this same city-level endpoint.
        params.put("paperId", paperId);
        getRequest(KURL_GET_CITY_TOP_KNOWLEDGES, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRecommendPocketClass(Context context, String childId, String paperId,
                                        String subjectCode, NetworkCallbacks.SuccessListener
                                                listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // The paperId argument goes out under examId; requestPocketGuide forwards its paperId into
        // this slot.
        params.put("examId", paperId);
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_RECOMMEND_POCKET_CLASS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSupportHomeworkAndPriSubject(Context context, String childId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            // Only the optional childrenId is sent; requestHistorySubjectInfo is an alias.
            params.put("childrenId", childId);
        }
        getRequest(KURL_GET_COLLEGECENTER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void isThreePlusX(Context context, String childId, String examId, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        // getThreePlusXConfig forwards here; examId is put without a check.
        params.put("examId", examId);
        getRequest(KURL_IS_THREE_PLUS_X, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 微课
     *
     * @param gradeCode
     * @param size
     * @param listener
     * @param autoCancel
     */
    public void getVideosByPlayCount(String gradeCode, int size, NetworkCallbacks.SuccessListener listener,
                                     boolean autoCancel) {
        RequestParams params = new RequestParams();
        // No context is taken, so the handle never receives an a() string here.
        params.put("gradeCode", gradeCode);
        params.put("size", size);
        k handle = getRequest(KURL_GET_VIDEOS_PLAY_COUNT, params, listener);
        // e() is called on the handle only when autoCancel is true. The token overload further
        // down always passes true.
        if (autoCancel) {
            handle.e();
        }
    }

    public void addVoucherToUser(Context context, NetworkCallbacks.SuccessListener listener) {
        // The parameter set comes wholly from buildChildParams; addVoucher is an alias.
        getRequest(KURL_ADD_VOUCHER_TO_USER, buildChildParams(), listener).a(String.valueOf(context.hashCode()));
    }

    public k getSecretPaperList(Context context,String gradeCode, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener) {
        // The gradeCode argument is sent under the key subjectCode, and only when non-empty;
        // requestVolumeInfos forwards here and drops the returned handle.
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(gradeCode)){
            params.add("subjectCode", gradeCode);
        }
        params.add("pageIndex", Integer.toString(pageIndex));
        params.add("pageSize", Integer.toString(pageSize));
        // Uses the getRequest overload that also takes the context, then passes the context hash
        // to a() and returns the handle so the caller can keep it.
        k handle = getRequest(context, KURL_GET_SYS_SECRET_PAPER_LIST, params, listener);
        handle.a(String.valueOf(context.hashCode()));
        return handle;
    }

    public void getRecommendCourseByStudy(Context context, String childId, String subjectCode,
                                          NetworkCallbacks.SuccessListener listener, boolean auto) {
        // Forwards with the context hash as the string for a(); requestPocketCourses routes here.
        getRecommendCourseByStudyTagged(context, childId, subjectCode, listener, auto, String.valueOf(context.hashCode()));
    }

    public void getRecommendCourseByStudyTagged(Context context, String childId, String subjectCode, NetworkCallbacks.SuccessListener listener, boolean auto, String tagName) {
        // Only subjectCode is sent, and only when non-empty; the childId argument does not reach
        // the request.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        k handle = getRequest(KURL_GET_RECOMMEND_COURSE_BY_STUDY, params, listener);
        handle.a(tagName);
        // e() is called only when auto is true; requestPocketSpecialCourses passes both auto and
        // its own string for a() through here.
        if (handle != null && auto) {
            handle.e();
        }
    }

    /**
     * 新人卡 学习计划--出版社
     */
    public void getPresses(Context context, NetworkCallbacks.SuccessListener listener) {
        // Uses the getRequest overload without RequestParams; requestAllPress and
        // requestAllPresses are both aliases.
        getRequest(KURL_GET_PRESSES, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 出版社 学习计划--知识点
     */
    public void getSubjectKnowledge(Context context, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // subjectCode is put without a check; requestKnowledgeTree is an alias.
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_SUBJECT_KNOWLEDGE, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 出版社 学习计划--教材
     */
    public void getSubjectContent(Context context, String subjectCode, String pressCode, String periodCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("pressCode", pressCode);
        // The periodCode argument goes out under the key bookCode; requestCourseCategories
        // forwards its periodCode into this slot.
        params.put("bookCode", periodCode);
        getRequest(KURL_GET_SUBJECT_CONTENT, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 教材 学习计划--教材
     */
    public void getBooks(Context context, String subjectCode, String pressCode, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Both codes are put unchecked; requestBookList is an alias with the same order.
        params.put("subjectCode", subjectCode);
        params.put("pressCode", pressCode);
        getRequest(KURL_GET_BOOKS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 练习包 --学科
     */
    public void getRecExerciseList(Context context, String subject, int pageIndex, int pageSize, String exerciseId,
                                   NetworkCallbacks.SuccessListener listener) {
        PrefsStore.getInt3("key_user_api_gateway", 0);
        // pageIndex and pageSize go out only when positive; for example pageIndex 0 and pageSize
        // 20 send just pageSize=20. The exerciseId argument is sent as exerciseType when
        // non-empty.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subject)) {
            params.put("subjectCode", subject);
        }
        if (pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseType", exerciseId);
        }
        // Calls the context-taking getRequest overload and then e() on the handle instead of
        // passing a string to a(); requestRecommendExercises reaches this path.
        getRequest(context, KURL_GET_REC_EXERCISE_LIST, params, listener).e();
    }

    /**
     * 学习计划
     */
    public k getLearningPlanList(String tagName, String subject, int pageIndex, int pageSize, int actualPosition,
                                 NetworkCallbacks.SuccessListener listener) {

        // The caller's tagName, not a context hash, is passed to a(), and the handle is returned;
        // requestIndividualizationList returns it onward, while getIndividualizationList drops it.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subject)) {
            params.put("subjectCode", subject);
        }
        if (pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        if (pageSize > 0) {
            params.put("actualPosition", actualPosition);
        }
        // Same endpoint and guarded subject and paging keys as getRecExerciseList, on the
        // learning-plan path.
        k request = getRequest(KURL_GET_LEARNING_PLAN_LIST, params, listener);
        request.a(tagName);
        return request;
    }

    public void getRecExerciseDesc(Context context, String pieceId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // pieceId is sent as exerciseId only when non-empty; requestExerciseDesc and
        // loadExerciseDesc both forward here.
        if (!TextUtils.isEmpty(pieceId)) {
            params.put("exerciseId", pieceId);
        }
        getRequest(KURL_GET_REC_EXERCISE_DESC, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRecExerciseQuestions(Context context, String pieceId, String questionSetId,
                                        NetworkCallbacks.SuccessListener
                                                listener) {
        RequestParams params = new RequestParams();
        // questionSetId becomes topicSetId and pieceId becomes exerciseId, each only when
        // non-empty; loadExerciseTopics passes exerciseId then topicSetId, matching this order.
        if (!TextUtils.isEmpty(questionSetId)) {
            params.put("topicSetId", questionSetId);
        }
        if (!TextUtils.isEmpty(pieceId)) {
            params.put("exerciseId", pieceId);
        }
        getRequest(KURL_GET_REC_EXERCISE_QUESTIONS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getPress(Context context, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // requestSubjectPresses and requestPressList both forward their subjectCode here.
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_PRESS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveBook(Context context, String subjectCode, String bookCode, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Sent through getRequest even though it stores a choice; submitBookSelection forwards
        // subjectCode and bookCode in order.
        params.put("subjectCode", subjectCode);
        params.put("bookCode", bookCode);
        getRequest(KURL_SAVE_BOOK, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void savePress(Context context, String subjectCode, String pressCode, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Like saveBook, this save goes through getRequest; submitPressSelection is an alias.
        params.put("subjectCode", subjectCode);
        params.put("pressCode", pressCode);
        getRequest(KURL_SAVE_PRESS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getAllSubjects(Context context, String tag, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Here tag is a query parameter named tag, not the string passed to a(), which is still
        // the context hash.
        params.put("tag", tag);
        getRequest(KURL_GET_ALL_SUBJECTS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getLearningPlanSubjects(String tag, NetworkCallbacks.SuccessListener listener) {
        // The tag argument is passed only to a() and the parameter set stays empty;
        // requestLearningSubjects and the one-string requestSubjectList both route here.
        RequestParams params = new RequestParams();
        getRequest(KURL_GET_LEARNING_PLAN_SUBJECTS, params, listener).a(tag);
    }

    public void getSecretPaperTypes(Context context, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // No filter parameters are sent; getPaperTypes is an alias.
        getRequest(KURL_GET_SECRET_PAPER_TYPES, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void generateQualityPaper(String secretPaperId, String childrenId, NetworkCallbacks.SuccessListener listener) {
        // No context is taken, so no a() string is passed; getSecretPaperDownloadUrl and
        // requestDownloadUrl both end here.
        RequestParams params = new RequestParams();
        params.add("paperId", secretPaperId);
        params.add("childrenId", childrenId);
        getRequest(KURL_GENERATE_QUALITY_PAPER, params, listener);
    }

    public void getSecretPaperInfo(Context context, String secretPaperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // requestPaperInfo forwards its paper id here.
        params.add("paperId", secretPaperId);
        getRequest(KURL_GET_SECRET_PAPER_INFO, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getQualitySecretPapers(Context context, String subjectCode, String secretPaperType, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The child id comes from UserManager's student user id, not from the caller;
        // requestSecretPapers with a context passes a null paper type, which is added as given.
        params.add("childrenId", UserManager.getInstance().getStudentUserId());
        params.add("subjectCode", subjectCode);
        params.add("paperTypeCode", secretPaperType);
        params.add("pageIndex", Integer.toString(pageIndex));
        params.add("pageSize", Integer.toString(pageSize));
        getRequest(KURL_SYS_SECRET_QUALITY_PAPER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSecretPaperTopics(Context context, String paperId, String studyInfo,
                                     NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("paperId", paperId);
        // The studyInfo argument goes out as topicSetId; requestPaperTopics forwards both ids in
        // order.
        params.add("topicSetId", studyInfo);
        getRequest(KURL_GET_SECRET_PAPER_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveSecretPaperAnswer(Context context, String paperId, String paperSeq, String answer,
                                      NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("paperId", paperId);
        params.add("topicSetId", paperSeq);
        params.add("studentAnswers", answer);
        // Integer.toString(context.hashCode()) gives the same decimal string as String.valueOf, so
        // this post is matched by the same context string as the reads.
        postRequest(KURL_SAVE_SECRET_PAPER_ANSWER, params, listener).a(Integer.toString(context.hashCode()));
    }

    /**
     * 获取热开数据
     *
     * @param context
     * @param tagAt
     * @param listener
     */
    public void getPopupsListDefault(Context context, int tagAt, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash as the string for a(), while requestPopUpOperations
        // passes its own.
        getPopupsList(context, tagAt, listener, String.valueOf(context.hashCode()));
    }

    public void getPopupsList(Context context, int tagAt, NetworkCallbacks.SuccessListener listener,
                              String tagName) {

        RequestParams params = new RequestParams();
        // Index 0 to 3 picks the tag; 1 and 3 send the same tag. Any other index, such as 4 or -1,
        // sends no tag parameter at all.
        if (tagAt == 0) {
            params.put("tag", "STU_APP_ZXB_ANALYSIS");
        } else if (tagAt == 1) {
            params.put("tag", "STU_APP_ZXB_METERIAL");
        } else if (tagAt == 2) {
            params.put("tag", "STU_APP_ZXB_MINE");
        } else if (tagAt == 3) {
            params.put("tag", "STU_APP_ZXB_METERIAL");
        }
        getRequest(KURL_GET_POPUPS_LIST, params, listener).a(tagName);
    }

    public void saveExerciseAnswers(Context context, String exerciseId, String topicSetId, String content,
                                    NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // All three values are added as given; submitExerciseAnswers maps its answers argument to
        // content here.
        params.add("exerciseId", exerciseId);
        params.add("topicSetId", topicSetId);
        params.add("answerDetail", content);
        // Uses the postRequest overload that also takes the context, with the context hash then
        // passed to a().
        postRequest(context, KURL_SAVE_EXERCISE_ANSWERS, params, listener).a(context.hashCode() + "");
    }

    public void getRecExerciseReport(Context context, String exerciseId, String topicSetId, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // exerciseId and topicSetId mirror the values saveExerciseAnswers posted;
        // loadExerciseReport forwards here.
        params.add("exerciseId", exerciseId);
        params.add("topicSetId", topicSetId);
        getRequest(context, KURL_GET_REC_EXERCISE_REPORT, params, listener).a(context.hashCode() + "");
    }

    public void getLearningPlanInfo(Context context, String subjectCode, String examId, String paperId,
                                    NetworkCallbacks.SuccessListener listener, boolean auto) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        params.add("examId", examId);
        params.add("paperId", paperId);
        // No string is passed to a() here. e() is called only when the handle is non-null and auto
        // is true; requestStudyPlanDetail forwards auto unchanged.
        k handle = getRequest(context, KURL_GET_LEARNING_PLAN_INFO, params, listener);
        if (handle != null && auto)
            handle.e();
    }

    public void getSelfTestingInfo(Context context, String knowledgeId, String subjectCode,
                                   NetworkCallbacks.SuccessListener listener, boolean auto) {
        RequestParams params = new RequestParams();
        // The knowledgeId argument is sent as examId; requestSelfCheckoutInfo forwards its own
        // knowledgeId into that slot.
        params.add("examId", knowledgeId);
        params.add("subjectCode", subjectCode);
        // A post through the context-taking overload, with the same null check before e() as
        // getLearningPlanInfo.
        k handle = postRequest(context, KURL_GET_SELF_TESTING_INFO, params, listener);
        if (handle != null && auto) {
            handle.e();
        }
    }

    public void getLearningPlanTopics(Context context, String subjectCode, String examId, String paperId, String
            anchorId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // All four ids are added without checks; requestAnchorQuestions forwards them in the same
        // order.
        params.add("examId", examId);
        params.add("paperId", paperId);
        params.add("anchorId", anchorId);
        params.add("subjectCode", subjectCode);
        getRequest(KURL_GET_LEARNING_PLAN_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveLearningPlanAnswer(Context context, String subjectCode, String examId, String paperId,
                                       String anchorId, String studentAnswers, NetworkCallbacks.SuccessListener
                                               listener) {
        RequestParams params = new RequestParams();
        // Posts the answers along with the same four ids that getLearningPlanTopics sends;
        // submitAnchorAnswers is an alias.
        params.add("examId", examId);
        params.add("paperId", paperId);
        params.add("studentAnswers", studentAnswers);
        params.add("anchorId", anchorId);
        params.add("subjectCode", subjectCode);
        postRequest(KURL_SAVE_LEARNING_PLAN_ANSWER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSelfTestingPaperInfo(Context context, String knowledgeId, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // knowledgeId is sent as paperId; requestSelfCheckoutPaperInfo forwards here.
        params.add("paperId", knowledgeId);
        postRequest(KURL_GET_SELF_TESTING_PAPER_INFO, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSelfTestingPaperTopics(Context context, String knowledgeId, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Same parameter as getSelfTestingPaperInfo, posted to the topics endpoint instead.
        params.add("paperId", knowledgeId);
        postRequest(KURL_GET_SELF_TESTING_PAPER_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveSelfTestingPaperAnswer(Context context, String paperId, String answer, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("paperId", paperId);
        // studentAnswers is optional here, so an empty answer string posts only the paper id.
        if (!TextUtils.isEmpty(answer)) {
            params.add("studentAnswers", answer);
        }
        postRequest(KURL_SAVE_SELF_TESTING_PAPER_ANSWER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void recSelfTestingReport(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // requestSelfCheckoutPaperReport forwards its paper id here.
        params.add("paperId", paperId);
        getRequest(KURL_REC_SELF_TESTING_REPORT, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getHomeMenu(Context context, String product, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash; fetchProductPermission and requestMenuList both route
        // here, while requestMenuConfig supplies its own string for a().
        getHomeMenuTagged(context, product, listener, String.valueOf(context.hashCode()));
    }

    public void getHomeMenuTagged(Context context, String product, NetworkCallbacks.SuccessListener listener, String tagName) {
        RequestParams params = new RequestParams();
        // The product argument travels under the key tag.
        params.add("tag", product);
        getRequest(KEY_HOME_MENU, params, listener).a(tagName);
    }

    public void getHomeConfig(Context context, String tag, String group, NetworkCallbacks.SuccessListener
            listener, String tagName) {
        RequestParams params = new RequestParams();
        params.add("tag", tag);
        // group is optional; fetchConfig passes "" and so sends tag alone.
        if (!TextUtils.isEmpty(group)) {
            params.add("group", group);
        }
        getRequest(KEY_HOME_CONFIG, params, listener).a(tagName);
    }

    public void getUserInfo(Context context, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash; getUserInfoTagged sends an empty parameter set.
        getUserInfoTagged(context, listener, String.valueOf(context.hashCode()));
    }

    public void getUserInfoTagged(Context context, NetworkCallbacks.SuccessListener listener, String tagName) {
        RequestParams params = new RequestParams();
        getRequest(KURL_GET_USER_INFO, params, listener).a(tagName);
    }

    public void getBookConsolidation(Context context, String subjectCode, String pressCode, String bookCode,
                                     NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The pressCode argument is sent as bookCode and bookCode as knowledgeCardId.
        // loadKnowledgeData passes (bookCode, knowledgeCardId) into these slots, so bookCode "b1"
        // and card "k1" send bookCode=b1 and knowledgeCardId=k1.
        params.add("subjectCode", subjectCode);
        params.add("bookCode", pressCode);
        if (!TextUtils.isEmpty(bookCode)) {
            params.add("knowledgeCardId", bookCode);
        }
        postRequest(KURL_BOOK_CONSOLIDATION, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveBookConsolidationAnswers(Context context, String subjectCode, String pressCode, String
            bookCode, String answer, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        // The same mapping as getBookConsolidation, with the answers added; the four-string
        // submitAnswers overload forwards here.
        params.add("bookCode", pressCode);
        if (!TextUtils.isEmpty(bookCode)) {
            params.add("knowledgeCardId", bookCode);
        }
        params.add("studentAnswers", answer);
        postRequest(KURL_BOOK_CONSOLIDATION_ANSWERS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getTopicEvaluations(Context context, String type, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The type argument travels under the server key prcatiseType; getTopicFeedbackList and
        // requestFeedbackOptions both forward here.
        params.add("prcatiseType", type);
        getRequest(KURL_GET_TOPIC_EVALUATIONS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void savePaperEvaluation(Context context, String paperId, String type, String answer, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // paperId and type are optional, but paperEvaluation is always added; postTopicFeedback
        // passes a null type, so no prcatiseType is sent for it.
        if (!TextUtils.isEmpty(paperId)) {
            params.add("paperId", paperId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.add("prcatiseType", type);
        }
        params.add("paperEvaluation", answer);
        getRequest(KURL_SAVE_PAPER_EVALUATION, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 单科专属模块
     *
     * @param subjectCode
     * @param listener
     */
    public void getCurTopicGroup(String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // Without a tag argument this form calls e() on the handle; getBrushingTopics,
        // requestBrushingData and requestFrontPageTopics all route here.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        getRequest(KURL_GET_CUR_TOPIC_GROUP, params, listener).e();
    }

    public void getAnchorRes(Context context, String anchorId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // requestAnchorRes forwards here; the tagged overload further down sends the same anchorId
        // but passes the caller's string to a().
        params.add("anchorId", anchorId);
        getRequest(KURL_GET_ANCHOR_RES, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void saveFpPractiseAnswer(Context context, String subjectCode, String upLoadContent, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The upload content is posted as studentAnswers; submitBrushingAnswers is an alias.
        params.add("studentAnswers", upLoadContent);
        params.add("subjectCode", subjectCode);
        postRequest(KURL_SAVE_SFP_ANSWER, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getHistoryTopicDetail(Context context, String paperId, String topicId,
                                      NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // requestLostScoreInfo forwards paperId and topicId here in order.
        params.add("paperId", paperId);
        params.add("topicId", topicId);
        getRequest(KURL_GET_HISTORY_TOPIC_DETAIL, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getHistoryTopics(Context context, String type, String subjectCode, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // The type argument is sent as anchorId; getLostScoreHistory passes its anchorId into this
        // slot.
        params.add("anchorId", type);
        params.add("subjectCode", subjectCode);
        postRequest(KURL_GET_HISTORY_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSimilarTopics(Context context, String paperSeq, String topicNumber,
                                 String mBadKnowledgesCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // paperSeq becomes topicSetId, topicNumber becomes topicId and mBadKnowledgesCode becomes
        // category.
        params.add("topicSetId", paperSeq);
        params.add("topicId", topicNumber);
        params.add("category", mBadKnowledgesCode);
        getRequest(KURL_GET_SIMILAR_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /** Similar topics for one topic (itemId) of a paper (contentId) the user (userId) answered. */
    public void getSimilarTopicsByTopic(String userId, String contentId, String itemId,
                                        NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // No context is taken, so this request receives no a() string.
        params.add("userId", userId);
        params.add("contentId", contentId);
        params.add("itemId", itemId);
        getRequest(KURL_GET_SIMILAR_TOPICS_BY_TOPIC, params, listener);
    }

    /** The error topic's consolidation set: getSimilarTopics with the slot tag as category. */
    public void loadTopicPackage(Context context, String topicSetId, String topicId, String tag,
                                 NetworkCallbacks.SuccessListener listener) {
        // The arguments are passed straight through in order, so topicId reaches
        // getSimilarTopics's topicNumber slot and is sent as topicId.
        getSimilarTopics(context, topicSetId, topicId, tag, listener);
    }

    /** The consolidation set's answers: genAnswerReport with the slot tag as category. */
    public void submitAnswers(Context context, String subjectCode, String topicSetId, String topicId, String tag,
                              String answers, NetworkCallbacks.SuccessListener listener) {
        // Java picks this overload over the four-string submitAnswers by argument count: five
        // strings reach genAnswerReport, four reach saveBookConsolidationAnswers.
        genAnswerReport(context, subjectCode, topicSetId, topicId, tag, answers, listener);
    }

    public void genAnswerReport(Context context, String subjectCode, String paperSeq, String topicNumber,
                                String mBadKnowledgesCode, String answer, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Same key mapping as getSimilarTopics, with subjectCode and studentAnswers added and the
        // whole set posted.
        params.add("subjectCode", subjectCode);
        params.add("studentAnswers", answer);
        params.add("topicSetId", paperSeq);
        params.add("topicId", topicNumber);
        params.add("category", mBadKnowledgesCode);
        postRequest(KURL_GEN_ANSWER_REPORT, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getSubjectsByGrade(Context context, String gradeCode, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // getGradeAndSubject does not route here; it goes to getAllLearningSubjects.
        params.add("gradeCode", gradeCode);
        getRequest(KURL_GET_SUBJECTS_BY_GRADE, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getAllLearningSubjects(Context context, String gradeCode, String tag, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // tag is the only value sent.
        params.add("tag", tag);
        getRequest(KURL_GET_ALL_LEARNING_SUBJECTS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getGradesAndLessonsBySubject(Context context, String gradeCode, String subjectCode,
                                             NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The subjectCode argument is sent under the key subject.
        params.add("subject", subjectCode);
        getRequest(KURL_GET_GRADES_AND_LESSONS_BY_SUBJECT, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getVideosByLesson(Context context, String tag, String gradeCode, String subjectCode,
                                  int index, int size, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Values go out by position, not by parameter name: tag is sent as grade, gradeCode as
        // subject, subjectCode as lesson. requestVideoList without a token passes grade, subject
        // and lesson codes in that order.
        params.add("grade", tag);
        params.add("subject", gradeCode);
        params.add("lesson", subjectCode);
        // index and size are turned into decimal strings, e.g. index 0 becomes "0".
        params.add("index", index + "");
        params.add("size", size + "");
        getRequest(KURL_GET_VIDEOS_BY_LESSON, params, listener).a(context.hashCode() + "");
    }

    public void getVideoList(Context context, String tag, String gradeCode, String subjectCode,
                             String lessonCode, int index, int size, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // pageIndex and size are sent as pageIndex and pageSize; requestSyncVideoList builds the
        // same set but passes its own string to a().
        params.add("gradeCode", gradeCode);
        params.add("subjectCode", subjectCode);
        params.add("lesson", lessonCode);
        params.add("pageIndex", index + "");
        params.add("pageSize", size + "");
        getRequest(KURL_GET_VIDEO_LIST, params, listener).a(context.hashCode() + "");
    }

    public void getVideoCount(Context context, String childrenId, String resId, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // childrenId is added even when empty; requestVideoStatus passes "" here.
        params.add("childrenId", childrenId);
        params.add("resId", resId);
        getRequest(KURL_GET_VIDEO_COUNT, params, listener).a(context.hashCode() + "");
    }

    public void addVideoCount(Context context, String childrenId, String resId, NetworkCallbacks.SuccessListener
            listener) {
        RequestParams params = new RequestParams();
        // Same two parameters as getVideoCount, on the counting-up endpoint.
        params.add("childrenId", childrenId);
        params.add("resId", resId);
        getRequest(KURL_ADD_VIDEO_COUNT, params, listener).a(context.hashCode() + "");
    }

    public void getVideoPlayRecord(Context context, String childrenId, int pageIndex, int size,
                                   NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The pageIndex argument is sent under the key index.
        params.add("childrenId", childrenId);
        params.add("index", pageIndex + "");
        params.add("size", size + "");
        getRequest(KURL_GET_VIDEO_PLAY_RECORD, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void batchDeleteVideosRecord(Context context, String childrenId, String[] videoIds, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("childrenId", childrenId);
        // With ids {"a","b"} the parameter becomes ["a","b"]; a null or empty array leaves
        // videoIds out and posts only childrenId.
        if (videoIds != null && videoIds.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String id : videoIds) {
                jsonArray.put(id);
            }
            params.add("videoIds", jsonArray.toString());
        }
        postRequest(KURL_BATCH_DELETE_VIDEOS_RECORD, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getLikeDesc(Context context, String videoId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // getLikeState and queryVideoVoteState both forward here.
        params.add("videoId", videoId);
        getRequest(KURL_GET_LIKE_DESC, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void judgeVideo(String videoId, String judgeType, NetworkCallbacks.SuccessListener listener) {
        // No context is taken, so no a() string is passed; postLike and submitVideoVote both route
        // here.
        RequestParams params = new RequestParams();
        params.add("videoId", videoId);
        params.add("judgeType", judgeType);
        getRequest(KURL_JUDGE_VIDEO, params, listener);
    }

    public void getVideoDecoderUrl(NetworkCallbacks.SuccessListener listener) {
        // The cast picks the getRequest overload that takes RequestParams, passing null for the
        // parameters.
        getRequest(KURL_GET_VIDEO_DECODER_URL, (RequestParams) null, listener);
    }

    /**
     * 获取所有可用vip等级列表.
     *
     * @param context
     * @param listener
     */
    public void getAvailableVipLevel(Context context, NetworkCallbacks.SuccessListener listener) {
        // Passes null parameters through the same cast as getVideoDecoderUrl;
        // requestAvailableVipLevels is an alias.
        getRequest(KURL_GET_AVAILABLE_VIP_LEVEL, (RequestParams) null, listener).a(String.valueOf(context.hashCode()));
    }

    public void getFeedbacks(Context context, int productId, NetworkCallbacks.SuccessListener listener) {
        // Null parameters are passed here, as for getAvailableVipLevel; getPaymentComments
        // forwards here.
        getRequest(KURL_GET_FEEDBACKS, (RequestParams) null, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRecCard(Context context, String subjectCode, String date, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash; requestRecCard supplies its own string for a().
        getRecCardTagged(context, subjectCode, date, listener, String.valueOf(context.hashCode()));
    }

    public void getRecCardTagged(Context context, String subjectCode, String date, NetworkCallbacks.SuccessListener
            listener, String tagName) {
        RequestParams params = new RequestParams();
        // Both filters are optional, so with empty subject and date the request carries no
        // parameters.
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(date)) {
            params.add("date", date);

        }
        getRequest(KURL_GET_REC_CARD, params, listener).a(tagName);
    }

    public void getRecCatalog(Context context, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash; the tagged form sends null parameters.
        getRecCatalogTagged(context, listener, String.valueOf(context.hashCode()));
    }

    public void getRecCatalogTagged(Context context, NetworkCallbacks.SuccessListener listener, String tagName) {
        getRequest(KURL_GET_REC_CATALOG, (RequestParams) null, listener).a(tagName);
    }

    public void getRecDate(Context context, NetworkCallbacks.SuccessListener listener) {
        // Forwards with the context hash; requestRemindDate supplies its own string for a()
        // instead.
        getRecDateTagged(context, listener, String.valueOf(context.hashCode()));
    }

    public void getRecDateTagged(Context context, NetworkCallbacks.SuccessListener listener, String tagName) {
        getRequest(KURL_GET_REC_DATE, (RequestParams) null, listener).a(tagName);
    }

    public void getSecretPaperTypesByType(Context context, String subjectCode, String type, NetworkCallbacks
            .SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The type argument is sent as secretPaperType; requestPaperCategories forwards here.
        params.put("secretPaperType", type);
        getRequest(KURL_GET_SECRET_PAPER_TYPES_BY_TYPE, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * 查询历年试卷列表
     */
    public void getPaperList(Context context, String subjectCode, String subjectName, String year, int pageSize,
                             int pageIndex, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // subjectName goes out as secretPaperType and year as keyWord.
        params.put("subjectCode", subjectCode);
        params.put("secretPaperType", subjectName);
        params.put("keyWord", year);
        params.put("pageIndex", pageSize);
        params.put("pageSize", pageIndex);
        getRequest(KURL_GET_PAPER_LIST, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getRecentExamInfoStu(Context context, NetworkCallbacks.SuccessListener listener) {
        // An empty parameter set; requestRecentExam is an alias.
        RequestParams params = new RequestParams();
        getRequest(KURL_GET_RECENT_EXAM_INFO_STU, params, listener).a(String.valueOf(context.hashCode()));
    }

    // ------------------------------------------------------------------------------------------
    // The screens of this module call the requests below under these names. Most hand on to the
    // request above that serves the same endpoint; the tag of a request is the caller's hash code,
    // as in the methods above, so cancelRequests(owner) cancels what the owner started.
    // ------------------------------------------------------------------------------------------

    private static final String KURL_GET_VIDEO_URL = KAPI_BASE_URL + "study/video/getVideoUrl";

    /**
     * Builds the string that the request methods pass to a(). A String owner passes through
     * unchanged, null gives "0", and any other object gives its hash code in decimal; a context
     * with hash code 12345 yields "12345".
     */
    private static String tagOf(Object owner) {
        return owner instanceof String ? (String) owner : String.valueOf(owner == null ? 0 : owner.hashCode());
    }

    /**
     * Hands the derived string to the inherited cancelByTag together with the caller's interrupt
     * flag and reason.
     */
    public void cancelRequests(Object owner, boolean mayInterruptIfRunning, CancelReason reason) {
        cancelByTag(tagOf(owner), mayInterruptIfRunning, reason);
    }

    /**
     * Takes the string as given, without going through tagOf.
     */
    public void cancelRequests(String tag, CancelReason reason) {
        cancelByTag(tag, reason);
    }

    /**
     * Fixed to no interrupt and the user cancel reason; the string matches the context hash the
     * request methods pass to a().
     */
    public void cancelRequests(Context context) {
        cancelByTag(tagOf(context), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Same call as cancelRequests(String, CancelReason) but with an interrupt flag.
     */
    public void cancelRequest(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        cancelByTag(tag, mayInterruptIfRunning, reason);
    }

    public void cancelRequest(Context context) {
        // Goes to the inherited cancelByContext instead of the tag-based cancel.
        cancelByContext(context);
    }

    // ---- payment ----

    public void activateTrial(Context context, String childId, String trialId, String itemId, String areaId,
                              NetworkCallbacks.SuccessListener listener) {
        // trialId fills useExpTicket's path slot, so it is sent as ticketId, and areaId fills the
        // uniqueCode slot.
        useExpTicket(context, childId, trialId, itemId, areaId, listener);
    }

    public void addVoucher(Context context, NetworkCallbacks.SuccessListener listener) {
        // No extra parameters; the child id comes from buildChildParams inside addVoucherToUser.
        addVoucherToUser(context, listener);
    }

    public void cancelOrder(Context context, String orderId, NetworkCallbacks.SuccessListener listener) {
        cancelPayOrder(context, orderId, listener);
    }

    public void notifyPaySuccess(Context context, String orderId, String popExtra, NetworkCallbacks.SuccessListener listener) {
        // Both values are optional in popInfoCallback, so an empty orderId and empty extra send no
        // parameters.
        popInfoCallback(context, orderId, popExtra, listener);
    }

    public void queryOrderStatus(Context context, String childId, String orderId, NetworkCallbacks.SuccessListener listener) {
        getOrderStatus(context, childId, orderId, listener);
    }

    public void queryPayHistory(Context context, int pageIndex, int pageSize, String productType,
                                NetworkCallbacks.SuccessListener listener) {
        // Forwards the paging ints and product type; getProductOrders also adds its fixed
        // orderStatus.
        getProductOrders(context, pageIndex, pageSize, productType, listener);
    }

    public void queryVipInfo(Context context, String childId, NetworkCallbacks.SuccessListener listener) {
        // Same endpoint and arguments as requestVipInfo below.
        getUserAccount(context, childId, listener);
    }

    public void requestVipInfo(Context context, String childId, NetworkCallbacks.SuccessListener listener) {
        getUserAccount(context, childId, listener);
    }

    public void requestTrialList(Context context, String childId, String index, String pageSize,
                                 NetworkCallbacks.SuccessListener listener) {
        // index and pageSize stay strings on the way to getUserItems.
        getUserItems(context, childId, index, pageSize, listener);
    }

    public void submitVipPhone(Context context, String mobile, NetworkCallbacks.SuccessListener listener) {
        submitVipFeedback(context, mobile, listener);
    }

    public void getPaymentComments(Context context, int productId, NetworkCallbacks.SuccessListener listener) {
        // Forwards productId to getFeedbacks.
        getFeedbacks(context, productId, listener);
    }

    // ---- exams and reports ----

    public void fetchExamDetail(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // Same target as queryExamDetail and queryScoreAnalysisExamInfo, all tagged with the
        // context hash.
        getRecentExamInfo(context, childId, examId, listener);
    }

    public void queryExamDetail(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        getRecentExamInfo(context, childId, examId, listener);
    }

    public void requestRecentExam(Context context, NetworkCallbacks.SuccessListener listener) {
        // Takes no ids; the student endpoint is called with an empty parameter set.
        getRecentExamInfoStu(context, listener);
    }

    public void requestTopicData(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // Same target and arguments as queryPaperData.
        getPaperAnalysis(context, childId, paperId, listener);
    }

    public void requestLostScoreInfo(Context context, String paperId, String topicId, NetworkCallbacks.SuccessListener listener) {
        getHistoryTopicDetail(context, paperId, topicId, listener);
    }

    public void getLostScoreHistory(Context context, String anchorId, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // anchorId fills getHistoryTopics's type slot, which is sent as anchorId.
        getHistoryTopics(context, anchorId, subjectCode, listener);
    }

    // ---- textbooks and knowledge ----

    public void requestAllPress(Context context, NetworkCallbacks.SuccessListener listener) {
        // Same as requestAllPresses below.
        getPresses(context, listener);
    }

    public void requestAllPresses(Context context, NetworkCallbacks.SuccessListener listener) {
        getPresses(context, listener);
    }

    public void requestSubjectPresses(Context context, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // Reads the presses for one subject, while requestAllPress reads them all.
        getPress(context, subjectCode, listener);
    }

    public void requestBookList(Context context, String subjectCode, String pressCode, NetworkCallbacks.SuccessListener listener) {
        getBooks(context, subjectCode, pressCode, listener);
    }

    public void submitPressSelection(Context context, String subjectCode, String pressCode, NetworkCallbacks.SuccessListener listener) {
        savePress(context, subjectCode, pressCode, listener);
    }

    public void submitBookSelection(Context context, String subjectCode, String bookCode, NetworkCallbacks.SuccessListener listener) {
        // The book choice is sent through getRequest, like the press choice.
        saveBook(context, subjectCode, bookCode, listener);
    }

    public void requestKnowledgeTree(Context context, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        getSubjectKnowledge(context, subjectCode, listener);
    }

    public void requestCourseCategories(Context context, String subjectCode, String pressCode, String periodCode,
                                        NetworkCallbacks.SuccessListener listener) {
        // periodCode reaches the server as bookCode through getSubjectContent.
        getSubjectContent(context, subjectCode, pressCode, periodCode, listener);
    }

    public void loadKnowledgeData(Context context, String subjectCode, String bookCode, String knowledgeCardId,
                                  NetworkCallbacks.SuccessListener listener) {
        // See getBookConsolidation for how bookCode and knowledgeCardId shift keys on the way.
        getBookConsolidation(context, subjectCode, bookCode, knowledgeCardId, listener);
    }

    public void submitAnswers(Context context, String subjectCode, String bookCode, String knowledgeCardId, String answer,
                              NetworkCallbacks.SuccessListener listener) {
        // The four-string overload of submitAnswers; the five-string one above goes to
        // genAnswerReport instead.
        saveBookConsolidationAnswers(context, subjectCode, bookCode, knowledgeCardId, answer, listener);
    }

    // ---- exercises ----

    public void requestExerciseDesc(Context context, String exerciseId, NetworkCallbacks.SuccessListener listener) {
        // Same as loadExerciseDesc.
        getRecExerciseDesc(context, exerciseId, listener);
    }

    public void loadExerciseDesc(Context context, String exerciseId, NetworkCallbacks.SuccessListener listener) {
        getRecExerciseDesc(context, exerciseId, listener);
    }

    public void loadExerciseTopics(Context context, String exerciseId, String topicSetId, NetworkCallbacks.SuccessListener listener) {
        // exerciseId fills the pieceId slot and topicSetId the questionSetId slot of
        // getRecExerciseQuestions.
        getRecExerciseQuestions(context, exerciseId, topicSetId, listener);
    }

    public void submitExerciseAnswers(Context context, String exerciseId, String topicSetId, String answers,
                                      NetworkCallbacks.SuccessListener listener) {
        // answers is posted under answerDetail.
        saveExerciseAnswers(context, exerciseId, topicSetId, answers, listener);
    }

    public void loadExerciseReport(Context context, String exerciseId, String topicSetId, NetworkCallbacks.SuccessListener listener) {
        getRecExerciseReport(context, exerciseId, topicSetId, listener);
    }

    public void requestRecommendExercises(Context context, String subjectCode, int pageIndex, int pageSize, String exerciseType,
                                          NetworkCallbacks.SuccessListener listener) {
        // Uses the context overload, so e() is called on the handle rather than passing a string
        // to a().
        getRecExerciseList(context, subjectCode, pageIndex, pageSize, exerciseType, listener);
    }

    public void getRecExerciseList(String subjectCode, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener,
                                   String tag) {
        // Unlike the context overload, this one never sends exerciseType and passes the caller's
        // string to a().
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if (pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        getRequest(KURL_GET_REC_EXERCISE_LIST, params, listener).a(tag);
    }

    public void getCurTopicGroup(String subjectCode, NetworkCallbacks.SuccessListener listener, String tag) {
        // Same parameters as the two-argument form; here the caller's string goes to a() and e()
        // is not called.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        getRequest(KURL_GET_CUR_TOPIC_GROUP, params, listener).a(tag);
    }

    public void getAnchorRes(String anchorId, NetworkCallbacks.SuccessListener listener, String tag) {
        // Takes no context; the caller's string is passed to a() instead of a context hash.
        RequestParams params = new RequestParams();
        params.add("anchorId", anchorId);
        getRequest(KURL_GET_ANCHOR_RES, params, listener).a(tag);
    }

    public void getBrushingTopics(String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // getBrushingTopics, requestBrushingData and requestFrontPageTopics all reach the same
        // two-argument getCurTopicGroup.
        getCurTopicGroup(subjectCode, listener);
    }

    public void requestBrushingData(String subjectCode, NetworkCallbacks.SuccessListener listener) {
        getCurTopicGroup(subjectCode, listener);
    }

    public void requestFrontPageTopics(String subjectCode, NetworkCallbacks.SuccessListener listener) {
        getCurTopicGroup(subjectCode, listener);
    }

    public void submitBrushingAnswers(Context context, String subjectCode, String answers, NetworkCallbacks.SuccessListener listener) {
        // answers are posted as studentAnswers.
        saveFpPractiseAnswer(context, subjectCode, answers, listener);
    }

    public void requestAnchorRes(Context context, String anchorId, NetworkCallbacks.SuccessListener listener) {
        // Uses the context-hash form of getAnchorRes.
        getAnchorRes(context, anchorId, listener);
    }

    // ---- personal learning plans and self tests ----

    public void getIndividualizationList(String tag, String subjectCode, int pageIndex, int pageSize, int actualPosition,
                                         NetworkCallbacks.SuccessListener listener) {
        // Drops the handle that getLearningPlanList returns; requestIndividualizationList returns
        // it instead.
        getLearningPlanList(tag, subjectCode, pageIndex, pageSize, actualPosition, listener);
    }

    public k requestIndividualizationList(String tag, String subjectCode, int pageIndex, int pageSize, int actualPosition,
                                             NetworkCallbacks.SuccessListener listener) {
        return getLearningPlanList(tag, subjectCode, pageIndex, pageSize, actualPosition, listener);
    }

    public void requestLearningSubjects(String tag, NetworkCallbacks.SuccessListener listener) {
        // tag only reaches a(); no parameters are sent.
        getLearningPlanSubjects(tag, listener);
    }

    public void requestStudyPlanDetail(Context context, String subjectCode, String examId, String paperId,
                                       NetworkCallbacks.SuccessListener listener, boolean auto) {
        // auto decides whether e() is called on the handle inside getLearningPlanInfo.
        getLearningPlanInfo(context, subjectCode, examId, paperId, listener, auto);
    }

    public void requestAnchorQuestions(Context context, String subjectCode, String examId, String paperId, String anchorId,
                                       NetworkCallbacks.SuccessListener listener) {
        // The ids go out in the same order getLearningPlanTopics adds them.
        getLearningPlanTopics(context, subjectCode, examId, paperId, anchorId, listener);
    }

    public void submitAnchorAnswers(Context context, String subjectCode, String examId, String paperId, String anchorId,
                                    String answers, NetworkCallbacks.SuccessListener listener) {
        saveLearningPlanAnswer(context, subjectCode, examId, paperId, anchorId, answers, listener);
    }

    public void requestSelfCheckoutInfo(Context context, String knowledgeId, String subjectCode,
                                        NetworkCallbacks.SuccessListener listener, boolean auto) {
        // knowledgeId is sent as examId by getSelfTestingInfo.
        getSelfTestingInfo(context, knowledgeId, subjectCode, listener, auto);
    }

    public void requestSelfCheckoutPaperInfo(Context context, String knowledgeId, NetworkCallbacks.SuccessListener listener) {
        // knowledgeId is sent as paperId.
        getSelfTestingPaperInfo(context, knowledgeId, listener);
    }

    public void requestSelfCheckoutPaperQuestions(Context context, String knowledgeId, NetworkCallbacks.SuccessListener listener) {
        getSelfTestingPaperTopics(context, knowledgeId, listener);
    }

    public void submitSelfCheckoutAnswers(Context context, String paperId, String answers, NetworkCallbacks.SuccessListener listener) {
        // An empty answers string leaves studentAnswers out of the post.
        saveSelfTestingPaperAnswer(context, paperId, answers, listener);
    }

    public void requestSelfCheckoutPaperReport(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        recSelfTestingReport(context, paperId, listener);
    }

    // ---- papers ----

    public void requestSecretPapers(Context context, String subjectCode, int pageIndex, int pageSize,
                                    NetworkCallbacks.SuccessListener listener) {
        // Passes a null paper type, which getQualitySecretPapers adds under paperTypeCode.
        getQualitySecretPapers(context, subjectCode, null, pageIndex, pageSize, listener);
    }

    public void requestVolumeInfos(Context context, String gradeCode, int pageIndex, int pageSize,
                                   NetworkCallbacks.SuccessListener listener) {
        // gradeCode is sent as subjectCode, and the returned handle is dropped.
        getSecretPaperList(context, gradeCode, pageIndex, pageSize, listener);
    }

    public void requestLibraryPapers(Context context, String subjectCode, String secretPaperType, int pageIndex, int pageSize,
                                     NetworkCallbacks.SuccessListener listener) {
        // The same call as requestSecretPapers with a context, except that the paper type is the
        // caller's.
        getQualitySecretPapers(context, subjectCode, secretPaperType, pageIndex, pageSize, listener);
    }

    public void searchSecretPapers(Context context, String subjectCode, String subjectName, String year, int pageIndex,
                                   int pageSize, NetworkCallbacks.SuccessListener listener) {
        // getPaperList sends its fifth argument as "pageIndex" and its sixth as "pageSize".
        getPaperList(context, subjectCode, subjectName, year, pageIndex, pageSize, listener);
    }

    public void requestPaperCategories(Context context, String subjectCode, String type, NetworkCallbacks.SuccessListener listener) {
        // subjectCode is passed on, but only type is sent.
        getSecretPaperTypesByType(context, subjectCode, type, listener);
    }

    public void requestPaperInfo(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        // A single paper id is forwarded.
        getSecretPaperInfo(context, paperId, listener);
    }

    public void requestPaperTopics(Context context, String paperId, String studyInfo, NetworkCallbacks.SuccessListener listener) {
        // studyInfo is sent as topicSetId.
        getSecretPaperTopics(context, paperId, studyInfo, listener);
    }

    public void submitPaperAnswers(Context context, String paperId, String paperSeq, String answer,
                                   NetworkCallbacks.SuccessListener listener) {
        // paperSeq is posted as topicSetId.
        saveSecretPaperAnswer(context, paperId, paperSeq, answer, listener);
    }

    // ---- home cards, menus and banners ----

    public void requestRecCard(Context context, String subjectCode, String date, NetworkCallbacks.SuccessListener listener,
                               String tag) {
        // The caller's string goes to a() in place of the context hash.
        getRecCardTagged(context, subjectCode, date, listener, tag);
    }

    public void requestRecCatalog(Context context, NetworkCallbacks.SuccessListener listener, String tag) {
        // Same pattern as requestRecCard, with null parameters.
        getRecCatalogTagged(context, listener, tag);
    }

    public void requestRemindDate(Context context, NetworkCallbacks.SuccessListener listener, String tag) {
        // Null parameters; the caller's string goes to a().
        getRecDateTagged(context, listener, tag);
    }

    public void requestPopUpOperations(Context context, int tagAt, NetworkCallbacks.SuccessListener listener, String tag) {
        // tagAt picks the popup tag as getPopupsList describes.
        getPopupsList(context, tagAt, listener, tag);
    }

    public void requestMenuConfig(Context context, String product, NetworkCallbacks.SuccessListener listener, String tag) {
        // product is sent as tag.
        getHomeMenuTagged(context, product, listener, tag);
    }

    public void requestConfigMenu(Context context, String configTag, String group, NetworkCallbacks.SuccessListener listener,
                                  String tag) {
        // The same target as queryServerConfigMenus.
        getHomeConfig(context, configTag, group, listener, tag);
    }

    public void requestBannerConfig(Context context, String userId, String bannerTag, NetworkCallbacks.SuccessListener listener,
                                    String tag) {
        // Reads KURL_UPDATE, not the KURL_BANNER address getBannerList posts to.
        getBannerListTagged(context, userId, bannerTag, listener, tag);
    }

    public void requestPocketCourses(Context context, String childId, String subjectCode, NetworkCallbacks.SuccessListener listener,
                                     boolean auto) {
        // The context-hash form; requestPocketSpecialCourses is the variant that passes its own
        // string for a().
        getRecommendCourseByStudy(context, childId, subjectCode, listener, auto);
    }

    // ---- videos ----

    public void requestVideoList(Context context, String token, String gradeCode, String subjectCode, String lessonCode,
                                 int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener) {
        // The context hash string fills getVideoList's tag slot. getVideoList sends grade,
        // subject, lesson and paging, and passes the context hash to a() itself.
        getVideoList(context, String.valueOf(context.hashCode()), gradeCode, subjectCode, lessonCode, pageIndex, pageSize, listener);
    }

    /** The videos of one lesson (VideoDataLoader reads them as "stuVideos" with the lesson's "playTimes"). */
    public void requestVideoList(Context context, String gradeCode, String subjectCode, String lessonCode, int pageIndex,
                                 int pageSize, NetworkCallbacks.SuccessListener listener) {
        // Values land in getVideosByLesson by position, so gradeCode is sent as grade, subjectCode
        // as subject and lessonCode as lesson.
        getVideosByLesson(context, gradeCode, subjectCode, lessonCode, pageIndex, pageSize, listener);
    }

    public void requestVideoStatus(Context context, String videoId, String lesson, NetworkCallbacks.SuccessListener listener) {
        // An empty string is passed as childrenId, and getVideoCount adds it without a check;
        // videoId is sent as resId.
        getVideoCount(context, "", videoId, listener);
    }

    /**
     * GET of the play address of one video ("resId"); the reply carries it under "url".
     */
    public void getVideoUrl(Context context, String childId, String videoId, NetworkCallbacks.SuccessListener listener) {
        // The child id is optional here, unlike getVideoCount, while resId is put without a check.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("resId", videoId);
        getRequest(KURL_GET_VIDEO_URL, params, listener).a(String.valueOf(context.hashCode()));
    }

    /** VideoDataLoader.loadVideoUrl: its callers hand the child id first, then the video id. */
    public void requestVideoUrl(Context context, String childId, String videoId, NetworkCallbacks.SuccessListener listener) {
        // Argument order matches getVideoUrl, child id first.
        getVideoUrl(context, childId, videoId, listener);
    }

    public void getLikeState(Context context, String videoId, NetworkCallbacks.SuccessListener listener) {
        // Same as queryVideoVoteState.
        getLikeDesc(context, videoId, listener);
    }

    public void queryVideoVoteState(Context context, String videoId, NetworkCallbacks.SuccessListener listener) {
        getLikeDesc(context, videoId, listener);
    }

    public void postLike(String videoId, String judgeType, NetworkCallbacks.SuccessListener listener) {
        // Same as submitVideoVote.
        judgeVideo(videoId, judgeType, listener);
    }

    public void submitVideoVote(String videoId, String judgeType, NetworkCallbacks.SuccessListener listener) {
        judgeVideo(videoId, judgeType, listener);
    }

    // ---- feedback on topics ----

    public void getTopicFeedbackList(Context context, String type, NetworkCallbacks.SuccessListener listener) {
        // Same as requestFeedbackOptions.
        getTopicEvaluations(context, type, listener);
    }

    public void postTopicFeedback(Context context, String userId, String paperId, String answer,
                                  NetworkCallbacks.SuccessListener listener) {
        // A null type keeps prcatiseType out of the request.
        savePaperEvaluation(context, paperId, null, answer, listener);
    }

    /**
     * For the student role this returns "", which the childId-taking methods treat as empty and so
     * drop childrenId. For any other role it reads the parent's current child id.
     */
    private static String currentChildId() {
        return UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? ""
                : UserManager.getInstance().getParentInfo().getCurrChildId();
    }

    public void fetchProductPermission(Context context, String product, NetworkCallbacks.SuccessListener listener) {
        // Same call as requestMenuList.
        getHomeMenu(context, product, listener);
    }

    public void requestMenuList(Context context, String product, NetworkCallbacks.SuccessListener listener) {
        getHomeMenu(context, product, listener);
    }

    public void fetchVipConfig(Context context, NetworkCallbacks.SuccessListener listener) {
        // The context is not used; the child id comes from currentChildId().
        getSysConfig(currentChildId(), listener);
    }

    public void requestHistorySubjectInfo(Context context, String childId, NetworkCallbacks.SuccessListener listener) {
        // Only the optional childrenId is sent.
        getSupportHomeworkAndPriSubject(context, childId, listener);
    }

    // ---- exam report ----

    public void getThreePlusXConfig(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // Forwards to isThreePlusX unchanged.
        isThreePlusX(context, childId, examId, listener);
    }

    public void getUserSubjectKnowledgeRatio(Context context, String childId, String paperId, String knowledgeCode,
                                             NetworkCallbacks.SuccessListener listener) {
        // Argument order matches getSubjectKnowledgeRatio.
        getSubjectKnowledgeRatio(context, childId, paperId, knowledgeCode, listener);
    }

    public void queryBannerList(Context context, String userId, String tag, NetworkCallbacks.SuccessListener listener) {
        // Posts to KURL_BANNER, unlike queryAds, which reads KURL_UPDATE.
        getBannerList(context, userId, tag, listener);
    }

    public void queryMarkingTracePrefix(Context context, NetworkCallbacks.SuccessListener listener) {
        // An empty parameter set is posted.
        getMarkingTracePrix(context, listener);
    }

    public void sign(Context context, String userId, String examId, String sign, NetworkCallbacks.SuccessListener listener) {
        // The sign text is sent as content.
        setSign(context, userId, examId, sign, listener);
    }

    public void sendRequest(String childId, String action, String data) {
        // Distinct from request(int, ...) by its parameter types; it ends in sendUserAction with a
        // null listener.
        sendUserAction(childId, action, data);
    }

    public void requestAdvantageSubjectInfo(Context context, String examId, NetworkCallbacks.SuccessListener listener) {
        // A student gets currentChildId() "", so childrenId is dropped; for a parent the current
        // child's id is sent.
        getScoreAndRankByExam(context, currentChildId(), examId, listener);
    }

    public void requestExamOutline(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // Same endpoint as requestAdvantageSubjectInfo, but with the caller's child id.
        getScoreAndRankByExam(context, childId, examId, listener);
    }

    public void requestPaperExamOutline(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The paper-level score and rank endpoint.
        getScoreAndRankByPaper(context, childId, paperId, listener);
    }

    public void requestCompositionReview(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The child id comes from buildChildParams.
        getIntelligentWriteAbility(context, paperId, listener);
    }

    public void requestExamDifficulty(Context context, String childId, String examId, String paperId,
                                      NetworkCallbacks.SuccessListener listener) {
        // Both examId and paperId are sent.
        getSummaryOfDifficulty(context, childId, examId, paperId, listener);
    }

    public void requestExamSubjectSummary(Context context, String childId, String examId, String[] lagSubjects,
                                          String lostScoreOfTopicType, String subjectCode, boolean isGetScore,
                                          boolean isGetScoreLine, NetworkCallbacks.SuccessListener listener) {
        // All eight values are forwarded in order.
        getSummary(context, childId, examId, lagSubjects, lostScoreOfTopicType, subjectCode, isGetScore, isGetScoreLine, listener);
    }

    public void requestExamTopics(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The childId argument is not forwarded; getReportCard takes the child from CommonUserInfo
        // and sends paperId as examId.
        getReportCard(context, paperId, listener);
    }

    public void requestTopicImprove(Context context, String childId, String paperId, int topicSort, float dScore,
                                    NetworkCallbacks.SuccessListener listener) {
        // topicSort is sent as topicNumber and paperId as topicSetId.
        getTopicRankAndComment(context, childId, paperId, topicSort, dScore, listener);
    }

    public void requestFeedbackData(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // The check endpoint; submitFeedback below uses the insert endpoint.
        checkVipReportFeedback(context, childId, examId, listener);
    }

    public void submitFeedback(Context context, String childId, String examId, String subjectCode, String subjectName,
                               ExamFeedbackData.ExamFeedbackType feedbackType, NetworkCallbacks.SuccessListener listener) {
        // feedbackType must be non-null here too.
        insertVipReportFeedback(context, childId, examId, subjectCode, subjectName, feedbackType, listener);
    }

    public void requestIntroduction(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // examId fills getIntroduction's paperId slot, which is sent as examId.
        getIntroduction(context, childId, examId, listener);
    }

    public void requestLearnKnowledgeDetail(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // paperId is put without a check.
        getLearnKnowledgeDetail(context, childId, paperId, listener);
    }

    public void requestLostTopics(Context context, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The child id comes from buildChildParams.
        getLostTopics(context, paperId, listener);
    }

    public void requestPocketGuide(Context context, String childId, String paperId, String subjectCode,
                                   NetworkCallbacks.SuccessListener listener) {
        // paperId is sent as examId.
        getRecommendPocketClass(context, childId, paperId, subjectCode, listener);
    }

    public void requestRatioContrast(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // Forwards unchanged.
        getRatioContrast(context, childId, paperId, listener);
    }

    public void requestScoreDistribution(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // paperId is sent as topicSetId only when non-empty.
        getScoreDistribution(context, childId, paperId, listener);
    }

    public void requestScoreGap(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // paperId is sent as examId only when non-empty.
        getScoreGap(context, childId, paperId, listener);
    }

    public void requestSubjectKnowledgeCategory(Context context, String childId, String paperId,
                                                NetworkCallbacks.SuccessListener listener) {
        // Forwards unchanged.
        getSubjectKnowledgeCategory(context, childId, paperId, listener);
    }

    public void requestTopTen(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // Reads city top knowledges with the paper id.
        getCityTopKnowledges(context, childId, paperId, listener);
    }

    public void requestUserLevel(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // paperId is sent as examId only when non-empty.
        getUserLevel(context, childId, paperId, listener);
    }

    /** Reports to the action statistics that a paper download was shared. */
    public void shareVolumeDownLoad(NetworkCallbacks.SuccessListener listener) {
        // Only action is sent, with no userId or app value as sendUserAction adds. The listener is
        // passed through and no a() string is given.
        RequestParams params = new RequestParams();
        params.put("action", "share_volume_download");
        postRequest(KURL_USER_ACTION, params, listener);
    }

    // ---- exam lists ----

    public void queryHistoryExamInfo(Context context, String childId, int pageIndex, int pageSize, int actualPosition,
                                     String examName, String reportType, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // All eight values are forwarded in order.
        getPagerExamList(context, childId, pageIndex, pageSize, actualPosition, examName, reportType, subjectCode, listener);
    }

    public void queryLatestExamInfo(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener,
                                    String tag) {
        // The caller's string reaches a() through getRecentExamInfoTagged.
        getRecentExamInfoTagged(context, childId, examId, listener, tag);
    }

    public void queryScoreAnalysisExamInfo(Context context, String childId, String examId, NetworkCallbacks.SuccessListener listener) {
        // Tagged with the context hash through getRecentExamInfo.
        getRecentExamInfo(context, childId, examId, listener);
    }

    public void queryServerConfigMenus(Context context, String configTag, String group, NetworkCallbacks.SuccessListener listener,
                                       String tag) {
        // Same target as requestConfigMenu.
        getHomeConfig(context, configTag, group, listener, tag);
    }

    public void queryPaperData(Context context, String childId, String paperId, NetworkCallbacks.SuccessListener listener) {
        // Same as requestTopicData.
        getPaperAnalysis(context, childId, paperId, listener);
    }

    public void queryTeacherComment(Context context, String childId, String topicSetId, int topicNumber, String topicId,
                                    String topicNumberList, NetworkCallbacks.SuccessListener listener) {
        // Forwards the six values in order.
        getBestAnswerAndRemark(context, childId, topicSetId, topicNumber, topicId, topicNumberList, listener);
    }

    public void queryTopicVideo(Context context, String topicId, NetworkCallbacks.SuccessListener listener) {
        // Only topicId is sent.
        getMicroVideos(context, topicId, listener);
    }

    // ---- payment ----

    public void queryUserVouchers(Context context, String childId, String index, String pageSize,
                                  NetworkCallbacks.SuccessListener listener) {
        // Paging values stay strings.
        getUserVouchers(context, childId, index, pageSize, listener);
    }

    public void requestAvailableVipLevels(Context context, NetworkCallbacks.SuccessListener listener) {
        // Null parameters are sent.
        getAvailableVipLevel(context, listener);
    }

    public void requestProductList(Context context, String childId, PaymentActivity.VIP_TYPE screenType,
                                   NetworkCallbacks.SuccessListener listener) {
        // The screen type picks itemType inside getVipProductInfo.
        getVipProductInfo(context, childId, screenType, listener);
    }

    /** GET or POST (requestType 0 or 1) of a full address given by the caller. */
    public void request(int requestType, String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        // Hands off to the inherited sendRequest(int, ...), which is not the three-string
        // sendRequest above; no a() string is passed.
        sendRequest(requestType, url, params, listener);
    }

    // ---- configuration ----

    public void fetchConfig(Context context, String configTag, NetworkCallbacks.SuccessListener listener) {
        // An empty group is left out, so only tag is sent, and the context hash goes to a().
        getHomeConfig(context, configTag, "", listener, String.valueOf(context.hashCode()));
    }

    public void fetchUserConfig(String childId, NetworkCallbacks.SuccessListener listener) {
        // Same as fetchVipConfig, but with the caller's child id instead of currentChildId().
        getSysConfig(childId, listener);
    }

    public void requestServerConfig(String configTag, String group, String site, NetworkCallbacks.SuccessListener listener,
                                    String tag) {
        RequestParams params = new RequestParams();
        // configTag is sent as tag unchecked; group and site are optional.
        params.add("tag", configTag);
        if (!TextUtils.isEmpty(group)) {
            params.add("group", group);
        }
        if (!TextUtils.isEmpty(site)) {
            params.add("site", site);
        }
        getRequest(KEY_HOME_CONFIG, params, listener).a(tag);
    }

    public void getServerConfig(String configTag, String group, String site, NetworkCallbacks.SuccessListener listener,
                                String tag) {
        // Forwards unchanged.
        requestServerConfig(configTag, group, site, listener, tag);
    }

    public void queryAds(String userId, String bannerTag, NetworkCallbacks.SuccessListener listener, String tag) {
        RequestParams params = new RequestParams();
        // The same parameters as getBannerListTagged, but without a context: the caller's string
        // goes straight to a().
        params.put("tag", bannerTag);
        params.put("userId", userId);
        getRequest(KURL_UPDATE, params, listener).a(tag);
    }

    // ---- subjects, papers, videos without a screen context ----

    public void getPaperTypes(Context context, NetworkCallbacks.SuccessListener listener) {
        // No parameters are sent.
        getSecretPaperTypes(context, listener);
    }

    public void getSubjects(Context context, String tag, NetworkCallbacks.SuccessListener listener) {
        // Same as requestSubjectList with a context.
        getAllSubjects(context, tag, listener);
    }

    public void requestSubjectList(Context context, String tag, NetworkCallbacks.SuccessListener listener) {
        // Not the same endpoint as the one-string requestSubjectList below, which reads the
        // learning-plan subjects.
        getAllSubjects(context, tag, listener);
    }

    public void requestSubjectList(String tag, NetworkCallbacks.SuccessListener listener) {
        // Overload by parameters: without a context this reaches getLearningPlanSubjects.
        getLearningPlanSubjects(tag, listener);
    }

    public void requestPressList(Context context, String subjectCode, NetworkCallbacks.SuccessListener listener) {
        // Same as requestSubjectPresses.
        getPress(context, subjectCode, listener);
    }

    public void requestSecretPapers(String subjectCode, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener) {
        // The same parameters as getQualitySecretPapers minus paperTypeCode; no context is taken,
        // so no a() string is passed.
        RequestParams params = new RequestParams();
        params.add("childrenId", UserManager.getInstance().getStudentUserId());
        params.add("subjectCode", subjectCode);
        params.add("pageIndex", Integer.toString(pageIndex));
        params.add("pageSize", Integer.toString(pageSize));
        getRequest(KURL_SYS_SECRET_QUALITY_PAPER, params, listener);
    }

    /**
     * Pays for VIP with a prepaid card (card number and password); the server answers whether the
     * card was valid and the VIP opened.
     */
    public void requestCardPay(Context context, String cardNo, String cardPassword, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The child id comes from UserManager's student user id; the address is joined here from
        // KAPI_BASE_URL rather than held in a constant.
        params.put("childrenId", UserManager.getInstance().getStudentUserId());
        params.put("cardNo", cardNo);
        params.put("cardPassword", cardPassword);
        postRequest(KAPI_BASE_URL + "zxbpay/card/pay", params, listener).a(String.valueOf(context.hashCode()));
    }

    /** The same request, tagged so that the page can cancel it. */
    public void requestSecretPapers(String subjectCode, int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener,
                                    String tag) {
        RequestParams params = new RequestParams();
        // Matches the overload above except that the caller's string is passed to a().
        params.add("childrenId", UserManager.getInstance().getStudentUserId());
        params.add("subjectCode", subjectCode);
        params.add("pageIndex", Integer.toString(pageIndex));
        params.add("pageSize", Integer.toString(pageSize));
        getRequest(KURL_SYS_SECRET_QUALITY_PAPER, params, listener).a(tag);
    }

    public void requestRecExerciseList(String subjectCode, int pageIndex, int pageSize, String exerciseType,
                                       NetworkCallbacks.SuccessListener listener, String tag) {
        // Same guards as the context overload of getRecExerciseList, but the caller's string goes
        // to a() instead of e() being called.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if (pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if (pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        if (!TextUtils.isEmpty(exerciseType)) {
            params.put("exerciseType", exerciseType);
        }
        getRequest(KURL_GET_REC_EXERCISE_LIST, params, listener).a(tag);
    }

    public void requestSyncVideoList(String gradeCode, String subjectCode, String lessonCode, int pageIndex, int pageSize,
                                     NetworkCallbacks.SuccessListener listener, String tag) {
        // The same parameter set as getVideoList, passing the caller's string to a().
        RequestParams params = new RequestParams();
        params.add("gradeCode", gradeCode);
        params.add("subjectCode", subjectCode);
        params.add("lesson", lessonCode);
        params.add("pageIndex", pageIndex + "");
        params.add("pageSize", pageSize + "");
        getRequest(KURL_GET_VIDEO_LIST, params, listener).a(tag);
    }

    public void getGradeAndLessonFilterInfo(Context context, String gradeCode, String subjectCode,
                                            NetworkCallbacks.SuccessListener listener) {
        // gradeCode is passed on, but only subjectCode is sent, under the key subject.
        getGradesAndLessonsBySubject(context, gradeCode, subjectCode, listener);
    }

    public void getGradeAndSubject(Context context, String gradeCode, String tag, NetworkCallbacks.SuccessListener listener) {
        // Only tag is sent.
        getAllLearningSubjects(context, gradeCode, tag, listener);
    }

    public void requestPocketSpecialCourses(Context context, String childId, String subjectCode,
                                            NetworkCallbacks.SuccessListener listener, boolean auto, String tag) {
        // auto and tag are forwarded unchanged.
        getRecommendCourseByStudyTagged(context, childId, subjectCode, listener, auto, tag);
    }

    public void getSecretPaperDownloadUrl(String token, String paperId, NetworkCallbacks.SuccessListener listener) {
        // The child id comes from UserManager's student user id.
        generateQualityPaper(paperId, UserManager.getInstance().getStudentUserId(), listener);
    }

    public void requestDownloadUrl(String paperId, String childId, NetworkCallbacks.SuccessListener listener) {
        // The caller's child id is used here.
        generateQualityPaper(paperId, childId, listener);
    }

    public void getVideosByPlayCount(String token, String gradeCode, int size, NetworkCallbacks.SuccessListener listener) {
        // Always passes autoCancel true, so e() is called on the handle.
        getVideosByPlayCount(gradeCode, size, listener, true);
    }

    public void getPersonalInfo(String token, String userId, NetworkCallbacks.SuccessListener listener) {
        // userId is optional; with it empty, this request matches getUserInfoTagged's empty
        // parameter set.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        getRequest(KURL_GET_USER_INFO, params, listener);
    }

    // ---- topic feedback of the study pages ----

    public void requestFeedbackOptions(Context context, String type, NetworkCallbacks.SuccessListener listener) {
        // Same as getTopicFeedbackList.
        getTopicEvaluations(context, type, listener);
    }

    public void submitTopicFeedback(Context context, String type, String paperId, String answer,
                                    NetworkCallbacks.SuccessListener listener) {
        // type is passed through, so prcatiseType is sent when non-empty.
        savePaperEvaluation(context, paperId, type, answer, listener);
    }

    // ---- learning centre: textbook detail, knowledge map practice, period exercises ----

    private static final String KURL_GET_BOOK_DETAIL = KAPI_BASE_URL + "study/learningcenter/book/detail";
    /**
     * These learning-centre addresses are used only by the methods below, most through bookParams.
     */
    private static final String KURL_GET_BOOK_BLIND_LIST = KAPI_BASE_URL + "study/learningcenter/book/blindList";
    private static final String KURL_GET_SECTION_BLIND_LIST = KAPI_BASE_URL + "study/learningcenter/section/blindList";
    private static final String KURL_GET_SECTION_EXERCISES = KAPI_BASE_URL + "study/learningcenter/section/exercises";
    private static final String KURL_GET_PRACTICE_REPORT_BASE = KAPI_BASE_URL + "study/learningcenter/practice/reportBase";
    private static final String KURL_GET_ANCHOR_CHECK_TOPICS = KAPI_BASE_URL + "study/learningcenter/anchor/checkTopics";
    private static final String KURL_SAVE_ANCHOR_CHECK_ANSWERS = KAPI_BASE_URL + "study/learningcenter/anchor/saveCheckAnswers";
    private static final String KURL_GET_ANCHOR_CLEAN_TOPICS = KAPI_BASE_URL + "study/learningcenter/anchor/cleanTopics";
    private static final String KURL_EVALUATE_ANCHOR_CLEAN = KAPI_BASE_URL + "study/learningcenter/anchor/evaluateClean";
    private static final String KURL_SAVE_ANCHOR_CLEAN_ANSWERS = KAPI_BASE_URL + "study/learningcenter/anchor/saveCleanAnswers";
    private static final String KURL_GET_PERIOD_TOPICS = KAPI_BASE_URL + "study/learningcenter/period/topics";
    private static final String KURL_GET_PERIOD_RESULT = KAPI_BASE_URL + "study/learningcenter/period/result";

    /**
     * Builds the shared set for the learning-centre calls, adding bookCode and sectionCode each
     * only when non-empty. bookParams("b1", null) yields just bookCode=b1.
     */
    private static RequestParams bookParams(String bookCode, String sectionCode) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(bookCode)) {
            params.put("bookCode", bookCode);
        }
        if (!TextUtils.isEmpty(sectionCode)) {
            params.put("sectionCode", sectionCode);
        }
        return params;
    }

    public void requestBookDetail(String subjectCode, String bookCode, NetworkCallbacks.SuccessListener listener, String tag) {
        // Passes null for the section, so only bookCode (when non-empty) and subjectCode are sent.
        RequestParams params = bookParams(bookCode, null);
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_BOOK_DETAIL, params, listener).a(tag);
    }

    public void fetchBlindList(String bookCode, NetworkCallbacks.SuccessListener listener, String tag) {
        // Sends only the optional bookCode.
        getRequest(KURL_GET_BOOK_BLIND_LIST, bookParams(bookCode, null), listener).a(tag);
    }

    public void requestSectionBlindList(String sectionCode, String bookCode, NetworkCallbacks.SuccessListener listener, String tag) {
        // The arguments come section first, but bookParams takes the book first:
        // requestSectionBlindList("s1", "b1") sends bookCode=b1 and sectionCode=s1.
        getRequest(KURL_GET_SECTION_BLIND_LIST, bookParams(bookCode, sectionCode), listener).a(tag);
    }

    public void requestBlindList(String sectionCode, String bookCode, NetworkCallbacks.SuccessListener listener, String tag) {
        // Keeps the section-first order of requestSectionBlindList.
        requestSectionBlindList(sectionCode, bookCode, listener, tag);
    }

    public void fetchExercises(String bookCode, String sectionCode, int type, NetworkCallbacks.SuccessListener listener, String tag) {
        // type is an int put as a number.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("type", type);
        getRequest(KURL_GET_SECTION_EXERCISES, params, listener).a(tag);
    }

    public void fetchPracticeReportBase(Context context, String subjectCode, String sectionCode, String bookCode,
                                        NetworkCallbacks.SuccessListener listener) {
        // The arguments come section before book, and bookParams receives them book first.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_PRACTICE_REPORT_BASE, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getAnchorCheckTopics(Context context, String bookCode, String sectionCode, String anchorId,
                                     NetworkCallbacks.SuccessListener listener) {
        RequestParams params = bookParams(bookCode, sectionCode);
        // anchorId is put without a check.
        params.put("anchorId", anchorId);
        getRequest(KURL_GET_ANCHOR_CHECK_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void submitAnchorCheckAnswers(Context context, String bookCode, String sectionCode, String anchorId, String answers,
                                         NetworkCallbacks.SuccessListener listener) {
        // Posts answers with the same book, section and anchor keys that getAnchorCheckTopics
        // reads.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("anchorId", anchorId);
        params.put("studentAnswers", answers);
        postRequest(KURL_SAVE_ANCHOR_CHECK_ANSWERS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void getAnchorCleanTopics(Context context, String topicIds, String bookCode, String sectionCode, int practiceId,
                                     NetworkCallbacks.SuccessListener listener) {
        // topicIds is one string and practiceId an int.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("topicIds", topicIds);
        params.put("practiceId", practiceId);
        getRequest(KURL_GET_ANCHOR_CLEAN_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void evaluateAnchorClean(Context context, String bookCode, String sectionCode, String topicIds,
                                    NetworkCallbacks.SuccessListener listener) {
        // A post carrying topicIds alone beyond the book keys.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("topicIds", topicIds);
        postRequest(KURL_EVALUATE_ANCHOR_CLEAN, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void submitAnchorCleanAnswers(Context context, String bookCode, String sectionCode, String answers,
                                         NetworkCallbacks.SuccessListener listener) {
        RequestParams params = bookParams(bookCode, sectionCode);
        // Posts answers with only the book keys.
        params.put("studentAnswers", answers);
        postRequest(KURL_SAVE_ANCHOR_CLEAN_ANSWERS, params, listener).a(String.valueOf(context.hashCode()));
    }

    public void requestChapterCheckTopics(Context context, String bookCode, String sectionCode, String periodPackageId,
                                          String topicPackageCode, int periodPackageType, NetworkCallbacks.SuccessListener listener) {
        // periodPackageType is an int; the two string ids are put without checks.
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("periodPackageId", periodPackageId);
        params.put("topicPackageCode", topicPackageCode);
        params.put("periodPackageType", periodPackageType);
        getRequest(KURL_GET_PERIOD_TOPICS, params, listener).a(String.valueOf(context.hashCode()));
    }

    /**
     * POSTs the answers of a period exercise and returns its report; without answers (null) it
     * fetches the report of the last submission.
     */
    public void requestChapterCheckResult(Context context, String periodPackageId, String topicPackageCode, String bookCode,
                                          String sectionCode, String answers, int periodPackageType,
                                          NetworkCallbacks.SuccessListener listener) {
        RequestParams params = bookParams(bookCode, sectionCode);
        params.put("periodPackageId", periodPackageId);
        params.put("topicPackageCode", topicPackageCode);
        params.put("periodPackageType", periodPackageType);
        // studentAnswers is sent only when non-empty, so an empty or null answers string posts
        // only the package and book keys.
        if (!TextUtils.isEmpty(answers)) {
            params.put("studentAnswers", answers);
        }
        postRequest(KURL_GET_PERIOD_RESULT, params, listener).a(String.valueOf(context.hashCode()));
    }

    // ---- paper library filters ----

    private static final String KURL_GET_CITIES_BY_AREA = KAPI_BASE_URL + "study/secretpaper/getCitiesByArea";
    /**
     * These three addresses serve the paper library filters below.
     */
    private static final String KURL_GET_FILTER_CONDITIONS = KAPI_BASE_URL + "study/secretpaper/getFilterConditions";
    private static final String KURL_GET_QUALITY_PAPER_LIST = KAPI_BASE_URL + "study/secretpaper/getQualityPaperList";

    public void getCitiesByArea(String areaCode, String cityCode, NetworkCallbacks.SuccessListener listener, String tag) {
        RequestParams params = new RequestParams();
        // areaCode is always put; cityCode is optional.
        params.put("areaCode", areaCode);
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        getRequest(KURL_GET_CITIES_BY_AREA, params, listener).a(tag);
    }

    public void getFilterConditions(NetworkCallbacks.SuccessListener listener, String tag) {
        // An empty, non-null parameter set is passed.
        getRequest(KURL_GET_FILTER_CONDITIONS, new RequestParams(), listener).a(tag);
    }

    public void getLibraryFilterConditions(NetworkCallbacks.SuccessListener listener, String tag) {
        // Same as getFilterConditions.
        getFilterConditions(listener, tag);
    }

    public void getQualityPaperList(String subjectCode, String gradeCode, String paperTypeCode, String yearCode, String areaCode,
                                    int pageIndex, int pageSize, NetworkCallbacks.SuccessListener listener, String tag) {
        RequestParams params = new RequestParams();
        // All seven values are put without checks.
        params.put("subjectCode", subjectCode);
        params.put("gradeCode", gradeCode);
        params.put("paperTypeCode", paperTypeCode);
        params.put("yearCode", yearCode);
        params.put("areaCode", areaCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(KURL_GET_QUALITY_PAPER_LIST, params, listener).a(tag);
    }

    // ---- score guessing ----

    private static final String KURL_GET_GUESS_LIST = KAPI_BASE_URL + "study/guess/getGuessList";
    /**
     * The guessing endpoints below take no context, so none passes a string to a().
     */
    private static final String KURL_GET_GUESS_REMAIN_COUNT = KAPI_BASE_URL + "study/guess/getRemainCount";
    private static final String KURL_GET_GUESS_DETAIL = KAPI_BASE_URL + "study/guess/getGuessDetail";
    private static final String KURL_OPERATE_FRIEND = KAPI_BASE_URL + "study/guess/operateFriend";

    public void fetchGuessList(String token, NetworkCallbacks.SuccessListener listener) {
        // An empty parameter set is sent.
        getRequest(KURL_GET_GUESS_LIST, new RequestParams(), listener);
    }

    public void fetchRemainCount(String token, NetworkCallbacks.SuccessListener listener) {
        // An empty parameter set is sent.
        getRequest(KURL_GET_GUESS_REMAIN_COUNT, new RequestParams(), listener);
    }

    public void getGuessDetail(String token, String guessScoreType, String userId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Both values are put without checks.
        params.put("guessScoreType", guessScoreType);
        params.put("userId", userId);
        getRequest(KURL_GET_GUESS_DETAIL, params, listener);
    }

    public void operateFriend(String token, String userId, int operationType, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // operationType is an int put as a number.
        params.put("operationType", operationType);
        postRequest(KURL_OPERATE_FRIEND, params, listener);
    }

    // ---- exam preparation report ----

    private static final String KURL_GET_PREPARE_EXAM_STATE = KAPI_BASE_URL + "study/prepareexam/getState";
    /**
     * These are read with the optional userInfo that userInfoParams adds.
     */
    private static final String KURL_HAS_PREPARE_EXAM_DATA = KAPI_BASE_URL + "study/prepareexam/hasData";
    private static final String KURL_GET_PREPARE_EXAM_SUBJECTS = KAPI_BASE_URL + "study/prepareexam/getSubjects";
    private static final String KURL_GET_PREPARE_EXAM_KNOWLEDGES = KAPI_BASE_URL + "study/prepareexam/getKnowledges";

    /**
     * Starts a set that carries userInfo only when non-empty.
     */
    private static RequestParams userInfoParams(String userInfo) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(userInfo)) {
            params.put("userInfo", userInfo);
        }
        return params;
    }

    public void getPrepareExamState(String token, String userInfo, NetworkCallbacks.SuccessListener listener) {
        // Only the optional userInfo is sent.
        getRequest(KURL_GET_PREPARE_EXAM_STATE, userInfoParams(userInfo), listener);
    }

    public void queryHasPrepareExamData(String token, String userInfo, NetworkCallbacks.SuccessListener listener) {
        // Same parameters as getPrepareExamState.
        getRequest(KURL_HAS_PREPARE_EXAM_DATA, userInfoParams(userInfo), listener);
    }

    public void queryPrepareExamReportSubjects(String token, String userInfo, NetworkCallbacks.SuccessListener listener) {
        // Same parameters as getPrepareExamState.
        getRequest(KURL_GET_PREPARE_EXAM_SUBJECTS, userInfoParams(userInfo), listener);
    }

    public void queryPrepareExamReportKnowledges(String token, String userInfo, String subjectCode,
                                                 NetworkCallbacks.SuccessListener listener) {
        // Adds subjectCode to the optional userInfo.
        RequestParams params = userInfoParams(userInfo);
        params.put("subjectCode", subjectCode);
        getRequest(KURL_GET_PREPARE_EXAM_KNOWLEDGES, params, listener);
    }

    // ---- activities and recommendations ----

    private static final String KURL_GET_ACTIVITY_INFO = KAPI_BASE_URL + "study/activity/getActivityInfo";
    /**
     * Both endpoints below are called without a context.
     */
    private static final String KURL_GET_RECOMMEND_LIVE_CLASS = KAPI_BASE_URL + "study/report/exam/getRecommendLiveClass";

    public void requestActivityInfo(String token, String activityType, String userInfo, NetworkCallbacks.SuccessListener listener) {
        // activityType is put without a check.
        RequestParams params = userInfoParams(userInfo);
        params.put("activityType", activityType);
        getRequest(KURL_GET_ACTIVITY_INFO, params, listener);
    }

    public void getLiveClassRecommend(String userId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        // userId is put without a check.
        params.put("userId", userId);
        getRequest(KURL_GET_RECOMMEND_LIVE_CLASS, params, listener);
    }
}
