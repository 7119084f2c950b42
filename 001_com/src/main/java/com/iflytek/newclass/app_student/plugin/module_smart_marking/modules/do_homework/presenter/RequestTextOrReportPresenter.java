/*
 * Uploads a local picture and asks the smart-marking service for recognized text or a report; it
 * also sends text or report data to the same requestTextOrReport endpoint. In the upload chain,
 * the upload-type call picks OSS or the file server, the upload yields a url, and that url goes
 * into a GetTextByPictureRequest. The view then gets the response together with that url. The
 * other two methods skip the upload and send the text form or the report form directly. All three
 * methods report start, success and error through the same three onRequestTextOrReport callbacks.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IRequestTextOrReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.app_student.plugin.upload.vo.UploadTypeRequest;
import com.iflytek.newclass.app_student.plugin.upload.vo.UploadTypeResponse;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class RequestTextOrReportPresenter extends BasePresenter<IRequestTextOrReportView> {

    /**
     * Last url from the upload chain. Each upload hands the view the url of its own call.
     */
    public String url;

    public RequestTextOrReportPresenter(IRequestTextOrReportView view) {
        super(view);
    }

    /**
     * The steps must run in this order because each needs the previous result: first the
     * token-based upload-type call, then the upload of path, then the recognition call with the
     * uploaded url.
     */
    public void uploadAndRequestTextOrReport(final int requstType, final String path, final String stuHwId, final int costTime) {

        UploadTypeRequest request = new UploadTypeRequest(UserManager.INSTANCE.getToken());
        // A one-slot array gives the anonymous classes below a holder they can write to, because
        // they may only capture effectively final locals; onSuccess reads slot 0.
        final String[] uploadedUrl = new String[1];


        // 获取上传类型：1 为 OSS 上传，否则上传到文件服务器；上传后再请求识别
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(UploadTypeService.class).getUploadType(request.getParams()))
                .observeOn(Schedulers.io())
                .flatMap(new Function<Result<UploadTypeResponse>, Observable<String>>() {
                    @Override
                    public Observable<String> apply(Result<UploadTypeResponse> response) throws Exception {
                        // This runs on an io thread because of the observeOn above. The OSS branch
                        // reads the put's result right away, so the upload has returned before its
                        // url is emitted.
                        UploadTypeResponse data =  response.response().body();
                        // Type 1 uploads to OSS under the ZX_MIDDLE_HOMEWORK path type, using the
                        // file name taken from path, and emits the stored object's absolute url.
                        // Any other type, such as 0 or 2, goes to the file server instead.
                        if (data.result.mType == 1) {
                            OSSAppId oss = OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE;
                            return Observable.just(new OSSUtil((android.app.Application) AppCore.getInstance().getContext().getApplicationContext(),oss, OSSPathType.ZX_MIDDLE_HOMEWORK)
                                    .synchPutObjectFromLocalFile(
                                            oss, OSSPathType.ZX_MIDDLE_HOMEWORK, FileUtil.getFileNameByPath(path),
                                            path).getAbsoluteUrl());
                        } else {
                            return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(path)
                                    .map(new Function<Result<String>, String>() {
                                        @Override
                                        public String apply(Result<String> stringResult) throws Exception {
                                            // The file-server body is read as JSON and its "url"
                                            // member is taken. optString gives an empty string
                                            // when that member is missing, and the isEmpty check
                                            // below treats that as no url.
                                            JSONObject object = new JSONObject(stringResult.response().body());
                                            String url = object.optString("url");
                                            return url;
                                        }
                                    });
                        }
                    }
                }).flatMap(new Function<String, ObservableSource<Result<RequestTextOrReportResponse>>>() {
            @Override
            public ObservableSource<Result<RequestTextOrReportResponse>> apply(String s) throws Exception {
                // Stored before the check, and kept per call so onSuccess can pass the same url to
                // the view with the response.
                url = s;
                uploadedUrl[0] = s;
                // Only a non-empty url leads to the recognition call. It is built with the url
                // form of GetTextByPictureRequest, as in GetTextByPicturePresenter, but sent to
                // requestTextOrReport.
                if (!StringUtils.isEmpty(s)) {
                    GetTextByPictureRequest r = new GetTextByPictureRequest(requstType, s, stuHwId, costTime);
                    return NetWorks.getInstance().commonSendRequest(
                            ServiceManager.getInstance().getService(SmartService.class)
                                    .requestTextOrReport(r.getParams())); // 用上传后的地址请求识别结果
                }

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, IRequestTextOrReportView>(mView){

            @Override
            protected void onStart() {
                super.onStart();
                if (mView!= null && mView.get() != null ) {
                    mView.get().onRequestTextOrReportStart();
                }
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse data) {
                // The observeOn(mainThread) before subscribe delivers this and onError on the main
                // thread, while the upload work above stays on the io thread.
                if (mView!= null && mView.get() != null ) {
                    mView.get().onRequestTextOrReportReturn(data, uploadedUrl[0]);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mView!= null && mView.get() != null ) {
                    mView.get().onRequestTextOrReportError(e);
                }
            }
        });
    }

    /**
     * Skips the upload and sends the text form of GetTextByPictureRequest (stuHwId, hwId, text,
     * costTime) to requestTextOrReport; the url parameter does not go into the request.
     */
    public void getStuHwReportRequest(int requstType, String url, String stuHwId, String hwId, String text, int costTime) {
        GetTextByPictureRequest request = new GetTextByPictureRequest(requstType, stuHwId, hwId,text, costTime);
        NetWorks.getInstance().commonSendRequest(
        ServiceManager.getInstance().getService(SmartService.class)
                    .requestTextOrReport(request.getParams())).subscribe(
                            new MvpDefaultObserver<RequestTextOrReportResponse, IRequestTextOrReportView>(mView){
            @Override
            protected void onStart() {
                super.onStart();
                // Assumes mView and the view it holds are non-null for the whole call.
                mView.get().onRequestTextOrReportStart();
            }

            @Override
            protected void onSuccess(RequestTextOrReportResponse data) {
                mView.get().onRequestTextOrReportReturn(data, url);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onRequestTextOrReportError(e);
            }

        });
    }

    /**
     * Sends the report form of GetTextByPictureRequest, with report and classId, to
     * requestTextOrReport. SaveReportPresenter sends the same fields to SmartService.saveReport
     * instead. text and the url parameter are left out of the request.
     */
    public void saveReportRequest(int requstType, String url, String stuHwId, String hwId, String report, String classId, int costTime) {
        GetTextByPictureRequest request = new GetTextByPictureRequest(requstType, stuHwId, hwId,report,classId, costTime);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartService.class)
                        .requestTextOrReport(request.getParams())).subscribe(
                new MvpDefaultObserver<RequestTextOrReportResponse, IRequestTextOrReportView>(mView){
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Shares the onRequestTextOrReport callbacks with the other two methods,
                        // so the view receives all three kinds of reply through one path.
                        mView.get().onRequestTextOrReportStart();
                    }

                    @Override
                    protected void onSuccess(RequestTextOrReportResponse data) {
                        mView.get().onRequestTextOrReportReturn(data, url);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onRequestTextOrReportError(e);
                    }

                });
    }
}
