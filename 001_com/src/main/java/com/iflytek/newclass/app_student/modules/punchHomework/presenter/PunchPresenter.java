package com.iflytek.newclass.app_student.modules.punchHomework.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.PunchView;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailRequest;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;

/**
 * A punch-in homework to do: loads the homework detail; showDialog shows the loading dialog meanwhile. Errors reach the view with
 * their code and display message.
 */
public class PunchPresenter extends BasePresenter<PunchView> {

    public PunchPresenter(PunchView view) {
        super(view);
    }

    public void loadHomeworkDetail(String hwId, String stuHwId, boolean showDialog) {
        HomeworkDetailRequest request = new HomeworkDetailRequest(hwId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<HomeworkDetailResponse, PunchView>(mView, "加载中...", showDialog) {
                    @Override
                    protected void onSuccess(HomeworkDetailResponse response) {
                        mView.get().showHomework(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFailed(e.getCode(), e.getDisplayMessage());
                    }
                });
    }
}
