package com.iflytek.elpmobile.pocket.ui.widget.circleprogress;

public class DonutProgress extends android.view.View {
}
