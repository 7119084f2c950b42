/*
 * Holds the endpoint addresses the client calls, as public string constants with no logic. Most
 * point at the main application host. The file-upload endpoints use a separate upload host, and
 * the marking endpoints use a www host. Addresses ending in '?' are meant to have query pairs
 * appended directly, as NetworkConfig does. Those without it are returned as they are, or get a
 * sub-path or '?' added by the builder. The addresses ending in '/' are bases for joining relative
 * paths.
 */
package com.iflytek.elpmobile.assignment.net;

/**
 * 服务器统一管理URL
 */
public class ApiUrls {

    /**
     * Ends with '?', so NetworkConfig.getBook appends "token=" straight after it and then the
     * '&'-joined subjectCode and pressCode.
     */
    public final static String booksUrl= "https://app.service.example/app/student/get/books?";
    /**
     * Used by NetworkConfig.saveBook, which appends token, subjectCode and bookCode in the same
     * direct way as getBook.
     */
    public final static String saveBookUrl="https://app.service.example/app/student/save/book?";
    /**
     * getCommitAnalysisErrorUrl appends token, topicId and content to this exactly as given, so
     * content must already be safe inside a query string.
     */
    public final static String saveAnalysisErrorUrl= "https://app.service.example/app/student/save/analysisError?";
    /**
     * Has no trailing '?', so getWeekExecReportURL adds "?token=" itself before "&weekExcPackId=".
     */
    public final static String weekExecRecordDetailUrl = "https://app.service.example/app/student/weekExecrcise/record/detail";
    /**
     * A base with no trailing slash: the video builders add a sub-path starting with '/', such as
     * "/addPlayTimes", then "?token=".
     */
    public final static String videoUrl="https://app.service.example/app/video";
    /**
     * getVacationHomeworkTopicsUrl returns this unchanged, and no query string is built for it in
     * NetworkConfig.
     */
    public final static String paperTopicsUrl = "https://app.service.example/apphomework/stuapp/student/getPaperTopics";
    /**
     * Returned unchanged by saveVacationHomeworkOneUrl, with no parameters added.
     */
    public final static String commitAnswerOneUrl= "https://app.service.example/apphomework/stuapp/student/commitAnswer/one";
    /**
     * Sits on the upload host rather than the application host used by most entries.
     */
    public final static String fileUploadUrl = "https://fileupload.service.example/fileupload/upload/file";
    public final static String commitPaperUrl = "https://app.service.example/apphomework/stuapp/student/commitPaper";
    /**
     * Also on the upload host; getDownloadUrlPrixUrl adds "?bizcode=" because the address has no
     * '?'.
     */
    public final static String downloadUrlPrefixUrl = "https://fileupload.service.example/fileupload/upload/getdownloadurlprifx";
    /**
     * This entry and the ones up to serverInfoUrl have no '?', and none of the NetworkConfig
     * builders references them.
     */
    public final static String topicPracticeStatUrl = "https://app.service.example/app/stat/topic/practice";
    public final static String dailyStatsListUrl = "https://app.service.example/app/dailystatistics/list/date";
    public final static String dailyStatsOneDayUrl = "https://app.service.example/app/dailystatistics/oneday";
    public final static String workSubjectListUrl = "https://app.service.example/apphomework/stuapp/student/getWorkSubjectList";
    public final static String workPaperListUrl = "https://app.service.example/apphomework/stuapp/student/getWorkPaperList";
    public final static String serverInfoUrl = "https://app.service.example/app/system/serverInfo";
    //点赞或踩
    public final static String changeTopicLikeUrl = "https://app.service.example/app/learning/changeTopicLike";

    //选课相关
    //1、获取学校信息
    public final static String schoolInfoUrl = "https://app.service.example/apphomework/stuapp/special/getSchoolInfo";
    //2、科目列表
    public final static String specialSubjectListUrl = "https://app.service.example/apphomework/stuapp/special/getSubjectList";
    //3、课程列表
    public final static String specialItemsUrl = "https://app.service.example/apphomework/payapp/special/getItems";
    //4、提交订单
    public final static String commitOrderUrl = "https://app.service.example/apphomework/payapp/special/commitOrder";
    //5、获取试卷
    public final static String specialPaperUrl = "https://app.service.example/apphomework/stuapp/special/getPaper";
    //6、获取题包列表
    public final static String specialTopicPackageListUrl = "https://app.service.example/apphomework/stuapp/special/getTopicPackageList";
    //7、获取视频
    public final static String specialVideosUrl = "https://app.service.example/apphomework/stuapp/special/getVideos";


    //个人中心
    //1、获取账户信息
    public final static String accountInfoUrl = "https://app.service.example/app/usually/get/account/info";
    //2、提交会员意见反馈
    public final static String submitVipFeedbackUrl = "https://app.service.example/app/feedback/submitVip";








    /**
     * Ends with '/', so getGuessFriendListUrl joins "social/getGuessUsers" without a slash, giving
     * ".../app/social/getGuessUsers".
     */
    public final static String appBaseUrl = "https://app.service.example/app/";


    //习题集和题包自适应系列接口
    //按知识集习题集和题包获取接口
    public final static String homeworkTopicPackagesUrl = "https://app.service.example/apphomework/stuapp/adapte/getHomeworkTopicpackages";
    //题包保存接口
    public final static String adapteSaveAnswerUrl = "https://app.service.example/apphomework/stuapp/adapte/saveStudentAnswer";
    //题包提交接口
    public final static String adapteSubmitHomeworkUrl = "https://app.service.example/apphomework/stuapp/adapte/submitHomework";
    //举手接口
    public final static String adapteHandUpUrl = "https://app.service.example/apphomework/stuapp/adapte/handUp";







    //获取学生科目列表
    public final static String stuSubjectListUrl = "https://app.service.example/apphomework/stuapp/student/getStuSubjectList";
    //题包列表
    public final static String studentHomeworkListUrl = "https://app.service.example/apphomework/stuapp/student/getStudentHomeworkList";
    //评分接口
    public final static String markingSubmitUrl = "https://www.service.example/automarkingstudent/app/marking/submit";
    //评分情况查看
    public final static String photoMarkingSituationUrl = "https://www.service.example/automarkingstudent/app/photoMarking/situation";




    //单题自适应接口url
    //获取个性化推荐练习
    public final static String recTopicPackagesUrl = "https://app.service.example/apphomework/stuapp/student/getRecTopicPackages";
    //获取自适应题目
    public final static String adapteTopicUrl = "https://app.service.example/apphomework/stuapp/adapte/getAdapteTopic";
    //获取自适应题目列表
    public final static String adapteTopicListUrl = "https://app.service.example/apphomework/stuapp/adapte/getAdapteTopicList";
    //自适应单题保存接口
    public final static String adapteSaveAnchorAnswerUrl = "https://app.service.example/apphomework/stuapp/adapte/saveStudentAnchorAnswer";
    //自适应提交
    public final static String adapteSubmitUrl = "https://app.service.example/apphomework/stuapp/adapte/submitAdapteHomework";


    //练一练接口URL
    //获取所有的题目
    public final static String answerTopicsUrl = "https://app.service.example/apphomework/stuapp/student/getAnswerTopics";
    //题包保存接口
    public final static String saveStudentAnswerUrl = "https://app.service.example/apphomework/stuapp/student/saveStudentAnswer";
    //习题集提交
    public final static String commitHomeworkUrl = "https://app.service.example/apphomework/stuapp/student/commitHomework";
    //获取组卷题目
    public final static String anchorTopicUrl = "https://app.service.example/apphomework/stuapp/student/getAnchorTopic";
    //获取统一试卷
    public final static String unifyTopicPackagesUrl = "https://app.service.example/apphomework/stuapp/student/getUnifyTopicPackages";
    //题目报错接口
    public final static String reportTopicErrorUrl = "https://app.service.example/apphomework/stuapp/student/reportTopicError";

    //获取个人知识点数据
    public final static String personalAnchorDataUrl = "https://app.service.example/apphomework/stuapp/student/getPersonalAnchorData";




    /**
     * Like the two bases below it, this ends with '/'. Relative paths appended to it should not
     * start with '/', or the result would contain a double slash.
     */
    public final static String studyBaseUrl = "https://app.service.example/study/";
    public final static String homeworkBaseUrl = "https://app.service.example/apphomework/";
    /**
     * The marking base is on the www host, matching markingSubmitUrl and photoMarkingSituationUrl
     * rather than the application host.
     */
    public final static String autoMarkingBaseUrl = "https://www.service.example/automarkingstudent/";



    /**
     * API PATH
     */
    public static final String topicUrl = "https://app.service.example/app/learning/getTopic?";
    /**
     * Ends with '?' like the other API PATH entries, so parameters can follow with no separator;
     * no NetworkConfig builder uses this one.
     */
    public static final String savePractiseUrl = "https://app.service.example/app/student/savePractise?";
    public static final String saveExerciseRecordUrl = "https://app.service.example/app/learning/saveExerciseRecord?";//保存本次练习
    /**
     * getSaveOperateRecordUrl appends every pair through appendUrl, which starts each pair with
     * '&'. With token "t" the result begins "...saveOperateRecord?&token=t".
     */
    public static final String saveOperateRecordUrl = "https://app.service.example/app/learning/saveOperateRecord?";
    /**
     * getDeleteOperateRecordUrl adds token, topicId and topicOperateType; any empty value drops
     * its pair entirely.
     */
    public static final String deleteOperateRecordUrl = "https://app.service.example/app/learning/deleteOperateRecord?";
    /**
     * getTopicsByCardUrl appends token and knowledgeCardId through appendUrl.
     */
    public static final String topicsByKnowledgeCardUrl = "https://app.service.example/app/learning/getTopicsByKnowledgeCard?";
    /**
     * getKnowledgeCardsUrl appends token and bookCode through appendUrl.
     */
    public static final String knowledgeCardsUrl = "https://app.service.example/app/learning/getKnowledgeCards?";
    /**
     * getCollectIdsUrl appends token, subjectCode and topicOperateType through appendUrl.
     */
    public static final String collectionUrl = "https://app.service.example/app/learning/getCollection?";
    /**
     * getSaveLikeStatusUrl appends token, knowledgeCardId and likeType.
     */
    public static final String saveKnowledgeCardLikeUrl = "https://app.service.example/app/learning/saveKnowledgeCardLike?";
    /**
     * getSaveUserActionUrl appends userId, action, data and a fixed app pair to this.
     */
    public static final String userActionUrl="https://app.service.example/app/stat/useraction?";
    //获取知识目录
    public static final String bookCategoryUrl = "https://app.service.example/app/student/get/subject/content?";
    /**
     * Lives under /study/ rather than /app/, unlike the neighbouring learning entries;
     * getKonwledgeCategoryUrl builds on it.
     */
    public static final String knowledgeCategoryUrl = "https://app.service.example/study/learning/get/subject/knowledge?";
    //智能推题目录
    public static final String recommendTopicsUrl = "https://app.service.example/app/learning/getRecommendTopics?";
    //智能推题引擎
    public static final String engineRecommendTopicsUrl = "https://app.service.example/app/learning/engine/getRecommendTopics?";
    /**
     * getTopicByknowledgeEngineUrl appends token, subjectCode and knowledgeCode.
     */
    public static final String engineTopicsByKnowledgeUrl = "https://app.service.example/app/learning/engine/getTopicsByKnowledge?";
    /**
     * getTopicsByBookEngineUrl appends token, subjectCode and bookCode.
     */
    public static final String engineTopicsByBookUrl = "https://app.service.example/app/learning/engine/getTopicsByBook?";


    //发送铃声
    public static final String sendRingRecordUrl = "https://app.service.example/app/social/sendRingRecord?";
    /**
     * Ends with '?' like sendRingRecordUrl; NetworkConfig has no builder for either.
     */
    public static final String replyRingRecordUrl = "https://app.service.example/app/social/replyRingRecord?";





    //获取指定科目的版本
    public static final String onePressUrl = "https://app.service.example/app/student/get/press?";
    //获取报告的uri
    public final static String recordDetailUrl = "https://app.service.example/app/student/learning/record/detail?";
    //保存版本
    public final static String savePressUrl =  "https://app.service.example/study/learning/save/press?";
    //获取所有的版本
    public final static String allPressesUrl =  "https://app.service.example/study/learning/get/presses?";
}
