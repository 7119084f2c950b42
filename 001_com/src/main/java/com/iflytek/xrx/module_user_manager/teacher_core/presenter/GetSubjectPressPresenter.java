/*
 * Fetches a teacher's per-subject textbook press choices for a token and flattens the nested
 * server reply into a list the view can show. The request goes through NetWorks and CommonService,
 * and a flatMap turns the reply into SubjectPressModel objects. The view is then told of the
 * start, the result or the error through the IGetSubjectPressView callbacks. The request and its
 * conversion live inside one method call, so the presenter keeps no state of its own beyond the
 * view it was built with.
 */
package com.iflytek.xrx.module_user_manager.teacher_core.presenter;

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

/**
 * Each call to getSubjectPress starts an independent request; nothing stops two calls from
 * overlapping, and their results reach the view in arrival order.
 */
public class GetSubjectPressPresenter extends BasePresenter<IGetSubjectPressView> {

    public GetSubjectPressPresenter(IGetSubjectPressView view) {
        super(view);
    }

    /**
     * 根据token获取老师各科目版本信息
     */
    public void getSubjectPress(String token){
        // The token is wrapped in a request object only so that getParams can supply the query
        // parameters for getCoreSubjectPress.
        final GetSubjectPressRequest bookRequest = new GetSubjectPressRequest(token);

        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(CommonService.class).getCoreSubjectPress(bookRequest.getParams()))
                .flatMap(new Function<Result<GetSubjectPressResponse>, Observable<List<SubjectPressModel>>>() {
                    @Override
                    public Observable<List<SubjectPressModel>> apply(Result<GetSubjectPressResponse> getSubjectPressResponse) throws Exception {
                        GetSubjectPressResponse response = getSubjectPressResponse.response().body();
                        List<SubjectPressModel> subjectPressModels = new ArrayList<SubjectPressModel>();
                        // When the reply has no body, the function still emits an empty list, so
                        // the view sees onGetBookListReturn with zero items rather than an error.
                        if (response != null) {
                            List<GetSubjectPressResponse.ResultBean> result = response.getResult();
                            for(int j = 0 ; j < result.size(); j++){
                                GetSubjectPressResponse.ResultBean resultBean = result.get(j);
                                List<GetSubjectPressResponse.ResultBean.PhasePressesBean> phasePresses = resultBean.getPhasePresses();
                                for(int x=0 ;x < phasePresses.size(); x++){
                                    GetSubjectPressResponse.ResultBean.PhasePressesBean phasePressesBean = phasePresses.get(x);
                                    List<GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean> pressList = phasePressesBean.getPressList();
                                    List<SubjectPressModel.PressModel> pressModels = new ArrayList<SubjectPressModel.PressModel>();
                                    // A fresh model is made for every subject. Its selected flag
                                    // is only ever switched on, when at least one press in its
                                    // list is marked selected, and nothing here sets it back to
                                    // false.
                                    SubjectPressModel subjectPressModel = new SubjectPressModel();
                                    for(int z = 0; z < pressList.size(); z++){
                                        GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean pressListBean = pressList.get(z);
                                        SubjectPressModel.PressModel pressModel = new SubjectPressModel.PressModel(pressListBean.getPressCode(), pressListBean.getPressName(), pressListBean.isSelected());
                                        pressModels.add(pressModel);
                                        if(pressListBean.isSelected()){
                                            subjectPressModel.setSelected(true);
                                        }
                                    }
                                    // Phase code and name come from the outer ResultBean, while
                                    // subject code and name come from the inner PhasePressesBean,
                                    // so subjects under the same phase share phase values.
                                    subjectPressModel.setPhaseCode(resultBean.getPhaseCode());
                                    subjectPressModel.setPhaseName(resultBean.getPhaseName());
                                    subjectPressModel.setSubjectCode(phasePressesBean.getSubjectCode());
                                    subjectPressModel.setSubjectName(phasePressesBean.getSubjectName());
                                    subjectPressModel.setPressModels(pressModels);
                                    subjectPressModels.add(subjectPressModel);
                                }
                            }
                        }
                        // The whole converted list is emitted as a single item, so onSuccess runs
                        // once per request.
                        return Observable.just(subjectPressModels);
                    }
                }).subscribe(new MvpCommonObserver<List<SubjectPressModel>, IGetSubjectPressView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                // onStart runs before the request completes, which lets the view show progress
                // before any result or error arrives.
                mView.get().onGetBookListStart();
            }

            @Override
            protected void onSuccess(List<SubjectPressModel> o) {
                mView.get().onGetBookListReturn(o);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onGetBookListError(e);
            }
        });

    }
}
