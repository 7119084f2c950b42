package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import java.util.ArrayList;

public class NineGridViewClickAdapter extends com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridViewAdapter {
    public NineGridViewClickAdapter(Context arg0, ArrayList<ImageInfo> arg1, ThreadInfo arg2) {
        super(arg0, arg1);
    }
}
