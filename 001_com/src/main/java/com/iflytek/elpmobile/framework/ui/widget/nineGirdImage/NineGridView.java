package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

// Written from its callers.
public class NineGridView {

    public interface ImageProvider {
    }

    private static com.iflytek.elpmobile.smartlearning.ui.community.core.NineGridImageAdapter imageLoader;

    public static void setImageLoader(com.iflytek.elpmobile.smartlearning.ui.community.core.NineGridImageAdapter arg0) {
        imageLoader = arg0;
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.community.adapters.NineGridViewClickAdapter adapter;

    public void setAdapter(com.iflytek.elpmobile.smartlearning.ui.community.adapters.NineGridViewClickAdapter arg0) {
        this.adapter = arg0;
    }

    private java.lang.String tag;

    public java.lang.String getTag() {
        return tag;
    }

    public void setTag(java.lang.String arg0) {
        this.tag = arg0;
    }
}
