package com.iflytek.icola.lib_base.views;

public class BottomDialogFragment {

    public static class Builder {
    }

    public static class DialogItem {
    }
}
