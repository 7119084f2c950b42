package com.iflytek.newclass.module_smart_marking.modules.do_homework.contract;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.UploadView;

/**
 * A page that uploads the answer picture and asks for its text or report (ReportRequestPresenter).
 */
public interface ReportRequestView extends UploadView {
}
