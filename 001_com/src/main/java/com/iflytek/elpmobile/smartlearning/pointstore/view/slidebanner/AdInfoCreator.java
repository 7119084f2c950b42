package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class AdInfoCreator {
}
