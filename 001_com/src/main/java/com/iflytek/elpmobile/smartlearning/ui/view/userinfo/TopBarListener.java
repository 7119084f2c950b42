package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

public class TopBarListener {
}
