package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

public class NineGridViewClickAdapter {
}
