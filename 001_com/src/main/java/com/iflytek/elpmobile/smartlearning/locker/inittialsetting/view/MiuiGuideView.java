package com.iflytek.elpmobile.smartlearning.locker.inittialsetting.view;

import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.MiuiGuideWindowActivity;
import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.data.PopItem;
import java.util.List;

public class MiuiGuideView {
    public MiuiGuideView(MiuiGuideWindowActivity arg0, List<PopItem> arg1, MiuiGuideWindowActivity arg2, int arg3) {
    }
}
