package com.iflytek.elpmobile.smartlearning.ui.community;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;

public class CommunityHomeActivity {
    public static void start(PostDetailActivty arg0, int arg1, String arg2) {
    }

    public static void startWithBoardName(Context arg0, String arg1) {
    }
}
