/*
 * Exposes a JavaScript bridge, registered as AppCommonInterface, through which H5 pages send
 * action logs, ask for a base URL and open a native image preview. It builds on the shared
 * AppCommonInterface bridge and keeps the hosting activity, so the preview starts from that
 * activity.
 */
package com.iflytek.app_student.modules.web.base;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Message;
import com.fenbevel.lib_h5.H5RouterUrls;

/**
 * JS 调用 java
 */

public class HomeworkJsInterface extends AppCommonInterface {

    /**
     * 类名称
     */
    public static final String tag = "HomeworkJsInterface";

    private static final String JSNAME = "AppCommonInterface";

    protected HomeworkWebView hwViewEx;

    protected Activity hwContext;

    public HomeworkJsInterface(Activity jsContext, HomeworkWebView view) {
        super(jsContext, view);
        this.hwContext = jsContext;
        this.hwViewEx = view;
    }


    @Override
    public String getJSInterfaceName() {
        return JSNAME;
    }


    /***
     * 发送动作日志
     * module:模块名
     * action:模块下动作
     * params:自定义参数
     **/
    @JavascriptInterface
    public void sendLogToClientAction(String module, String action, String params) {
        try {
            MyLogUtil.d(tag, "sendLogToClientAction");
            // Both module and action are required. If either is empty the log is dropped without
            // notice. Params is optional and is only set when it is non-empty.
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(action)) {
                return;
            }

            Message message = new Message();
            message.setModuleId(module);
            message.setEvent(action);
            if (!TextUtils.isEmpty(params)) {
                message.setInputData(params);
            }
            LoggerStatic.doLog(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getContextPath() {
        return H5RouterUrls.STU_HOST.startsWith("file://") ? NetConfigs.BASE_URL : "";
    }

    /**
     * 图片预览功能
     */
    @JavascriptInterface
    public void previewImage(String[] data, int index) {
        // A null or empty image list is logged and ignored. The index is passed to the preview as
        // given.
        if (data == null || data.length == 0) {
            MyLogUtil.w(tag, "图片预览图片数组未空");
            return;
        }
        ImagePreviewActivity.actionStart(hwContext, index, data);
    }

}
