/*
 * Shows recommended exercises in a ListView-style adapter. Each row has a title, update time,
 * question count, covered knowledge point count, progress, and a cover loaded by Universal Image
 * Loader with a blank placeholder. Row views are found once and kept in a holder tagged on the row
 * view. getView stores that holder in a field, and bindItem then fills it. The row container and
 * the action button share one click handler: it reads the position from the view's tag, resets the
 * click flag, reports the exercise id, and opens PracticeIntroduceActivity for that exercise.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐练习适配器
 *
 */
public class RecExerciseAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * The empty list is replaced by the constructor argument, which getCount and bindItem then
     * read.
     */
    List<RecExerciseInfo> exercises = new ArrayList<>();
    private DisplayImageOptions imageOptions;

    public RecExerciseAdapter(Context context, List<RecExerciseInfo> infos) {
        this.context = context;
        exercises = infos;
        // The placeholder covers loading, empty and failed URLs. Images are cached in memory and
        // on disk, turned by EXIF orientation, and decoded as RGB_565, which uses two bytes per
        // pixel and has no alpha.
        imageOptions =new DisplayImageOptions.Builder().
                cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int i) {
        return exercises.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared between getView and bindItem: getView assigns it for the current row just before
     * calling bindItem, which reads it. So bindItem is correct only when called from getView.
     */
    private RecExerciseViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paper_practice_item_layout, null);
            holder = new RecExerciseViewHolder();
            holder.preTitleView = (TextView) view.findViewById(R.id.txt_practice_item_pretitle);
            holder.titleView = (TextView) view.findViewById(R.id.txt_practice_item_title);
            holder.dateView = (TextView) view.findViewById(R.id.txt_practice_item_date);
            holder.statusView = (TextView) view.findViewById(R.id.txt_practice_item_status);
            holder.coverView = (RoundedImageView) view.findViewById(R.id.practice_cover);
            holder.actionButton = (TextView) view.findViewById(R.id.btn_practice);
            holder.containerView =  view.findViewById(R.id.container);
            holder.dividerView = view.findViewById(R.id.item_divider);
            holder.pointView = (TextView) view.findViewById(R.id.txt_practice_item_point);
            view.setTag(holder);
        } else {
            holder = (RecExerciseViewHolder) view.getTag();
        }

        // Binding happens on every call, both for new and for recycled rows, so every field set in
        // bindItem must be set in all cases.
        bindItem(i);

        return view;
    }

    private void bindItem(int i) {
        RecExerciseInfo info = exercises.get(i);
        // An empty title or create time clears the previous text of a recycled row.
        if (!TextUtils.isEmpty(info.title)) {
            holder.titleView.setText(info.title);
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(info.createTime)) {
            holder.dateView.setText(info.createTime + "更新");
        } else {
            holder.dateView.setText("");
        }
        String preTitle = "试题数量：" + info.topicsCount +"道  ";
        if(!TextUtils.isEmpty(preTitle)){
            holder.preTitleView.setText(preTitle);
        }
        holder.pointView.setText("  覆盖知识点：" + info.knowledgeCount +"个");
        // For example, 10 questions with 4 completed give "练习进度：4/10", and the pre-title reads
        // "试题数量：10道  ".
        holder.statusView.setText("练习进度：" + info.completedCount +"/" + info.topicsCount);

        // Called on every bind, so a recycled cover is re-targeted to this row's thumbnail.
        ImageLoader.getInstance().displayImage(info.thumbnail, holder.coverView, imageOptions);

        holder.containerView.setOnClickListener(this);
        holder.actionButton.setOnClickListener(this);
        // Both clickable views carry the position as an Integer tag, and onClick unboxes it to
        // find the exercise.
        holder.containerView.setTag(i);
        // The divider is hidden on the last row and shown on others, so a recycled last row
        // regains it.
        if (i == exercises.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.actionButton.setTag(i);
    }


    class RecExerciseViewHolder {
        public TextView titleView;
        public TextView preTitleView;
        public TextView dateView;
        public TextView statusView;
        public TextView actionButton;
        public TextView pointView;
        public RoundedImageView coverView;
        public View containerView;
        public View dividerView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container || v.getId() == R.id.btn_practice) {
            // The position comes from the tag set by bindItem for the row that was clicked.
            int position = (int) v.getTag();
            LearningResourceClickRecord.resetClickFlag();
            OperateRecord.reportExercise1004(exercises.get(position).exerciseId);
            PracticeIntroduceActivity.startWithInfo(context, exercises.get(position));
        }
    }

    /**
     * Clicks on an exercise row of a topic block (see TopicExerciseAdapter).
     */
    public interface OnExerciseClickListener {
        void onStartClick(RecExerciseInfo e);

        void onItemClick(RecExerciseInfo e, int position);

        void onDownloadClick(RecExerciseInfo e);
    }
}
