package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ZhixueErrorFragment {
}
