/*
 * Saves a finished report through SmartService.saveReport and reports the outcome to the view. The
 * report form of GetTextByPictureRequest carries shwId, hwId, the report payload, classId and
 * costTime. An MvpDefaultObserver then calls onSaveReportStart, onSaveReportReturn with the
 * SaveReportResponse, or onSaveReportError.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.ISaveReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public class SaveReportPresenter extends BasePresenter<ISaveReportView> {
    public SaveReportPresenter(ISaveReportView view) {
        super(view);
    }

    /**
     * Each call sends one request and subscribes at once. Nothing is stored on the presenter, so
     * repeated calls each get their own callbacks.
     */
    public void saveReport(int requestType, String shwId, String hwId , String report, String classId, int costTime) {
        GetTextByPictureRequest r = new GetTextByPictureRequest(requestType, shwId, hwId, report, classId, costTime);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(SmartService.class).saveReport(r.getParams()))
        .subscribe(new MvpDefaultObserver<SaveReportResponse, ISaveReportView>(mView) {

            @Override
            protected void onStart() {
                super.onStart();
                // Each callback first checks mView and the view it holds, so a result that arrives
                // when either is null is dropped.
                if (mView != null && mView.get() != null) {
                    mView.get().onSaveReportStart();
                }
            }

            @Override
            protected void onSuccess(SaveReportResponse data) {
                if (mView != null && mView.get() != null) {
                    mView.get().onSaveReportReturn(data);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mView != null && mView.get() != null) {
                    mView.get().onSaveReportError(e);
                }
            }
        });
    }
}
