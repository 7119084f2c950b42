package com.iflytek.elpmobile.smartlearning.ui.community.model;

public interface Tail {
}
