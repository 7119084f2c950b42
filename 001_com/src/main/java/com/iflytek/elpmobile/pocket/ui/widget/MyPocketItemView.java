package com.iflytek.elpmobile.pocket.ui.widget;

public class MyPocketItemView extends android.widget.LinearLayout {
}
