package com.iflytek.icola.lib_base.ui.fragment;

public class BaseDialogFragment {
}
