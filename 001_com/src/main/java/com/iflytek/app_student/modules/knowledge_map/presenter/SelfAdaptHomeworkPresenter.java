/*
 * Asks the server to generate a self-adaptive homework and passes the result to a
 * SelfAdaptHomeworkView. loadSelfAdaptHomework packs five string arguments into a request and
 * sends its parameters through NetWorks. It subscribes an observer that calls showHomework with
 * the response or showHomeworkError on an ApiException.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.knowledge_map.view.SelfAdaptHomeworkView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class SelfAdaptHomeworkPresenter extends BasePresenter<SelfAdaptHomeworkView> {
    public SelfAdaptHomeworkPresenter(SelfAdaptHomeworkView view) {
        super(view);
    }

    /**
     * The arguments go to the request constructor by position, so swapping two of these String
     * parameters at a call site still compiles but sends wrong values.
     */
    public void loadSelfAdaptHomework(String name,String bookId, String classId, String subject, String studentId) {
        MakeSelfAdapteHomeworkRequest request =  new MakeSelfAdapteHomeworkRequest(name,bookId,classId,subject,studentId);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().makeSelfAdaptiveHomework(request.getParams())) //传参，获取的是Observable的对象
                .subscribe(new MvpDefaultObserver<MakeSelfAdapteHomeworkResponse, SelfAdaptHomeworkView>(mView) {
                    @Override
                    protected void onSuccess(MakeSelfAdapteHomeworkResponse response) {
                        mView.get().showHomework(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only a failure signal reaches the view, and the exception itself is not
                        // forwarded.
                        mView.get().showHomeworkError();
                    }
                });

    }

}
