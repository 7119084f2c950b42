package com.iflytek.app_student.modules.homepage.model;

public class StudentWorkModel {
}
