/*
 * Fetches the objective correction detail and flattens it into a list of AnswerCardModel entries,
 * one for each answer-card slot. The flatMap reads the response body and branches on the homework
 * type. Type 1 yields one model per student topic, and type 3 yields one per option across all
 * main items, each tagged with its main item's index. A missing body, result or list leaves the
 * list empty instead of raising an error, and the finished list goes to the subscribed observer.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.free_problem.view.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.adapter.rxjava2.Result;

import java.util.ArrayList;
import java.util.List;

public class ReviseAnswerCardPresenter extends BasePresenter<ReviseAnswerCardView> {

    public ReviseAnswerCardPresenter(ReviseAnswerCardView view) {
        super(view);
    }

    public void requestReviseAnswerCard(String hwId, String userId, String stuHwId) {
        GetReviseAnswerCardRequest request = new GetReviseAnswerCardRequest(hwId, userId, stuHwId);
        NetWorks.getInstance().commonSendRequest(
                HomeworkApiProvider.getService().getObjectiveCorrectDetail(request.getParams()))
                .flatMap(new Function<Result<GetReviseAnswerCardResponse>, ObservableSource<List<AnswerCardModel>>>() {
                    @Override
                    public ObservableSource<List<AnswerCardModel>> apply(Result<GetReviseAnswerCardResponse> getReviseAnswerCardResponseD) throws Exception {
                        List<AnswerCardModel> list = new ArrayList<>();
                        // A null body is tolerated and yields an empty list, as do a null result
                        // and any homework type other than 1 or 3.
                        GetReviseAnswerCardResponse body = getReviseAnswerCardResponseD.response().body();
                        if (body != null) {
                            GetReviseAnswerCardResponse.ResultBean result = body.getResult();
                            if (result != null) {
                                // Type 1: each student topic gives one model built from the
                                // homework ids and that topic's sort, and bigIndex is left unset.
                                if (result.getHwType() == 1) {
                                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> stuTopicInfos = result.getStuTopicInfos();
                                    if (!CommonUtils.isEmpty(stuTopicInfos)) {
                                        for (GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean stuTopicInfos1 : stuTopicInfos) {
                                            list.add(new AnswerCardModel(result.getHwId(), result.getStuHwId(), stuTopicInfos1.getSort()));
                                        }
                                    }
                                } else if (result.getHwType() == 3) {
                                    List<GetReviseAnswerCardResponse.ResultBean.MainListBean> mainList = result.getMainList();
                                    if (!CommonUtils.isEmpty(mainList)) {
                                        // parentIndex counts every main item, including those with
                                        // an empty option list, so indices match positions in
                                        // mainList. For example, main items with 2, 0 and 1
                                        // options give three models with bigIndex 0, 0 and 2.
                                        int parentIndex = 0;
                                        for (GetReviseAnswerCardResponse.ResultBean.MainListBean mainListBean : mainList) {
                                            List<GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean> optionList = mainListBean.getOptionList();
                                            if (!CommonUtils.isEmpty(optionList)) {
                                                // index is used only to fetch the option; the model
                                                // records the option's own sort value, not its
                                                // position in the list.
                                                for (int index = 0; index < optionList.size(); index++) {
                                                    GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(index);
                                                    AnswerCardModel answerCardModel = new AnswerCardModel(result.getHwId(), result.getStuHwId(), optionListBean.getSort());
                                                    answerCardModel.setBigIndex(parentIndex);
                                                    list.add(answerCardModel);
                                                }
                                            }
                                            parentIndex++;
                                        }
                                    }
                                }
                            }
                        }
                        // The list is emitted as a single item even when it is empty, so each
                        // response yields exactly one list downstream.
                        return Observable.just(list);
                    }
                }).subscribe(new MvpCommonObserver<List<AnswerCardModel>, ReviseAnswerCardView>(mView) {
            @Override
            protected void onSuccess(List<AnswerCardModel> models) {

            }

            @Override
            protected void onError(ApiException e) {

            }
        });
    }
}
