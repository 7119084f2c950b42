/*
 * Loads the wrong-book subject list for a user and turns the raw response into
 * WrongBookSubjectModel items before the view sees them. loadWrongBookSubjects sends the user id
 * through HomeworkApiProvider, flatMaps the Retrofit Result into a plain list, and subscribes an
 * MvpCommonObserver that hides progress and delivers the list or an ApiException to
 * WrongBookSubjectView.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import android.text.TextUtils;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectRequest;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;
import com.iflytek.app_student.modules.wrong_book.view.WrongBookSubjectView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本学科 Presenter
 */
public class WrongBookSubjectPresenter extends BasePresenter<WrongBookSubjectView> {

    public WrongBookSubjectPresenter(WrongBookSubjectView baseView) {
        super(baseView);
    }

    /**
     * 获取错题本学科列表
     * @param userId 用户ID
     */
    public void loadWrongBookSubjects(String userId) {
        WrongBookSubjectRequest vo = new WrongBookSubjectRequest(userId);
        NetWorks.getInstance().commonSendRequest(HomeworkApiProvider.getService()
                        .getWrongBookSubjectList(vo.getParams()))
                .flatMap(new Function<retrofit2.adapter.rxjava2.Result<WrongBookSubjectResponse>, ObservableSource<List<WrongBookSubjectModel>>>() {
                    @Override
                    public ObservableSource<List<WrongBookSubjectModel>> apply(retrofit2.adapter.rxjava2.Result<WrongBookSubjectResponse> listd) throws Exception {
                        List<WrongBookSubjectModel> data = new ArrayList<>();
                        // A missing body yields an empty list rather than an error, so the no-data
                        // case reaches showSubjects.
                        WrongBookSubjectResponse err = listd.response().body();
                        if (err != null) {
                            List<WrongBookSubjectResponse.ResultBean> result = err.getResult();
                            // An empty result list also ends in an empty data list; otherwise the
                            // items keep the server's order.
                            if (!CommonUtils.isEmpty(result)) {
                                for (WrongBookSubjectResponse.ResultBean design : result) {
                                    WrongBookSubjectModel item = new WrongBookSubjectModel();
                                    // 设置学科编码
                                    if (!TextUtils.isEmpty(design.getCodeX())) {
                                        item.setSubjectCode(design.getCodeX());
                                    } else {
                                        item.setSubjectCode("");
                                    }
                                    // 设置学科名称
                                    if (!TextUtils.isEmpty(design.getName())) {
                                        item.setSubjectName(design.getName());
                                    } else {
                                        item.setSubjectName("");
                                    }
                                    data.add(item);
                                }
                            }
                        }
                        // Observable.just wraps the finished list so flatMap can pass it
                        // downstream as a single item.
                        return Observable.just(data);
                    }
                })
                .subscribe(new MvpCommonObserver<List<WrongBookSubjectModel>, WrongBookSubjectView>(mView, "数据加载中", true) {
                    @Override
                    protected void onSuccess(List<WrongBookSubjectModel> result) {
                        // Progress is hidden on both paths before the view gets the list or the
                        // error.
                        mView.hideProgress();
                        mView.get().showSubjects(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.hideProgress();
                        mView.get().showSubjectsError(e);
                    }
                });
    }
}
