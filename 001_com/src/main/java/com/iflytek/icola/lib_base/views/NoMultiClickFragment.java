package com.iflytek.icola.lib_base.views;

public class NoMultiClickFragment {
}
