package com.iflytek.app_student.widget.model;

public class DocModel {
}
