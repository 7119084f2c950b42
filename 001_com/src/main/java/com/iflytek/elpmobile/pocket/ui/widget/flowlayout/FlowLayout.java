package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

public class FlowLayout extends android.view.ViewGroup {
}
