package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public interface ServerTimeListener {
}
