package com.iflytek.elpmobile.pocket.ui.widget;

public class PinnedSectionListView extends android.widget.ListView {
}
