/*
 * Routes student homework requests to screens: as a MessageService, most of its callbacks open one
 * fixed Activity, while sendBroadcast and startProduct parse a JSON payload and choose a study,
 * report, web or homework-center screen from its fields. sendBroadcast first reloads a cached menu
 * list (loadMenus, then parseMenus into the menus field) and reads from it whether custom and
 * after-exam homework opens natively or in a web view. startProduct's desktop branch copies the
 * payload into StuConstant statics, then routeHomework fans out by state code and type to
 * openSmartGuide or routeByType. isRunning copies the current login into the user-module
 * singleton, and handleMessage forwards messages to a dispatcher.
 */
package com.iflytek.elpmobile.assignment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.app_student.modules.punchHomework.PunchActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.model.Menu;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.assignment.ui.pay.VacationPayFailActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomewrokHtmlActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.QuestionParseActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.RecommendationErrorActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.ReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.SelfStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.SelfStudyWebViewActivity;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.MixHwCenterActivity;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.MixHwCenterFragment;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.StuMainStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.ProductStartParams;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state except menuKey and menus, which sendBroadcast refreshes from the
 * cache on every call before reading them.
 */
public class AssignmentNavigator implements MessageService {
    /**
     * Shared constant passed to HomeworkReport.report2, used as a StudyUtils preference key and as
     * the non-student menu key, and placed between the two ids in every routed web URL; changing
     * it changes all of these at once.
     */
    private static final String blankValue = "";
    /**
     * Menu cache key prefix for student-only builds; loadMenus appends the student user id to it.
     */
    private static final String studentMenuKey = "STUDENT_APP_MNU";

    private static final String homeworkIdQuery = "?homeWorkId=";
    private static final String blankSuffix = "";

    /**
     * Overwritten on every loadMenus call, so it only reflects the app type seen by the latest
     * sendBroadcast.
     */
    private String menuKey = "";

    /**
     * Starts as an empty list so the size check in sendBroadcast works before any load; parseMenus
     * replaces the instance, and it becomes null if Gson parses the cached text as JSON null.
     */
    private List<Menu> menus = new ArrayList<>();

    @Override
    public void start(Context context) {
        // Ignores any state and always opens the homework-centers screen.
        HomeworkCentersActivity.start(context);
    }

    @Override
    public void stopService(Context context) {
        // Student-only builds open the mixed center only when its static flag is set and otherwise
        // hand off to the extension plug; every other app type opens the mixed center directly.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            if (isMixHwCenterEnabled(context)) {
                MixHwCenterActivity.start(context);
            } else {
                // When no extension plug is registered, nothing is opened.
                ShareService shareService = PlugManager.getInstance().getExtPlug();
                if (shareService != null) {
                    if (StuConstant.isFromDesk) {
                        shareService.openFromDesk(context);
                        // The desk flag is set by startProduct's business 4 branch and cleared
                        // after one use, so the following call opens the homework center again.
                        StuConstant.isFromDesk = false;
                    } else {
                        shareService.openHomeworkCenter(context);
                    }
                }
            }
        } else {
            MixHwCenterActivity.start(context);
        }
    }

    /**
     * 混合作业中心是否开启
     */
    private boolean isMixHwCenterEnabled(Context context) {
        // Ignores the context and only reads a static flag on MixHwCenterActivity.
        return MixHwCenterActivity.enabled;
    }

    /**
     * 判断某个activity是否存在任务栈中
     */
    private boolean isActivityRunning(Context context, Class<?> cla) {
        try {
            Intent intent = new Intent(context, cla);
            ComponentName cmpName = intent.resolveActivity(context.getPackageManager());

            if (cmpName != null) {
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(20);

                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.baseActivity.equals(cmpName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    @Override
    public void startIntent(Context context, Intent intent) {
        StudyActivity.launchWithIntent(context, intent);
    }

    @Override
    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        StudyActivity.launchForResult(activity, intent, requestCode);
    }

    @Override
    public void sendIntent(Context context, Intent intent) {
        // The report call is made before the report screen is launched.
        HomeworkReport.report2(blankValue);
        ReportActivity.start(context, intent);
    }

    @Override
    public void sendBroadcastIntent(Context context, Intent intent) {
        QuestionParseActivity.launch(context, intent);
    }

    @Override
    public void sendDelayedIntent(Context context, Intent intent) {
        HomeworkReport.report2(blankValue);
        HomeworkStudyActivity.start(context, intent);
    }

    @Override
    public void sendTextWithTitle(Context context, String errCode, String title) {
        VacationPayFailActivity.startPayFailed(context, errCode, title);
    }

    @Override
    public void bindService(Context context) {
        StudyActivity.launch(context);
    }

    @Override
    public void sendText(Context context, String text) {
        // The text argument is used as the video URL.
        VideoPlayActivity.startWithUrl(context, text);
    }

    @Override
    public void sendBroadcast(Context context, String message) {

        try {
            // A malformed message makes this constructor throw JSONException; the outer catch only
            // logs it, so nothing is launched. Missing keys read as empty strings or 0, so a
            // payload without status launches nothing.
            JSONObject jsonObject = new JSONObject(message);
            String homeworkId = jsonObject.optString("homeworkId");
            String costTime = jsonObject.optString("costTime");
            String type = jsonObject.optString("homeworkType");
            String paperId = jsonObject.optString("paperId");
            String subjectId = jsonObject.optString("subjectId");
            String topicPackageId = jsonObject.optString("topicpackageId");
            int status = jsonObject.optInt("status");
            int topicNum = jsonObject.optInt("totalCount");

            // Defaults to native; only the productParams of a matching cached menu can change it.
            String mode = "native";
            // Reloads the menus from the cache on every broadcast, so changes in the cache take
            // effect on the next call.
            loadMenus(context);
            if (menus != null && menus.size() > 0) {
                String otherInfo = null;
                // Takes the otherInfo of the first menu whose name equals the literal and skips
                // all other menus; later matches are ignored.
                for (int i = 0; i < menus.size(); i++) {
                    if (!"".equals(menus.get(i).name)) {
                        continue;
                    }
                    otherInfo = menus.get(i).otherInfo;
                    break;
                }

                // With no matching menu, or one without otherInfo, the mode stays native.
                if (!TextUtils.isEmpty(otherInfo)) {
                    try {
                        JSONObject object = new JSONObject(otherInfo);
                        // getJSONObject throws when productParams is missing; the inner catch
                        // keeps mode as native. When the key is present, its value is used as is,
                        // and any value other than "native" sends custom and after-exam homework
                        // to the web view.
                        if (object.getJSONObject("productParams").has("personalizedhomework")) {
                            mode = object.getJSONObject("productParams")
                                    .optString("personalizedhomework");
                        } else {
                            mode = "native";
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

            }

            // Status 1 leads to study screens and status 2 to report screens; any other status
            // launches nothing.
            if (status == 1) {

                // type comes from optString and so is never null, which keeps these equals calls
                // from throwing.
                if (type.equals("custom_off") || type.equals("custom_on") || type.equals("after_exam_on")
                        || type.equals("after_exam_off")) {
                    if ("native".equals(mode)) {
                        HomeworkReport.report2(blankValue);
                        CommonHomeworkStudyActivity
                                .startHomework(context, paperId, homeworkId, topicPackageId);
                    } else {
                        // The web path opens the answer URL taken from the same payload.
                        SelfStudyWebViewActivity
                                .launch(context, jsonObject.optString("studentAnswerUrl"));
                    }

                } else if (type.equals("video") || type.equals("microVideo")) {
                    Intent intent;
                    // Video types open the study activity directly. The "paperId" extra carries
                    // the topic package id, and the payload's paper id travels as "realpaperId".
                    intent = new Intent(context, HomeworkStudyActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("homeworkId", homeworkId);
                    intent.putExtra("paperId", topicPackageId);
                    intent.putExtra("realpaperId", paperId);
                    intent.putExtra("costTime", costTime);
                    intent.putExtra("totalCount", topicNum);
                    intent.putExtra("type", type);
                    // Marks the launch source; the general branch below passes the same "pocket"
                    // source to startHomeworkFromSource.
                    intent.putExtra("from", "pocket");
                    context.startActivity(intent);
                    // In the video branch the report call follows the launch; in the other
                    // branches it precedes it.
                    HomeworkReport.report2(blankValue);
                } else {
                    HomeworkReport.report2(blankValue);
                    CommonHomeworkStudyActivity
                            .startHomeworkFromSource(context, paperId, homeworkId, topicPackageId, "pocket");
                }

            } else if (status == 2) {

                // Mirrors the status 1 branch with report screens, and the web path uses
                // studentAnalysisUrl instead.
                if (type.equals("custom_off") || type.equals("custom_on") || type.equals("after_exam_on")
                        || type.equals("after_exam_off")) {
                    if ("native".equals(mode)) {
                        HomeworkReport.report2(blankValue);
                        CommonHomeworkReportActivity.startReport(context, paperId, homeworkId, topicPackageId);
                    } else {
                        SelfStudyWebViewActivity
                                .launch(context, jsonObject.optString("studentAnalysisUrl"));
                    }

                } else if (type.equals("video") || type.equals("microVideo")) {
                    Intent intent;
                    // Uses the same id mapping as the study intent: topicPackageId goes under both
                    // "paperId" and "topicSetId".
                    intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("origin", 1);
                    intent.putExtra("categoryType", 6);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("homeworkId", homeworkId);
                    intent.putExtra("paperId", topicPackageId);
                    intent.putExtra("realpaperId", paperId);
                    intent.putExtra("totalCount", topicNum);
                    intent.putExtra("topicSetId", topicPackageId);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                    HomeworkReport.report2(blankValue);
                } else {
                    HomeworkReport.report2(blankValue);
                    CommonHomeworkReportActivity.startReport(context, paperId, homeworkId, topicPackageId);
                }

            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void loadMenus(Context context) {
        // Student-only builds use studentMenuKey. Every other type gets blankValue, whether or not
        // the user is a parent.
        switch (AppConstants.appType) {
            case STUDENT_ONLY:
                menuKey = studentMenuKey;
                break;

            default:
                if (UserManager.getInstance().isParent()) {
                    menuKey = blankValue;
                } else {
                    menuKey = blankValue;
                }
        }

        // The cache key is the menu key followed by the student user id; for example
        // "STUDENT_APP_MNU" with id 123 gives "STUDENT_APP_MNU123".
        String json = CacheManager
                .getInstance(context).get(menuKey + UserManager.getInstance().getStudentUserId());
        // An empty cache entry skips parsing, so the previous menus list is kept unchanged.
        if (!TextUtils.isEmpty(json)) {
            parseMenus(json);
        }
    }

    private void parseMenus(String result) {
        // Clearing first means a parse that throws leaves an empty list rather than stale entries.
        if (menus != null) {
            menus.clear();
        }

        if (!TextUtils.isEmpty(result)) {
            try {
                // Replaces the list with a new instance produced by Gson from the JSON array of
                // Menu objects.
                menus = new Gson().fromJson(result,
                        new TypeToken<List<Menu>>() {
                        }.getType());
            } catch (Exception e) {
                if (e != null) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Each call looks up manager 0 again and casts it to MessageDispatcher, so a different manager
     * type there throws ClassCastException. The same message then goes to the four activity
     * classes in the order shown.
     */
    @Override
    public void handleMessage(Message message) {
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte)0)).dispatch(HomeworkStudyActivity.class, message);
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte)0)).dispatch(SelfStudyActivity.class, message);
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte)0)).dispatch(RecommendationErrorActivity.class, message);
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte)0)).dispatch(CommonHomeworkStudyActivity.class, message);
    }

    /**
     * 上传题目数据 关闭数据上传，任务
     */
    @Override
    public void stop() {
        // Uses the user id from the user-module singleton, not from the framework UserManager.
        UploadHelper.updateUplaodStatus(com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.getUserId());
    }

    /**
     * 将当前学生的登录信息同步到用户模块，成功时返回 true
     */
    @Override
    public boolean isRunning() {
        // Returns false when there is no student info or when any step throws. An exception
        // partway through can leave the login model set while the student model is not.
        boolean isLogin = false;
        try {
            UserManager manager = UserManager.getInstance();
            if (null != manager && null != manager.getStudentInfo()) {
                LoginModel loginModel = new LoginModel(manager.getToken(), manager.getUserId());
                com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.initLoginModel(loginModel);
                StudentUserModel studentUserModel = new StudentUserModel();
                // The avatar is copied only when user info is present; the name, school and class
                // are always copied.
                if (null != manager.getStudentInfo().getUserInfo()) {
                    studentUserModel.setImage(manager.getStudentInfo().getUserInfo().getAvatar());
                }
                studentUserModel.setName(manager.getName());
                studentUserModel.setSchoolId(manager.getSchoolID());
                studentUserModel.setClazzId(manager.getClassID());
                com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.initStudentUserModel(studentUserModel);
                // The logger gets the same user id that was just placed in the login model.
                LoggerStatic.setUserId(loginModel.getUserId());
                isLogin = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return isLogin;
    }

    @Override
    public void startProduct(Context context, String paperId, String paramJson) {
        // Gson returns null for null or empty input, and then nothing happens; malformed JSON
        // throws out of this method because it is not caught here.
        ProductStartParams params = new Gson().fromJson(paramJson, ProductStartParams.class);
        if (params != null) {
            // The module string picks the branch. TextUtils.equals tolerates a null module, which
            // then falls through to the final else branch.
            if (TextUtils.equals(params.getModule(), "homework_paperTopic")) {
                try {
                    // A null type throws NullPointerException here; the catch below logs it and
                    // nothing is launched.
                    if (params.getType().equals("video") || params.getType().equals("microVideo")) {
                        Intent intent;
                        intent = new Intent(context, HomeworkStudyActivity.class);
                        intent.putExtra("subjectId", params.getSubjectId());
                        intent.putExtra("homeworkId", params.getHomeworkId());
                        // Uses the same id mapping as sendBroadcast's video branch, but without
                        // the "from" extra.
                        intent.putExtra("paperId", params.getTopicPackId());
                        intent.putExtra("realpaperId", params.getPaperId());
                        intent.putExtra("costTime", params.getCostTime());
                        intent.putExtra("totalCount", params.getTopicCount());
                        intent.putExtra("type", params.getType());
                        context.startActivity(intent);
                        HomeworkReport.report2(blankValue);
                    } else {
                        HomeworkReport.report2(blankValue);
                        CommonHomeworkStudyActivity
                                .startHomework(context, params.getPaperId(), params.getHomeworkId(), params.getTopicPackId());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (TextUtils.equals(params.getModule(), "entry_for_new_homework_study_condition")) {
                // 新作业中心
                StuMainStudyActivity.start(context);
            } else if (TextUtils.equals(params.getModule(), "hwlist_unfinished")) {
                // 作业中心 未完成作业
                MixHwCenterActivity.start(context, "native", 0);
            } else if (TextUtils.equals(params.getModule(), "hwlist_finished")) {
                // 作业中心 已完成作业
                MixHwCenterActivity.start(context, "native", 1);
            } else if (TextUtils.equals(params.getModule(), "homework_desktop_business")) {
                // Only business codes 3 and 4 are handled; any other value does nothing.
                switch (params.getBusiness()) {
                    case 3:
                        StuMainStudyActivity.start(context);
                        break;
                    case 4:
                        // The statics are filled before routing so that the opened screens, and a
                        // later stopService through isFromDesk, can read the current homework.
                        StuConstant.hwStateCode = params.hwStateCode;
                        StuConstant.hw_id = params.getHwId();
                        StuConstant.stu_hw_id = params.getStuHwId();
                        StuConstant.class_id = params.class_id;
                        StuConstant.end_time = params.end_time;
                        StuConstant.hwType = params.getHwType();
                        StuConstant.subject_code = params.subject_code;
                        StuConstant.subject_id = params.subject_id;
                        StuConstant.isAllowMakeUp = params.isAllowMakeUp == 1;
                        StuConstant.isFromDesk = true;
                        routeHomework(context, params.hwStateCode, params.getHwId(), params.getStuHwId(), params.getHwType(), params.isAllowMakeUp, params.class_id, params.overDue);
                        break;
                }

            } else {
                // Each preference is written only when it differs from the stored value. The
                // defaults are false and true, so a first call that matches the default writes
                // nothing.
                boolean isSts = params.isIsStsUpload();
                if (isSts != StudyUtils.getBoolean2(context, blankValue, false)) {
                    StudyUtils.saveBoolean(context, blankValue, isSts);
                }

                boolean isLatexLoad = params.isIsLatexLoad();
                if (isLatexLoad != StudyUtils.getBoolean2(context, "isLatexLoad", true)) {
                    StudyUtils.saveBoolean(context, "isLatexLoad", isLatexLoad);
                }

                String newType = params.getMode();
                String personalizedhomework = params.getPersonalizedhomework();
                // A non-empty homework id opens study directly, using getTopicPackageId here
                // rather than the getTopicPackId used in the first branch.
                if (!TextUtils.isEmpty(params.getHomeworkId())) {
                    HomeworkReport.report2(blankValue);
                    CommonHomeworkStudyActivity
                            .startHomework(context, params.getPaperId(), params.getHomeworkId(), params.getTopicPackageId());
                } else if (blankValue.equals(paperId)) {
                    if ("native".equals(newType)) {
                        MixHwCenterActivity.start(context, personalizedhomework, 0);
                    } else if ("web".equals(newType)) {
                        HomewrokHtmlActivity.launch(context);
                    } else {
                        MixHwCenterActivity.start(context, personalizedhomework, 0);
                    }
                }
            }
        }
    }

    /**
     * 打开作业
     */
    private void routeHomework(Context context, int hwStateCode, String id, String stu_hw_id, int type, int isAllowMakeUp, String classId, boolean overDue) {
        // Each state code has its own type switch. Codes 3 and 5 share one path, and a code not
        // listed here launches nothing.
        if (hwStateCode == 1) {
            RevisingAnswerCardActivity.start(context, id, stu_hw_id, type, hwStateCode);
        } else if (hwStateCode == 2) {
            // State 2 has no default case, so a type not listed does nothing, where state 4 shows
            // a toast instead.
            switch (type) {
                case 1:
                case 2:
                case 11:
                case 12:
                    // The URL is the host, the page path, the homework id, blankValue and the
                    // student homework id, joined in that order.
                    StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/redo.html?homeWorkId=" + id + blankValue + stu_hw_id, 2, 1);
                    break;
                case 3:
                    CustomDoWorkActivity.start2(context, id, stu_hw_id, hwStateCode);

                    break;
                case 13:
                    PunchActivity.start(context, id, stu_hw_id, isAllowMakeUp == 1);
                    break;
            }
        } else if (hwStateCode == 4) {
            // Unlike state 2, the web types pass their own type value as the second argument
            // instead of a fixed 2.
            switch (type) {
                case 1:
                case 2:
                case 11:
                case 12:
                    StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/OverdueWork.html?homeWorkId=" + id + blankValue + stu_hw_id, type, 1);
                    break;
                case 3:
                    CustomDoWorkActivity.start2(context, id, stu_hw_id, hwStateCode);

                    break;
                case 5:
                    ToastHelper.showToast(context, "已过期的个性化练习不支持查看哦~");
                    break;
                case 6:
                    EnglishDoWorkCardActivity.startExpiredWork(context, id, stu_hw_id, classId);
                    break;
                case 7:
                    // The boolean overDue is appended as the text "true" or "false" after the
                    // student homework id.
                    StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId=" + id + blankValue + stu_hw_id + "" + overDue, 7, 1);
                    break;
                case 13:
                    PunchActivity.start(context, id, stu_hw_id, isAllowMakeUp == 1);
                    break;
                default:
                    ToastHelper.showCommonToast(context, "");
                    break;
            }
        } else if ((hwStateCode == 3 || hwStateCode == 5)) {
            // Type 7 goes to openSmartGuide, with a flag that is true when a stored smart result
            // exists for this student homework; other types go to routeByType.
            if (type == 7) {
                openSmartGuide(context, id, stu_hw_id, hwStateCode, SmartMarkHelper.getSmartResult(stu_hw_id) != null);
            } else {
                routeByType(context, id, stu_hw_id, type, hwStateCode, classId, isAllowMakeUp == 1);
            }
        }
    }

    /**
     * 智能批改
     */
    private void openSmartGuide(Context context, String id, String stu_hw_id, int hwStateCode, boolean shouldProcessResult) {
        // The flag is stored under the user id and defaults to true, so each user sees the guide
        // only on their first open; it is set to false right after the guide starts. Later calls
        // open the web page with the state code and report flag in the query.
        if (SharedPreferencesHelper.getBoolean(context, com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.getUserId(), true)) {//第一次打开引导页
            SmartGuideActivity.startWithDetails(context, id, stu_hw_id, hwStateCode, shouldProcessResult, 0);
            SharedPreferencesHelper.putBoolean(context, com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.getUserId(), false);
        }  else {
            StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId=" + id + blankValue + stu_hw_id + "&hwStateCode=" + hwStateCode + "&isAlreadyHaveReport=" + shouldProcessResult, 7, 1);
        }
    }

    /**
     * 根据类型启动不同界面。
     */
    private void routeByType(Context context, String id, String stu_hw_id, int type, int hwStateCode, String class_id, boolean isAllowMakeUp) {
        // Types 1, 2, 11 and 12 all open the same page with web type 2, while types 5 and 9 pass
        // their own value. Unlisted types show a toast.
        switch (type) {
            case 1:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html?homeWorkId=" + id + blankValue + stu_hw_id, 2, 1);
                break;
            case 2:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html?homeWorkId=" + id + blankValue + stu_hw_id, 2, 1);
                break;
            case 3:
                CustomDoWorkActivity.start2(context, id, stu_hw_id, hwStateCode);
                break;
            case 5:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/personalize.html?homeWorkId=" + id + blankValue + stu_hw_id, 5, 1);
                break;
            case 6:
                EnglishDoWorkCardActivity.startDoWork(context, id, stu_hw_id, class_id);
                break;
            case 9:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/wrongExercises.html?homeWorkId=" + id + blankValue + stu_hw_id, 9, 1);
                break;
            case 11:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html?homeWorkId=" + id + blankValue + stu_hw_id, 2, 1);
                break;
            case 12:
                StudentJSWebActivity.start(context, H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html?homeWorkId=" + id + blankValue + stu_hw_id, 2, 1);
                break;
            case 13:
                PunchActivity.start(context, id, stu_hw_id, isAllowMakeUp);
                break;
            default:
                ToastHelper.showCommonToast(context, "");
                break;
        }
    }

    @Override
    public Fragment createFragment(Context context, String module, String content, String otherInfo) {
        // Ignores every argument and returns a new fragment built with false on each call.
        return MixHwCenterFragment.newInstance(false);
    }

    @Override
    public BaseHomeView createHomeView(Context context, String content, String otherInfo) {
        // Always returns null, so callers must handle a missing home view.
        return null;
    }

}
