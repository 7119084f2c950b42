package com.iflytek.newclass.app_student.modules.wrong_book.presenter;

import android.text.TextUtils;

import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.WrongBookSubjectRequest;
import com.iflytek.newclass.app_student.modules.wrong_book.view.WrongBookView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subjects of the wrong-topic book. The view gets a list (empty when the student has no wrong topic),
 * in the order of the server result.
 */
public class WrongBookPresenter extends BasePresenter<WrongBookView> {

    public WrongBookPresenter(WrongBookView view) {
        super(view);
    }

    public void loadSubjects(String token) {
        WrongBookSubjectRequest request = new WrongBookSubjectRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getWrongBookSubjectList(request.getParams()))
                .subscribe(new MvpDefaultObserver<WrongBookSubjectResponse, WrongBookView>(mView, "数据加载中", true) {
                    @Override
                    protected void onSuccess(WrongBookSubjectResponse response) {
                        List<WrongBookSubjectModel> subjects = new ArrayList<>();
                        if (response != null && response.getResult() != null) {
                            for (WrongBookSubjectResponse.ResultBean bean : response.getResult()) {
                                WrongBookSubjectModel model = new WrongBookSubjectModel();
                                model.setSubjectCode(TextUtils.isEmpty(bean.getCodeX()) ? "" : bean.getCodeX());
                                model.setSubjectName(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
                                subjects.add(model);
                            }
                        }
                        mView.get().showSubjects(subjects);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
