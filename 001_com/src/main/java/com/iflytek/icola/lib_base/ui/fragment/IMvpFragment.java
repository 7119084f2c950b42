package com.iflytek.icola.lib_base.ui.fragment;

/**
 * 持有 Presenter 的 Fragment 的建立流程
 */
public interface IMvpFragment extends IBaseFragment {
}
