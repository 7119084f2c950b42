/*
 * Builds one ReportModel from two chained network calls and delivers it to a ReportView.
 * loadReport first requests class statistics and copies three of them into a model shared by both
 * stages, then, inside flatMap, issues the student report request. When that succeeds, the student
 * fields are filled and the finished model goes to the view, so the view only receives a model
 * after both calls have succeeded.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.report.view.ReportView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

/**
 * 类描述：智能批改的报告
 */
public class ReportPresenter extends BasePresenter<ReportView> {

    /**
     * 班级比较数据接口
     */
    private ClassReportPresenter classReportPresenter;
    /**
     * 个人作业接口
     */
    private StuReportPresenter stuReportPresenter;

    public ReportPresenter(ReportView mvpView) {
        super(mvpView);
    }

    public void loadReport(String classId, String hwId, String stuHwId){

        // Created per call and captured by both callbacks, so the class fields set in flatMap are
        // still present when onSuccess adds the student fields.
        ReportModel reportModel = new ReportModel();

        ClassIcReportRequest request = new ClassIcReportRequest(classId, hwId);

        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).getClassIcReport(request.getParams())).flatMap(new Function<Result<ClassIcReportResponse>, ObservableSource<Result<StuReportResponse>>>() {

            @Override
            public ObservableSource<Result<StuReportResponse>> apply(Result<ClassIcReportResponse> classIcReportResult) throws Exception {
                // Reads the body out of the Result wrapper; a missing body or result stops the
                // chain with an error instead of issuing the student request.
                ClassIcReportResponse response = classIcReportResult.response().body();
                if (response == null || response.result == null) {
                    return Observable.error(new IllegalStateException("Class report has no result"));
                }

                ClassIcReportResponse.Result2 result2 = response.result;

                reportModel.avgScore = result2.avgScore;
                reportModel.maxScore = result2.maxScore;
                reportModel.fullScore = result2.fullScore;

                // The student id is used only here, after the class statistics are stored, which
                // fixes the order of the two requests.
                StuReportRequest request = new StuReportRequest(stuHwId);

                return NetWorks.getInstance().commonSendRequest(
                        ServiceManager.getInstance().getService(ReportService.class).viewStuReport(request.getParams())
                );
            }
        }).subscribe(new MvpDefaultObserver<StuReportResponse, ReportView>(mView) {
            @Override
            protected void onSuccess(StuReportResponse response) {

                StuReportResponse.Result2 result2 = response.result;

                // Completes the model with the student's marking details and score, the last step
                // before it is handed to the view.
                reportModel.mSmartResultModel = result2.reportDetails;
                reportModel.stuScore = result2.stuScore;

                mView.get().onReportLoaded(reportModel);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onError(e.getDisplayMessage());
            }
        });
    }
}
