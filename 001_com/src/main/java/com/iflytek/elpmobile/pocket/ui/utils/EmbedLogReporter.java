/*
 * Sends analytics events by pairing a fixed module string and op code with an optional key/value
 * payload, then passing all three to reportEvent, which hands them to the LogInfoClient singleton.
 * Payloads are built in one of four ways: a fresh HashMap seeded with the current user id from
 * UserManager, a map holding only the event's own arguments, an EmbedPointInfo chain ended with
 * toMap() for the wx_app pages, or null when the event carries no fields. The pay-related methods
 * also read attribution values cached under "course_detail_from" and "course_pay_source" through
 * UserCacheUtils, so whatever was cached last is what gets sent. The class keeps no state of its
 * own, so each call builds its own payload and any method can be called in any order.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 口袋课堂埋点日志上报工具
 */
public final class EmbedLogReporter {

    // --- Module names ---

    private static class ModuleNames {
        /**
         * Module strings used by the wx_app methods near the end; most other methods pass the same
         * text as literals instead, so editing a constant here changes only the calls that
         * reference it. Several names share one value: MODULE_PAY and MODULE_PAY_ALT are both
         * kdkt_pay, and MODULE_YUEKE, MODULE_YUEKE_SECONDARY and MODULE_YUEKE_TERTIARY are all
         * kdkt_yueke.
         */
        public static final String MODULE_EVALUATE = "kdkt_evaluate";
        public static final String MODULE_OTHER = "kdkt_other";
        public static final String MODULE_KCML = "kdkt_kcml";
        public static final String MODULE_XUEBA = "kdkt_xueba";
        public static final String MODULE_YUEKE = "kdkt_yueke";
        public static final String MODULE_LIVE = "kdkt_live";
        public static final String MODULE_XUEBI = "kdkt_xuebi";
        public static final String MODULE_GEN_LIVE = "kdkt_gen_live";
        public static final String MODULE_ZB = "kdkt_zb";
        public static final String MODULE_SEARCH = "kdkt_search";
        public static final String MODULE_RHSK = "kdkt_rhsk";
        public static final String MODULE_PAY = "kdkt_pay";
        public static final String MODULE_KDYL = "kdkt_kdyl";
        public static final String MODULE_TK = "kdkt_tk";
        public static final String MODULE_PAY_ALT = "kdkt_pay";
        public static final String MODULE_XK = "kdkt_xk";
        public static final String MODULE_ZCZX = "kdkt_zczx";
        public static final String MODULE_WX_PAY_PAGE = "wx_app_PayPage";
        public static final String MODULE_CART = "kdkt_cart";
        public static final String MODULE_ACTIVITY = "kdkt_activity";
        public static final String MODULE_KCJY = "kdkt_kcjy";
        public static final String MODULE_XKZX = "kdkt_xkzx";
        public static final String MODULE_WDKC = "kdkt_wdkc";
        public static final String MODULE_WLCX = "kdkt_wlcx";
        public static final String MODULE_YUEKE_TERTIARY = "kdkt_yueke";
        public static final String MODULE_WX_ADDRESS_PAGE = "wx_app_AddressPage";
        public static final String MODULE_YUEKE_SECONDARY = "kdkt_yueke";
        public static final String MODULE_WX_PAYOFF_PAGE = "wx_app_PayoffPage";
    }

    // --- Op codes ---

    public static final class OpCodes {
        /**
         * Op codes are compared and sent as strings, and a numeric suffix on a name does not
         * change the value. For example OP_1001, OP_1001_2 through OP_1001_6 all hold "1001", and
         * OP_1006, OP_1006_2, OP_1006_3 and OP_1006_4 all hold "1006". Methods in this class mix
         * these constants with the equal string literals.
         */
        public static final String OP_1002 = "1002";
        public static final String OP_1001 = "1001";
        public static final String OP_1006 = "1006";
        public static final String OP_1005 = "1005";
        public static final String OP_1004 = "1004";
        public static final String OP_1003 = "1003";
        public static final String OP_1002_2 = "1002";
        public static final String OP_1001_2 = "1001";
        public static final String OP_1022 = "1022";
        public static final String OP_1021 = "1021";
        public static final String OP_1020 = "1020";
        public static final String OP_1006_2 = "1006";
        public static final String OP_1007 = "1007";
        public static final String OP_1006_3 = "1006";
        public static final String OP_1008 = "1008";
        public static final String OP_1009 = "1009";
        public static final String OP_1010 = "1010";
        public static final String OP_1011 = "1011";
        public static final String OP_1013 = "1013";
        public static final String OP_1001_3 = "1001";
        public static final String OP_1002_3 = "1002";
        public static final String OP_1003_2 = "1003";
        public static final String OP_1004_2 = "1004";
        public static final String OP_1005_2 = "1005";
        public static final String OP_1001_4 = "1001";
        public static final String OP_1002_4 = "1002";
        public static final String OP_1001_5 = "1001";
        public static final String OP_1001_6 = "1001";
        public static final String OP_1002_6 = "1002";
        public static final String OP_1003_4 = "1003";
        public static final String OP_1004_4 = "1004";
        public static final String OP_1002_5 = "1002";
        public static final String OP_1003_3 = "1003";
        public static final String OP_1004_3 = "1004";
        public static final String OP_1005_3 = "1005";
        public static final String OP_1006_4 = "1006";
        public static final String OP_1007_2 = "1007";
        public static final String OP_1008_2 = "1008";
        public static final String OP_1009_2 = "1009";
        public static final String OP_1010_2 = "1010";
        public static final String OP_1011_2 = "1011";
        public static final String OP_1012 = "1012";
        public static final String OP_1013_2 = "1013";
        public static final String OP_1014 = "1014";
        public static final String OP_1015 = "1015";
        public static final String OP_1016 = "1016";
        public static final String OP_1017 = "1017";
        public static final String OP_1018 = "1018";
        public static final String OP_1019 = "1019";
        public static final String OP_1020_2 = "1020";
        public static final String OP_1021_2 = "1021";
        public static final String OP_1022_2 = "1022";
        public static final String OP_1023 = "1023";
        public static final String OP_1024 = "1024";
        public static final String OP_1025 = "1025";
        public static final String OP_1026 = "1026";
    }

    /**
     * 通用事件上报
     */
    public static void reportEvent(String module, String opCode, Map<String, String> data) {
        // Every method in this class that sends an event ends up here, and the module, op code and
        // map are passed on unchanged. Many callers pass null for data; how a null map is reported
        // depends on LogInfoClient.report.
        LogInfoClient.getInstance().report(module, opCode, data);
    }

    // --- zkk_home ---

    public static void logHomeShow() {
        // The only event sent under the zkk_home module, with no payload.
        reportEvent("zkk_home", "1001", null);
    }

    // --- kdkt_yueke ---

    public static void logYuekeUserA() {
        // The user id is read from the UserManager singleton at the moment the event fires, so it
        // reflects whoever is signed in at that time. A new map is built on every call.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_yueke", "1001", data);
    }

    /**
     * Identical to logYuekeUserA except for op code 1002.
     */
    public static void logYuekeUserB() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_yueke", "1002", data);
    }

    /**
     * The caller chooses the op code and no payload is attached. The no-argument logYuekeCustom
     * overload near the end sends the fixed code 1003 with the user id instead, and Java picks
     * between the two by argument count.
     */
    public static void logYuekeCustom(String opCode) {
        reportEvent("kdkt_yueke", opCode, null);
    }

    // --- kdkt_activity ---

    public static void logActivityEvent(String opCode) {
        // Every kdkt_activity method takes the op code from its caller and starts its payload with
        // userid. The variants below differ only in which extra keys they add.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_activity", opCode, data);
    }

    public static void logActivitySource(String opCode, String source) {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        // The source is stored even when it is null, because HashMap accepts null values.
        data.put("source", source);
        reportEvent("kdkt_activity", opCode, data);
    }

    public static void logActivityType(String opCode, String source, String type) {
        // Three keys are sent: userid, source and type, in that order of insertion. HashMap does
        // not keep that order when the map is iterated.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("source", source);
        data.put("type", type);
        reportEvent("kdkt_activity", opCode, data);
    }

    public static void logActivityCourse(String opCode, String courseId, String source) {
        // Sends userid, courseid and source. The key is the lowercase "courseid", and map keys are
        // case-sensitive.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("courseid", courseId);
        data.put("source", source);
        reportEvent("kdkt_activity", opCode, data);
    }

    public static void logActivityCourseOnly(String opCode, String courseId) {
        // The same as logActivityCourse without the source key, so the map has two entries.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("courseid", courseId);
        reportEvent("kdkt_activity", opCode, data);
    }

    public static void logActivityTime(String opCode, String courseId, String time) {
        Map<String, String> data = new HashMap<>();
        // The time argument is stored exactly as the caller formatted it; no conversion or
        // validation happens here.
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("courseid", courseId);
        data.put("time", time);
        reportEvent("kdkt_activity", opCode, data);
    }

    // --- kdkt_search ---

    public static void logSearchShow() {
        // OpCodes.OP_1001 is "1001", so this reports kdkt_search/1001 with the user id.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_search", OpCodes.OP_1001, data);
    }

    public static void logSearchKeyword(String keyword, String opCode) {
        // The keyword and op code both come from the caller, so one method covers several search
        // events.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("keyword", keyword);
        reportEvent("kdkt_search", opCode, data);
    }

    public static void logSearchOrder(String keyword, String order) {
        Map<String, String> data = new HashMap<>();
        // Always op code 1004, with the keyword and the chosen order sent as plain strings.
        data.put("userid", UserManager.getInstance().getUserId());
        data.put("keyword", keyword);
        data.put("order", order);
        reportEvent("kdkt_search", "1004", data);
    }

    // --- kdkt_tk ---

    public static void logTkShow() {
        // Show event for kdkt_tk with user id; its click counterpart follows with OP_1002
        // ("1002").
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_tk", OpCodes.OP_1001, data);
    }

    public static void logTkClick() {
        // Same payload shape as logTkShow, different op code.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_tk", OpCodes.OP_1002, data);
    }

    // --- kdkt_xkzx / kdkt_xk ---

    public static void logXkzxShow() {
        // Sends the user id under kdkt_xkzx. The kdkt_xk methods below send no user id, only
        // subject and related fields.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_xkzx", OpCodes.OP_1001, data);
    }

    public static void logXkSubject(String subjectId) {
        // Payload holds only subject_id; the user id is not included for the kdkt_xk module.
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1008", data);
    }

    public static void logXkOrder(String subjectId, int orderId, String tabInfo, String courseId, String gradeId) {
        // orderId is an int and String.valueOf turns it into decimal text: 3 becomes "3" and -1
        // becomes "-1". The other four fields are passed through as given.
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        data.put("order_id", String.valueOf(orderId));
        data.put("tab_info", tabInfo);
        data.put("courseid", courseId);
        data.put("grade_id", gradeId);
        reportEvent("kdkt_xk", "1001", data);
    }

    /**
     * Each of the logXkSubject B to G methods sends only subject_id and differs by op code: B
     * 1003, C 1004, D 1002, E 1005, F 1006, G 1007.
     */
    public static void logXkSubjectB(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1003", data);
    }

    public static void logXkSubjectC(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1004", data);
    }

    public static void logXkSubjectD(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1002", data);
    }

    public static void logXkSubjectE(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1005", data);
    }

    public static void logXkSubjectF(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1006", data);
    }

    public static void logXkSubjectG(String subjectId) {
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        reportEvent("kdkt_xk", "1007", data);
    }

    public static void logXkTab(String subjectId, String tabInfo) {
        // Uses the same op code 1002 as logXkSubjectD, but also sends tab_info, so these events
        // differ only by that extra key.
        Map<String, String> data = new HashMap<>();
        data.put("subject_id", subjectId);
        data.put("tab_info", tabInfo);
        reportEvent("kdkt_xk", "1002", data);
    }

    // --- kdkt_kcml ---

    public static void logKcmlList(String typeId, String subjectId, String gradeId, String tabInfo) {
        // List event for kdkt_kcml with four filter fields and no user id. tab_info is the only
        // field that logKcmlListSimple leaves out.
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("subject_id", subjectId);
        data.put("grade_id", gradeId);
        data.put("tab_info", tabInfo);
        reportEvent("kdkt_kcml", OpCodes.OP_1001, data);
    }

    /**
     * Same module and code as logKcmlList, but the map has no tab_info key at all. That is
     * different from a tab_info key holding null.
     */
    public static void logKcmlListSimple(String typeId, String subjectId, String gradeId) {
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("subject_id", subjectId);
        data.put("grade_id", gradeId);
        reportEvent("kdkt_kcml", OpCodes.OP_1001, data);
    }

    /**
     * Same three fields as logKcmlListSimple, sent with OP_1002 ("1002").
     */
    public static void logKcmlFilter(String typeId, String subjectId, String gradeId) {
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("subject_id", subjectId);
        data.put("grade_id", gradeId);
        reportEvent("kdkt_kcml", OpCodes.OP_1002, data);
    }

    /**
     * Same three fields, sent with OP_1003 ("1003").
     */
    public static void logKcmlSort(String typeId, String subjectId, String gradeId) {
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("subject_id", subjectId);
        data.put("grade_id", gradeId);
        reportEvent("kdkt_kcml", OpCodes.OP_1003, data);
    }

    public static void logKcmlA() {
        // Sends OP_1004 ("1004") with a null payload; logKcmlB does the same with OP_1005.
        reportEvent("kdkt_kcml", OpCodes.OP_1004, null);
    }

    public static void logKcmlB() {
        reportEvent("kdkt_kcml", OpCodes.OP_1005, null);
    }

    public static void logKcmlItem(String typeId, String subjectId, int orderId, String tabInfo, String courseId, String gradeId) {
        // The fullest kcml payload, with six keys. orderId goes through String.valueOf, so
        // position 0 is sent as "0".
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("subject_id", subjectId);
        data.put("order_id", String.valueOf(orderId));
        data.put("tab_info", tabInfo);
        data.put("courseid", courseId);
        data.put("grade_id", gradeId);
        reportEvent("kdkt_kcml", OpCodes.OP_1006, data);
    }

    // --- kdkt_cart / kdkt_zczx ---

    public static void logCartShow() {
        // The local variable stays null, so this behaves exactly like passing null directly.
        Map<String, String> data = null;
        reportEvent("kdkt_cart", OpCodes.OP_1001, data);
    }

    public static void logCartItemAdd() {
        // Add and remove events for the cart carry no course or user fields.
        reportEvent("kdkt_cart", OpCodes.OP_1002, null);
    }

    public static void logCartItemRemove() {
        reportEvent("kdkt_cart", OpCodes.OP_1003, null);
    }

    public static void logCartCheckout() {
        // From here the cart codes are string literals (1006 to 1013), not OpCodes constants; the
        // values are compared as text either way.
        reportEvent("kdkt_cart", "1006", null);
    }

    public static void logCartCouponShow() {
        reportEvent("kdkt_cart", "1007", null);
    }

    public static void logCartCouponClick() {
        reportEvent("kdkt_cart", "1008", null);
    }

    public static void logCartSubmit() {
        reportEvent("kdkt_cart", "1009", null);
    }

    public static void logCartPayShow() {
        reportEvent("kdkt_cart", "1010", null);
    }

    public static void logCartCourse(String courseId) {
        Map<String, String> data = new HashMap<>();
        // The key is spelled "courseId" with a capital I. Because map keys are case-sensitive, it
        // is a different key from the "courseid" that other modules use.
        data.put("courseId", courseId);
        reportEvent("kdkt_cart", "1011", data);
    }

    public static void logCartPageA() {
        reportEvent("kdkt_cart", "1012", null);
    }

    public static void logCartPageB() {
        reportEvent("kdkt_cart", "1013", null);
    }

    public static void logZczxShow() {
        // The only kdkt_zczx event here, sent with no payload.
        reportEvent("kdkt_zczx", OpCodes.OP_1001, null);
    }

    // --- kdkt_yueke ---

    public static void logYuekeListShow() {
        // The following kdkt_yueke list and filter events send only a module and code: 1020, 1021,
        // 1022, 1025, 1031 and 1032.
        reportEvent("kdkt_yueke", "1020", null);
    }

    public static void logYuekeListClick() {
        reportEvent("kdkt_yueke", "1020", null);
    }

    public static void logYuekeListItem() {
        reportEvent("kdkt_yueke", "1021", null);
    }

    public static void logYuekeListHeader() {
        reportEvent("kdkt_yueke", "1022", null);
    }

    public static void logYuekeRefresh() {
        reportEvent("kdkt_yueke", "1025", null);
    }

    public static void logYuekeFilterShow() {
        // The filter show and click events use codes 1031 and 1032, with no payload.
        reportEvent("kdkt_yueke", "1031", null);
    }

    public static void logYuekeFilterClick() {
        reportEvent("kdkt_yueke", "1032", null);
    }

    // --- kdkt_wdkc ---

    public static void logWdkcShow() {
        // data is null here, so code 1018 is sent without fields.
        Map<String, String> data = null;
        reportEvent("kdkt_wdkc", "1018", data);
    }

    public static void logWdkcEntry() {
        reportEvent("kdkt_wdkc", "1001", null);
    }

    public static void logWdkcTabA() {
        reportEvent("kdkt_wdkc", "1002", null);
    }

    public static void logWdkcTabB() {
        reportEvent("kdkt_wdkc", "1003", null);
    }

    /**
     * The payload's only key is "type"; there is no user id or course id.
     */
    public static void logWdkcTypeShow(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        reportEvent("kdkt_wdkc", "1003", data);
    }

    /**
     * Sends "courseId" (capital I) under code 1004.
     */
    public static void logWdkcCourseShow(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1004", data);
    }

    public static void logWdkcListShow() {
        reportEvent("kdkt_wdkc", "1005", null);
    }

    public static void logWdkcListClick() {
        reportEvent("kdkt_wdkc", "1006", null);
    }

    public static void logWdkcFilter() {
        reportEvent("kdkt_wdkc", "1007", null);
    }

    /**
     * The course filter event uses code 1008 with "courseId", while the plain filter event above
     * uses code 1007 and no payload.
     */
    public static void logWdkcCourseFilter(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1008", data);
    }

    public static void logWdkcSort() {
        reportEvent("kdkt_wdkc", "1009", null);
    }

    public static void logWdkcCourseSort(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1010", data);
    }

    /**
     * Shares code 1010 with logWdkcCourseSort, but writes the lowercase "courseid" plus "type".
     * The two payloads therefore never share a course key.
     */
    public static void logWdkcCourseType(String courseId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        data.put("type", type);
        reportEvent("kdkt_wdkc", "1010", data);
    }

    /**
     * Same fields as logWdkcCourseType, sent under code 1011.
     */
    public static void logWdkcCourseTypeClick(String courseId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        data.put("type", type);
        reportEvent("kdkt_wdkc", "1011", data);
    }

    /**
     * The following four methods send lowercase "courseid" with codes 1019 to 1022. logWdkcPageA
     * to D send those same codes with no payload.
     */
    public static void logWdkcCourseMore(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1019", data);
    }

    public static void logWdkcCourseRenew(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1020", data);
    }

    public static void logWdkcCourseStudy(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1021", data);
    }

    public static void logWdkcCourseReview(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1022", data);
    }

    /**
     * ItemA to ItemG each send a single "courseId" (capital I) entry, with consecutive codes 1011
     * to 1017.
     */
    public static void logWdkcItemA(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1011", data);
    }

    public static void logWdkcItemB(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1012", data);
    }

    public static void logWdkcItemC(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1013", data);
    }

    public static void logWdkcItemD(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1014", data);
    }

    public static void logWdkcItemE(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1015", data);
    }

    public static void logWdkcItemF(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1016", data);
    }

    public static void logWdkcItemG(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_wdkc", "1017", data);
    }

    /**
     * PageA to PageD send codes 1019 to 1022 with no payload. The course methods above attach a
     * courseid to the same codes.
     */
    public static void logWdkcPageA() {
        reportEvent("kdkt_wdkc", "1019", null);
    }

    public static void logWdkcPageB() {
        reportEvent("kdkt_wdkc", "1020", null);
    }

    public static void logWdkcPageC() {
        reportEvent("kdkt_wdkc", "1021", null);
    }

    public static void logWdkcPageD() {
        reportEvent("kdkt_wdkc", "1022", null);
    }

    // --- kdkt_wlcx ---

    public static void logWlcxShow() {
        // Show event for kdkt_wlcx with the user id; logWlcxClick differs only by OP_1002.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_wlcx", OpCodes.OP_1001, data);
    }

    public static void logWlcxClick() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_wlcx", OpCodes.OP_1002, data);
    }

    // --- kdkt_rhsk / kdkt_kdyl / kdkt_evaluate / kdkt_kcjy ---

    public static void logRhskShow() {
        // Each of the following four-module methods builds the same single-key map with the
        // current user id.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_rhsk", "1001", data);
    }

    public static void logKdylShow() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_kdyl", "1001", data);
    }

    /**
     * Code 1002 for kdkt_evaluate; code 1001 of that module is sent by logEvaluateShow near the
     * end through userData().
     */
    public static void logEvaluateClick() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_evaluate", "1002", data);
    }

    /**
     * kdkt_kcjy show and click carry the user id; code 1003 of that module is sent by
     * logHandoutDownload.
     */
    public static void logKcjyShow() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_kcjy", "1001", data);
    }

    public static void logKcjyClick() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        reportEvent("kdkt_kcjy", "1002", data);
    }

    // --- kdkt_zb ---

    public static void logZbCourseShow(String courseId) {
        // The kdkt_zb methods use a third spelling, "courseID" with a capital D, for the course
        // key.
        Map<String, String> data = new HashMap<>();
        data.put("courseID", courseId);
        reportEvent("kdkt_zb", "1001", data);
    }

    public static void logZbCourseClick(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseID", courseId);
        reportEvent("kdkt_zb", "1002", data);
    }

    public static void logZbCourseBuy(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseID", courseId);
        reportEvent("kdkt_zb", "1003", data);
    }

    // --- kdkt_yueke ---

    public static void logYuekeTabShow() {
        // Tab show, tab click and detail open send codes 1011, 1009 and 1010 with no payload.
        reportEvent("kdkt_yueke", "1011", null);
    }

    public static void logYuekeTabClick() {
        reportEvent("kdkt_yueke", "1009", null);
    }

    public static void logYuekeDetailOpen() {
        reportEvent("kdkt_yueke", "1010", null);
    }

    /**
     * Course events A, B and C send "courseId" with codes 1026, 1028 and 1029; load-more uses 1027
     * with no payload.
     */
    public static void logYuekeCourseA(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_yueke", "1026", data);
    }

    public static void logYuekeLoadMore() {
        reportEvent("kdkt_yueke", "1027", null);
    }

    public static void logYuekeCourseB(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_yueke", "1028", data);
    }

    public static void logYuekeCourseC(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_yueke", "1029", data);
    }

    public static void logYuekeShareShow() {
        reportEvent("kdkt_yueke", "1033", null);
    }

    public static void logYuekeShareClick() {
        reportEvent("kdkt_yueke", "1034", null);
    }

    public static void logYuekeBannerShow() {
        reportEvent("kdkt_yueke", "1022", null);
    }

    /**
     * Sends the banner id under "bannerId" with code 1005.
     */
    public static void logYuekeBannerClick(String bannerId) {
        Map<String, String> data = new HashMap<>();
        data.put("bannerId", bannerId);
        reportEvent("kdkt_yueke", "1005", data);
    }

    public static void logYuekeButtonShow() {
        reportEvent("kdkt_yueke", "1021", null);
    }

    public static void logYuekeRegisterStatus() {
        Map<String, String> data = new HashMap<>();
        // The value is the text of the negated boolean from UserManager.isTourist(), so it is
        // always "true" or "false".
        data.put("isRegister", String.valueOf(!UserManager.getInstance().isTourist()));
        reportEvent("kdkt_yueke", "1008", data);
    }

    public static void logYuekeCourseEnroll(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        // Same isRegister derivation as logYuekeRegisterStatus. For a tourist, isTourist() returns
        // true, so "false" is sent alongside the course id.
        data.put("isRegister", String.valueOf(!UserManager.getInstance().isTourist()));
        reportEvent("kdkt_yueke", "1004", data);
    }

    public static void logYuekeFolderOpen(String folderType) {
        // Open and close send the folder type under codes 1007 and 1006.
        Map<String, String> data = new HashMap<>();
        data.put("folderType", folderType);
        reportEvent("kdkt_yueke", "1007", data);
    }

    public static void logYuekeFolderClose(String folderType) {
        Map<String, String> data = new HashMap<>();
        data.put("folderType", folderType);
        reportEvent("kdkt_yueke", "1006", data);
    }

    public static void logYuekeOrderFolder(String typeId, String orderId) {
        // Shares code 1007 with logYuekeFolderOpen but sends type_id and order_id instead of
        // folderType. Here orderId is already a String, unlike the int order ids in the xk and
        // kcml methods.
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("order_id", orderId);
        reportEvent("kdkt_yueke", "1007", data);
    }

    // --- kdkt_other ---

    public static void logOtherCourse(String courseId) {
        // The kdkt_other course event sends "courseId"; the page show, click and close events
        // after it use codes 1012 to 1014 with no payload.
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_other", "1001", data);
    }

    public static void logOtherPageShow() {
        reportEvent("kdkt_other", "1012", null);
    }

    public static void logOtherPageClick() {
        reportEvent("kdkt_other", "1013", null);
    }

    public static void logOtherPageClose() {
        reportEvent("kdkt_other", "1014", null);
    }

    // --- kdkt_pay ---

    public static void logPayEvent(String opCode) {
        // The payload is created only when a non-empty "from" value is cached; TextUtils.isEmpty
        // treats null and zero-length text as empty. If nothing is cached under that key, data
        // stays null and the event is sent with no map. A cached value of "detail" instead gives
        // {from=detail}.
        Map<String, String> data = null;
        String from = UserCacheUtils.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            data = new HashMap<>();
            data.put("from", from);
        }
        reportEvent("kdkt_pay", opCode, data);
    }

    public static void logPayCourseEmbed(String courseId) {
        // Unlike logPayEvent, this method always creates the map. "from" is added only when
        // non-empty, but "source" is added unconditionally and may hold null.
        Map<String, String> data = new HashMap<>();
        String from = UserCacheUtils.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            data.put("from", from);
        }
        String source = UserCacheUtils.getString("course_pay_source");
        data.put("source", source);
        data.put("courseId", courseId);
        reportEvent("kdkt_pay", "1004", data);
        // Written to the debug log after the event is handed off. String concatenation prints a
        // null source or course id as "null".
        Logger.debug("Embed payNew : Module = kdkt_pay ; opcode = 1004 ; source= " + source + " ; courseid = " + courseId);
    }

    public static void logPayOrder(String opCode, String orderId) {
        // Attaches "from" under the same non-empty rule, then always adds the lowercase "orderid"
        // key.
        Map<String, String> data = new HashMap<>();
        String from = UserCacheUtils.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            data.put("from", from);
        }
        data.put("orderid", orderId);
        reportEvent("kdkt_pay", opCode, data);
    }

    public static void logPayOrderSubmit(String courseId, String orderId, boolean usingCart) {
        // Builds the fullest pay payload: optional from, then source, orderId, courseId and
        // is_using_cart. Note the camel-case "orderId" and "courseId" keys here versus "orderid"
        // in logPayOrder.
        Map<String, String> data = new HashMap<>();
        String from = UserCacheUtils.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            data.put("from", from);
        }
        String source = UserCacheUtils.getString("course_pay_source");
        data.put("source", source);
        data.put("orderId", orderId);
        data.put("courseId", courseId);
        String usingCartValue;
        // Produces the same text as String.valueOf(usingCart): true gives "true" and false gives
        // "false".
        if (usingCart) {
            usingCartValue = "true";
        } else {
            usingCartValue = "false";
        }
        data.put("is_using_cart", usingCartValue);
        reportEvent("kdkt_pay", "1002", data);
        // The log line repeats the values just sent, reusing the string already computed for
        // is_using_cart.
        Logger.debug("Embed payNew : Module = kdkt_pay ; opcode = 1002 ; source = " + source + " ; orderid = " + orderId
                + " ; courseid = " + courseId + " ; is_using_cart = " + usingCartValue);
    }

    public static void logPayCourseView(String courseId) {
        // View and click events for kdkt_pay (1005 and 1006) carry only "courseId"; no cached
        // attribution is read.
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_pay", "1005", data);
    }

    public static void logPayCourseClick(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_pay", "1006", data);
    }

    public static void logPayTicket(String orderId, String ticketId) {
        // The ticket id and lowercase "orderid" are sent under code 1007.
        Map<String, String> data = new HashMap<>();
        data.put("ticket_id", ticketId);
        data.put("orderid", orderId);
        reportEvent("kdkt_pay", "1007", data);
    }

    public static void logPayOrderShow(String orderId) {
        // Sends only "orderid" under code 1008.
        Map<String, String> data = new HashMap<>();
        data.put("orderid", orderId);
        reportEvent("kdkt_pay", "1008", data);
    }

    // --- kdkt_wdkc ---

    public static void logWdkcCourseF(String courseId) {
        // These extra wdkc course events use lowercase "courseid" with codes 1025, 1026 and 1023;
        // PageE sends 1024 with no payload.
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1025", data);
    }

    public static void logWdkcCourseG(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1026", data);
    }

    public static void logWdkcPageE() {
        reportEvent("kdkt_wdkc", "1024", null);
    }

    public static void logWdkcCourseExtra(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseid", courseId);
        reportEvent("kdkt_wdkc", "1023", data);
    }

    // --- kdkt_yueke ---

    public static void logYuekeCoursePayEmbed(String courseId) {
        // Reads only the cached "course_pay_source", not "course_detail_from", and stores it
        // unconditionally even if null. It also adds the course id and the isRegister flag derived
        // from UserManager.isTourist().
        Map<String, String> data = new HashMap<>();
        String source = UserCacheUtils.getString("course_pay_source");
        data.put("source", source);
        data.put("courseId", courseId);
        data.put("isRegister", String.valueOf(!UserManager.getInstance().isTourist()));

        reportEvent("kdkt_yueke", OpCodes.OP_1003, data);
        // The debug line prints the module and OpCodes.OP_1003 ("1003") along with source and
        // course id. It omits isRegister.
        Logger.debug("Embed course detail Module = " + "kdkt_yueke" + " ; OpCode = " + OpCodes.OP_1003
                + " source = " + source + " ; courseId = " + courseId);
    }

    public static void logYuekeSearchShow() {
        // Search show, click and result use codes 1015, 1016 and 1017 with no payload; submit
        // (1018) adds "courseId".
        reportEvent("kdkt_yueke", "1015", null);
    }

    public static void logYuekeSearchClick() {
        reportEvent("kdkt_yueke", "1016", null);
    }

    public static void logYuekeSearchResult() {
        reportEvent("kdkt_yueke", "1017", null);
    }

    public static void logYuekeSearchSubmit(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_yueke", "1018", data);
    }

    /**
     * Sends "courseId" under code 1013.
     */
    public static void logYuekeCourseView2(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_yueke", "1013", data);
    }

    // --- kdkt_xuebi / kdkt_xueba ---

    public static void logXuebiOpen() {
        // kdkt_xuebi open and show send codes 1002 and 1001 with no payload.
        reportEvent("kdkt_xuebi", "1002", null);
    }

    public static void logXuebiShow() {
        reportEvent("kdkt_xuebi", "1001", null);
    }

    public static void logXuebiRecharge() {
        // data is null, so the recharge event is sent without fields.
        Map<String, String> data = null;
        reportEvent("kdkt_xuebi", "1008", data);
    }

    public static void logXuebaBannerShow() {
        // The kdkt_xueba banner, open and show events send only a module and code, with no
        // payload.
        reportEvent("kdkt_xueba", "1006", null);
    }

    public static void logXuebaBannerDisplay() {
        reportEvent("kdkt_xueba", "1006", null);
    }

    public static void logXuebaBannerClick() {
        reportEvent("kdkt_xueba", "1005", null);
    }

    public static void logXuebaOpen() {
        reportEvent("kdkt_xueba", "1002", null);
    }

    public static void logXuebaShow() {
        reportEvent("kdkt_xueba", "1001", null);
    }

    /**
     * The xueba course events send "courseId" with codes 1010, 1011, 1008 and 1009.
     */
    public static void logXuebaCourseView(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_xueba", "1010", data);
    }

    public static void logXuebaCourseEnroll(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_xueba", "1011", data);
    }

    public static void logXuebaCourseClick(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_xueba", "1008", data);
    }

    public static void logXuebaCourseDetail(String courseId) {
        Map<String, String> data = new HashMap<>();
        data.put("courseId", courseId);
        reportEvent("kdkt_xueba", "1009", data);
    }

    public static void logXuebaTabOpen() {
        // Code 1003 for kdkt_xueba with no payload.
        reportEvent("kdkt_xueba", "1003", null);
    }

    // --- kdkt_live / kdkt_gen_live ---

    public static void logLiveCustom(String opCode) {
        // Uses the kdkt_live module with a caller-chosen code. The methods after it report under
        // kdkt_gen_live instead.
        reportEvent("kdkt_live", opCode, null);
    }

    public static void logLiveLesson(String roomNum, String lessonId) {
        // Every kdkt_gen_live method includes roomNum; this one also sends lessonId under code
        // 1001.
        Map<String, String> data = new HashMap<>();
        data.put("lessonId", lessonId);
        data.put("roomNum", roomNum);
        reportEvent("kdkt_gen_live", "1001", data);
    }

    public static void logLiveStop(String roomNum) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        reportEvent("kdkt_gen_live", "1002", data);
    }

    public static void logLiveStart(String roomNum) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        reportEvent("kdkt_gen_live", "1003", data);
    }

    public static void logLiveNetwork(String roomNum, int netType) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        // Appending "" converts the int to decimal text, so a netType of 4 is sent as "4".
        data.put("networkType", netType + "");
        reportEvent("kdkt_gen_live", "1004", data);
    }

    public static void logLiveRoute(String roomNum, String route) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        data.put("route", route);
        reportEvent("kdkt_gen_live", "1005", data);
    }

    public static void logLiveError(String roomNum, int errorCode, String lessonId) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        // Converted the same way, so an errorCode of -1 becomes "-1".
        data.put("errorCode", errorCode + "");
        data.put("lessonId", lessonId);
        reportEvent("kdkt_gen_live", "1006", data);
    }

    public static void logLiveDownload(String roomNum, String downloadUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        // The URL is stored as given, without encoding or trimming.
        data.put("downloadUrl", downloadUrl);
        reportEvent("kdkt_gen_live", "1007", data);
    }

    /**
     * Room exit and enter send only roomNum, with codes 1008 and 1009.
     */
    public static void logLiveRoomExit(String roomNum) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        reportEvent("kdkt_gen_live", "1008", data);
    }

    public static void logLiveRoomEnter(String roomNum) {
        Map<String, String> data = new HashMap<>();
        data.put("roomNum", roomNum);
        reportEvent("kdkt_gen_live", "1009", data);
    }

    public static void logYuekeReserved(String courseId) {
        // Reports nothing.
    }

    /**
     * Rank show, click and detail send codes 1012, 1013 and 1015; exit sends 1014. None has a
     * payload.
     */
    public static void logXuebaRankShow() {
        reportEvent("kdkt_xueba", "1012", null);
    }

    public static void logXuebaRankClick() {
        reportEvent("kdkt_xueba", "1013", null);
    }

    public static void logXuebaRankDetail() {
        reportEvent("kdkt_xueba", "1015", null);
    }

    public static void logXuebaExit() {
        reportEvent("kdkt_xueba", "1014", null);
    }

    // --- wx_app pages ---

    public static void logWxPayPageA(String courseId) {
        // The wx_app methods build their payload with chained EmbedPointInfo.put calls ended by
        // toMap(), using capitalised keys such as "Userid" and "Courseid". These differ from the
        // lowercase "userid" that the kdkt methods use.
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1002",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId).toMap());
    }

    public static void logWxPayPageB(String courseId, String buttonType) {
        // Adds "ButtonType" after the user and course ids, under code 1003.
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1003",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId)
                .put("ButtonType", buttonType).toMap());
    }

    /**
     * The user id is the only field for codes 1004, 1005, 1008 and 1012 on the pay page.
     */
    public static void logWxPayPageC() {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1004",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).toMap());
    }

    public static void logWxPayPageD() {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1005",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).toMap());
    }

    /**
     * Sends the user id and button type, with no course id, under code 1006.
     */
    public static void logWxPayPageE(String buttonType) {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1006",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("ButtonType", buttonType).toMap());
    }

    public static void logWxPayPageF(String courseId) {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1007",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId).toMap());
    }

    public static void logWxPayPageG() {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1008",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).toMap());
    }

    public static void logWxPayPageH(String courseId) {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1009",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId).toMap());
    }

    /**
     * Sends the coupon id as "Couponid" together with the user and course ids, under code 1010.
     */
    public static void logWxPayPageI(String courseId, String couponId) {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1010",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId)
                .put("Couponid", couponId).toMap());
    }

    public static void logPayTypeSelected(String courseId, PayContainer.PayType payType) {
        // Maps the pay type to a numeric string: alipay gives "1", wechat gives "2" and helppay
        // gives "3". The result is sent as "PayType" under code 1011.
        String payTypeCode = "";
        // A switch on an enum reference throws NullPointerException when the reference is null, so
        // payType must be non-null.
        switch (payType) {
            case alipay:
                payTypeCode = "1";
                break;
            case wechat:
                payTypeCode = "2";
                break;
            case helppay:
                payTypeCode = "3";
                break;
            // Any other PayType constant falls through here and keeps the value payTypeCode was
            // initialised with.
            default:
                break;
        }
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1011",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId)
                .put("PayType", payTypeCode).toMap());
    }

    public static void logWxPayPageJ() {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1012",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).toMap());
    }

    /**
     * Code 1014 on the pay page, sent with the user and course ids.
     */
    public static void logWxPayPageK(String courseId) {
        reportEvent(ModuleNames.MODULE_WX_PAY_PAGE, "1014",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Courseid", courseId).toMap());
    }

    /**
     * The five address-page methods send the same two keys, "Userid" and "Source", with codes 1001
     * to 1005.
     */
    public static void logWxAddressA(String source) {
        reportEvent(ModuleNames.MODULE_WX_ADDRESS_PAGE, "1001",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Source", source).toMap());
    }

    public static void logWxAddressB(String source) {
        reportEvent(ModuleNames.MODULE_WX_ADDRESS_PAGE, "1002",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Source", source).toMap());
    }

    public static void logWxAddressC(String source) {
        reportEvent(ModuleNames.MODULE_WX_ADDRESS_PAGE, "1003",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Source", source).toMap());
    }

    public static void logWxAddressD(String source) {
        reportEvent(ModuleNames.MODULE_WX_ADDRESS_PAGE, "1004",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Source", source).toMap());
    }

    public static void logWxAddressE(String source) {
        reportEvent(ModuleNames.MODULE_WX_ADDRESS_PAGE, "1005",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("Source", source).toMap());
    }

    /**
     * Payoff page code 1003 carries only the user id.
     */
    public static void logWxPayoffA() {
        reportEvent(ModuleNames.MODULE_WX_PAYOFF_PAGE, "1003",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).toMap());
    }

    /**
     * resourceIds is sent as one string under a single key; this method does not split or join it.
     */
    public static void logWxPayoffB(String resourceIds) {
        reportEvent(ModuleNames.MODULE_WX_PAYOFF_PAGE, "1004",
                new EmbedPointInfo().put("Userid", UserManager.getInstance().getUserId()).put("resourceIds", resourceIds).toMap());
    }

    // --- events that the pages report under their own names ---

    private static Map<String, String> userData() {
        // Returns a new map on every call, so callers can add their own keys without affecting any
        // other event's payload.
        Map<String, String> data = new HashMap<>();
        data.put("userid", UserManager.getInstance().getUserId());
        return data;
    }

    /**
     * This overload takes no arguments and sends fixed code 1003 with the user id.
     * logYuekeCustom(String) sends the caller's code with no payload.
     */
    public static void logYuekeCustom() {
        reportEvent("kdkt_yueke", "1003", userData());
    }

    /**
     * Code 1003 under kdkt_kcjy, with the user id.
     */
    public static void logHandoutDownload() {
        reportEvent("kdkt_kcjy", "1003", userData());
    }

    /**
     * The following xueba events send codes 1004, 1007 and 1016, each with only the user id.
     */
    public static void onSunPhotoSubmit() {
        reportEvent("kdkt_xueba", "1004", userData());
    }

    public static void onMySuperScholarClick() {
        reportEvent("kdkt_xueba", "1007", userData());
    }

    public static void onSunPhotoOpen() {
        reportEvent("kdkt_xueba", "1016", userData());
    }

    /**
     * Code 1027 under kdkt_wdkc, with the user id.
     */
    public static void logReportedCourseClick() {
        reportEvent("kdkt_wdkc", "1027", userData());
    }

    /**
     * Code 1001 of kdkt_evaluate; code 1002 is sent by logEvaluateClick.
     */
    public static void logEvaluateShow() {
        reportEvent("kdkt_evaluate", "1001", userData());
    }

    /**
     * Extends the userData() map with the course ids as one lowercase "courseid" value. The same
     * shape is used for codes 1009 and 1010 below.
     */
    public static void logPayNewCourse(String courseIds) {
        Map<String, String> data = userData();
        data.put("courseid", courseIds);
        reportEvent("kdkt_pay", "1001", data);
    }

    public static void logPayOrderStatus(String orderId) {
        // Adds the lowercase "orderid" to the user map and sends it under kdkt_pay code 1003.
        Map<String, String> data = userData();
        data.put("orderid", orderId);
        reportEvent("kdkt_pay", "1003", data);
    }

    public static void logPayCourseA(String courseIds) {
        Map<String, String> data = userData();
        data.put("courseid", courseIds);
        reportEvent("kdkt_pay", "1009", data);
    }

    public static void logJoinQqGroup(String courseIds) {
        Map<String, String> data = userData();
        data.put("courseid", courseIds);
        reportEvent("kdkt_pay", "1010", data);
    }

    /**
     * The voucher type is fixed per method: "0" here under kdkt_other code 1002, and "1" in the
     * next method under code 1003.
     */
    public static void logWalletPushVoucherTypeZero() {
        Map<String, String> data = userData();
        data.put("voucherType", "0");
        reportEvent("kdkt_other", "1002", data);
    }

    public static void logWalletPushVoucherTypeOne() {
        Map<String, String> data = userData();
        data.put("voucherType", "1");
        reportEvent("kdkt_other", "1003", data);
    }

    public static void logHomeworkPush() {
        // Code 1004 under kdkt_other, with only the user id.
        reportEvent("kdkt_other", "1004", userData());
    }
}
