package com.iflytek.elpmobile.smartlearning.ui.shits;

import java.util.List;

public class ImageClickListener {
    public ImageClickListener(NineGridImageView arg0, List<String> arg1, int arg2) {
    }
}
