package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.util.Comparator;

/** Drawing order of the fish: the ones lower in the tank (nearer) are drawn last, over the others. */
public class FishSpriteComparator implements Comparator<FishSprite> {

    public FishSpriteComparator(FishsSurfaceView view) {
    }

    @Override
    public int compare(FishSprite a, FishSprite b) {
        return Float.compare(a.getY(), b.getY());
    }
}
