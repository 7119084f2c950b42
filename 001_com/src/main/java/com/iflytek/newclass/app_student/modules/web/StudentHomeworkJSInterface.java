/*
 * Methods that page JavaScript calls on the student's web screen, built on HomeworkJsInterface,
 * which provides the host activity hwContext and the web view wrapper hwViewEx. Most methods check
 * their string ids, then either start a native screen or log a warning or error. Some also finish
 * the host activity and post EventBus events so other screens refresh. The photo flow stores the
 * question details in the static HomeworkSession.questionJson before it opens the crop or camera
 * screen. The knowledge-level picker reports the choice back to the page by running
 * getProficStatus(n) in it.
 */
package com.iflytek.newclass.app_student.modules.web;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.HomeActivity;
import com.iflytek.newclass.app_student.modules.homepage.IndividuationReportCardActivity;
import com.iflytek.newclass.app_student.modules.homepage.PersonalizedWorkReportActivity;
import com.iflytek.newclass.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.newclass.app_student.modules.homepage.SyncReportCardActivity;
import com.iflytek.newclass.app_student.modules.homepage.event.HomeRefreshEvent;
import com.iflytek.newclass.app_student.modules.homepage.event.SelfStudyReportEvent;
import com.iflytek.newclass.app_student.modules.personal_manual.PersonalManualAnswerCard;
import com.iflytek.newclass.app_student.modules.personal_manual.PersonalManualReportCard;
import com.iflytek.newclass.app_student.modules.personal_manual.views.MasterChooseDialogFragment;
import com.iflytek.newclass.app_student.modules.study_situation.activity.SelfStudyListActivity;
import com.iflytek.newclass.app_student.modules.study_situation.activity.SelfStudyReportActivity;
import com.iflytek.newclass.app_student.modules.study_situation.activity.SelfStudyReportCardActivity;
import com.iflytek.newclass.app_student.modules.web.base.HomeworkJsInterface;
import com.iflytek.newclass.app_student.modules.web.base.HomeworkWebView;
import com.iflytek.newclass.app_student.modules.wrong_book.activity.StuCorrectActivity;
import com.iflytek.newclass.app_student.modules.wrong_book.activity.StuCorrectListActivity;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.SmartResultActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.tmp.AnswerCardActivity;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.app_student.utils.DecimalUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生端WebView，Js调用native代码
 */

public class StudentHomeworkJSInterface extends HomeworkJsInterface {

    /**
     * Request code for the crop screen, distinct from the literal 1001 used when the camera screen
     * is opened.
     */
    public static final int REQ_CODE_CROP = 1002;

    /**
     * Name of the SharedPreferences file where hasCorrectInfo stores one boolean per question and
     * sort order.
     */
    public static final String PREF_H5_CORRECTION_LOCAL_CACHE = "PREF_H5_CORRECTION_LOCAL_CACHE";

    public StudentHomeworkJSInterface(Activity hwContext, HomeworkWebView homeworkWebView) {
        super(hwContext, homeworkWebView);
    }

    /**
     * 拍照上传作业，同 smartArticleAction
     **/
    @JavascriptInterface
    public void inidividHomeworkAction(String questionId, String maxNetPicSortOrder, String picType, final int questionCount, final int questionIndex) {
        // Pure delegation: the page can call either name and gets the same behaviour.
        smartArticleAction(questionId, maxNetPicSortOrder, picType, questionCount, questionIndex);
    }

    /**
     * 有缓存的照片时直接裁剪最后一张，否则打开拍照界面
     *
     * @param picType 拍照类型
     */
    @JavascriptInterface
    public void smartArticleAction(final String questionId, String maxNetPicSortOrder, String picType, final int questionCount, final int questionIndex) {
        // A null default means that with no cache entry the camera screen opens.
        String picListStrCache = SharedPreferencesHelper.getString(hwContext, PhotoCacheKeys.getCacheKey(), null);//获取缓存的照片列表
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("questionId", questionId);
            // The page's sort order is passed as a string; parseSortOrder receives 0 as its
            // default.
            Integer maxSortOrder = DecimalUtils.parseSortOrder(maxNetPicSortOrder, 0);
            jsonObj.put("maxNetPicSortOrder", maxSortOrder);
            jsonObj.put("picType", picType);
            // The question details are stored in the static session before either screen opens.
            // Each call overwrites them.
            HomeworkSession.questionJson = jsonObj.toString();
            if (!StringUtils.isEmpty(picListStrCache)) {
                // The cache holds a serialized ArrayList of paths. Only its last element is
                // cropped; with three cached paths that is index 2.
                ArrayList<String> tempPicList = (ArrayList<String>) StringUtils.stringSerializeObject(picListStrCache);
                if (!CommonUtils.isEmpty(tempPicList)) {
                    CropActivity.startActivityForDirect(hwContext, tempPicList.get(tempPicList.size() - 1), REQ_CODE_CROP, HomeworkSession.stuHwId);
                } else {
                    AnotherTakePhotoActivity.startForResult(hwContext, HomeworkSession.hwType, "piclist", 1001);
                }
            } else {
                AnotherTakePhotoActivity.startForResult(hwContext, HomeworkSession.hwType, "piclist", 1001);
            }

        } catch (Exception e) {
            AnotherTakePhotoActivity.startForResult(hwContext, HomeworkSession.hwType, "piclist", 1001);
        }
    }

    /**
     * 处理H5调用自由练习
     *
     * @param classId      不能为空
     * @param learnSubject 学科code
     */
    @JavascriptInterface
    public void selfStudyRecordList(String classId, String learnSubject) {
        // Only classId is checked; learnSubject is passed on even when empty.
        if (TextUtils.isEmpty(classId)) {
            MyLogUtil.w("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递subjectCode为空");
        } else {
            SelfStudyListActivity.start(hwContext, classId, learnSubject);
        }
    }

    /**
     * 处理H5跳到答题卡的逻辑
     *
     * @param json 答题卡参数
     */
    @JavascriptInterface
    public void toAnswerCard(String json) {
        MyLogUtil.w("HomeworkJsInterface", "H5跳转到答题卡 查看 resType :" + json);
        // Gson returns null for null or empty json, and malformed json is caught, so nothing opens
        // in either case.
        HwSubmitModel hwSubmitModel = null;
        try {
            hwSubmitModel = new Gson().fromJson(json, HwSubmitModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (hwSubmitModel != null) {
            // Opens with request code 1000 and also passes the raw JSON string next to the parsed
            // model.
            AnswerCardActivity.start(hwContext, hwSubmitModel, 1000, json);
        }
    }

    /**
     * 跳转自由练习报告
     */
    @JavascriptInterface
    public void navigateSelfStudyReport(String classId, String studentHwId) {
        // Both ids are required. The report opens with type 1, and a sticky event is posted so
        // that a subscriber registering later still receives it. The web activity is finished
        // last, after the new screen has been started.
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            SelfStudyReportActivity.start(hwContext, classId, studentHwId, 1);
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SelfStudyReportEvent());
            hwContext.finish();
        } else {
            MyLogUtil.w("HomeworkJsInterface", "H5跳转navigateSelfStudyReport参数异常;homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * 跳转知识图谱报告
     */
    @JavascriptInterface
    public void navigateKnowledgeMap(String classId, String studentHwId) {
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            PersonalizedWorkReportActivity.start(hwContext, classId, studentHwId);
            // A plain post, unlike the sticky one above, reaches only subscribers registered at
            // this moment.
            org.greenrobot.eventbus.EventBus.getDefault().post(new HomeRefreshEvent());
            hwContext.finish();
        } else {
            MyLogUtil.w("HomeworkJsInterface", "navigateKnowledgeMap，参数缺失;homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * 同步课堂报告答题卡
     */
    @JavascriptInterface
    public void syncReportAnsCard(String classId, String studentHwId) {
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            SyncReportCardActivity.launch(hwContext, classId, studentHwId);
        } else {
            MyLogUtil.w("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递json数据解析出错"
                    + "homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * 个性化报告答题卡
     */
    @JavascriptInterface
    public void individuationReportAnsCard(String classId, String studentHwId) {
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            IndividuationReportCardActivity.start(hwContext, classId, studentHwId);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生个性化答题卡页面传递json数据解析出错"
                    + "homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * 自由练习报告答题卡
     */
    @JavascriptInterface
    public void navigateSelfStudyReportCard(String classId, String studentHwId) {
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            SelfStudyReportCardActivity.start(hwContext, classId, studentHwId);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递json数据解析出错;homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * H5调原生学情分析
     */
    @JavascriptInterface
    public void enterStuMianStudyFragment() {
        // Opens the home screen on tab index 1 and closes the web screen.
        HomeActivity.startWithTab(hwContext, 1);
        hwContext.finish();
    }

    /**
     * 记录是否有批改信息
     */
    @JavascriptInterface
    public void hasCorrectInfo(String questionId, String sortOrder, boolean shouldAforce) {
        // The key is the two strings joined; for example questionId "q12" and sortOrder "3" give
        // the key "q123".
        SharedPreferencesHelper.putBoolean(hwContext, PREF_H5_CORRECTION_LOCAL_CACHE, questionId + sortOrder, shouldAforce);
    }

    /**
     * 删除待上传的图片
     */
    @JavascriptInterface
    public boolean deleteImageAction(final String jsonData) {
        // Returns true whenever jsonData parses as a JSON object, even when no sortOrder is
        // present and nothing is deleted.
        boolean isSuccess = false;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
            MyLogUtil.e("HomeworkJsInterface", "删除图片json数据异常；jsonData=" + jsonData);
        }

        if (jsonObject != null) {
            isSuccess = true;
            String questionId = jsonObject.optString("questionId");
            String localPath = jsonObject.optString("localPath");
            String tempFilePath = "";
            if (!StringUtils.isEmpty(localPath)) {
                localPath = localPath.replace(PIC_SCHEMA, "");
                tempFilePath = localPath;
            }
            // Deletion happens only when the key exists. optInt yields 0 if its value is not
            // numeric.
            if (jsonObject.has("sortOrder")) {
                int picSort = jsonObject.optInt("sortOrder");
                UploadHelper.deleteUploadEntity(tempFilePath, questionId, picSort);
            }
        }
        return isSuccess;
    }

    /**
     * 切换回智能导学界面
     */
    @JavascriptInterface
    public void switchSmartGuide() {
        // Opens the smart-guide screen with type 1; the web screen is not finished here.
        SmartGuideActivity.startWithType(hwContext, 1);
    }

    /**
     * 智能批改 智能报告
     */
    @JavascriptInterface
    public void smartReport(String studentHwId) {
        if (!StringUtils.isEmpty(studentHwId)) {
            // The stored smart-marking result for this student homework supplies the report JSON,
            // which Gson parses, along with the homework, class and URL. The session's state code,
            // end time and makeup flag are passed through unchanged.
            SmartMarkEntity smartMarkEntity = SmartMarkHelper.getSmartResult(studentHwId);
            SmartResultModel result = new Gson().fromJson(smartMarkEntity.getSmartResultStr(), SmartResultModel.class);
            SmartResultActivity.start(hwContext, result, null, smartMarkEntity.getHwId(), smartMarkEntity.getClassId(), smartMarkEntity.getUrlString(), HomeworkSession.stateCode, HomeworkSession.endTime, HomeworkSession.isAllowMakeup);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "smartReport;stuHwId不能为空");
        }
    }

    /**
     * 原生错题订正
     *
     * @param isBatchCorrect 是否是批量订正
     */
    @JavascriptInterface
    public void correct(String json, boolean isBatchCorrect) {
        // Both screens receive the same raw JSON; the flag only chooses between the list screen
        // and the single-question screen.
        if (!TextUtils.isEmpty(json)) {
            if (isBatchCorrect)
                StuCorrectListActivity.start(hwContext, json);
            else
                StuCorrectActivity.start(hwContext, json);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生错题本订正页面传递数据为空");
        }
    }

    /**
     * 智能批改查看原图使用
     */
    @JavascriptInterface
    public void smartOriginImageAction(String imgUrl) {
        // Wraps the single URL in a list and previews it at index 0. The host activity must be a
        // StudentJSWebActivity, because hwContext is cast to it to get its fragment manager.
        if (!StringUtils.isEmpty(imgUrl)) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(imgUrl);
            DialogFragmentHelper.showFragmentDialog(ImagePreviewFragment.newInstance(hwContext, 0, urls),
                    ((StudentJSWebActivity) hwContext).getSupportFragmentManager(), "imgPreview");
        }
    }

    /**
     * H5跳转个测答题卡
     */
    @JavascriptInterface
    public void toShowIndividAnswerCard(String json) {
        // Same parsing as toAnswerCard: a null or malformed payload opens nothing. A valid one
        // opens the personal answer card with request code 1000 and the raw JSON.
        HwSubmitModel hwSubmitModel = null;
        try {
            hwSubmitModel = new Gson().fromJson(json, HwSubmitModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (hwSubmitModel != null) {
            PersonalManualAnswerCard.start(hwContext, hwSubmitModel, 1000, json);
        }
    }

    /**
     * 选择知识点掌握程度
     */
    @JavascriptInterface
    public void resetProficiencyStatusAction() {
        // A bottom dialog with three choices, from the highest mastery level to the lowest, mapped
        // to 1, 2 and 3. Each click sends its number back to the page through getProficStatus. The
        // host must be a FragmentActivity, because of the cast below.
        DialogFragmentHelper.showFragmentDialog(new MasterChooseDialogFragment.Builder()
                        .addDialogItem(new MasterChooseDialogFragment.DialogItem("完全掌握", R.mipmap.stu_icon_understand_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getProficStatus(1);
                            }
                        }))
                        .addDialogItem(new MasterChooseDialogFragment.DialogItem("基本掌握", R.mipmap.stu_icon_understand_base, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getProficStatus(2);
                            }
                        }))
                        .addDialogItem(new MasterChooseDialogFragment.DialogItem("初步了解", R.mipmap.stu_icon_understand_litter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getProficStatus(3);
                            }
                        }))
                        .build(),
                ((FragmentActivity) hwContext).getSupportFragmentManager(), "bottom");
    }

    private void getProficStatus(int value) {
        // Builds the JavaScript call text; a value of 2, for example, dispatches
        // "getProficStatus(2)" to the page.
        String functionName = "getProficStatus(" + value + ")";
        hwViewEx.dispatchJsCode(functionName);
    }

    /**
     * 个测答题卡
     */
    @JavascriptInterface
    public void individLearnReportAnsCard(String classId, String studentHwId) {
        if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(studentHwId)) {
            PersonalManualReportCard.start(hwContext, classId, studentHwId);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生个测答题卡页面传递json数据解析出错;homeWorkId=" + classId + ",stuHwId=" + studentHwId);
        }
    }

    /**
     * 返回作业列表
     */
    @JavascriptInterface
    public void backToHomeworkList(boolean needRefresh) {
        // The home list is told to refresh before the web screen closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new HomeRefreshEvent());
        hwContext.finish();
    }

    /**
     * Prefix carried by local picture paths from the page; deleteImageAction strips it before
     * deleting the upload entry.
     */
    public static final String PIC_SCHEMA = "crossfile://";
}
