package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

public class MissionListCache {
}
