/*
 * Builds request parameters for the pocket course, order, appraisal, region, scoreboard and
 * study-room endpoints and sends them through the inherited postRequest or getRequest helpers,
 * each method fixing its own URL. A few methods route a relative path through the API gateway via
 * sendRequest when ApiPaths reports the gateway enabled, and two course listings choose between a
 * search URL and a visitor URL based on CommonUtils.needsFileLogin. Most optional string arguments
 * are left out of the request when null or empty, while required ones are added as given. Results
 * reach the caller only through the listener argument, and the class holds no state beyond what
 * BaseNetworkManager provides.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.api.ApiPaths;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

public class NetworkManager extends BaseNetworkManager {

    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * Sends a relative path through AppEngine's API gateway instead of the base class HTTP
     * helpers; params, listener and tag are handed over unchanged.
     */
    public void sendRequest(String url, RequestParams params, SuccessListener listener, Object tag) {
        AppEngine.getInstance().getApiGateway().execute(url, params, listener, tag);
    }

    /**
     * Posts to a full URL; a null context sends without one. attachToken adds the user's token.
     */
    public void sendRequest(Context context, String url, boolean attachToken, RequestParams params, SuccessListener listener) {
        // A null context is replaced by the inherited appContext rather than dropped, so callers
        // without a context of their own still post with the application context.
        postRequest(context == null ? appContext : context, url, attachToken, params, listener);
    }

    /**
     * 分年级分科目加载课程列表
     *
     * @param sId
     * @param grade
     * @param subject
     * @param courseType
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void loadCategoryCourses(String sId, String grade, String subject, String courseType, int pageIndex, int pageSize, NetworkListener listener) {
        // studentId and both paging values are always sent; grade, subject and course type are
        // sent only when non-empty.
        RequestParams params = new RequestParams();
        params.add("studentId", sId);
        if (!TextUtils.isEmpty(grade)) params.add("gradeCode", grade);
        if (!TextUtils.isEmpty(subject)) params.add("subjectCode", subject);
        if (!TextUtils.isEmpty(courseType)) params.add("courseType", courseType);
        // Concatenating with an empty string turns the int into decimal text because add takes
        // strings, e.g. pageIndex 2 is sent as "2".
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);

        String url;
        // Picks the search endpoint or the visitor endpoint; loadCourseByTerm makes the same
        // choice, so the two must change together.
        if (CommonUtils.needsFileLogin()) {
            url = "https://www.learning.example/apppocket/course/search/getCategoryCourse";
        } else {
            url = "https://www.learning.example/apppocket/course/visitor/getCategoryCourse";
        }

        postRequest(url, params, listener);
    }

    /**
     * Requests one page of the student's own courses; paging ints are sent as text, as in
     * loadCategoryCourses.
     */
    public void loadMyCourses(String sId, int pageIndex, int pageSize, NetworkListener listener) {
        RequestParams params = new RequestParams();
        params.add("studentId", sId);
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        postRequest("https://www.learning.example/apppocket/course/user/getMyCourse", params, listener);
    }

    /**
     * Sends only the student id; the listener receives the course parameter data.
     */
    public void loadCourseParams(String sId, NetworkListener listener) {
        RequestParams params = new RequestParams();
        params.add("studentId", sId);
        postRequest("https://www.learning.example/apppocket/course/user/getParam", params, listener);
    }

    /**
     * Same single-parameter shape as loadCourseParams, aimed at the banner endpoint.
     */
    public void loadBanners(String sId, NetworkListener listener) {
        RequestParams params = new RequestParams();
        params.add("studentId", sId);
        postRequest("https://www.learning.example/apppocket/course/user/getBanner", params, listener);
    }

    public void commitOrder(String payType, String courseId, String voucherId, String mobile,
                            String address, String addressId, String receiver, NetworkListener listener) {
        RequestParams params = new RequestParams();
        // payType must be non-null because equals is called on it; helppay is never sent as such
        // but becomes isProxy=true plus payType wechat, and every other type is passed through.
        if (payType.equals(PayContainer.PayType.helppay.toString())) {
            params.put("isProxy", true);
            params.add("payType", PayContainer.PayType.wechat.toString());
        } else {
            params.add("payType", payType);
        }
        params.add("courseId", courseId);
        // Voucher and delivery fields are optional and skipped when null or empty, so an order
        // with no voucher or address still posts.
        if (!TextUtils.isEmpty(voucherId)) params.add("voucherId", voucherId);
        if (!TextUtils.isEmpty(mobile)) params.add("mobile", mobile);
        if (!TextUtils.isEmpty(address)) params.add("address", address);
        if (!TextUtils.isEmpty(addressId)) params.add("addressId", addressId);
        if (!TextUtils.isEmpty(receiver)) params.add("receiver", receiver);

        postRequest("https://www.learning.example/apppocket/pay/course/commitOrder", params, listener);
    }

    public void loadCourseDetail(String courseId, NetworkListener listener) {
        RequestParams params = new RequestParams();
        // Posts only courseId; an empty or null id is not checked here.
        params.add("courseId", courseId);
        postRequest("https://www.learning.example/apppocket/course/user/courseDetail", params, listener);
    }

    /**
     * Asks for page 1 with a fixed page size of 100, so this one request covers at most 100
     * vouchers.
     */
    public void loadUserVouchers(String courseId, NetworkListener listener) {
        RequestParams params = new RequestParams();
        params.add("courseId", courseId);
        params.add("pageIndex", "1");
        params.add("pageSize", "100");
        postRequest("https://www.learning.example/apppocket/pay/course/getUserVouchers", params, listener);
    }

    /**
     * 提交新版本评价结果
     *
     * @param context      android context
     * @param satisfaction 评价等级
     * @param title        标题
     * @param tags         标签，可为空
     * @param content      用户输入内容，可为空
     * @param lessionAirIds 直播课id
     * @param listener     回调函数
     */
    public void saveAppraise(Context context, int satisfaction,
                             String title, String tags, String content, String lessionAirIds,
                             final SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The int level goes out as text, e.g. satisfaction 3 becomes "3".
        params.put("level", "" + satisfaction);
        params.put("title", title);
        if (!TextUtils.isEmpty(tags)) {
            params.put("tag", tags);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Unlike tag and content, lessionId and title are not checked for emptiness before being
        // put.
        params.put("lessionId", lessionAirIds);

        // With the gateway on, the relative path goes through sendRequest with a null tag and the
        // context argument is unused; otherwise the full URL is posted with that context.
        if (ApiPaths.isApiGatewayEnabled()) {
            sendRequest("/learning/services/apppocket/course/user/saveAppraise", params, listener, null);
        } else {
            postRequest(context, "https://www.learning.example/apppocket/course/user/saveAppraise", params, listener);
        }
    }

    /**
     * 获取评价等级
     *
     * @param listener 回调函数
     */
    public void loadLevel(final NetworkListener listener) {
        // No parameters are added; only the gateway switch decides the route, as in saveAppraise.
        RequestParams params = new RequestParams();

        if (ApiPaths.isApiGatewayEnabled()) {
            sendRequest("/learning/services/apppocket/course/user/getLevel", params, listener, null);
        } else {
            postRequest("https://www.learning.example/apppocket/course/user/getLevel", params, listener);
        }
    }


    /**
     * 用户行为日志记录
     *
     * @param action 行为
     * @param data   行为关联数据
     */
    public void logUserAction(String userId, String action, String data) {
        // Goes to a different host from the other methods and passes a null listener, so the
        // caller gets no result back.
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        // The app field is a fixed value, not taken from any argument.
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", data);

        // Logs action and data at debug level before the request is sent.
        Logger.d("NetworkManager", "useraction action = " + action + " data = " + data);

        postRequest("https://app.learning.example/app/stat/useraction", params, null);
    }

    /**
     * Sends the order id alone; the listener is the only way to learn the outcome.
     */
    public void cancelOrder(String orderId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        postRequest("https://www.learning.example/apppocket/pay/course/cancelOrder?", params, listener);
    }

    public void notifyShare(String content, String images, String externalLink, String internalLink,
                            String linkDisplay, String title, SuccessListener listener) {
        // All six share fields are added as given, with no emptiness checks, unlike the optional
        // fields of the order methods.
        RequestParams params = new RequestParams();
        params.add("content", content);
        params.add("images", images);
        params.add("externalLink", externalLink);
        params.add("internalLink", internalLink);
        params.add("linkDisplay", linkDisplay);
        params.add("title", title);
        postRequest("https://www.learning.example/apppocket/pay/course/shareNotify", params, listener);
    }

    /**
     * 加载地区省份
     *
     * @param context  RequestParams.context
     * @param listener 回调函数
     */
    public void loadProvinces(Context context, final SuccessListener listener) {
        // Posts an empty parameter set with the caller's context.
        postRequest(context, "https://www.learning.example/apppocket/course/user/getProvinces", new RequestParams(), listener);
    }

    /**
     * 加载区域
     *
     * @param context  RequestParams.context
     * @param areaCode 所选省份CODE
     * @param listener 回调函数
     */
    public void loadAreas(Context context, String areaCode, SuccessListener listener) {
        // areaCode is added without a check, so an empty code still produces a request.
        RequestParams params = new RequestParams();
        params.add("areaCode", areaCode);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getAreas", params, listener);
    }

    /**
     * 根据课程信息获得支付页面
     *
     * @param courseIds   课程ids
     * @param purchaseMode 活动支付方式,可为空
     * @param purchaseModeExt 扩展参数,可为空
     */
    public void loadPayPage(Context context, String courseIds, String purchaseMode, String purchaseModeExt,SuccessListener listener) {
        // courseIds is one string under one key; how several ids are joined into it is left to the
        // caller.
        RequestParams params = new RequestParams();
        params.add("courseIds", courseIds);
        // The two purchase-mode fields are optional and only sent when non-empty, the same rule
        // used by commitOrderForCourses and loadOrderPrice.
        if (!TextUtils.isEmpty(purchaseMode)) {
            params.add("purchaseMode", purchaseMode);
        }
        if (!TextUtils.isEmpty(purchaseModeExt)) {
            params.add("purchaseModeExt", purchaseModeExt);
        }
        postRequest(context, "https://www.learning.example/apppocket/course/user/toPayPage", params, listener);
    }

    /**
     * 获取支付页面活动数据
     *
     * @param context   RequestParams.context
     * @param courseIds 课程ids
     */
    public void loadPayPagePresentUrl(Context context, String courseIds, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Uses put rather than add; in RequestParams put replaces any earlier value for the key,
        // while add appends one.
        params.put("courseIds", courseIds);
        postRequest(context, "https://www.learning.example/apppocket/course/getPayPagePresentUrl", params, listener);
    }


    /**
     * 提交课程订单
     *
     * @param payType       支付类型，"helppay" 时以微信代付提交
     * @param courseVoucherId 课程券ID
     * @param mobile        手机
     * @param address       地址
     * @param addressId      地址id
     * @param receiver      收货人
     * @param purchaseMode 活动支付方式,可为空
     * @param purchaseModeExt 扩展参数,可为空
     */
    public void commitOrderForCourses(String payType, String courseVoucherId, String mobile,
                                      String address, String addressId, String receiver, String purchaseMode, String purchaseModeExt, SuccessListener listener) {
        // Same helppay rewrite as commitOrder, so payType must be non-null; here courseVoucherId
        // is always sent and the request goes to the newer multi-course endpoint.
        RequestParams params = new RequestParams();
        if (payType.equals(PayContainer.PayType.helppay.toString())) {
            params.put("isProxy", true);
            params.add("payType", PayContainer.PayType.wechat.toString());
        } else {
            params.add("payType", payType);
        }
        params.add("courseVoucherId", courseVoucherId);
        if (!TextUtils.isEmpty(mobile)) params.add("mobile", mobile);
        if (!TextUtils.isEmpty(address)) params.add("address", address);
        if (!TextUtils.isEmpty(addressId)) params.add("addressId", addressId);
        if (!TextUtils.isEmpty(receiver)) params.add("receiver", receiver);
        // purchaseMode and purchaseModeExt are dropped when empty, so a plain purchase omits them.
        if (!TextUtils.isEmpty(purchaseMode)) {
            params.add("purchaseMode", purchaseMode);
        }
        if (!TextUtils.isEmpty(purchaseModeExt)) {
            params.add("purchaseModeExt", purchaseModeExt);
        }
        postRequest("https://www.learning.example/apppocket/pay/course/commitOrderForCoursesNew", params, listener);
    }

    /**
     * 获取超值课程列表
     *
     * @param context
     * @param gradeCode
     * @param listener
     */
    public void loadSuperValuCourses(Context context, String gradeCode, SuccessListener listener) {
        // gradeCode is put without an emptiness check.
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getSuperValuCourseList", params, listener);
    }

    /**
     * 获取已购课程数量
     *
     * @param context
     * @param listener
     */
    public void loadBuyCourseNum(Context context, SuccessListener listener) {
        // Takes no inputs besides the context; the count arrives through the listener.
        postRequest(context, "https://www.learning.example/apppocket/course/user/getBuyCourseNum", new RequestParams(), listener);
    }


    /**
     * 获取年级课程列表
     *
     * @param context
     * @param gradeCode
     * @param listener
     */
    public void loadCourses(Context context, String gradeCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Grade code is added as given; an empty value is still sent.
        params.add("gradeCode", gradeCode);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getCoursesList2", params, listener);
    }

    /**
     * 获取课程积分榜
     *
     * @param context
     * @param courseId
     * @param listener
     */
    public void loadScoreBoard(Context context, String courseId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // courseId is the only parameter; loadMyScoreBoardDetail below uses the same shape against
        // a different endpoint.
        params.put("courseId", courseId);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getScoreBoard", params, listener);
    }

    /**
     * 获取我的积分详情
     *
     * @param context
     * @param courseId
     * @param listener
     */
    public void loadMyScoreBoardDetail(Context context, String courseId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Same request shape as loadScoreBoard.
        params.put("courseId", courseId);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getMyScoreBoardDetail", params, listener);
    }

    /**
     * 拉取指定学期的课程列表
     *
     * @param gradeCode
     * @param term
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void loadCourseByTerm(Context context, String gradeCode, String term, int pageIndex,
                                 int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("term", term);
        // Paging values are put as ints here, unlike loadCategoryCourses, which adds them as
        // strings.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        String url;
        // The same search/visitor choice as loadCategoryCourses.
        if (CommonUtils.needsFileLogin()) {
            url = "https://www.learning.example/apppocket/course/search/getCourseByTerm";
        } else {
            url = "https://www.learning.example/apppocket/course/visitor/getCourseByTerm";
        }

        postRequest(context, url, params, listener);
    }

    /**
     * 获取课程的基本信息
     *
     * @param courseId
     * @param lessionId
     * @param listener
     */
    public void loadCourseBaseInfo(Context context, String courseId, String lessionId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Both ids are put without checks.
        params.put("courseId", courseId);
        params.put("lessionId", lessionId);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getCourseBaseInfo", params, listener);
    }


    /**
     * 上报直播课离线动作，不处理返回
     *
     * @param context
     * @param userId
     * @param lessionId
     * @param actionType
     */
    public void reportLessonAction(Context context, String userId, String lessionId, String actionType) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("lessionId", lessionId);
        params.put("actionType", actionType);
        // Uses GET instead of POST and passes a null listener, so the response is never handled.
        getRequest(context, "https://www.learning.example/pocketair/lessionair/isOffLine", params, null);
    }

    /**
     * 获取容器配置
     *
     * @param context
     * @param listener
     */
    public void loadContainerConfig(Context context, SuccessListener listener) {
        // Posts an empty parameter set.
        postRequest(context, "https://www.learning.example/apppocket/course/getContainerConfig", new RequestParams(), listener);
    }

    /**
     * 获取课程详情章节测试列表
     *
     * @param context
     * @param courseId
     * @param listener
     */
    public void loadLessonReportList(Context context, String courseId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // Only courseId is sent.
        params.put("courseId", courseId);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getLessonReportList", params, listener);
    }

    /**
     * 通知服务器课程已学习
     *
     * @param lessionAirId
     * @param listener
     */
    public void markLessonViewed(String lessionAirId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The user id comes from UserManager's current user rather than from an argument, so it
        // reflects whoever is set there when this runs.
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("lessionId", lessionAirId);

        // Gateway switch as in saveAppraise; there is no context argument, so the non-gateway
        // branch uses the overload without one.
        if (ApiPaths.isApiGatewayEnabled()) {
            sendRequest("/learning/services/apppocket/course/user/setLessonViewed", params, listener, null);
        } else {
            postRequest("https://www.learning.example/apppocket/course/user/setLessonViewed", params, listener);
        }
    }

    /**
     * 获取自习室自我验证
     *
     * @param context
     * @param roomId
     * @param listener
     */
    public void loadSelfAuthentication(Context context, String roomId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // roomId is the only parameter, put as given.
        params.put("roomId", roomId);
        postRequest(context, "https://www.learning.example/apppocket/course/getSelfAuthentication", params, listener);
    }

    /**
     * 获取自习室录播自我验证
     *
     * @param context
     * @param roomId
     * @param roomAttachId
     * @param roomAttachName
     * @param listener
     */
    public void loadSelfRecordAuthentication(Context context, String roomId, String roomAttachId, String roomAttachName, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // The three room fields are put without emptiness checks.
        params.put("roomId", roomId);
        params.put("roomAttachId", roomAttachId);
        params.put("roomAttachName", roomAttachName);

        postRequest(context, "https://www.learning.example/apppocket/course/getSelfRecordAuthentication", params, listener);
    }

    /**
     * 按关键字搜索课程（分页）
     */
    public void searchCourses(Context context, String gradeCode, String keyword, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // gradeCode is optional while keyword and paging are always sent, so a search can span all
        // grades.
        if (!TextUtils.isEmpty(gradeCode)) params.put("gradeCode", gradeCode);
        params.put("keyword", keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        postRequest(context, "https://www.learning.example/apppocket/course/search/searchCourses", params, listener);
    }

    /**
     * 获取首页的人气课程信息
     */
    public void getHomeCourseInfo(Context context, SuccessListener listener) {
        // No parameters; the caller's context is passed through.
        postRequest(context, "https://www.learning.example/apppocket/course/getHomeCourseInfo", new RequestParams(), listener);
    }

    /**
     * 获取首页人气课程（课程列表和每门课的展示信息）
     */
    public void getPopularCourse(Context context, SuccessListener listener) {
        // Also takes no parameters; only the endpoint differs from getHomeCourseInfo.
        postRequest(context, "https://www.learning.example/apppocket/course/getPopularCourse", new RequestParams(), listener);
    }

    /**
     * 查询课程的模式类型（返回 {"modeType": n}）
     */
    public void queryCourseModeType(Context context, String lessionId, String courseId, SuccessListener listener) {
        // The signature lists lessionId before courseId, but only courseId is required; lessionId
        // is sent only when non-empty.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        if (!TextUtils.isEmpty(lessionId)) params.put("lessionId", lessionId);
        postRequest(context, "https://www.learning.example/apppocket/course/user/getCourseModeType", params, listener);
    }

    /**
     * 获取课程价格信息
     *
     * @param context
     * @param courseVoucherId
     * @param purchaseMode
     * @param purchaseModeExt
     * @param listener
     */
    public void loadOrderPrice(Context context, String courseVoucherId, String purchaseMode, String purchaseModeExt, SuccessListener listener) {
        RequestParams params = new RequestParams();
        // courseVoucherId is always sent; the purchase-mode fields follow the same optional rule
        // as commitOrderForCourses, so a price request matches the order that follows.
        params.put("courseVoucherId", courseVoucherId);
        if (!TextUtils.isEmpty(purchaseMode)) {
            params.put("purchaseMode", purchaseMode);
        }
        if (!TextUtils.isEmpty(purchaseModeExt)) {
            params.put("purchaseModeExt", purchaseModeExt);
        }
        postRequest(context, "https://www.learning.example/apppocket/pay/course/getOrderPrice", params, listener);
    }
}
