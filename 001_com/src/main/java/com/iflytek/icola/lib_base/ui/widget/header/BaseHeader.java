package com.iflytek.icola.lib_base.ui.widget.header;

public class BaseHeader {

    public static class OnTitleClickListener {
    }
}
