/*
 * Fragment for the corrected-work screen that gives the MVP base fragment only its layout; its
 * data, view and event hooks do nothing.
 */
package com.iflytek.app_student.modules.message.fragment;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

public class CorrectedFragment extends BaseMvpFragment {

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_corrected;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
    }

}
