package com.iflytek.elpmobile.pocket.ui.widget;

public class NoScrollGridLayoutManager extends android.support.v7.widget.GridLayoutManager {
}
