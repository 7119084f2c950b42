package com.iflytek.app_student.modules.speech_homework.model;

public class SelectKeyModel {
}
