package com.iflytek.elpmobile.pocket.ui.adapter;

public class TeacherInfoGridAdapter {
}
