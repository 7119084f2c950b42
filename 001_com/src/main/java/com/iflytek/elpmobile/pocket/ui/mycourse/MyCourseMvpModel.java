/*
 * Fetches the three data sets of the my-course screen through CourseApi and turns each response
 * into a callback on the listener given at construction. Request failures and parse errors end in
 * the same failure callback. The model keeps no state beyond that listener and a fixed first-page
 * size of 10. Callers must pass a Context that is an Activity, since every request casts it.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.app.Activity;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description MyCourse MVP Model
 */
public class MyCourseMvpModel implements MyCourseMvpContract.IMyCourseMvpModel {

    /**
     * Receives every result; the presenter passes itself here.
     */
    private OnMyCourseMvpModelCallback mOnMyCourseMvpModelCallback;
    /**
     * Size of the first page requested by requestCourseListNew; load-more pages take their size
     * from the caller.
     */
    private static final int PAGE_SIZE = 10;

    public MyCourseMvpModel(OnMyCourseMvpModelCallback listener) {
        mOnMyCourseMvpModelCallback = listener;
    }

    @Override
    public void requestCourseReportInformation(Context context) {
        CourseApi.getShowDetail((Activity) context, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString and getLong throw if a key is missing or not convertible, and the
                    // catch turns that into the failure callback.
                    String linkURL = jsonObject.getString("linkUrl");
                    String title = jsonObject.getString("showTitle");
                    long showTime = jsonObject.getLong("currentTime");
                    // Red dot when the server's current time is later than the stored one: stored
                    // 1000 and currentTime 1500 give true, and with nothing stored the default 0
                    // makes any positive time true.
                    boolean showRedDot = showTime > UserPreferences.getLong("KEY_GET_COURSE_REPORT_TIME", 0L);
                    // This call sits inside the try, so an exception thrown while the view handles
                    // success also ends in the failure callback.
                    mOnMyCourseMvpModelCallback.requestCourseReportInformationSuccess(linkURL, title, showRedDot, showTime);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestCourseReportInformationFailure();
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int resultCode, String result) {
                mOnMyCourseMvpModelCallback.requestCourseReportInformationFailure();
            }
        });
    }

    @Override
    public void requestCourseListNew(Context context) {
        CourseApi.getCoursesListNew((Activity) context, PAGE_SIZE, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                try {
                    // The whole body maps to MyCourseList; only JsonSyntaxException is caught here
                    // and turned into the failure callback.
                    MyCourseList courseList = new Gson().fromJson(result,MyCourseList.class);
                    mOnMyCourseMvpModelCallback.requestCourseListNewSuccess(courseList);
                }catch (JsonSyntaxException e){
                    ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestCourseListNewFailure();
                }

            }

            @Override
            public void onRequestFailure(BaseRequest request, int resultCode, String result) {
                mOnMyCourseMvpModelCallback.requestCourseListNewFailure();
            }
        });
    }

    @Override
    public void requestAlreadyCourse(Context context, int startIndex, int pageSize) {
        CourseApi.getAlreadyCourseNew((Activity) context, startIndex, pageSize, 1, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString does not throw when "list" is absent; the value is then parsed
                    // through a TypeToken because the element type of a generic List is erased at
                    // runtime.
                    String list = json.optString("list");
                    List<DoneCourse> doneCourses = new Gson().fromJson(list,new TypeToken<List<DoneCourse>>() {}.getType());

                    mOnMyCourseMvpModelCallback.requestAlreadyCourseSuccess(doneCourses);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestAlreadyCourseFailure();
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int resultCode, String result) {
                mOnMyCourseMvpModelCallback.requestAlreadyCourseFailure();
            }
        });
    }

    /**
     * Results of the three requests, one success and one failure method each; the presenter
     * implements it and the view interface extends it.
     */
    public interface OnMyCourseMvpModelCallback {

        void requestCourseReportInformationSuccess(String url, String title, boolean showRedDot, long showTime);

        void requestCourseReportInformationFailure();

        void requestCourseListNewSuccess(MyCourseList courseList);

        void requestCourseListNewFailure();

        void requestAlreadyCourseSuccess(List<DoneCourse> list);

        void requestAlreadyCourseFailure();

    }
}
