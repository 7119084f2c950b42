package com.iflytek.elpmobile.pocket.ui.widget.calendar;

public class CustomDate {
}
