/*
 * Declares an empty model class with no fields or methods.
 */
package com.iflytek.app_student.modules.speech_homework.model;

public class TEST_APIModel {
}
