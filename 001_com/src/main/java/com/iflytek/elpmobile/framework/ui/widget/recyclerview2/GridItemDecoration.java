package com.iflytek.elpmobile.framework.ui.widget.recyclerview2;

// Written from its callers.
public class GridItemDecoration {

    public static class Builder {

        public Builder(android.content.Context arg0) {
        }

        public Builder() {
        }

        private int horizontalSpacing;

        public void setHorizontalSpacing(int arg0) {
            this.horizontalSpacing = arg0;
        }

        public Object build() {
            return null;
        }
    }
}
