package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

public class ViewHolder {
}
