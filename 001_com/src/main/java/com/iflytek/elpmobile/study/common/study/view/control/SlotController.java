package com.iflytek.elpmobile.study.common.study.view.control;

public class SlotController {
}
