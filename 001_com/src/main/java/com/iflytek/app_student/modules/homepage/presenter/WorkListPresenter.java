/*
 * Loads a page of a student's homework list and adds local state to each item before showing it.
 * The server result is moved onto an IO thread, where each item's submit status is replaced by the
 * one stored in the local homework table for the current user. Items of type 7 are also flagged as
 * having a locked report when the smart-marking store holds a result for them. The enriched
 * response then returns to the main thread and goes to the LoadWorkListView, using
 * MvpCommonObserver rather than MvpDefaultObserver.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.LoadWorkListView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class WorkListPresenter extends BasePresenter<LoadWorkListView> {

    public WorkListPresenter(LoadWorkListView view) {
        super(view);
    }

    /**
     * All six arguments go into the request unchanged. This method only post-processes the page
     * the server returns.
     */
    public void loadWorkList(String studentId, String subjectId, int offset, int limit, int status, long beginTime) {
        LoadWorkListRequest loadWorkListRequest = new LoadWorkListRequest(studentId, subjectId, offset, limit, status, beginTime);
        // observeOn(Schedulers.io()) makes the map step, with its database and smart-marking
        // lookups, run on an IO thread. The later observeOn(AndroidSchedulers.mainThread())
        // switches back before the view callbacks, so the two switches must stay in this order
        // around map.
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getStudentHomeworkList(loadWorkListRequest.getParams()))
                .observeOn(Schedulers.io())
                .map(new Function<Result<LoadWorkListResponse>, LoadWorkListResponse>() {
                    @Override
                    public LoadWorkListResponse apply(Result<LoadWorkListResponse> loadWorkListResponseDResponse) throws Exception {
                        // response stays null when the Result holds no Retrofit response. A body
                        // whose result object is null is returned without any enrichment.
                        LoadWorkListResponse response = null;
                        Response<LoadWorkListResponse> retrofitResponse = loadWorkListResponseDResponse.response();
                        if (null != retrofitResponse) {
                            response = retrofitResponse.body();
                            if (response != null && response.getResult() != null) {
                                // Merge the locally stored submit status and the smart-marking report state into each item
                                List<LoadWorkListResponse.ResultBean.ListBean> listBeans = response.getResult().getList();
                                // Worked example for a page of two items: item A has a local row
                                // for the current user, so its server submit status is overwritten
                                // with the stored one. Item B has no row, so the lookup yields
                                // null and its server status is kept. The lookup matches both
                                // stuHwId and the logged-in user id, so rows saved under another
                                // user are ignored.
                                for (int i = 0; i < listBeans.size(); i++) {
                                    HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                                            .where(HomeworkEntityDao.Properties.HomeworkId.eq(listBeans.get(i).getStuHwId()),
                                                    HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                                            .unique();
                                    if (homeworkEntity != null) {
                                        listBeans.get(i).setSubmitStatus(homeworkEntity.getSubmit_status());
                                    }
                                    // Only type 7 items can get hasLockReport true, and only when
                                    // SmartMarkHelper.getSmartResult returns non-null for their
                                    // stuHwId. Every other item is set false explicitly, so each
                                    // item leaves the loop with the flag set one way or the other.
                                    if (listBeans.get(i).getHwType() == 7) {
                                        if (SmartMarkHelper.getSmartResult(listBeans.get(i).getStuHwId()) != null) {
                                            listBeans.get(i).setHasLockReport(true);
                                        } else {
                                            listBeans.get(i).setHasLockReport(false);
                                        }
                                    } else {
                                        listBeans.get(i).setHasLockReport(false);
                                    }
                                }
                            }
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MvpCommonObserver<LoadWorkListResponse, LoadWorkListView>(mView) {
            @Override
            protected void onSuccess(LoadWorkListResponse data) {
                // This runs on the main thread because of the final observeOn, so the view can
                // update its widgets directly.
                mView.get().showWorkList(data);
            }

            @Override
            protected void onError(ApiException ex) {
                mView.get().showWorkListError(ex);
            }
        });
    }


}
