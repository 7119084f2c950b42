/*
 * Bridge object whose @JavascriptInterface methods can be called from a WebViewEx page. The
 * navigation methods check that every string argument is non-empty, then start a study activity or
 * show a payment-guidance dialog. saveActionLog makes sure VIP info is loaded before
 * printActionLog builds the report. printActionLog merges the caller's JSON extras with userType
 * and viplevel and sends the event to LogInfoClient.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppZxbInterface extends AppCommonInterface {

    /**
     * Context used to start activities and build dialogs from bridge calls.
     */
    private Context mContext;

    public AppZxbInterface(Context context, WebViewEx webView) {
        super(context, webView);
        mContext = context;
    }


    // 跳转到 锚点练习
    @JavascriptInterface
    public void jump2AnchorPractice(String subjectId, String anchorId, String objectId, String pkSource) {
        // Does nothing unless all four arguments are non-empty. subjectId goes into examId,
        // anchorId into paperId and pkSource into subjectCode, while objectId is passed separately
        // as the anchor id.
        if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(pkSource)) {
            StudyPlanInfo planInfo = new StudyPlanInfo();
            planInfo.setExamId(subjectId);
            planInfo.setPaperId(anchorId);
            planInfo.setSubjectCode(pkSource);
            AnchorPracticeStudyActivity.startWithAnchorId(mContext, objectId, planInfo);
        }
    }

    // 跳转到错题巩固
    @JavascriptInterface
    public void jump2ErrorPractice(String subjectId, String examTime, String pkSource) {
        if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(examTime) && !TextUtils.isEmpty(pkSource)) {
            // Needs all three arguments non-empty; they are passed on together with the fixed
            // value 32.
            ErrorTopicConsolidationStudyActivity.start(mContext, subjectId, examTime, pkSource, 32);
        }
    }

    // 弹出VIP引导弹框
    @JavascriptInterface
    public void showVIPAlertWithType(String type){
        if (TextUtils.isEmpty(type)){
            return;
        }

        // The dialog is created before the type is matched, so an unknown type creates it but
        // never shows it. "errorBook" and "consolidate" open the same source.
        PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(mContext);
        if ("learningPlan".equals(type)){
            dialog.builder("FROM_INDIVIDUALIZED_LEARN").show();
        } else if ("errorBook".equals(type)){
            dialog.builder("FROM_IMPROVE_PRACTICE").show();
        } else if ("overlordAnswer".equals(type)){
            dialog.builder("FROM_ERRORBOOK").show();
        } else if ("friendPK".equals(type)){
            dialog.builder("FROM_PK_SCORE").show();
        } else if ("originalPaper".equals(type)){
            dialog.builder("FROM_VOLUME_STORAGE").show();
        } else if ("paperAnalysis".equals(type)){
            dialog.builder("FROM_TOPIC_PARSE_ACTIVITY").show();
        } else if ("allVideo".equals(type)){
            dialog.builder("FROM_VIDEO_STUDY精品视频付费弹框选择").show();
        } else if ("secretPaper".equals(type)){
            dialog.builder("FROM_ENHANCED_VOLUME").show();
        } else if ("consolidate".equals(type)){
            dialog.builder("FROM_IMPROVE_PRACTICE").show();
        }
    }


    @Override
    @JavascriptInterface
    public void saveActionLog(String moduleName, String code, String otherInfo) {

        // If VIP info is already present, the event is logged at once. Otherwise the VIP config is
        // fetched first and the event is logged only on success; on failure it is dropped.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            printActionLog(moduleName, code, otherInfo);
        } else {
            ConfigGetter.getVipConfig(mContext, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    printActionLog(moduleName, code, otherInfo);
                }

                @Override
                public void onFailed() {
                }
            });
        }

    }


    private void printActionLog(String moduleName, String code, String otherInfo) {
        Map<String, String> logMap = new HashMap<String, String>();

        // vip 信息
        int viplevel = UserConfig.getInstance().getVipInfo().getVipLevel();

        // 增加值 增加通用字段 userType/viplevel
        if (!TextUtils.isEmpty(otherInfo)) {
            try {
                // Copies each key of the otherInfo JSON object, skipping empty keys or values. A
                // parse error stops the copy, but the entries already copied stay and the report
                // still goes out.
                JSONObject js = new JSONObject(otherInfo);
                for (Iterator<String> iterator = js.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = js.getString(key);

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        logMap.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }

        // These are written after the extras, so they replace any extras with the same name.
        // Example: {"userType":"x","page":"1"} keeps page but reports userType as parent or
        // student.
        logMap.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        logMap.put("viplevel", VipType.getVipNameThrouthVipLevel(viplevel));

        // Nothing is reported when moduleName or code is empty, but the map is still built.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(code)) {
            LogInfoClient.getInstance().report(moduleName, code, logMap);
        }
    }

}
