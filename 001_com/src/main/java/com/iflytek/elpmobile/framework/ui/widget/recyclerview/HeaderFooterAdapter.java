package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

// Written from its callers.
public class HeaderFooterAdapter {

    public HeaderFooterAdapter(com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingAdapter arg0) {
    }

    public HeaderFooterAdapter(com.iflytek.elpmobile.paper.ui.learningresource.adapter.KnowledgePointAdapter arg0) {
    }

    public HeaderFooterAdapter() {
    }

    private Object headerCount;

    public Object getHeaderCount() {
        return headerCount;
    }

    public void addFooterView(android.view.View arg0) {
    }

    public void addHeaderView(android.view.View arg0) {
    }

    public void notifyDataSetChanged() {
    }

    public void notifyInnerItemChanged(int arg0) {
    }

    public void notifyItemChanged(java.lang.Object arg0) {
    }
}
