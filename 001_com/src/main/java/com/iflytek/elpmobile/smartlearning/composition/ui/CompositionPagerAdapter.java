package com.iflytek.elpmobile.smartlearning.composition.ui;

public class CompositionPagerAdapter {
    public CompositionPagerAdapter(CompositionPageFragment arg0, FragmentManager arg1) {
    }
}
