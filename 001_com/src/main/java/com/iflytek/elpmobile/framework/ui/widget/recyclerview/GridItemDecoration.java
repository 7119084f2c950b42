package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

// Written from its callers.
public class GridItemDecoration {

    public static class Builder {
    }
}
