/*
 * SaveLogPresenter binds to this view type, which adds nothing to IAddPresenterView.
 */
package com.iflytek.icola.lib_base.net.log;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ISaveLogView extends IAddPresenterView {
}
