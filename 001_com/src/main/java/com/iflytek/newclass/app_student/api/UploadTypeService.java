package com.iflytek.newclass.app_student.api;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;
import com.iflytek.newclass.app_student.modules.do_homework.vo.ServiceTimeResponse;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.newclass.app_student.modules.personal_manual.model.vo.response.PersonalManualResponse;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.newclass.app_student.plugin.upload.vo.UploadTypeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Endpoints of the student homework service used by the newclass screens: upload settings, the server clock
 * (deadline checks use it instead of the device clock), homework lists and details, reports, the wrong-topic
 * book, self study and the knowledge map. Every method takes the request's parameter map.
 */
public interface UploadTypeService {

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getUploadType")
    Observable<Result<UploadTypeResponse>> getUploadType(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getServiceTime")
    Observable<Result<ServiceTimeResponse>> getServiceTime(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/saveMarkErrorQuestionInfo")
    Observable<Result<SaveMarkErrorQuestionInfoResponse>> saveMarkErrorQuestionInfo(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getMarkErrorQuestionDetail")
    Observable<Result<MarkErrorQuestionDetailResponse>> getMarkErrorQuestionDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    Observable<Result<HomeworkDetailResponse>> getHomeworkDetail(@FieldMap Map<String, String> paramMap);

    @GET("/homework_middle_service/stuapp/getHomeworkSubject")
    Observable<Result<LoadWorkSubjectResponse>> getHomeworkSubject(@QueryMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworksQualified")
    Observable<Result<StudentQualifiedResponse>> getStudentQualified(@FieldMap Map<String, String> paramMap);

    @GET("/homework_middle_service/stuapp/getStudentHomeWorkList")
    Observable<Result<LoadWorkListResponse>> getStudentHomeworkList(@QueryMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuAdaptiveReport")
    Observable<Result<GetPersonalizedWorkReportResponse>> getPersonalizedWorkReport(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    Observable<Result<EnglishSpeechContentResponse>> getEnglishSpeechContent(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getAvgSituation")
    Observable<Result<ClassAvageResponse>> getClassAverage(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    Observable<Result<CustomTopicResponse>> getCustomTopicDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getCorrectHomeworkDetail")
    Observable<Result<CustomTopicResponse>> getCorrectHomeworkDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getObjCorrectDetail")
    Observable<Result<GetReviseAnswerCardResponse>> getObjectiveCorrectDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuSyncPracticeReport")
    Observable<Result<FreeReportResponse>> getFreeReport(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getHomeworkDetail")
    Observable<Result<BigQuestionDetailResponse>> getBigQuestionDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getKnowledgeMapTypeAndBooksList")
    Observable<Result<GetKnowledgeMapTypeAndBooksListResponse>> getKnowledgeMapTypeAndBooksList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getKnowledgeMapBookMastry")
    Observable<Result<KnowledgeMapBookMastryResponse>> getKnowledgeMapBookMastry(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/makeSelfAdapteHomework")
    Observable<Result<MakeSelfAdapteHomeworkResponse>> makeSelfAdaptiveHomework(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getSelfKnowledgeMapReport")
    Observable<Result<KnowledgeMapReportResponse>> getSelfKnowledgeMapReport(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuIndividLearnReport")
    Observable<Result<PersonalManualResponse>> getPersonalManualReport(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getBookList")
    Observable<Result<StudentBookListResponse>> getStudentBookList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getBookAndChapterMastry")
    Observable<Result<BookChapterResponse>> getBookChapterMastery(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuAnchorPointReport")
    Observable<Result<SelfStudyReportResponse>> getSelfStudyReport(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/learning/getLearningList")
    Observable<Result<SelfStudyListResponse>> getSelfStudyList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getSubjectList")
    Observable<Result<WrongBookSubjectResponse>> getWrongBookSubjectList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getReviseRecord")
    Observable<Result<CorrectRecordResponse>> getCorrectRecord(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/getSelectConditions")
    Observable<Result<ErrorCauseResponse>> getErrorCauses(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/homework_middle_service/wrongTopicBookService/reviseWrongTopic")
    Observable<Result<SubmitCorrectResponse>> reviseWrongTopic(@FieldMap Map<String, String> paramMap);
}
