package com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter;

public class GalleryViewPager {
    public void setGalleryType(String arg0) {
    }
}
