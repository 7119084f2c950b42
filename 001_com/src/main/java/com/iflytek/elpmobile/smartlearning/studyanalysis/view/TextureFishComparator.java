package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.util.Comparator;

public class TextureFishComparator implements Comparator<? super T#2> {
    public TextureFishComparator(FishsTextureView arg0) {
    }
}
