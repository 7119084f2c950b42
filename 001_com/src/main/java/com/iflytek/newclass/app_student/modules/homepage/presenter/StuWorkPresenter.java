package com.iflytek.newclass.app_student.modules.homepage.presenter;

import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.homepage.iview.IStuWorkView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkSubjectRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subjects the student has homework in, as SubjectModels (code and name) in server order.
 */
public class StuWorkPresenter extends BasePresenter<IStuWorkView> {

    public StuWorkPresenter(IStuWorkView view) {
        super(view);
    }

    public void getSubjects(String token) {
        LoadWorkSubjectRequest request = new LoadWorkSubjectRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getHomeworkSubject(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkSubjectResponse, IStuWorkView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkSubjectResponse response) {
                        List<SubjectModel> subjects = new ArrayList<>();
                        if (response != null && response.getResult() != null) {
                            for (LoadWorkSubjectResponse.ResultBean bean : response.getResult()) {
                                SubjectModel model = new SubjectModel();
                                model.setSubjectCode(bean.getCodeX());
                                model.setSubjectName(bean.getName());
                                subjects.add(model);
                            }
                        }
                        mView.get().onSubjectsLoaded(subjects);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onSubjectsError(e);
                    }
                });
    }
}
