package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class DialogHelper {

    public static class DialogHelperConfirmListener {
    }

    public static class DialogHelperCancelListener {
    }

    public static class CommandCallback {
    }

    public static void show(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.smartlearning.ui.community.adapters.MyPostRecyclerAdapter.DeleteCancelListener arg5, com.iflytek.elpmobile.smartlearning.ui.community.adapters.MyPostRecyclerAdapter.DeleteConfirmListener arg6) {
    }

    public static void show(android.app.Activity arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, com.iflytek.elpmobile.smartlearning.ui.community.adapters.MyPostRecyclerAdapter.CollectCancelListener arg5, com.iflytek.elpmobile.smartlearning.ui.community.adapters.MyPostRecyclerAdapter.CollectConfirmListener arg6) {
    }
}
