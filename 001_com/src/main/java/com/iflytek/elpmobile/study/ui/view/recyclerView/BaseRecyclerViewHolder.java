package com.iflytek.elpmobile.study.ui.view.recyclerView;

public class BaseRecyclerViewHolder {
}
