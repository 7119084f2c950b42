/*
 * Loads a class report and then a student report one after the other and merges both into a single
 * ReportModel for the view. The class statistics are written into the model inside the flatMap
 * step, and the student's details and score are added in the observer's success callback, so the
 * view receives the model only after both requests have finished. An error emitted by either
 * request skips the remaining steps and reaches the observer's onError.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview.IReportConcatView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportRequest;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class ReportConcatPresenter extends BasePresenter<IReportConcatView> {

    private StuReportPresenter mStuReportPresenter;
    private ClassIcReportPresenter mClassIcReportPresenter;

    public ReportConcatPresenter(IReportConcatView view) {
        super(view);
    }

    /**
     * classId and hwId select the class report and stuHwId selects the student report; stuHwId is
     * final because the flatMap function captures it.
     */
    public void getReport(String classId, String hwId, final String stuHwId) {
        // One model per call, captured by both the flatMap function and the observer; each fills a
        // different part, so it must not be shared across calls.
        final ReportModel reportModel = new ReportModel();

        ClassIcReportRequest request = new ClassIcReportRequest(classId, hwId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartService.class).getClassIcReport(request.getParams()))
                .flatMap(new Function<Result<ClassIcReportResponse>, ObservableSource<Result<StuReportResponse>>>() {
                    @Override
                    public ObservableSource<Result<StuReportResponse>> apply(Result<ClassIcReportResponse> response) throws Exception {
                        // The value is the Retrofit Result wrapper, so the body is read through
                        // response().body(); an exception thrown inside apply is passed by RxJava
                        // to the observer's onError, and no student request is sent.
                        ClassIcReportResponse.Result result = response.response().body().result;
                        reportModel.avgScore = result.avgScore;
                        reportModel.maxScore = result.maxScore;
                        reportModel.fullScore = result.fullScore;

                        // The student request is built only after the class report has been
                        // emitted, which is why the two calls run in sequence rather than in
                        // parallel.
                        StuReportRequest request = new StuReportRequest(stuHwId);
                        return NetWorks.getInstance().commonSendRequest(
                                ServiceManager.getInstance().getService(SmartService.class).getStuReport(request.getParams()));

                    }
                })
                .subscribe(new MvpDefaultObserver<StuReportResponse, IReportConcatView>(mView) {
                    @Override
                    protected void onSuccess(StuReportResponse response) {
                        // The observer is typed on the student response, so only the second
                        // request's result arrives here; the class fields were already set in
                        // apply.
                        reportModel.mSmartResultModel = response.result.reportDetails;
                        reportModel.stuScore = response.result.stuScore;
                        mView.get().onGetReportSuccess(reportModel);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // A failure from either stage ends here with its display message.
                        mView.get().onGetReportFailed(e.getDisplayMessage());
                    }
                });
    }
}
