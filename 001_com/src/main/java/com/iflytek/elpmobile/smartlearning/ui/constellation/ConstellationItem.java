package com.iflytek.elpmobile.smartlearning.ui.constellation;

public class ConstellationItem {
}
