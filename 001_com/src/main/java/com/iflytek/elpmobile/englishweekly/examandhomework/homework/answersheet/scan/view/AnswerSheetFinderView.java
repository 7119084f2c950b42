package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

public class AnswerSheetFinderView extends android.view.View {
}
