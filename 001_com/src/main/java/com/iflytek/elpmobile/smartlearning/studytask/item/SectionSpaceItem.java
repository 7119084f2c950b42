package com.iflytek.elpmobile.smartlearning.studytask.item;

public class SectionSpaceItem implements TaskItem {
}
