/*
 * Shows homework resource images in a RecyclerView and opens a preview when one is tapped. The
 * constructor copies each item's resourcePath into a parallel list in the same order, so a row's
 * position is also its index in that list. That list is handed to ImagePreviewActivity together
 * with the tapped position.
 */
package com.iflytek.app_student.modules.punchHomework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.ImagePreviewActivity;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> resources;
    private List<String> resourcePaths;

    public ImageAdapter(List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> resources) {
        this.resources = resources;
        // Built once here as an ArrayList, which is what lets the click handler cast it; resources
        // must be non-null because it is iterated.
        resourcePaths = new ArrayList<>();
        for (HomeworkDetailResponse.HomeworkDetail.ResourceItem resource : this.resources) {
            resourcePaths.add(resource.resourcePath);
        }
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hw_stu_item_punch_resource, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        HomeworkDetailResponse.HomeworkDetail.ResourceItem resourceItem = resources.get(position);
        // The same default drawable is passed for both fallback images.
        ImgLoader.INSTANCE.loadImage(resourceItem.resourcePath, R.drawable.hw_stu_res_default, R.drawable.hw_stu_res_default, viewHolder.iv_pic);
        viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every path plus the bound position, so the preview can start at the
                // tapped image and page through the rest.
                ImagePreviewActivity.start(viewHolder.itemView.getContext(), (ArrayList<String>) resourcePaths, position);
            }
        });
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;

        private ImageViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

}
