package com.iflytek.icola.lib_base.net.upload.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICorrectHomeworkView extends IAddPresenterView {
}
