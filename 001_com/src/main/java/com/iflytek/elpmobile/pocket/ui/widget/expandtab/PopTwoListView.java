package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

public class PopTwoListView<T> extends android.widget.LinearLayout {
}
