package com.iflytek.icola.lib_utils.views;

public class FlowLayout {
}
