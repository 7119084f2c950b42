/*
 * Callback contract for text recognition, implemented by SmartUploadActivity, which treats a null
 * model or null text as nothing found and retries on errors until its timeout.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;

public interface TextContentView extends IAddPresenterView {
    void onTextRecognized(TextContentModel textContentModel);

    void onTextRecognizeError(ApiException e);

    void onTextIdle();
}
