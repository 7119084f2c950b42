/*
 * A view that presenters register with when they are built, so it can keep track of them.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.ui;

import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public interface IAddPresenterView extends IBaseView {

    void addPresenter(BasePresenter basePresenter);

}
