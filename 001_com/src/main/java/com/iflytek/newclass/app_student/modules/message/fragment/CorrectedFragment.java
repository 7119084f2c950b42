/*
 * Fragment for the corrected page of the correcting-task pager; it only supplies its layout, and
 * its setup hooks are empty.
 */
package com.iflytek.newclass.app_student.modules.message.fragment;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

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
