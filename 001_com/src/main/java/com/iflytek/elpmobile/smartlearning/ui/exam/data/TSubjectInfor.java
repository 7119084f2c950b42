package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class TSubjectInfor {
}
