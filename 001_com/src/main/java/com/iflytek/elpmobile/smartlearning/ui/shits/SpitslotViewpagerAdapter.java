package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;
import java.util.List;

public class SpitslotViewpagerAdapter {
    public SpitslotViewpagerAdapter(List<View> arg0) {
    }
}
