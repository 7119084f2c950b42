/*
 * Shows one RecyclerView item per entry of two parallel arrays, each item pairing a tip string
 * with an image resource id. The item count comes from resIds alone, and onBindViewHolder reads
 * tips at the same position, so tips must be at least as long as resIds or binding throws
 * ArrayIndexOutOfBoundsException.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class SmartHelpLandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] tips;

    private int[] resIds;

    public SmartHelpLandAdapter(String[] tips, int[] resIds) {
        this.tips = tips;
        this.resIds = resIds;
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root layout attributes, which is why the
        // next line sets wrap-content width and match-parent height by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_help_land_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new HelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only HelpViewHolder instances.
        HelpViewHolder viewHolder = (HelpViewHolder) holder;
        viewHolder.tv_tip.setText(tips[position]);
        viewHolder.iv_img.setImageResource(resIds[position]);
    }

    private class HelpViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tip;

        ImageView iv_img;

        private HelpViewHolder(View itemView) {
            super(itemView);
            tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
