package com.iflytek.elpmobile.smartlearning.ui;

public class AboutUsActivity {
}
