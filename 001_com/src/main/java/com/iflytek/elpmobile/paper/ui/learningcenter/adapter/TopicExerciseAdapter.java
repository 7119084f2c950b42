package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecExerciseAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.DownloadManager;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The exercises of a learning-centre topic block (hot topics, high-frequency topics) in a
 * RecyclerView: the rows of RecExerciseAdapter plus a download button. The row, the practise
 * button and the download button go to RecExerciseAdapter.OnExerciseClickListener; a kept
 * (downloaded) exercise shows "已下载".
 */
public class TopicExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<RecExerciseInfo> exercises;
    private final DisplayImageOptions imageOptions;
    private RecExerciseAdapter.OnExerciseClickListener listener;

    public TopicExerciseAdapter(Context context, List<RecExerciseInfo> exercises) {
        this.context = context;
        this.exercises = exercises;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setOnExerciseClickListener(RecExerciseAdapter.OnExerciseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return exercises == null ? 0 : exercises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paper_topic_exercise_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Holder holder = (Holder) viewHolder;
        final RecExerciseInfo info = exercises.get(position);
        holder.title.setText(info.title);
        holder.date.setText(TextUtils.isEmpty(info.createTime) ? "" : info.createTime + "更新");
        holder.preTitle.setText("试题数量：" + info.topicsCount + "道  ");
        holder.point.setText("  覆盖知识点：" + info.knowledgeCount + "个");
        holder.status.setText("练习进度：" + info.completedCount + "/" + info.topicsCount);
        ImageLoader.getInstance().displayImage(info.thumbnail, holder.cover, imageOptions);
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.download.setText(isKept(info) ? "已下载" : "下载");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info, holder.getAdapterPosition());
                }
            }
        });
        holder.practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClick(info);
                }
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClick(info);
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    private static boolean isKept(RecExerciseInfo info) {
        if (info.exerciseId == null) {
            return false;
        }
        for (RecExerciseInfo kept : DownloadManager.getInstance().getDownloadList()) {
            if (info.exerciseId.equals(kept.exerciseId)) {
                return true;
            }
        }
        return false;
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView preTitle;
        final TextView point;
        final TextView status;
        final TextView date;
        final TextView practice;
        final TextView download;
        final RoundedImageView cover;
        final View divider;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_practice_item_title);
            preTitle = (TextView) view.findViewById(R.id.txt_practice_item_pretitle);
            point = (TextView) view.findViewById(R.id.txt_practice_item_point);
            status = (TextView) view.findViewById(R.id.txt_practice_item_status);
            date = (TextView) view.findViewById(R.id.txt_practice_item_date);
            practice = (TextView) view.findViewById(R.id.btn_practice);
            download = (TextView) view.findViewById(R.id.btn_download);
            cover = (RoundedImageView) view.findViewById(R.id.practice_cover);
            divider = view.findViewById(R.id.item_divider);
        }
    }
}
