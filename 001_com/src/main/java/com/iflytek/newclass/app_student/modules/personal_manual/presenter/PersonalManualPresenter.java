package com.iflytek.newclass.app_student.modules.personal_manual.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.personal_manual.model.vo.request.PersonalManualRequest;
import com.iflytek.newclass.app_student.modules.personal_manual.model.vo.response.PersonalManualResponse;
import com.iflytek.newclass.app_student.modules.personal_manual.view.PersonalManualView;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the report of a personal-manual homework of the signed-in student.
 */
public class PersonalManualPresenter extends BasePresenter<PersonalManualView> {

    public PersonalManualPresenter(PersonalManualView view) {
        super(view);
    }

    public void requestReport(String stuHwId, String hwId, String classId) {
        PersonalManualRequest request = new PersonalManualRequest(UserManager.INSTANCE.getToken(), stuHwId, hwId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getPersonalManualReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<PersonalManualResponse, PersonalManualView>(mView) {
                    @Override
                    protected void onSuccess(PersonalManualResponse response) {
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showMessage(e.getDisplayMessage());
                    }
                });
    }
}
