package com.iflytek.elpmobile.study.friends.widget;

public class IconClickListener {
}
