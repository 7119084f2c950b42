/*
 * Retrofit interface declaring the form-encoded POST calls of the composition marking service.
 * Each method takes a string map sent as form fields and returns an RxJava Observable emitting a
 * Retrofit Result that wraps the typed response. The presenters obtain the implementation from
 * ServiceManager.getService and pass it to NetWorks.commonSendRequest.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.net;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.GetTextByPictureResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmartService {

    /**
     * Used by the class report presenter and as the first stage of the combined report presenter.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getClassIcReport")
    Observable<Result<ClassIcReportResponse>> getClassIcReport(
            @FieldMap Map<String, String> params);

    /**
     * Used by the student report presenter and as the second stage of the combined report
     * presenter; the method name differs from the path, which ends in viewStuReport.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/viewStuReport")
    Observable<Result<StuReportResponse>> getStuReport(
            @FieldMap Map<String, String> params);

    /**
     * This path is shared by saveReport and getTextByPicture below, so the same endpoint's reply
     * is parsed into a different response type depending on which method is called.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<StuHwReportResponse>> getStuHwReport(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/requestTextOrReport")
    Observable<Result<RequestTextOrReportResponse>> requestTextOrReport(@FieldMap Map<String, String> params);

    /**
     * Posts to the same getTextOrReport path as getStuHwReport, with the reply read as
     * SaveReportResponse.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<SaveReportResponse>> saveReport(@FieldMap Map<String, String> params);

    /**
     * Posts to the same getTextOrReport path as well, with the reply read as
     * GetTextByPictureResponse.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<GetTextByPictureResponse>> getTextByPicture(@FieldMap Map<String, String> params);
}
