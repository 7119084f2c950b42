/*
 * Turns a JSON scheme string into navigation within the pocket-course screens. routeScheme ignores
 * schemes carrying another product tag, parses the rest and checks the "module" field in an
 * if-else chain, where the first matching branch wins. Each helper reads its own fields from the
 * same JSONObject and starts one screen. Through optString and optInt, a missing field reads as an
 * empty string or a given default. Unknown modules open the main screen, and parse or launch
 * errors are logged and swallowed, so callers never see them.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.coursereport.CourseReportActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.GenseeLiveInfo;
import com.iflytek.elpmobile.pocket.ui.model.GenseePlayInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketDirectPayActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PocketSchemeRouter {

    /**
     * The product tag a caller must pass for routing to happen; the same value as a "module" opens
     * the main screen.
     */
    public static final String kdktTag = ProductTag.KDKT.getValue();

    // modules of pocket
    public static final String courseDetailModule = "kdkt_course_detail";
    public static final String dailyQuestionModule = "kdkt_daily_question";
    public static final String courseCatalogModule = "kdkt_course_catalog";
    public static final String courseMockExamModule = "kdkt_course_mockexam";
    public static final String mineEntryModule = "entry_for_mine"; //我的界面
    public static final String goToMainCourseModule = "kdkt_go_to_maincourse"; //课程主页
    public static final String goToMyCourseModule = "kdkt_go_to_my_course";
    public static final String seeLivingModule = "kdkt_see_living"; //查看直播
    public static final String goToReportListModule = "kdkt_go_to_ReportList"; //查看报告列表
    public static final String myCourseListFragmentModule = "kdkt_my_course_list_fragment";

    /**
     * Same as routeScheme with an empty fromType.
     */
    public static void launchScheme(Context context, String producTag, String scheme) {
        routeScheme(context, producTag, scheme, "");
    }

    /**
     * Example: with the KDKT tag, the scheme
     * {"module":"kdkt_course_detail","courseId":"42","from":"kdkt_banner"} goes to
     * openCourseDetail, which opens course 42 with its final flag false. fromType only reaches the
     * playback, live and report helpers.
     */
    public static void routeScheme(Context context, String producTag, String scheme, String fromType) {
        // Returning before any parsing keeps other products' schemes from starting pocket screens.
        if (!TextUtils.equals(producTag, kdktTag)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(scheme);
            String module = jsonObject.optString("module");
            if (TextUtils.equals(module, kdktTag)) {
                String from = jsonObject.optString("from");
                // The optional "from" value reaches the main screen only when it is non-empty.
                if (!TextUtils.isEmpty(from)) {
                    PocketMainActivity.start(context, from);
                } else {
                    PocketMainActivity.start(context);
                }
            } else if (TextUtils.equals(module, courseDetailModule)) {
                openCourseDetail(context, jsonObject);
            } else if (TextUtils.equals(module, mineEntryModule)) {
                MyPocketActivity.start(context);
            } else if (TextUtils.equals(module, dailyQuestionModule)) {
                DailyQuestionActivity.start(context);
            } else if (TextUtils.equals(module, courseMockExamModule)) {
                String url = jsonObject.optString("url");
                PocketCourseDetailActivity.launch(context, null, url);
            } else if (TextUtils.equals(module, courseCatalogModule)) {
                openCourseCatalog(context, jsonObject);
            } else if (TextUtils.equals(module, mineEntryModule)) {
                MyPocketActivity.start(context);
            } else if (TextUtils.equals(module, "pdf_preview")) {
                openPdfPreview(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_my_wallet")) {
                openWallet(context, jsonObject);
            } else if (TextUtils.equals(module, "homework_paperTopic")) {
                openHomework(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_see_palyback")) {
                openPlayback(context, jsonObject, fromType);
            } else if (TextUtils.equals(module, "kdkt_web_pay")) {
                String url = jsonObject.optString("url");
                PocketDirectPayActivity.launch(context, url, null);
            } else if (TextUtils.equals(module, "kdkt_pay_from_trolley")) {
                payFromTrolley(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_go_to_trolley") || TextUtils.equals(module, "kdkt_test_trolley")) {
                openWebTrolley(context, jsonObject);
            } else if (TextUtils.equals(module, "kdkt_go_to_activityCourse")) {
                openActivityCourse(context, jsonObject);
            } else if (TextUtils.equals(module, goToMainCourseModule)) {
                openMainCourse(context, jsonObject);
            } else if (TextUtils.equals(module, goToMyCourseModule)) {
                openMyCourse(context, jsonObject);
            } else if (TextUtils.equals(module, seeLivingModule)) {
                openLiveSession(context, jsonObject, fromType);
            } else if (TextUtils.equals(module, goToReportListModule)) {
                openReportList(context, jsonObject, fromType);
            } else {
                // Any module value not matched above lands here.
                PocketMainActivity.start(context);
            }
        } catch (JSONException jsonError) {
            // Invalid JSON such as plain text is logged and dropped; the broader catch below also
            // catches runtime errors thrown while a screen starts.
            ThrowableExtension.printStackTrace(jsonError);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void openActivityCourse(Context context, JSONObject jsonObject) {
        String activityId = jsonObject.optString("activityId");
        SimpleSelectCourseActivity.start(context, activityId, null);
    }

    /**
     * 打开到购物车
     */
    public static void openWebTrolley(Context context, JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        PocketWebDetailActivity.launch(context, url, null, "trolley_type");
    }

    private static void payFromTrolley(Context context, JSONObject jsonObject) {
        // A missing or non-numeric reducePrice counts as 0; the whole scheme JSON is also passed
        // on as the final argument.
        int reducePrice = jsonObject.optInt("reducePrice", 0);
        PocketClassPayActivity.start(context, jsonObject.optString("courseIds"), reducePrice,
                "web_trolley", jsonObject.toString());
    }

    private static void openPlayback(Context context, JSONObject jsonObject, String fromType) {
        // The playback details are a second JSON string nested in the scheme, which Gson parses
        // into GenseePlayInfo.
        String json = jsonObject.optString("playback");
        // Without playback data or a context there is nothing to start, so the call returns
        // quietly.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (null == context) {
            return;
        }
        try {
            // Malformed nested JSON raises JsonSyntaxException; the general catch also covers a
            // null parse result failing in the getters.
            GenseePlayInfo playInfo = new Gson().fromJson(json, GenseePlayInfo.class);
            PocketPlayBackActivity.startPlayBack(context,
                    playInfo.getTitle(),
                    playInfo.getRoomNumber(),
                    playInfo.getDomain(),
                    playInfo.getJoinPwd(),
                    playInfo.getIntervalTime(),
                    playInfo.getLessionId(),
                    playInfo.getStartTime(),
                    playInfo.getEndTime(),
                    playInfo.getTeacherName(), fromType
            );
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void openCourseDetail(Context context, JSONObject jsonObject) {
        // The origin and payment source go into the user cache before the launch; a missing field
        // stores an empty string.
        String action = jsonObject.optString("from");
        UserCacheUtils.putString("course_detail_from", action);
        UserCacheUtils.putString("course_pay_source", jsonObject.optString("source"));

        String course_id = jsonObject.optString("courseId");
        String url = jsonObject.optString("url");
        // The last argument is true for every origin except "kdkt_banner".
        PocketCourseDetailActivity.launch(context, course_id, url, !TextUtils.equals(action, "kdkt_banner"));
    }

    private static void openCourseCatalog(Context context, JSONObject jsonObject) {
        // Integer.MIN_VALUE marks a missing densityType, since optInt returns the fallback when
        // the field is absent or not a number: {"densityType":3} opens the catalog, while {} opens
        // nothing.
        int densityType = jsonObject.optInt("densityType", Integer.MIN_VALUE);
        String densityName = jsonObject.optString("densityName");
        String subjectCode = jsonObject.optString("subjectCode");
        if (densityType > Integer.MIN_VALUE) {
            SpecialCourseActivity.startByCode(context, densityType, densityName, subjectCode);
        }
    }

    private static void openPdfPreview(Context context, JSONObject jsonObject) {
        // The PDF URL serves as both the question id and its URL, and the grade comes from the
        // current selection, not from the scheme.
        String pdfUrl = jsonObject.optString("pdfUrl");
        String subjectId = jsonObject.optString("subjectId");
        String gradeId = CommonUtils.getSelectedGradeCode();
        DailyQuestion question = new DailyQuestion();
        question.setId(pdfUrl);
        question.setUrl(pdfUrl);
        question.setSubjectCode(subjectId);
        question.setGradeCode(gradeId);
        DailyQuestionDetailActivity.start(context, question);
    }

    private static void openWallet(Context context, JSONObject jsonObject) {
        String fromType = jsonObject.optString("fromType");
        String type = jsonObject.optString("voucherType");
        // The home page opens for every wallet scheme. A log follows only for push schemes with
        // voucher type "0" or "1"; other types log nothing.
        CommonUtils.openHomePage(context);
        if (TextUtils.equals(fromType, "push")) {
            if (TextUtils.equals("0", type)) {
                EmbedLogReporter.logWalletPushVoucherTypeZero();
            } else if (TextUtils.equals("1", type)) {
                EmbedLogReporter.logWalletPushVoucherTypeOne();
            }
        }
    }

    private static void openHomework(Context context, JSONObject jsonObject) {
        String fromType = jsonObject.optString("fromType");
        String homework = jsonObject.optString("homework");
        // The homework value is passed on as a raw string, and a push origin also logs an event.
        CommonUtils.openListenModuleWith(context, homework);
        if (TextUtils.equals(fromType, "push")) {
            EmbedLogReporter.logHomeworkPush();
        }
    }

    private static void openMainCourse(Context context, JSONObject jsonObject) {
        String courseId = jsonObject.optString("courseId");
        CourseHomepageActivity.start(context, courseId);
    }

    /**
     * No scheme field is read; the target depends only on whether this is a student-only app.
     */
    private static void openMyCourse(Context context, JSONObject jsonObject) {
        if (CommonUtils.isStudentOnlyApp()) {
            MyCourseListActivity.launch(context);
        } else {
            new JumpMyCourseHelper(context).jumpToMyCourse();
        }
    }

    private static void openLiveSession(Context context, JSONObject jsonObject, String fromType) {
        // Live-session details come as nested JSON under "seeliving" and get the same empty,
        // context and parse checks as playback.
        String json = jsonObject.optString("seeliving");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (null == context) {
            return;
        }
        try {
            GenseeLiveInfo liveInfo = new Gson().fromJson(json, GenseeLiveInfo.class);
            PocketPlayLiveActivity.start(context,
                    liveInfo.getTitle(),
                    liveInfo.getRoomNumber(),
                    liveInfo.getDomain(),
                    liveInfo.getPassWord(),
                    liveInfo.getIntervalTime(),
                    liveInfo.getCourseId(),
                    liveInfo.getLessionId(),
                    liveInfo.getStartTime(),
                    liveInfo.getEndTime(),
                    liveInfo.getTeacherName()
            );
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Needs both a context and a non-empty courseId, or it returns without opening anything.
     */
    private static void openReportList(Context context, JSONObject jsonObject, String fromType) {
        String courseId = jsonObject.optString("courseId");
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        CourseReportActivity.start(context, courseId);
    }

}
