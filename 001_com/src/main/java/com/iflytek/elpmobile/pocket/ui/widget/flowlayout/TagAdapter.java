package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

public abstract class TagAdapter<T> {
}
