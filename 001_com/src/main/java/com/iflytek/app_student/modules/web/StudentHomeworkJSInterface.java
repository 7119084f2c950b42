/*
 * Bridges a homework web page to native screens. Each method marked for JavaScript is called by
 * the page, checks its string arguments, and then starts an activity, stores a flag in shared
 * preferences, or deletes an upload record. Some methods share static fields in StuConstant:
 * picture-request data is written there before the camera or crop screen opens, and homework state
 * is read from there for the smart report. Several report navigations finish the host activity
 * after starting the next screen, and two of them post an event before doing so. Missing ids are
 * mostly logged, and the call returns without navigating.
 */
package com.iflytek.app_student.modules.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app_student.util.FormatUtils;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.homepage.IndividuationReportCardActivity;
import com.iflytek.app_student.modules.homepage.PersonalizedWorkReportActivity;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.app_student.modules.homepage.SyncReportCardActivity;
import com.iflytek.app_student.modules.homepage.data.ReportMarker;
import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyListActivity;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyReportActivity;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyReportCardActivity;
import com.iflytek.app_student.modules.web.base.HomeworkJsInterface;
import com.iflytek.app_student.modules.web.base.HomeworkWebView;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectListActivity;
import com.iflytek.app_student.tmp.AnswerCardActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.crop.CropActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntity;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartResultActivity;
import com.fenbevel.AnotherTakePhotoActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentHomeworkJSInterface extends HomeworkJsInterface {
    /**
     * Request code that the crop screen is started with, so its result can be matched back to this
     * request.
     */
    public static final int REQ_CODE_CROP = 1002;//裁图
    /**
     * H5订正状态的本地缓存
     */
    public static final String PREF_H5_CORRECTION_LOCAL_CACHE = "PREF_H5_CORRECTION_LOCAL_CACHE";

    public StudentHomeworkJSInterface(Activity hwContext, HomeworkWebView homeworkWebView) {
        super(hwContext, homeworkWebView);
    }

    public final static String PIC_SCHEMA= "crossfile://";

    /*
     * 有本地缓存图片时裁剪最后一张，否则拍照
     */
    @JavascriptInterface
    public void  smartArticleAction(String qId, String maxNetPicSortOrderStr,String picType,int videoId , int type){
        // Cached picture paths are stored as one serialized list under the homework cache key. The
        // value is null when nothing is stored.
        String cacheKey = HomeworkCacheKey.getKey();
        String localPaths = SharedPreferencesHelper.getString(hwContext, cacheKey, null);
        try {
            JSONObject nsJsonObject = new JSONObject();
            nsJsonObject.put("questionId", qId);

            Object netPicSortOrder = FormatUtils.parseTyped(maxNetPicSortOrderStr, Integer.valueOf(0));// 默认0;
            nsJsonObject.put("maxNetPicSortOrder",netPicSortOrder);
            nsJsonObject.put("picType",picType);
            // The request JSON goes into the shared static StuConstant.data before either screen
            // starts. It carries questionId, the parsed sort order and picType.
            StuConstant.data = nsJsonObject.toString();

            // Only the last cached path is cropped. An empty or null list falls through to the
            // camera, started with request code 1001.
            if(!StringUtils.isEmpty(localPaths)) {
                ArrayList<String> filePathList = (ArrayList<String>) StringUtils.stringSerializeObject(localPaths);
                if (!CommonUtils.isEmpty(filePathList)) {
                    CropActivity.startCropWithId(hwContext, filePathList.get(filePathList.size() - 1), REQ_CODE_CROP,StuConstant.stu_hw_id);
                } else {
                    AnotherTakePhotoActivity.startForResult(hwContext, StuConstant.hwType, "piclist", 1001);
                }
            }else {
                AnotherTakePhotoActivity.startForResult(hwContext, StuConstant.hwType, "piclist", 1001);
            }
        }catch (Exception e){
            AnotherTakePhotoActivity.startForResult(hwContext, StuConstant.hwType, "piclist", 1001);
        }

    }

    /**
     * 自学辅导列表目录
     *
     * @param subjectCode 科目代码
     */
    @JavascriptInterface
    public void selfStudyRecordList(String subjectCode, String codes) {

        // subjectCode is required, while codes is passed on as given, even when it is empty.
        if (TextUtils.isEmpty(subjectCode)) {
            MyLogUtil.w("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递subjectCode为空");
            return;
        }

        SelfStudyListActivity.start(hwContext, subjectCode, codes);
    }

    /**
     * 打开原生答题卡页
     */
    @JavascriptInterface
    public void toAnswerCard(String resType) {
        MyLogUtil.w("HomeworkJsInterface", "H5跳转到答题卡 查看 resType :" + resType);
        Gson gson = new Gson();
        // Gson returns null for null or empty input, and malformed input is caught. Either case is
        // ignored without opening anything.
        HwSubmitModel model = null;
        try {
            model = gson.fromJson(resType, HwSubmitModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (model == null) {
            return;
        }

        // The raw JSON is forwarded alongside the parsed model, and the screen is started with
        // request code 1000.
        AnswerCardActivity.startForResult(hwContext, model, 1000,resType);
    }

    /**
     * 自学辅导报告
     */
    @JavascriptInterface
    public void navigateSelfStudyReport(String homeWorkId, String stuHwId) {
        // Both ids are required. If either is missing, the call only logs and nothing is opened or
        // finished.
        if (StringUtils.isEmpty(homeWorkId) || StringUtils.isEmpty(stuHwId)) {
            MyLogUtil.w("HomeworkJsInterface", "H5跳转navigateSelfStudyReport参数异常;homeWorkId=" + homeWorkId + ",stuHwId=" + stuHwId);
            return;
        }

        SelfStudyReportActivity.start(hwContext, homeWorkId, stuHwId, 1);
        // A sticky post keeps the marker, so a subscriber that registers after this call still
        // receives it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ReportMarker());
        // Finishing the web activity takes it off the back stack, so going back from the report
        // does not return to this page.
        hwContext.finish();
    }

    /**
     * 知识图谱报告
     */
    @JavascriptInterface
    public void navigateKnowledgeMap(String homeWorkId, String stuHwId) {
        if (StringUtils.isEmpty(homeWorkId) || StringUtils.isEmpty(stuHwId)) {
            MyLogUtil.w("HomeworkJsInterface", "navigateKnowledgeMap，参数缺失;homeWorkId=" + homeWorkId + ",stuHwId=" + stuHwId);
            return;
        }

        PersonalizedWorkReportActivity.start(hwContext, homeWorkId, stuHwId);
        // Unlike the sticky post above, a plain post reaches only subscribers registered at this
        // moment.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReportPlaceholder());
        hwContext.finish();
    }

    /**
     * 报告 —— 答题卡页
     */
    @JavascriptInterface
    public void syncReportAnsCard(String homeWorkId, String stuHwId) {
        // Both ids are required. This screen opens on top of the web page without finishing it.
        if (StringUtils.isEmpty(homeWorkId) || StringUtils.isEmpty(stuHwId)) {
            MyLogUtil.w("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递json数据解析出错"
                    + "homeWorkId=" + homeWorkId + ",stuHwId=" + stuHwId);
            return;
        }

        SyncReportCardActivity.start(hwContext, homeWorkId, stuHwId);
    }

    /**
     * 个性化报告答题卡页面
     */
    @JavascriptInterface
    public void individuationReportAnsCard(String homeWorkId, String stuHwId) {
        if (StringUtils.isEmpty(homeWorkId) || StringUtils.isEmpty(stuHwId)) {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生个性化答题卡页面传递json数据解析出错"
                    + "homeWorkId=" + homeWorkId + ",stuHwId=" + stuHwId);
            return;
        }
        IndividuationReportCardActivity.start(hwContext, homeWorkId, stuHwId);
    }


    /**
     * 自学辅导报告答题卡
     *
     * @param homeWorkId  作业ID
     * @param stuHwId     学生的作业id
     */
    @JavascriptInterface
    public void navigateSelfStudyReportCard(String homeWorkId, String stuHwId) {
        if (StringUtils.isEmpty(homeWorkId) || StringUtils.isEmpty(stuHwId)) {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生同步课时练（非自由出题）答题卡页面传递json数据解析出错;homeWorkId=" + homeWorkId + ",stuHwId=" + stuHwId);
            return;
        }
        SelfStudyReportCardActivity.start(hwContext, homeWorkId, stuHwId);
    }

    /**
     * 跳转首页学习页
     */
    @JavascriptInterface
    public void enterStuMianStudyFragment() {
        // Opens the home screen with argument 1 and then closes the web page.
        HomeActivity.start(hwContext, 1);
        hwContext.finish();
    }

    /**
     * 存储订正状态
     */
    @JavascriptInterface
    public void hasCorrectInfo(String questionId, String stuHwId, boolean hasCorrected) {
        // The cache key is the two ids joined directly, for example "q12" and "hw34" give
        // "q12hw34". A later call for the same pair overwrites the earlier flag.
        SharedPreferencesHelper.putBoolean(hwContext, PREF_H5_CORRECTION_LOCAL_CACHE, questionId + stuHwId, hasCorrected);
    }

    /*
        删除图片
     */
    @JavascriptInterface
    public boolean deleteImageAction(String data) {
        // Returns true whenever data parses as a JSON object, even if no record was deleted.
        // Returns false only for malformed JSON.
        boolean flag = false;
        JSONObject josn = null;
        try {
            josn = new JSONObject(data);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            MyLogUtil.e("HomeworkJsInterface", "删除图片json数据异常；jsonData=" + data);
        }
        if (josn != null) {
            // optString returns an empty string for missing keys, so a missing localPath leaves
            // localPath2 empty.
            String qId = josn.optString("questionId");
            String localPath = josn.optString("localPath");
            String localPath2 = "";
            if (!StringUtils.isEmpty(localPath)) {
                localPath2 = localPath.replace(PIC_SCHEMA, "");
            }
            // A delete happens only when sortOrder is present. If sortOrder is not a number,
            // optInt yields 0.
            if (josn.has("sortOrder")) {
                int sortOrder = josn.optInt("sortOrder");
                UploadHelper.deleteUploadEntity(localPath2, qId, sortOrder);
            }
            flag = true;
        }

        return flag;
    }

    /**
     * 切换导学页
     */
    @JavascriptInterface
    public void switchSmartGuide() {
        SmartGuideActivity.startWithType(hwContext, 1);
    }

    /**
     * 跳转智能批改
     */
    @JavascriptInterface
    public void smartReport(String stuHwId) {
        if (!StringUtils.isEmpty(stuHwId)) {
            // The stored smart-marking record for this student homework supplies the result JSON,
            // the homework id, the class id and the URL. State, end time and the make-up flag come
            // from StuConstant.
            SmartMarkEntity entity = SmartMarkHelper.getSmartResult(stuHwId);
            Gson gson = new Gson();
            SmartResultModel model = gson.fromJson(entity.getSmartResultStr(), SmartResultModel.class);

            SmartResultActivity.start(hwContext, model, null, entity.getHwId(), entity.getClassId(),
                    entity.getUrlString(), StuConstant.hwStateCode, StuConstant.end_time, StuConstant.isAllowMakeUp);
        } else {
            MyLogUtil.e("HomeworkJsInterface", "smartReport;stuHwId不能为空");
        }
    }

    /**
     * 原生订正
     *
     * @param isListCorrect true时打开订正列表页
     */
    @JavascriptInterface
    public void correct(String homeWorkId, boolean isListCorrect) {
        if (!TextUtils.isEmpty(homeWorkId)) {
            // true opens the correction list for the whole homework, and false opens the single
            // correction screen.
            if (isListCorrect) {
                StuCorrectListActivity.start(hwContext, homeWorkId);
            } else {
                StuCorrectActivity.start(hwContext, homeWorkId);
            }
        } else {
            MyLogUtil.e("HomeworkJsInterface", "H5调原生错题本订正页面传递数据为空");
        }
    }

    /**
     * 原图大图预览
     */
    @JavascriptInterface
    public void smartOriginImageAction(String imgUrl) {
        if (!StringUtils.isEmpty(imgUrl)) {
            // The preview gets a one-item list and starts at index 0, so only this image is shown.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(imgUrl);
            ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.
                    newInstance(hwContext, 0, urls);
            // The host activity must be a StudentJSWebActivity to supply the fragment manager, and
            // the dialog is added under the tag "imgPreview".
            DialogFragmentHelper.showFragmentDialog(imagePreviewFragment,
                    ((StudentJSWebActivity) hwContext).getSupportFragmentManager(), "imgPreview");
        }
    }
}
