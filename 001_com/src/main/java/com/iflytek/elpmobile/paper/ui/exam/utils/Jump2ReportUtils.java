/*
 * Chooses between the exam report entry points based on the H5 report setting in UserConfig. The
 * old entry acts only when the setting is 2: it records the exam with flag "1" and shows a toast.
 * The new entry acts only when the setting is 1: it records the exam with flag "0" and opens the
 * H5 report screen.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

/**
 * 跳转报告
 */

public class Jump2ReportUtils {

    /**
     * 旧的考试详情报告入口，暂不支持，只上报并提示
     *
     */
    public static void openReport(Context context, Intent targetIntent, String examId) {
        if (context != null && targetIntent != null) {
            int isOpenHtml5 = UserConfig.getInstance().isOpenH5Report();
            // Any value other than 2 makes this call do nothing.
            if (isOpenHtml5 == 2) {
                //上报
                if (!TextUtils.isEmpty(examId)) {
                    OperateRecord.reportNewReport1001(examId, "1");
                }
                CustomToast.showToast(context, "暂不支持此功能", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 去新的考试详情 H5报告
     *
     */
    public static void openNewReport(Context context, String examId) {
        if (context != null) {
            Intent intent = new Intent();
            int isOpenHtml5 = UserConfig.getInstance().isOpenH5Report();
            // If the setting is not 1, the context is null or the exam id is empty, nothing is
            // recorded and no screen opens.
            if (isOpenHtml5 == 1){
                if (!TextUtils.isEmpty(examId)) {
                    OperateRecord.reportNewReport1001(examId, "0");
                    // The report screen receives the exam id under the extra key "examId".
                    intent.putExtra("examId", examId);
                    intent.setClass(context, ExamH5ReportActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }


}
