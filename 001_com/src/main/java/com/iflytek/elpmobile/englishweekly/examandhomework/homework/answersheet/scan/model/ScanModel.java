/*
 * The two capture modes for the scanner: manual or automatic.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

public enum ScanModel {
    MANUAL,     // 手动模式
    AUTOMATIC   // 自动模式
}
