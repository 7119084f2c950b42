package com.iflytek.elpmobile.smartlearning.studytask.item;

public interface TaskItem {
}
