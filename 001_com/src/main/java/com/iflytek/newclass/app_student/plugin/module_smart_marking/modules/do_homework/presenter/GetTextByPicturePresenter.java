/*
 * Sends a picture url for recognition and turns the reply into a TextContentModel for the view.
 * The request goes through NetWorks to SmartService.getTextByPicture. A flatMap unwraps the HTTP
 * body into the model. An MvpCommonObserver then reports start, success or error to the view
 * through the matching onGetTextByPicture callbacks.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IGetTextByPictureView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.GetTextByPictureResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class GetTextByPicturePresenter extends BasePresenter<IGetTextByPictureView> {
    public GetTextByPicturePresenter(IGetTextByPictureView view) {
        super(view);
    }

    /**
     * Uses the url form of GetTextByPictureRequest, so hwId, text, report and classId stay unset.
     */
    public void getTextByPicture(int requestType, String url, String shwId, int costTime) {
        GetTextByPictureRequest request = new GetTextByPictureRequest(requestType, url, shwId, costTime);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(SmartService.class)
                    .getTextByPicture(request.getParams())).flatMap(new Function<Result<GetTextByPictureResponse>, ObservableSource<TextContentModel>>() {
            @Override
            public ObservableSource<TextContentModel> apply(Result<GetTextByPictureResponse> responseResult) throws Exception {
                GetTextByPictureResponse response = responseResult.response().body();

                // A null body becomes a stream error rather than a value, and its message carries
                // the HTTP status code; for example, a body-less 500 reply yields "Empty response
                // body, HTTP 500".
                if (response != null) {
                    // Only shwId and text are taken from the body's result object.
                    return Observable.just(new TextContentModel(response.getResult().getShwId(), response.getResult().getText()));
                }

                return Observable.error(new IllegalStateException("Empty response body, HTTP " + responseResult.response().code()));
            }
        }).subscribe(new MvpCommonObserver<TextContentModel, IGetTextByPictureView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                // Both mView and the view it holds are checked; when either is null the callback
                // is skipped and the result is dropped.
                if (mView != null && mView.get() != null) {
                    mView.get().onGetTextByPictureStart();
                }
            }

            @Override
            protected void onSuccess(TextContentModel data) {
                if (mView != null && mView.get() != null) {
                    mView.get().onGetTextByPictureReturn(data);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mView != null && mView.get() != null) {
                    mView.get().onGetTextByPictureError(e);
                }
            }
        });
    }
}
