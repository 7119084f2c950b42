package com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator;

public class ViewHolder {
}
