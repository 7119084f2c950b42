/*
 * Chrome client for the homework web view. onJsAlert returns false, which leaves alert dialogs to
 * the default handling.
 */
package com.iflytek.app_student.modules.web.base;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * WebChromeClient 监听
 */

public class HomeworkWebChromeClient extends WebChromeClient{
   public HomeworkWebChromeClient() {
      super();
   }

   @Override
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      return false;
   }
}
