/*
 * Saves a student's mark-error choices. Each QuestionModel and its ImageModels are copied into
 * plain QModel and MModel objects, the list is turned into JSON with Gson, and the JSON is sent
 * together with markErrorId. Success goes to the view's onSuccess, and failure goes to onSaveFail
 * with the message first and the code second. The request passes an empty loading text and false
 * to the observer.
 */
package com.iflytek.app_student.modules.punchHomework.presenter;

import com.google.gson.Gson;
import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.punchHomework.iview.ISaveMarkErrorQuestionInfoView;
import com.iflytek.app_student.modules.punchHomework.model.ImageModel;
import com.iflytek.app_student.modules.punchHomework.model.QuestionModel;
import com.iflytek.app_student.modules.punchHomework.vo.MModel;
import com.iflytek.app_student.modules.punchHomework.vo.QModel;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoRequest;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 *保存标记错题详情
 */
public class SaveMarkErrorQuestionInfoPresenter extends BasePresenter<ISaveMarkErrorQuestionInfoView> {

    public SaveMarkErrorQuestionInfoPresenter(ISaveMarkErrorQuestionInfoView view) {
        super(view);
    }

    /**
     * list and every question's imageList must be non-null because both are iterated; an empty
     * list is sent as the JSON array [].
     */
    public void saveMarkErrorQuestionInfo(String markErrorId, List<QuestionModel> list) {
        List<QModel> qList = new ArrayList<>();
        // Only four fields per question and four per image are copied, and the order of questions
        // and images is kept as given.
        for (QuestionModel question : list) {
            QModel model = new QModel();
            model.isMark = question.isMark;
            model.questionId = question.questionId;
            model.questionOrder = question.questionOrder;
            model.imageList = new ArrayList<>();
            for (ImageModel img : question.imageList) {
                MModel mModel = new MModel();
                mModel.resourceId = img.resourceId;
                mModel.resourceType = img.resourceType;
                mModel.sortOrder = img.sortOrder;
                mModel.resourcePath = img.resourcePath;
                model.imageList.add(mModel);
            }
            qList.add(model);
        }
        Gson gson = new Gson();
        // Gson serializes the QModel list, so the JSON keys follow the field names of QModel and
        // MModel.
        String markErrorQuestionInfoJson = gson.toJson(qList);
        SaveMarkErrorQuestionInfoRequest request = new SaveMarkErrorQuestionInfoRequest(markErrorId, markErrorQuestionInfoJson);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(HomeworkApi.class).saveMarkErrorQuestionInfo(request.getParams())
        ).subscribe(new MvpDefaultObserver<SaveMarkErrorQuestionInfoResponse, ISaveMarkErrorQuestionInfoView>(mView, "", false) {
            @Override
            protected void onSuccess(SaveMarkErrorQuestionInfoResponse response) {
                mView.get().onSuccess(response);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onSaveFail(e.getDisplayMessage(), e.getCode());
            }
        });
    }
}
