package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

public class TagFlowLayout extends FlowLayout {
}
