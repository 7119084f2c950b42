package com.iflytek.elpmobile.framework.ui.widget.recyclerview2;

// Written from its callers.
public class GridItemDecoration {

    public static class Builder {
    }
}
