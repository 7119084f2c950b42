/*
 * Saves a homework's marked wrong questions to the server. It copies each QuestionModel and its
 * images into plain QModel and MModel objects and turns the list into one JSON string with Gson.
 * That string and the homework id go into a SaveMarkErrorQuestionInfoRequest, and its params are
 * sent through the UploadTypeService. The result goes back to the view through onSuccess or
 * onSaveFail.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.presenter;

import com.google.gson.Gson;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.ISaveMarkErrorQuestionInfoView;
import com.iflytek.newclass.app_student.modules.punchHomework.model.ImageModel;
import com.iflytek.newclass.app_student.modules.punchHomework.model.QuestionModel;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.MModel;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.QModel;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoRequest;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 错题标记Presenter
 */

public class SaveMarkErrorQuestionInfoPresenter extends
    BasePresenter<ISaveMarkErrorQuestionInfoView> {

  /**
   * SaveMarkErrorQuestionInfoPresenter
   *
   * @param view ISaveMarkErrorQuestionInfoView
   */
  public SaveMarkErrorQuestionInfoPresenter(ISaveMarkErrorQuestionInfoView view) {
    super(view);
  }

  /**
   * saveMarkErrorQuestionInfo
   */
  public void saveMarkErrorQuestionInfo(String homeworkId, List<QuestionModel> quesModle) {
    // Only the stored fields are copied, so client-only values such as type, pModel, localPath and
    // hasChanged never reach the request. An empty input list sends "[]".
    List<QModel> qList = new ArrayList<>();
    QModel qModel = null;
    QuestionModel q = null;
    for (int i = 0; i < quesModle.size(); i++) {
      q = quesModle.get(i);
      qModel = new QModel();
      qModel.isMark = q.isMark;
      qModel.questionId = q.questionId;
      qModel.questionOrder = q.questionOrder;
      qModel.imageList = new ArrayList<>();
      // Each question's imageList must be non-null; an empty one becomes an empty array in the
      // JSON.
      for (ImageModel i2 : q.imageList) {
        MModel mod = new MModel();
        mod.resourceId = i2.resourceId;
        mod.resourceType = i2.resourceType;
        mod.sortOrder = i2.sortOrder;
        mod.resourcePath = i2.resourcePath;
        qModel.imageList.add(mod);
      }
      qList.add(qModel);
    }
    Gson gs = new Gson();
    // The questions are sent as one JSON string inside the request params, not as nested fields.
    String ques = gs.toJson(qList);
    SaveMarkErrorQuestionInfoRequest request =
        new SaveMarkErrorQuestionInfoRequest(homeworkId, ques);
    NetWorks.getInstance()
        .commonSendRequest(ServiceManager.getInstance()
            .getService(UploadTypeService.class)
            .saveMarkErrorQuestionInfo(request.getParams()))
        .subscribe(
            new MvpDefaultObserver<SaveMarkErrorQuestionInfoResponse, ISaveMarkErrorQuestionInfoView>(
                mView, "", false) {
              @Override
              protected void onSuccess(SaveMarkErrorQuestionInfoResponse response) {
                // The server response goes to the view unchanged.
                mView.get().onSuccess(response);
              }

              @Override
              protected void onError(ApiException e) {
                // The error's display message and code are passed on, so the view can show the
                // message or branch on the code.
                mView.get().onSaveFail(e.getDisplayMessage(), e.getCode());
              }
            });
  }
}
