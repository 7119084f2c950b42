/*
 * Marker view type for SaveLogPresenter that adds nothing to IAddPresenterView.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface ISaveLogView extends IAddPresenterView{
}
