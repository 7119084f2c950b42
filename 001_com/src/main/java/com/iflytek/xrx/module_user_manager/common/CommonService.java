/*
 * Declares the Retrofit endpoints this module calls for login, logout, teacher and student profile
 * data and teaching-material lists. Each method returns an RxJava Observable of Retrofit's Result
 * wrapper, so HTTP and network failures arrive as a Result value rather than as an onError signal.
 * POST methods send their map as a form-encoded body, and GET methods send it as query parameters.
 * The homework_middle_service and homework_middle_customer_service paths form parallel sets for
 * login, teacher info and materials. UserTokenInterceptor rewrites the token field of these forms
 * and queries on the way out, except on the two login paths.
 */
package com.iflytek.xrx.module_user_manager.common;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation; because every path starts with a slash, it resolves against
 * the host of the base URL and drops any path the base URL has.
 */
public interface CommonService {
    /**
     * 获取教材
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/getSubjectPress")
    Observable<Result<GetSubjectPressResponse>> getCoreSubjectPress(@FieldMap Map<String, String> params);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/main/login")
    Observable<Result<LoginResponse>> login(@FieldMap Map<String, String> params);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/main/login")
    Observable<Result<LoginResponse>> loginCore(@FieldMap Map<String, String> params);

    /**
     * 用户登出
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/main/loginOut")
    Observable<Result<BaseResponse>> logout(@FieldMap Map<String, String> token);

    /**
     * 获取学生信息
     */
    @GET("/homework_middle_service/stuapp/main/initStudentInfo")
    Observable<Result<StudentUserResponse>> getStudentUser(@QueryMap Map<String, String> params);

    /**
     * 获取老师信息
     */
    @GET("/homework_middle_service/teaapp/main/getTeaBaseInfo")
    Observable<Result<TeacherUserResponse>> getTeacherUser(@QueryMap Map<String, String> params);

    /**
     * 获取老师信息
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/getTeaBaseInfo")
    Observable<Result<TeacherUserResponse>> getTeacherCoreUser(@FieldMap Map<String, String> params);

    /**
     * 获取教材
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/main/getSubjectPress")
    Observable<Result<GetSubjectPressResponse>> getSubjectPress(@FieldMap Map<String, String> params);
}
