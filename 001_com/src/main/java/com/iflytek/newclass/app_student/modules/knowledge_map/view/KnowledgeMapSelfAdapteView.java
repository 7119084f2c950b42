package com.iflytek.newclass.app_student.modules.knowledge_map.view;

import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Making a self-adaptive homework from the chapters learnt.
 */
public interface KnowledgeMapSelfAdapteView extends IAddPresenterView {

    void onLoadStart();

    void onLoadFinish();

    void onError();

    void openSelfAdapteHomework(MakeSelfAdapteHomeworkResponse response);

    void onNoHomework();
}
