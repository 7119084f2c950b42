package com.iflytek.elpmobile.pocket.ui.widget;

public class RoundProgressBar extends android.view.View {
}
