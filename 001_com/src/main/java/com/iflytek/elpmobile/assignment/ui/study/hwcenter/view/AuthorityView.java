/*
 * Callbacks through which AuthorityPresenter delivers the authority response on success, or a
 * message string on failure.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.view;

import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface AuthorityView extends IAddPresenterView{
    void onAuthorityLoaded(GetAuthorityResponse response);
    void onAuthorityError(String msg);
}
