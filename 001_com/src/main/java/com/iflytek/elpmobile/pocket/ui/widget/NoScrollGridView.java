package com.iflytek.elpmobile.pocket.ui.widget;

public class NoScrollGridView extends android.widget.GridView {
}
