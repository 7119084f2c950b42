package com.iflytek.app_student.modules.punchHomework;

public class ViewDocDetailActivity {
}
