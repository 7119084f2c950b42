package com.iflytek.icola.lib_base.ui.widget;

public class RoundImageView {
}
