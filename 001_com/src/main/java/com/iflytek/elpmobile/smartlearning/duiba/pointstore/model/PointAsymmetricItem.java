package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class PointAsymmetricItem {
    public PointAsymmetricItem(int arg0, int arg1, String arg2) {
    }

    public String getText() {
        return null;
    }
}
