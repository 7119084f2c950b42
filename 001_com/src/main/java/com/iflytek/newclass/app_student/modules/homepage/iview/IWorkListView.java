package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;
import java.util.List;

/**
 * A page of the homework list: first page (refresh) or the next page (load more), with the total count.
 */
public interface IWorkListView extends IAddPresenterView {

    void onRefreshSuccess(List<LoadWorkListResponse.ResultBean.ListBean> beans, int totalCount);

    void onRefreshFailed(ApiException e);

    void onLoadMoreSuccess(List<LoadWorkListResponse.ResultBean.ListBean> beans, int totalCount);

    void onLoadMoreFailed(ApiException e);
}
