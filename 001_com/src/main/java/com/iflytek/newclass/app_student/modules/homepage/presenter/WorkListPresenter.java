package com.iflytek.newclass.app_student.modules.homepage.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.homepage.iview.IWorkListView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListRequest;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the student homework list of one subject and completion state. refreshWorkList loads the first
 * page, loadMoreWorkList the next one; the view gets the items and the total count.
 */
public class WorkListPresenter extends BasePresenter<IWorkListView> {

    public WorkListPresenter(IWorkListView view) {
        super(view);
    }

    public void refreshWorkList(String token, String subjectCode, int completeStatus, int pageIndex, int pageSize, long createTime) {
        load(token, subjectCode, completeStatus, pageIndex, pageSize, createTime, true);
    }

    public void loadMoreWorkList(String token, String subjectCode, int completeStatus, int pageIndex, int pageSize, long createTime) {
        load(token, subjectCode, completeStatus, pageIndex, pageSize, createTime, false);
    }

    private void load(String token, String subjectCode, int completeStatus, int pageIndex, int pageSize, long createTime,
                      final boolean refresh) {
        LoadWorkListRequest request = new LoadWorkListRequest(token, subjectCode, completeStatus, pageIndex, pageSize, createTime);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getStudentHomeworkList(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkListResponse, IWorkListView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkListResponse response) {
                        List<LoadWorkListResponse.ResultBean.ListBean> beans = new ArrayList<>();
                        int totalCount = 0;
                        if (response != null && response.getResult() != null) {
                            totalCount = response.getResult().getTotalCount();
                            if (response.getResult().getList() != null) {
                                beans.addAll(response.getResult().getList());
                            }
                        }
                        if (refresh) {
                            mView.get().onRefreshSuccess(beans, totalCount);
                        } else {
                            mView.get().onLoadMoreSuccess(beans, totalCount);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (refresh) {
                            mView.get().onRefreshFailed(e);
                        } else {
                            mView.get().onLoadMoreFailed(e);
                        }
                    }
                });
    }
}
