package com.iflytek.elpmobile.smartlearning.studytask.data;

public class DailyTaskEntity {
}
