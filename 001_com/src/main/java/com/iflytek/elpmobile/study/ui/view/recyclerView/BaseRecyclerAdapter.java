package com.iflytek.elpmobile.study.ui.view.recyclerView;

public interface BaseRecyclerAdapter<T,K> {
}
