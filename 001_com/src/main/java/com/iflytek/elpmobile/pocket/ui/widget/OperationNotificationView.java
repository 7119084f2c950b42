package com.iflytek.elpmobile.pocket.ui.widget;

public class OperationNotificationView extends android.widget.LinearLayout {
}
