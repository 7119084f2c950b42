/*
 * Fetches the student-homework report for recognized text and hands it to the view. The text form
 * of GetTextByPictureRequest goes to SmartService.getStuHwReport. The StuHwReportResponse comes
 * back through an MvpDefaultObserver to onStuHwReportStart, onStuHwReportSuccess or
 * onStuHwReportError.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IStuHwReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public class StuHwReportPresenter extends BasePresenter<IStuHwReportView> {


    public StuHwReportPresenter(IStuHwReportView view) {
        super(view);
    }

    /**
     * Uses the text form of GetTextByPictureRequest rather than StuHwReportRequest, so the request
     * object holds requestType and costTime as well as shwId, hwId and text.
     */
    public void getStuHwReport(int requestType, String shwId, String hwId , String text, int costTime) {
        GetTextByPictureRequest r = new GetTextByPictureRequest(requestType, shwId, hwId, text, costTime);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(SmartService.class).getStuHwReport(r.getParams()))
                .subscribe(new MvpDefaultObserver<StuHwReportResponse, IStuHwReportView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Callbacks are skipped when mView or the view it holds is null.
                        if (mView != null && mView.get() != null) {
                            mView.get().onStuHwReportStart();
                        }
                    }

                    @Override
                    protected void onSuccess(StuHwReportResponse data) {
                        if (mView != null && mView.get() != null) {
                            mView.get().onStuHwReportSuccess(data);
                        }

                    }
                    @Override
                    protected void onError(ApiException e) {
                        if (mView != null && mView.get() != null) {
                            // The view gets only the display message from the ApiException, not
                            // the exception itself, unlike the other presenters here.
                            mView.get().onStuHwReportError(e.getDisplayMessage());
                        }
                    }
                });

    }

}
