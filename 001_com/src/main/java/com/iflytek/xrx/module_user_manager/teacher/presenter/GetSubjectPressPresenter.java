/*
 * Fetches the subject and press choices for a token and flattens the nested reply into one list
 * for the view. The reply is nested three deep: result entries, then phase-press entries, then
 * press lists. Each phase-press entry becomes one SubjectPressModel, which takes its phase fields
 * from the outer entry and its subject fields from the inner one. The flattening runs in a flatMap
 * step. The observer after it reports start, the list, or the error to the view.
 */
package com.iflytek.xrx.module_user_manager.teacher.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressRequest;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class GetSubjectPressPresenter extends BasePresenter<IGetSubjectPressView> {
    public GetSubjectPressPresenter(IGetSubjectPressView view) {
        super(view);
    }

    /**
     * The result arrives later through the view's onGetBookListStart, onGetBookListReturn and
     * onGetBookListError callbacks; nothing is returned here.
     */
    public void getSubjectPress(String token){
        GetSubjectPressRequest request = new GetSubjectPressRequest(token);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(CommonService.class).getSubjectPress(request.getParams()))
                .flatMap(new Function<Result<GetSubjectPressResponse>, Observable<List<SubjectPressModel>>>() {
                    @Override
                    public Observable<List<SubjectPressModel>> apply(Result<GetSubjectPressResponse> response) throws Exception {
                        // When the body is null, the list stays empty and is still emitted as a
                        // success, not an error.
                        GetSubjectPressResponse bean = response.response().body();
                        List<SubjectPressModel> list = new ArrayList<>();
                        if (bean != null) {
                            // None of the nested lists is null-checked. A null list at any level
                            // throws inside apply, which ends the stream with an error instead of
                            // a list.
                            List<GetSubjectPressResponse.ResultBean> resultList = bean.getResult();
                            for (int i = 0; i < resultList.size(); i++) {
                                GetSubjectPressResponse.ResultBean bean1 = resultList.get(i);
                                List<GetSubjectPressResponse.ResultBean.PhasePressesBean> phasePressesBeanList = bean1.getPhasePresses();
                                for (int j = 0; j < phasePressesBeanList.size(); j++) {
                                    GetSubjectPressResponse.ResultBean.PhasePressesBean phasePressesBean = phasePressesBeanList.get(j);
                                    List<GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean> pressListBeanList = phasePressesBean.getPressList();
                                    List<SubjectPressModel.PressModel> models = new ArrayList<>();
                                    // A fresh model is built for each phase-press entry. For
                                    // example, two result entries with three phase-press entries
                                    // each give six models.
                                    SubjectPressModel model = new SubjectPressModel();
                                    for (int k = 0; k < pressListBeanList.size(); k++) {
                                        GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean bean2 = pressListBeanList.get(k);
                                        // Each press keeps its code, name and selected flag, in
                                        // the order the server sent them.
                                        models.add(new SubjectPressModel.PressModel(bean2.getPressCode(), bean2.getPressName(), bean2.isSelected()));
                                        // The model's selected flag is only ever set to true here,
                                        // when at least one press in this entry is selected; it is
                                        // never reset to false.
                                        if (bean2.isSelected()) {
                                            model.setSelected(true);
                                        }
                                    }
                                    // The phase fields come from the outer result entry. The
                                    // subject fields come from the inner phase-press entry.
                                    model.setPhaseCode(bean1.getPhaseCode());
                                    model.setPhaseName(bean1.getPhaseName());
                                    model.setSubjectCode(phasePressesBean.getSubjectCode());
                                    model.setSubjectName(phasePressesBean.getSubjectName());
                                    model.setPressModels(models);
                                    list.add(model);
                                }
                            }
                        }
                        // The whole flattened list is emitted as a single item.
                        return Observable.just(list);
                    }
                })
                .subscribe(new MvpCommonObserver<List<SubjectPressModel>, IGetSubjectPressView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.get().onGetBookListStart();
                    }

                    @Override
                    protected void onSuccess(List<SubjectPressModel> response) {
                        mView.get().onGetBookListReturn(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onGetBookListError(e);
                    }
                });
    }
}
