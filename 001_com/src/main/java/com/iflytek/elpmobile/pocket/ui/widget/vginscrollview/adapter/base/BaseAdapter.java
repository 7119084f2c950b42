package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base;

public abstract class BaseAdapter<T> {
}
