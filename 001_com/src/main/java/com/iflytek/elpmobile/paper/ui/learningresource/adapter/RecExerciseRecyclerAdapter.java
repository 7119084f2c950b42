/*
 * Feeds a RecyclerView of recommended exercises, each row showing a title, update date, question
 * count, knowledge point count, progress and a cover image. onCreateViewHolder builds a
 * RecExerciseViewHolder with the listener held at that moment and looks up its child views.
 * onBindViewHolder fills those views and tags the practice button with the exercise. Taps on the
 * row container or on the practice button read that tag and go to the listener, and the practice
 * tap also passes the adapter position. For that reason setOnExerciseClickListener needs to run
 * before holders are created.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecExerciseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecExerciseInfo> exercises = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    private DisplayImageOptions imageOptions;
    private RecExerciseClickListener listener;


    public RecExerciseRecyclerAdapter(Context context, List<RecExerciseInfo> exercises) {
        this.context = context;
        this.exercises = exercises;
        inflater = LayoutInflater.from(this.context);
        // The same placeholder is used for an empty URI, a failure and while loading; covers are
        // cached in memory and on disk and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Only the container and the practice button are wired up; both read the exercise from the
     * practice button's tag, so a tap on either reports the same item.
     */
    public static class RecExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView preTitleText;
        public TextView dateText;

        public TextView statusText;

        public TextView practiceButton;
        public TextView pointText;
        public RoundedImageView cover;

        private RecExerciseClickListener listener;

        public RecExerciseViewHolder(View itemView, RecExerciseClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.btn_practice).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener taps are ignored.
            if (listener != null) {
                int id = v.getId();
                if (id == R.id.container) {
                    listener.onExerciseClick((RecExerciseInfo)practiceButton.getTag());
                } else if (id == R.id.btn_practice) {
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the position at bind time after data changes, and is NO_POSITION while a
                    // layout update is pending.
                    listener.onPracticeClick((RecExerciseInfo)practiceButton.getTag(), getAdapterPosition());
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.paper_practice_item_layout, parent, false);
        RecExerciseViewHolder holder = new RecExerciseViewHolder(rootView, listener);
        holder.preTitleText = (TextView) rootView.findViewById(R.id.txt_practice_item_pretitle);
        holder.titleText = (TextView) rootView.findViewById(R.id.txt_practice_item_title);
        holder.dateText = (TextView) rootView.findViewById(R.id.txt_practice_item_date);
        holder.statusText = (TextView) rootView.findViewById(R.id.txt_practice_item_status);
        holder.cover = (RoundedImageView) rootView.findViewById(R.id.practice_cover);
        holder.practiceButton = (TextView) rootView.findViewById(R.id.btn_practice);
        holder.pointText = (TextView)rootView.findViewById(R.id.txt_practice_item_point);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecExerciseViewHolder vh = (RecExerciseViewHolder)holder;
        RecExerciseInfo exercise = exercises.get(position);
        // Null or empty text is cleared rather than skipped, so recycled rows never show old
        // values.
        if (!TextUtils.isEmpty(exercise.title)) {
            vh.titleText.setText(exercise.title);
        } else {
            vh.titleText.setText("");
        }

        if (!TextUtils.isEmpty(exercise.createTime)) {
            vh.dateText.setText(exercise.createTime + "更新");
        } else {
            vh.dateText.setText("");
        }

        // E.g. topicsCount 12 gives "试题数量：12道" plus two trailing spaces, which keep it apart from
        // the point text that starts with two spaces.
        String topicCount = "试题数量：" + exercise.topicsCount + "道" + "  ";
        if (!TextUtils.isEmpty(topicCount)) {
            vh.preTitleText.setText(topicCount);
        }

        // E.g. knowledgeCount 4 gives "  覆盖知识点：4个".
        vh.pointText.setText("  覆盖知识点：" + exercise.knowledgeCount + "个");
        // Progress is completed over total, e.g. completedCount 3 and topicsCount 12 give
        // "练习进度：3/12".
        vh.statusText.setText("练习进度：" + exercise.completedCount + "/" + exercise.topicsCount);
        vh.statusText.setText("练习进度：" + exercise.completedCount + "/" + exercise.topicsCount);

        // Both click handlers read this tag, so it is set on every bind to follow recycling.
        vh.practiceButton.setTag(exercise);
        // ImageLoader loads the thumbnail URL into the cover asynchronously and shows the
        // placeholder in the meantime.
        ImageLoader.getInstance().displayImage(exercise.thumbnail, vh.cover, imageOptions);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return exercises != null ? exercises.size() : 0;
    }

    public void setOnExerciseClickListener(RecExerciseClickListener listener) {
        this.listener = listener;
    }


    /**
     * onExerciseClick fires for the row and onPracticeClick for the practice button, together with
     * its adapter position.
     */
    public interface RecExerciseClickListener {
        void onExerciseClick(RecExerciseInfo exercise);
        void onPracticeClick(RecExerciseInfo exercise, int position);
    }
}
