/*
 * Builds the parameters for course, cart, address, order and user endpoints and sends them through
 * BaseRequest; every direct send goes through execute and so is a POST. There are three ways to
 * send. sendWithContext makes a context-bound request with no loading dialog. sendToContext makes
 * the same request but routes it through ApiRequestHelper with a relative gateway path.
 * sendRequest, sendRequestWithType and sendRequestFull make activity-bound requests that may show
 * a loading dialog and show failure toasts on the activity. Where ApiPaths.isApiGatewayEnabled()
 * is checked, true selects the gateway path through sendToContext and false selects the full URL.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.api.ApiPaths;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public final class CourseApi {

    /**
     * Context-bound with the toast on: a failure toast appears only while the callback is still
     * registered for this activity.
     */
    public static void getOrderStatus(Activity activity, String orderId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        sendWithContext("https://www.studyportal.example/apppocket/pay/course/getOrderStatus", params, activity, 0, true, listener);
    }

    /**
     * With a null context, dispatch falls back to the context-free POST and never registers the
     * callback, so no failure toast can appear despite the flag.
     */
    public static void getUserInfo(Map<String, String> paramMap, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/login/getUserInfo?", new RequestParams(paramMap), null, 0, true, listener);
    }

    /**
     * The caller's flag decides whether a failure shows a toast for this activity.
     */
    public static void getBuyCourseNum(Activity activity, boolean showFailureToast, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getBuyCourseNum", new RequestParams(), activity, 0, showFailureToast, listener);
    }

    public static void batchAddToCart(Activity activity, String experienceCourseId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("experienceCourseId", experienceCourseId);

        sendWithContext("https://www.studyportal.example/apppocket/limitedDiscount/batchAddToCart", params, activity, 0, true, listener);
    }

    /**
     * Both branches send through the application rather than the activity. On the gateway path,
     * the empty listener still makes sendViaApiHelper create a callback. On the direct path the
     * listener is null and no dialog can show, so dispatch creates no callback and the result is
     * ignored.
     */
    public static void saveLessonProgress(Activity activity, String lessionId, int progerss, int temporaryTotalProgress) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        params.put("progress", progerss);
        params.put("temporaryTotalProgress", temporaryTotalProgress);

        if (ApiPaths.isApiGatewayEnabled()) {
            sendToContext("/studyportal/services/apppocket/course/user/saveLessionProgress", params, activity.getApplication(), 0, false, new BaseRequest.RequestListener() {

                public void onRequestSuccess(BaseRequest request, String result) {
                }

                public void onRequestFailure(BaseRequest request, int reason, String msg) {
                }
            });
        } else {
            sendWithContext("https://www.studyportal.example/apppocket/course/user/saveLessionProgress", params, activity.getApplicationContext(), 0, false, null);
        }
    }

    public static void selectActivity(Activity activity, String activityId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);

        // The failure toast is off, so errors reach only the listener.
        sendWithContext("https://www.studyportal.example/apppocket/shopping/user/select", params, activity, 0, false, listener);
    }

    public static void getCartItemsCount(Activity activity, BaseRequest.RequestListener listener) {
        // Neither branch sends parameters.
        if (ApiPaths.isApiGatewayEnabled()) {
            sendToContext("/studyportal/services/apppocket/getCartItemsCount", null, activity, 0, false, listener);
        } else {
            sendWithContext("https://www.studyportal.example/apppocket/shopping/user/getCartItemsCount?", null, activity, 0, false, listener);
        }
    }

    public static void getCommonParams(BaseRequest.RequestListener listener) {
        // With no activity no dialog can show, so a callback exists only when the listener is
        // non-null.
        sendRequest("https://www.studyportal.example/apppocket/param/getCommonParams?", null, null, listener);
    }

    public static void setDefaultAddress(Activity activity, String addressId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);

        // The branches differ beyond the path: the gateway request has no dialog, while the direct
        // one shows a dialog over the activity and shows failure toasts there.
        if (ApiPaths.isApiGatewayEnabled()) {
            sendToContext("/studyportal/services/apppocket/user/address/setIsDefault", params, activity, 0, true, listener);
        } else {
            sendRequest("https://www.studyportal.example/apppocket/user/address/setIsDefault", params, activity, listener);
        }
    }

    public static void deleteAddress(Activity activity, String addressId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);

        if (ApiPaths.isApiGatewayEnabled()) {
            sendToContext("/studyportal/services/apppocket/user/address/deleteById", params, activity, 0, true, listener);
        } else {
            sendRequest("https://www.studyportal.example/apppocket/user/address/deleteById", params, activity, listener);
        }
    }

    public static void saveOrUpdateAddress(Activity activity, DeliveryInfo info, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();

        // addressId is sent only when the info has a non-empty id.
        if (!TextUtils.isEmpty(info.getId())) {
            params.put("addressId", info.getId());
        }

        params.put("provinceId", info.getProvinceId());
        params.put("provinceName", info.getProvinceName());
        params.put("cityId", info.getCityId());
        params.put("cityName", info.getCityName());
        params.put("districtId", info.getDistrictId());
        params.put("districtName", info.getDistrictName());
        params.put("address", info.getAddress());
        params.put("mobile", info.getMobile());
        params.put("receiver", info.getReceiver());
        // The boolean is sent in its string form, for example "true".
        params.put("isDefault", String.valueOf(info.isDefaultX()));

        if (ApiPaths.isApiGatewayEnabled()) {
            sendToContext("/studyportal/services/apppocket/user/address/saveOrUpdate", params, activity, 0, true, listener);
        } else {
            sendWithContext("https://www.studyportal.example/apppocket/user/address/saveOrUpdate", params, activity, 0, true, listener);
        }
    }

    public static void addScore(String actionType, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("actionType", actionType);

        // No activity, no loading and no toast, so only the listener learns the result.
        sendRequestFull("https://www.studyportal.example/apppocket/course/user/addScore", params, null, 0, false, false, listener);
    }

    public static void getTopStudentConsume(Activity activity, boolean showLoading, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/topStudent/isConsume", null, activity, 0, showLoading, listener);
    }

    public static void getHomePapers(Activity activity, String gradeCode, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);

        sendWithContext("https://www.studyportal.example/apppocket/home/getHomePapers", params, activity, 0, true, listener);
    }

    public static void getRecommendCourses(String gradeCode, String subjectCode, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);

        sendRequest("https://www.studyportal.example/apppocket/course/user/getSchoolRecommandCourse", params, null, listener);
    }

    public static void requestWithType(Activity activity, String actionPath, int type, BaseRequest.RequestListener listener) {
        RequestParams params = null;
        // A negative type sends no parameters at all; for example, type -1 executes with null
        // params, while 0 or higher is sent as "type".
        if (type >= 0) {
            params = new RequestParams();
            params.put("type", type);
        }

        sendWithContext(actionPath, params, activity, 0, true, listener);
    }

    public static void getOrderDetail(Activity activity, String orderId, String type, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("courseId", orderId);
        params.put("orderId", type);

        sendRequest("https://www.studyportal.example/apppocket/course/user/getOrderDetail", params, activity, listener);
    }

    public static void getMyCourse(Activity activity, boolean showLoading, BaseRequest.RequestListener listener) {

        // The caller's showLoading flag sets both the dialog and the failure toast.
        BaseRequest request = createRequest("https://www.studyportal.example/apppocket/course/user/getMyCourse", activity, 0, showLoading, showLoading, listener);

        request.execute();
    }

    public static void getUserCountData(Activity activity, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getUserCountData", null, activity, 0, false, listener);
    }

    public static void getUserGrowUp(Activity activity, BaseRequest.RequestListener listener) {
        sendRequestFull("https://www.studyportal.example/apppocket/course/user/getUserGrowUp", null, activity, 0, false, false, listener);
    }

    public static void getUserToast(Activity activity, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getUserToast", null, activity, 0, false, listener);
    }

    public static void getUserLatestVoucher(Activity activity, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getUserLatestVoucher", null, activity, 0, false, listener);
    }

    public static void getHomeParam(Activity activity, BaseRequest.RequestListener listener) {
        // needsFileLogin() returning true selects the search path; false selects the visitor path.
        String api = CommonUtils.needsFileLogin() ? "https://www.studyportal.example/apppocket/course/search/getHomeParam" : "https://www.studyportal.example/apppocket/course/visitor/getHomeParam";
        sendWithContext(api, null, activity, 0, true, listener);
    }

    public static void getCourseTypeParams(Activity activity, CourseType courseType, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", courseType.getOriginType());
    }

    public static void getCourseDetail(String courseId, Activity activity, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/courseDetail?", params, activity, 0, true, listener);
    }

    public static void getCourseLesson(String lessionId, Activity activity, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/courseLession?", params, activity, 0, true, listener);
    }

    public static void getRecommendCourse(String subjectCode, Activity activity, boolean showLoading, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/recommend?", params, activity, 0, false, listener);
    }

    public static void getAppraise(String lessionId, Activity activity, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getAppraise?", params, activity, 0, true, listener);
    }

    public static void getLatestVoucher(Activity activity, BaseRequest.RequestListener listener) {
        sendRequest("https://www.studyportal.example/apppocket/course/user/getUserLatestVoucher", new RequestParams(), activity, listener);
    }

    public static void addDownloadPaperCount(String paperId) {
        // A null or empty id sends nothing. Otherwise, with no activity and no listener, dispatch
        // creates no callback and the result is not handled.
        if (!TextUtils.isEmpty(paperId)) {
            RequestParams params = new RequestParams();
            params.put("paperId", paperId);

            sendRequest("https://www.studyportal.example/apppocket/course/paper/addDownloadPaperCount", params, null, null);
        }
    }

    public static void getAnswerStructure(Activity activity, BaseRequest.RequestListener listener) {
        sendRequest("https://www.studyportal.example/apppocket/answer/getStructure", null, activity, listener);
    }

    public static void uploadPhotoMarking(Activity activity, String filePath, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        try {
            // If the file cannot be opened, the exception is printed and the request is still sent
            // without the file.
            params.put("", new File(filePath));
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        BaseRequest request = createRequest("https://www.studyportal.example/apppocket/course/user/savePhotoMarking", activity, 0, true, true, listener);
        // A string resource is a String, which the cast in showLoading requires.
        request.setLoadingMessage(activity.getString(R.string.str_pocket_picture_uploading));
        request.execute(params);
    }

    public static void getHomeSubjectCourseData(String gradeCode, String subjectCode, String type, Activity activity, boolean showLoading, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);

        // subjectCode is sent only for type "3"; for type "1", only gradeCode and type are sent.
        if (TextUtils.equals("3", type)) {
            params.put("subjectCode", subjectCode);
        }

        params.put("type", type);

        // Loading follows the caller's flag, but failures never show a toast.
        sendRequestFull("https://www.studyportal.example/apppocket/course/user/getHomeSubjectCourseData?", params, activity, 0, showLoading, false, listener);
    }

    public static void getCoursesList(Activity activity, int pageSize, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getCoursesList", params, activity, 0, true, listener);
    }

    public static void getCoursesListNew(Activity activity, int pageSize, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getCoursesListNew", params, activity, 0, true, listener);
    }

    /**
     * pattern is sent as queryStatus and flushNum as pageIndex; unlike getAlreadyCourseNew,
     * failures here never show a toast.
     */
    public static void getAlreadyCourse(Activity activity, int flushNum, int size, int pattern, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("queryStatus", pattern);
        params.put("pageIndex", flushNum);
        params.put("pageSize", size);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getAlreadyCourse?", params, activity, 0, false, listener);
    }

    public static void getAlreadyCourseNew(Activity activity, int pageIndex, int pageSize, int pattern, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("queryStatus", pattern);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getAlreadyCourseNew?", params, activity, 0, true, listener);
    }

    public static void getPaySucceedInfo(String courseIds, String orderId, Activity activity, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("courseIds", courseIds);
        params.put("orderId", orderId);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getPaySucceedInfo", params, activity, 0, false, listener);
    }

    public static void getShowDetail(Activity activity, BaseRequest.RequestListener listener) {
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getShowDetail", new RequestParams(), activity, 0, false, listener);
    }

    public static void getReportByCourseId(Activity activity, BaseRequest.RequestListener listener, String courseId) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);

        sendWithContext("https://www.studyportal.example/apppocket/course/user/getReportByCourseId", params, activity, 0, false, listener);
    }

    public static void getSmallClassUsers(String courseId, long pathway, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("lessionId", courseId);

        // lastDataTime is sent only when positive; 0 or less leaves it out.
        if (pathway > 0L) {
            params.put("lastDataTime", pathway);
        }

        // With a null context the request is sent context-free and, although useContext is set,
        // cannot show a toast because its callback is never registered.
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getSmallClassUsers", params, null, 0, false, listener);
    }

    public static void getLogisticsDetail(Context context, String code, String courseId, BaseRequest.RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("shippingBrandCode", code);
        params.put("shippingNum", courseId);

        // Accepts any Context, since the context path never shows a dialog.
        sendWithContext("https://www.studyportal.example/apppocket/course/user/getLogisticsDetail", params, context, 0, false, listener);
    }

    /**
     * Activity-bound, with loading and the failure toast both on and request mode 0.
     */
    public static void sendRequest(String actionPath, RequestParams params, Activity activity, BaseRequest.RequestListener listener) {
        sendRequestWithType(actionPath, params, 0, activity, listener);
    }

    /**
     * type becomes the request mode that is passed to CoinUtils.checkCoinReward on success.
     */
    public static void sendRequestWithType(String actionPath, RequestParams params, int type, Activity activity, BaseRequest.RequestListener listener) {

        BaseRequest request = createRequest(actionPath, activity, type, true, true, listener);

        request.execute(params);
    }

    public static void sendRequestFull(String actionPath, RequestParams params, Activity activity, int type, boolean showLoading, boolean showFailureToast, BaseRequest.RequestListener listener) {

        BaseRequest request = createRequest(actionPath, activity, type, showLoading, showFailureToast, listener);
        request.execute(params);
    }

    /**
     * The anonymous subclass returns the captured actionPath as its fixed path. useContext stays
     * false, so failures show a toast on the activity and bypass the per-context callback list.
     */
    public static BaseRequest createRequest(final String actionPath, Activity activity, int type, boolean showLoading, boolean showFailureToast, BaseRequest.RequestListener listener) {
        BaseRequest result = new BaseRequest(activity) {
            @Override
            protected String getApiPath() {
                return actionPath;
            }
        };

        result.setRequestMode(type);
        result.setShowLoading(showLoading);
        result.setShowFailureToast(showFailureToast);
        result.setListener(listener);

        return result;
    }

    /**
     * useContext is always true here, so with a non-null context the callback is registered and
     * cancelByContext can silence its toast.
     */
    private static void sendWithContext(String actionPath, RequestParams params, Context activity, int requestMode, boolean showFailureToast, BaseRequest.RequestListener listener) {

        BaseRequest request = createContextRequest(actionPath, activity, requestMode, showFailureToast, true, listener);

        request.execute(params);
    }

    /**
     * The same request as sendWithContext, but sent through ApiRequestHelper, which uses no tag,
     * no context registration and no GET or POST choice.
     */
    public static void sendToContext(String actionPath, RequestParams params, Context activity, int requestMode, boolean showFailureToast, BaseRequest.RequestListener listener) {
        BaseRequest request = createContextRequest(actionPath, activity, requestMode, showFailureToast, true, listener);


        request.setUseApiHelper(true).setApiGroupId("").execute(params);
    }

    /**
     * Uses the no-argument constructor, so activity stays null and neither a dialog nor an
     * activity toast is possible, whatever the flags.
     */
    private static BaseRequest createContextRequest(final String actionPath, Context activity, int requestMode, boolean showFailureToast, boolean useContext, BaseRequest.RequestListener listener) {
        BaseRequest result = new BaseRequest() {
            @Override
            protected String getApiPath() {
                return actionPath;
            }
        };

        result.setRequestMode(requestMode);
        result.setShowLoading(false);
        result.setShowFailureToast(showFailureToast);
        result.attachContext(useContext, activity);
        result.setListener(listener);

        return result;
    }
}
