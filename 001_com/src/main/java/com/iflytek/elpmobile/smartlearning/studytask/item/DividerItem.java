package com.iflytek.elpmobile.smartlearning.studytask.item;

public class DividerItem implements TaskItem {
}
