package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

public class SpaceDecoration {
    public SpaceDecoration(int arg0) {
    }
}
