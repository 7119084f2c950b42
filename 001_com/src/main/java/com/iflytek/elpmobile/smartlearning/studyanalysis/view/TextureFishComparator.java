package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.util.Comparator;

/** Drawing order of the fish: the ones lower in the tank (nearer) are drawn last, over the others. */
public class TextureFishComparator implements Comparator<TextureFishSprite> {

    public TextureFishComparator(FishsTextureView view) {
    }

    @Override
    public int compare(TextureFishSprite a, TextureFishSprite b) {
        return Float.compare(a.getY(), b.getY());
    }
}
