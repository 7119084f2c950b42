package com.iflytek.elpmobile.study.errorbook.widget.timePicker;

public class TimePickerDialog {
}
