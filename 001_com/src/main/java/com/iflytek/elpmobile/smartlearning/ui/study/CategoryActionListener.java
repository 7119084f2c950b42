package com.iflytek.elpmobile.smartlearning.ui.study;

public interface CategoryActionListener {
}
