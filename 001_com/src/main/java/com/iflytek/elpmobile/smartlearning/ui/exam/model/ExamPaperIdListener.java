package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public interface ExamPaperIdListener {
}
