package com.iflytek.newclass.app_student.modules.punchHomework.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.HomeworkDetailView;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailRequest;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;

/**
 * The report of a punch-in homework: loads the homework detail; showDialog shows the loading dialog meanwhile. Errors reach the view with
 * their code and display message.
 */
public class PunchReportPresenter extends BasePresenter<HomeworkDetailView> {

    public PunchReportPresenter(HomeworkDetailView view) {
        super(view);
    }

    public void loadHomeworkDetail(String hwId, String stuHwId, boolean showDialog) {
        HomeworkDetailRequest request = new HomeworkDetailRequest(hwId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<HomeworkDetailResponse, HomeworkDetailView>(mView, "加载中...", showDialog) {
                    @Override
                    protected void onSuccess(HomeworkDetailResponse response) {
                        mView.get().showHomeworkDetail(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e.getCode(), e.getDisplayMessage());
                    }
                });
    }
}
