package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class RingInfo {
}
