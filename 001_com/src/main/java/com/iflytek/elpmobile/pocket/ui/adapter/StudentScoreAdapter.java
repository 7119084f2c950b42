/*
 * Shows a score board in which each row gives a student's rank, avatar, name and points. Ranks "1"
 * to "3" are drawn as medal images instead of rank text. The list can be replaced with setData,
 * which redraws it, and a null list counts as empty. Row views are reused through a holder kept in
 * the view's tag.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;

import java.util.List;

/**
 * 学生成绩列表Adapter
 */
public class StudentScoreAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<StudentScoreBoardDetailInfo> data;
    private Context context;

    public StudentScoreAdapter(Context context, List<StudentScoreBoardDetailInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<StudentScoreBoardDetailInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder viewHolder;
        // A new view is inflated and gets a holder in its tag; a recycled view reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_score_detail, null);
            viewHolder = new ScoreViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScoreViewHolder) convertView.getTag();
        }

        StudentScoreBoardDetailInfo itemData = data.get(position);
        // The rank is a string compared to "1", "2" and "3"; those show the gold, silver or bronze
        // medal. Any other value, including an empty or null one, hides the medal and shows the
        // text. Example: "2" shows silver, and "4" shows the text "4".
        if (!TextUtils.isEmpty(itemData.getRank()) && (itemData.getRank().equals("1") || itemData.getRank().equals("2") || itemData.getRank().equals("3"))) {
            viewHolder.medalIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.GONE);
            if (itemData.getRank().equals("1")) {
                viewHolder.medalIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gold_medal));
            } else if (itemData.getRank().equals("2")) {
                viewHolder.medalIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.silver_medal));
            } else if (itemData.getRank().equals("3")) {
                viewHolder.medalIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bronze_medal));
            }
        } else {
            // Both views are set on every bind, because a recycled row may come from the other
            // branch.
            viewHolder.medalIcon.setVisibility(View.GONE);
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankText.setText(itemData.getRank());
        }
        viewHolder.nameText.setText(itemData.getName());
        // The default head image is shown when there is no avatar to load.
        ImageLoader2.displayImage(itemData.getUrl(), viewHolder.photoImage, ImageLoader2.createOptions(R.drawable.score_board_head_default));
        // The score is followed by a points suffix.
        viewHolder.scoreText.setText(itemData.getScore() + "积分");
        // Set on each bind so that every row, recycled or not, shows its divider.
        viewHolder.bottomLine.setVisibility(View.VISIBLE);

        return convertView;
    }

    public static class ScoreViewHolder {

        ImageView medalIcon;
        TextView rankText;
        ImageView photoImage;
        TextView nameText;
        TextView scoreText;
        View bottomLine;

        public ScoreViewHolder(View itemView) {
            medalIcon = (ImageView) itemView.findViewById(R.id.medal_rank_iv);
            rankText = (TextView) itemView.findViewById(R.id.score_rank_tv);
            photoImage = (ImageView) itemView.findViewById(R.id.student_user_photo);
            nameText = (TextView) itemView.findViewById(R.id.student_user_name_tv);
            scoreText = (TextView) itemView.findViewById(R.id.my_score_tv);
            bottomLine = itemView.findViewById(R.id.bottom_line_view);
        }

    }
}
