package com.iflytek.app_student.modules.speech_homework.service;

public class ChapterMediaService {
}
