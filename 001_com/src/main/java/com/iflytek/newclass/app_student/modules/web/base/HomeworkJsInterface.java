/*
 * Exposes a JavaScript bridge object, registered under the name returned by getJSInterfaceName,
 * through which page scripts can forward log events to LoggerStatic, ask for the HTTP base address
 * and open the native image preview. The activity and web view given to the constructor are passed
 * to the parent bridge and also kept here, and previewImage uses the stored activity to launch the
 * preview screen.
 */
package com.iflytek.newclass.app_student.modules.web.base;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Message;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class HomeworkJsInterface extends AppCommonInterface {
    public static final String tag = "HomeworkJsInterface";

    // js注入到的类名
    private static final String JSNAME = "AppHomeworkInterface";

    protected Activity hwContext = null;

    protected HomeworkWebView hwViewEx = null;

    public HomeworkJsInterface(Activity context, HomeworkWebView view) {
        super(context, view);
        this.hwContext = context;
        this.hwViewEx = view;
    }

    @Override
    public String getJSInterfaceName() {
        return JSNAME;
    }

    @JavascriptInterface
    public void sendLogToClientAction(String moduleId, String event, String inputData) {
        try {
            MyLogUtil.d(tag, "sendLogToClientAction");
            // Both moduleId and event must be non-empty or the call does nothing; inputData is
            // optional and only set when non-empty.
            if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(event)) {
                Message message = new Message();
                message.setModuleId(moduleId);
                message.setEvent(event);
                if (!TextUtils.isEmpty(inputData))
                {
                    message.setInputData(inputData);
                }
                LoggerStatic.doLog(message);
            }
        } catch (Exception e) {
            // Any failure is caught and printed here, so it does not propagate back into the
            // calling script.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * js获取contextPath
     * @return 如果内部路由模式返回http基础请求地址，否则返回空
     */
    @JavascriptInterface
    public String getContextPath() {
        if (AppRouter.BASE_WEB_URL.startsWith("file://")) {
            return NetConfigs.BASE_URL;
        }
        return "";
    }

    /**
     * js预览图片
     * @param urls 图片列表
     * @param dex 初始化图片坐标
     */
    @JavascriptInterface
    public void previewImage(String[] urls, int dex){
        // A null or empty array only logs a warning; dex is passed on as given for the starting
        // position.
        if (urls == null || urls.length == 0) {
            MyLogUtil.w(tag, "图片预览图片数组未空");
            return;
        }
        ImagePreviewActivity.actionStart(hwContext, dex, urls);
    }


}
