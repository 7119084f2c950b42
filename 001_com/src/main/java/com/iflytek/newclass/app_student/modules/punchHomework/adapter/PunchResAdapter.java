/*
 * Shows the resource images in a RecyclerView and opens a full-screen preview when one is tapped.
 * The constructor stores the resource list and copies each resourcePath, in order, into a separate
 * path list. Binding loads each image with a default placeholder for loading and for errors. A tap
 * hands the whole path list and the tapped position to ImagePreviewActivity.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.punchHomework.ImagePreviewActivity;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class PunchResAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<HomeworkDetailResponse.Result.QuesResList> quesResList;
    /**
     * Built once in the constructor in the same order as quesResList, so an adapter position is
     * also the index of that image in the preview.
     */
    private List<String> resourcePaths;

    public PunchResAdapter(List<HomeworkDetailResponse.Result.QuesResList> quesResList){
        this.quesResList = quesResList;
        resourcePaths = new ArrayList<>();
        for (HomeworkDetailResponse.Result.QuesResList res :this.quesResList) {
            resourcePaths.add(res.resourcePath);
        }

    }

    @Override
    public int getItemCount() {
        return quesResList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hw_stu_item_punch_resource,null);

        return new ResViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ResViewHolder viewHolder = (ResViewHolder) holder;
        final HomeworkDetailResponse.Result.QuesResList res = quesResList.get(position);

        ImgLoader.INSTANCE.loadImage(res.resourcePath, R.drawable.hw_stu_res_default, R.drawable.hw_stu_res_default , viewHolder.iv_pic);

        viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because resourcePaths is always created as an ArrayList.
                ImagePreviewActivity.start(viewHolder.itemView.getContext() , (ArrayList<String>) resourcePaths , position);
            }
        });

    }

    private class ResViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_pic;
        private ResViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }




}
