/*
 * Uploads an image to the file server, reads the returned URL and sends it with homework details
 * to the report service, then passes start, success or error to an UploadView held by the base
 * presenter. All four entry points call the same requestTextOrReport endpoint and differ only in
 * how GetTextByPictureRequest builds its params: from a fresh upload, from the URL kept by the
 * last upload, or from typed answer text. The public fileUrl field links the first two, since
 * uploadAndRequest writes it inside its chain and requestWithStoredUrl reads it. Each call
 * subscribes at once, and results arrive through MvpDefaultObserver callbacks.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.UploadView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.adapter.rxjava2.Result;

import org.json.JSONObject;

public class ReportRequestPresenter extends BasePresenter<UploadView> {
    public ReportRequestPresenter(UploadView mView) {
        super(mView);
    }

    /**
     * Written by uploadAndRequest when an upload response is parsed and read by
     * requestWithStoredUrl; it stays null until the first upload response arrives, and becomes an
     * empty string when a response has no "url" key, because optString returns "" for a missing
     * key.
     */
    public String fileUrl;
    /**
     * 上传图片, 拿图片地址, 请求答题报告
     * @param requstType
     * @param url
     * @param stuHwId
     * @param costTime
     */
    public void uploadAndRequest(int requstType, String url, String stuHwId, int costTime) {
        // A one-element array so the anonymous flatMap function can store the URL and the observer
        // callbacks can read it; a plain local could not be assigned from an inner class, because
        // captured locals must be effectively final.
        final String[] uploadedUrl = new String[1];
        // The upload emits a Retrofit Result whose body is JSON text; flatMap chains the report
        // request onto it, so the report call starts only after the upload has answered, and a
        // failure in either step reaches the same onError.
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(url)
                .flatMap(new Function<Result<String>, ObservableSource<Result<RequestTextOrReportResponse>>>() {
                    @Override
                    public ObservableSource<Result<RequestTextOrReportResponse>> apply(Result<String> response) throws Exception {
                        String t = response.response().body();
                        JSONObject jsonObject = new JSONObject(t);
                        // For example, a body with a non-empty "url" value yields that string; a
                        // body without the key yields "", which skips the branch below.
                        uploadedUrl[0] = jsonObject.optString("url");
                        fileUrl = uploadedUrl[0];
                        Observable<Result<RequestTextOrReportResponse>> observable = null;
                        // The report request is built only for a non-empty URL; otherwise
                        // observable stays null and is returned as it is.
                        if (!StringUtils.isEmpty(uploadedUrl[0])) {
                            // requstType, the uploaded URL, stuHwId and costTime fill the (int,
                            // String, String, int) constructor in that order; requestWithStoredUrl
                            // uses the same constructor.
                            GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(requstType, uploadedUrl[0], stuHwId, costTime);
                            observable = NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).requestTextOrReport(getTextByPictureRequest.getParams()));
                        }
                        return observable;
                    }
                }).subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, UploadView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                // These checks skip the view callback when the presenter has no view or its
                // reference no longer yields one.
                if (mView != null && mView.get() != null) {
                    mView.get().onScanStart();
                }
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse bean) {
                if (mView != null && mView.get() != null) {
                    // Hands the view the URL from this upload, kept for this call only.
                    mView.get().onUploadSuccess(bean, uploadedUrl[0]);
                }

            }

            @Override
            protected void onError(ApiException e) {
                // Receives errors from both the upload and the report request, since they form one
                // chain.
                if (mView != null && mView.get() != null) {
                    mView.get().onUploadError(e);
                }
            }
        });
    }

    /**
     * 拿图片地址, 请求答题报告
     * @param subjectCode
     * @param urlString
     * @param stuHwId
     * @param questionId
     */
    public void requestWithStoredUrl(int subjectCode, String urlString, String stuHwId, int questionId) {
        // The request carries the fileUrl field from the last upload, not the urlString argument;
        // urlString is only handed back to the view on success. questionId takes the slot that
        // costTime fills in uploadAndRequest.
        GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(subjectCode,fileUrl, stuHwId, questionId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).requestTextOrReport(getTextByPictureRequest.getParams()
        )).subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, UploadView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                mView.get().onScanStart();
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse bean) {
                mView.get().onUploadSuccess(bean, urlString);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onUploadError(e);
            }
        });

    }

    /**
     * 拿基本信息, 请求报告
     * @param subjectCode
     * @param urlString
     * @param stuHwId
     * @param questionId
     */
    public void submitTextReport(int subjectCode, String urlString, String stuHwId, String questionId,String answer, int uploadNum){
        // Sends typed answer text instead of an image through the five-argument constructor:
        // subject, homework id, question id, answer and uploadNum. urlString is not sent and is
        // only echoed to the view.
        GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(subjectCode,stuHwId, questionId,answer, uploadNum);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).requestTextOrReport(getTextByPictureRequest.getParams()
        )).subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, UploadView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                mView.get().onScanStart();
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse bean) {
                mView.get().onUploadSuccess(bean, urlString);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onUploadError(e);
            }
        });
    }

    /**
     * 拿基本信息, 请求报告
     * @param subjectCode
     * @param urlString
     * @param stuHwId
     * @param questionId
     */
    public void submitTextReportExtended(int subjectCode, String urlString, String stuHwId, String questionId,String answer,String originAnswer, int uploadNum){
        // Same as submitTextReport, with originAnswer placed between answer and uploadNum in the
        // six-argument constructor.
        GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(subjectCode,stuHwId, questionId,answer,originAnswer, uploadNum);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).requestTextOrReport(getTextByPictureRequest.getParams()
        )).subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, UploadView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                mView.get().onScanStart();
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse bean) {
                mView.get().onUploadSuccess(bean, urlString);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onUploadError(e);
            }
        });
    }


}
