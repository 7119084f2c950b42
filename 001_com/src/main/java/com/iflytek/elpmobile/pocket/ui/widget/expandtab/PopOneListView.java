package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

public class PopOneListView<T> extends android.widget.LinearLayout {
}
