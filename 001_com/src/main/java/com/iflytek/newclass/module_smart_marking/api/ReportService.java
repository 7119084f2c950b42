/*
 * Declares Retrofit calls to a composition-marking service: every method posts its parameters as
 * form fields taken from a string map and returns an RxJava Observable of Retrofit's Result.
 * Because of the Result wrapper, network and HTTP failures reach subscribers as values inside the
 * stream and not through onError. Three methods share the getTextOrReport path and differ only in
 * the type the reply body is parsed into, so the caller chooses the type by the call it makes.
 */
package com.iflytek.newclass.module_smart_marking.api;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.GetTextByPictureResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportService {
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/requestTextOrReport")
    Observable<Result<RequestTextOrReportResponse>> requestTextOrReport(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<GetTextByPictureResponse>> getTextByPicture(
            @FieldMap Map<String, String> params);

    /**
     * Same path as getTextByPicture; only the parsed response type changes, so the map contents
     * decide what the server returns in this shape.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<StuHwReportResponse>> getStuHwReport(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getTextOrReport")
    Observable<Result<SaveReportResponse>> getSaveReport(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/viewStuReport")
    Observable<Result<StuReportResponse>> viewStuReport(@FieldMap Map<String, String> stringStringMap);
    @FormUrlEncoded
    @POST("/homework_middle_service/intelligentCompositionService/getClassIcReport")
    Observable<Result<ClassIcReportResponse>> getClassIcReport(@FieldMap Map<String, String> stringStringMap);
}
