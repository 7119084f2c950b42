/*
 * Shows a list of score entries, each row with a name, a total score, and one inflated sub-row per
 * detail entry, rebuilt on every getView. setScoreList swaps the list and redraws.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseScoreListInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class MyCourseScoreAdapter extends BaseAdapter {

    /**
     * The Context used for every inflation in this adapter.
     */
    private Context nameText;
    private List<MyCourseScoreListInfo> scoreList;

    public MyCourseScoreAdapter(Context context, List<MyCourseScoreListInfo> scoreList) {
        nameText = context;
        this.scoreList = scoreList;
    }

    public void setScoreList(List<MyCourseScoreListInfo> scoreList){
        this.scoreList=scoreList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return scoreList == null ? 0 : scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder scoreViewHolder;
        // Standard convertView reuse: a new row stores its holder as the view tag, and a recycled
        // row reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(nameText).inflate(R.layout.item_my_score_board, null);
            scoreViewHolder = new ScoreViewHolder(convertView);
            convertView.setTag(scoreViewHolder);
        } else {
            scoreViewHolder = (ScoreViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is printed, and the partly filled row is still
        // returned.
        try {
            scoreViewHolder.nameView.setText(scoreList.get(position).getName());
            // The total score is shown with a leading plus and the 积分 suffix, so 15 becomes +15积分.
            scoreViewHolder.scoreView.setText("+"+scoreList.get(position).getTotalScore() + "积分");
            List<MyCourseScoreListInfo.DeatilBean> deatilBeanList = scoreList.get(position).getDeatil();
            // Cleared first because a recycled row still holds the detail sub-rows of its previous
            // position; without this they would pile up.
            scoreViewHolder.detailLayout.removeAllViews();
            if (!ListUtils.isEmpty(deatilBeanList)) {
                // Adds one bonus_detail_view per detail entry, showing its title and its score
                // with the same suffix; a failing addView is printed and the loop continues.
                for (int i = 0; i < deatilBeanList.size(); i++) {
                    View view = View.inflate(nameText, R.layout.bonus_detail_view,null);
                    TextView knowledgeNameTv = (TextView) view.findViewById(R.id.bonus_knowledge_name_tv);
                    TextView knowledgeScoreTv = (TextView) view.findViewById(R.id.bonus_knowledge_score_tv);
                    knowledgeNameTv.setText(deatilBeanList.get(i).getTitle());
                    knowledgeScoreTv.setText( deatilBeanList.get(i).getScore() + "积分");
                    try {
                        scoreViewHolder.detailLayout.addView(view);
                    }catch (Exception exception){
                        ThrowableExtension.printStackTrace(exception);
                    }
                }
            }

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return convertView;
    }

    /**
     * Caches the three views, looked up once per inflated row.
     */
    public static class ScoreViewHolder {
        TextView nameView;
        TextView scoreView;
        LinearLayout detailLayout;

        public ScoreViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.knowledge_name_tv);
            scoreView = (TextView) itemView.findViewById(R.id.knowledge_score_tv);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.on_fill_ll);
        }
    }
}
