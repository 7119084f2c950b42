package com.iflytek.elpmobile.pocket.ui.widget;

public class MyScoreBoardHeadView extends android.widget.LinearLayout {
}
