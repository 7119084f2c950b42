package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ExamOutline {
}
