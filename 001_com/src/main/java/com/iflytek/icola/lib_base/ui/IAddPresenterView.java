package com.iflytek.icola.lib_base.ui;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;

/**
 * 持有 Presenter 的 View：BasePresenter 构造时通过 addPresenter 把自己登记到 View 上
 */
public interface IAddPresenterView extends IBaseView {

    void addPresenter(BasePresenter basePresenter);

}
