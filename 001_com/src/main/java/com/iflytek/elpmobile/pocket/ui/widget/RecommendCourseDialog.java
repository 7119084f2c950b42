package com.iflytek.elpmobile.pocket.ui.widget;

public class RecommendCourseDialog extends android.app.Dialog {
}
