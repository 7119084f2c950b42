package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

public class AutoScrollListAdapter {
}
