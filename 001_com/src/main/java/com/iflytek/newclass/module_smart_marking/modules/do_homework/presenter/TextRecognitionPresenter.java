/*
 * Asks the report service for the text behind a question, maps the response body into a
 * TextContentModel holding an id and the text, and passes it to a TextContentView. The flatMap
 * turns each Retrofit Result into either one model or an error, so the observer sees plain models
 * rather than Results. Start, success and error are each forwarded only when the presenter still
 * has a view.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.GetTextByPictureResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.TextContentView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.adapter.rxjava2.Result;

public class TextRecognitionPresenter extends BasePresenter<TextContentView> {

    public TextRecognitionPresenter(TextContentView borrowView) {
        super(borrowView);

    }

    /**
     * Builds params with the same (int, String, String, int) constructor that
     * ReportRequestPresenter uses for image requests, so argument position decides the field:
     * paperId and questionId take the second and third slots.
     */
    public void recognizeText(int subjectCode, String paperId, String questionId, int questionScene){
        //请求接口-service
        GetTextByPictureRequest request = new GetTextByPictureRequest(subjectCode, paperId, questionId,questionScene);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).getTextByPicture(request.getParams()))
                .flatMap(new Function<Result<GetTextByPictureResponse>, ObservableSource<TextContentModel>>() {
                    @Override
                    public ObservableSource<TextContentModel> apply(Result<GetTextByPictureResponse> response) throws Exception {
                        // The body is read from the HTTP response the Result carries.
                        GetTextByPictureResponse result = response.response().body();
                        // A present body yields one model built from its result's shwId and text,
                        // emitted through Observable.just.
                        if (result != null) {
                            TextContentModel model = new TextContentModel(result.getResult().getShwId(),result.getResult().getText());
                            return Observable.just(model);
                        }
                        // With no body, for example on a 500 reply, the stream fails with "Empty
                        // response body, HTTP 500", so the observer's error path runs instead of
                        // onTextRecognized.
                        return Observable.error(new IllegalStateException("Empty response body, HTTP " + response.response().code()));
                    }
                }).subscribe(new MvpCommonObserver<TextContentModel, TextContentView>(mView) {

            @Override
            protected void onStart() {
                super.onStart();
                if (mView!=null&&mView.get()!=null){
                    // Sent when the request starts, before any result is known.
                    mView.get().onTextIdle();
                }
            }

            @Override
            protected void onSuccess(TextContentModel resultBean) {
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onTextRecognized(resultBean);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onTextRecognizeError(e);
                }
            }
        });


    }


}
