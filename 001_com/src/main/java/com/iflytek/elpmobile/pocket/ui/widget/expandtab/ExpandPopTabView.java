package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

public class ExpandPopTabView extends android.widget.LinearLayout {
}
