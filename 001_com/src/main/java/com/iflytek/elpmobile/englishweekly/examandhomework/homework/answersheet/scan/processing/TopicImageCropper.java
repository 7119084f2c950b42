package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

public class TopicImageCropper {
}
