/*
 * Flattens a chapter list into one list of rows, each chapter row followed by the rows of its
 * points. Rows are drawn with a chapter or point layout chosen by their type. setData rebuilds the
 * rows and notifies; binding sets the name and shows a bottom divider on every row but the last.
 * Until setData receives at least one chapter, the row list is null and the count is 0.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.RecyclerViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BlindChapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BlindInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BlindPoint;

import java.util.ArrayList;

/**
 * 查漏补缺类
 */

public class BlindListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData receives at least one chapter; replaced wholesale on each such call.
     */
    private ArrayList<BlindBean> blindBeans;
    private final int TYPE_CHAPTER = 0;
    private final int TYPE_POINT = 1;

    /**
     * One display row; its type, TYPE_CHAPTER or TYPE_POINT, drives getItemViewType and so the
     * layout used.
     */
    public class BlindBean {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A null info or an empty chapter list returns early, keeping the previous rows and not
     * notifying. Example: chapters C1(points p1, p2) and C2(no points) give rows C1, p1, p2, C2,
     * so the count is 4.
     */
    public void setData(BlindInfo blindInfo) {
        if (blindInfo == null || CollectionUtils.isEmpty(blindInfo.getChapters())) {
            return;
        }
        blindBeans = new ArrayList<>();
        BlindBean blindBean;
        for (BlindChapter blindChapter : blindInfo.getChapters()) {
            blindBean = new BlindBean();
            blindBean.setName(blindChapter.getName());
            blindBean.setType(TYPE_CHAPTER);
            blindBeans.add(blindBean);
            ArrayList<BlindPoint> blindPoints = blindChapter.getBlindList();
            if (CollectionUtils.isEmpty(blindPoints)) {
                continue;
            }
            for (BlindPoint blindPoint : blindPoints) {
                blindBean = new BlindBean();
                blindBean.setName(blindPoint.getName());
                blindBean.setType(TYPE_POINT);
                blindBeans.add(blindBean);
            }
        }
        notifyDataSetChanged();
    }


    @NonNull
    public RecyclerViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_POINT gets the chapter layout.
        int layoutId = viewType == TYPE_POINT ? R.layout.item_blind_list_point : R.layout.item_blind_list_chapter;
        return RecyclerViewHolder.create(parent.getContext(), parent, layoutId);
    }

    public void bindHolder(@NonNull RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, blindBeans.get(position).getName());
        // The divider is hidden only on the last row: with 4 rows, position 3 gives 3 + 1 == 4, so
        // it is hidden there.
        holder.setVisible(R.id.divide_bottom, position + 1 != blindBeans.size());
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(blindBeans) ? 0 : blindBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return blindBeans.get(position).getType();
    }
}
