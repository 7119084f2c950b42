/*
 * Declares the Retrofit interface for the homework service's student-side endpoints, and Retrofit
 * builds its implementation at runtime. Each method maps one HTTP endpoint. Most methods POST
 * form-encoded fields taken from a map, and two send a GET with a query map. Every method returns
 * an Observable of Result, so HTTP status codes and network failures reach the subscriber as
 * Result values rather than as stream errors. The request is only sent once something subscribes.
 */
package com.iflytek.app_student.api;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths that begin with "/" resolve against the host of the Retrofit base URL and replace any path
 * that base URL already has, so each endpoint's full path is written out here.
 */
public interface HomeworkApi {
    /**
     * An absolute URL makes Retrofit ignore the base URL for this call. It is the only method that
     * also sends caller-supplied headers, and the body is a plain String instead of a parsed
     * model.
     */
    @POST("http://pre.api.school.example/homework_middle_service/main/login")
    @FormUrlEncoded
    Observable<Result<String>> login(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fieldMap);

    /**
     * Retrofit rejects a null map, a null key or a null value in a FieldMap with
     * IllegalArgumentException, and this holds for every form method below.
     */
    @POST("/homework_middle_service/stuapp/getMarkErrorQuestionDetail")
    @FormUrlEncoded
    Observable<Result<MarkErrorQuestionDetailResponse>> getMarkErrorQuestionDetail(@FieldMap Map<String, String> fieldMap);

    /**
     * Posts the fields for the student's error-question marking and parses the server's reply into
     * SaveMarkErrorQuestionInfoResponse.
     */
    @POST("/homework_middle_service/stuapp/saveMarkErrorQuestionInfo")
    @FormUrlEncoded
    Observable<Result<SaveMarkErrorQuestionInfoResponse>> saveMarkErrorQuestionInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * A GET call: the map entries go onto the query string instead of a form body. The parameter
     * is typed HashMap, not Map, so callers must pass a HashMap.
     */
    @GET("/homework_middle_service/stuapp/getHomeworkSubject")
    Observable<Result<LoadWorkSubjectResponse>> getHomeworkSubject(@QueryMap HashMap<String,String> mFieldMap);

    /**
     * This endpoint sits under stuapp/main, while its neighbours sit directly under stuapp.
     */
    @POST("/homework_middle_service/stuapp/main/getMessages")
    @FormUrlEncoded
    Observable<Result<GetMessageListResponse>> getMessageList(@FieldMap Map<String, String> fieldMap);

    /**
     * 判断是否有练习题权限
     */
    @POST("/homework_middle_service/stuapp/getHomeworksQualified")
    @FormUrlEncoded
    Observable<Result<StudentQualifiedResponse>> getStudentQualified(@FieldMap Map<String, String> mFieldMap);

    /**
     * 查询家庭作业
     * homework_middle_service/stuapp/getStudentHomeWorkList
     */
    @GET("/homework_middle_service/stuapp/getStudentHomeWorkList")
    Observable<Result<LoadWorkListResponse>> getStudentHomeworkList(@QueryMap HashMap<String,String> fieldMap);

    /**
     * 发音内容
     */
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    @FormUrlEncoded
    Observable<Result<EnglishSpeechContentResponse>> getEnglishSpeechContent(@FieldMap Map<String, String> mFieldMap);

    /**
     * The same getHomeworkDetail endpoint is also declared for English speech content,
     * big-question detail and homework detail. The declared response type only picks how the JSON
     * body is parsed, while the fields sent decide what the server returns.
     */
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    @FormUrlEncoded
    Observable<Result<CustomTopicResponse>> getCustomTopicDetail(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取班级平均分
     */
    @POST("/homework_middle_service/stuapp/getAvgSituation")
    @FormUrlEncoded
    Observable<Result<ClassAvageResponse>> getClassAverage(@FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getKnowledgeMapTypeAndBooksList")
    Observable<Result<GetKnowledgeMapTypeAndBooksListResponse>> getKnowledgeMapTypeAndBooksList(@FieldMap Map<String, String> mFieldMap);

    /**
     * Maps the student homework detail endpoint, getStuHwDetail, onto the English report model.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getStuHwDetail")
    Observable<Result<LoadEnglishReportResponse>> getStudentHomeworkReport(@FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getKnowledgeMapBookMastry")
    Observable<Result<KnowledgeMapBookMastryResponse>> getKnowledgeMapBookMastry(@FieldMap Map<String, String> mFieldMap);

    /**
     * Report endpoints live under homeworkReportService instead of stuapp. The same prefix is used
     * by the free report and the self-study report calls below.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuAdaptiveReport")
    Observable<Result<GetPersonalizedWorkReportResponse>> getPersonalizedWorkReport(@FieldMap Map<String, String> mFieldMap);

    /**
     * Asks the server to build an adaptive homework. The form fields passed in must carry
     * everything it needs, because nothing is added here.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/makeSelfAdapteHomework")
    Observable<Result<MakeSelfAdapteHomeworkResponse>> makeSelfAdaptiveHomework(@FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getSelfKnowledgeMapReport")
    Observable<Result<KnowledgeMapReportResponse>> getSelfKnowledgeMapReport(@FieldMap Map<String, String> mFieldMap);

    /**
     * This call goes through a teaapp path even though it sits in the student API, and returns one
     * student's answering detail.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/stuCheckDetail")
    Observable<Result<LoadStudentAnsweringQuestionsResponse>> getStudentAnsweringDetail(@FieldMap Map<String, String> mFieldMap);

    /**
     * Shares CustomTopicResponse with getCustomTopicDetail, so both endpoints must return JSON
     * that fits the same model.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getCorrectHomeworkDetail")
    Observable<Result<CustomTopicResponse>> getCorrectHomeworkDetail(@FieldMap Map<String, String> fieldMap);

    /**
     * Returns the objective-question correction detail as the answer-card model used for revising.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getObjCorrectDetail")
    Observable<Result<GetReviseAnswerCardResponse>> getObjectiveCorrectDetail(@FieldMap Map<String, String> fieldMap);

    /**
     * Calls the sync practice report endpoint and parses the reply into FreeReportResponse.
     */
    @POST("/homework_middle_service/homeworkReportService/getStuSyncPracticeReport")
    @FormUrlEncoded
    Observable<Result<FreeReportResponse>> getFreeReport(@FieldMap Map<String, String> fieldMap);

    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    @FormUrlEncoded
    Observable<Result<BigQuestionDetailResponse>> getBigQuestionDetail(@FieldMap Map<String, String> mFieldMap);

    /**
     * Wrong-book calls go through wrongTopicBookService: subject list, revise record, select
     * conditions and reviseWrongTopic.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getSubjectList")
    Observable<Result<WrongBookSubjectResponse>> getWrongBookSubjectList (@FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getBookList")
    Observable<Result<StudentBookListResponse>> getStudentBookList(@FieldMap Map<String, String> mFieldMap);

    /**
     * Fetches the mastery of a book and its chapters from the learning endpoints under
     * stuapp/learning.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getBookAndChapterMastry")
    Observable<Result<BookChapterResponse>> getBookChapterMastery(
            @FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuAnchorPointReport")
    Observable<Result<SelfStudyReportResponse>> getSelfStudyReport(@FieldMap Map<String, String> mFieldMap);

    /**
     * Shares the stuapp/learning prefix with getStudentBookList and getBookChapterMastery.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getLearningList")
    Observable<Result<SelfStudyListResponse>> getSelfStudyList(
            @FieldMap Map<String, String> mFieldMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getReviseRecord")
    Observable<Result<CorrectRecordResponse>> getCorrectRecord (@FieldMap Map<String, String> mFieldMap);

    /**
     * getSelectConditions is mapped onto ErrorCauseResponse, so its reply is read as the list of
     * error causes.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getSelectConditions")
    Observable<Result<ErrorCauseResponse>> getErrorCauses(@FieldMap Map<String, String> mFieldMap);

    /**
     * Submits a revision of a wrong question, and the outcome comes back as SubmitCorrectResponse.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/reviseWrongTopic")
    Observable<Result<SubmitCorrectResponse>> reviseWrongTopic (@FieldMap Map<String, String> mFieldMap);

    /**
     * Uses the main prefix like login, but through a relative path, so it goes to the configured
     * base host and not to login's fixed URL.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/main/getAuthority")
    Observable<Result<GetAuthorityResponse>> getAuthority (@FieldMap Map<String, String> fieldMap);

    /**
     * The fourth declaration of getHomeworkDetail, this time parsed into the punch-homework detail
     * model.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    Observable<Result<HomeworkDetailResponse>> getHomeworkDetail(@FieldMap Map<String, String> fieldMap);
}
