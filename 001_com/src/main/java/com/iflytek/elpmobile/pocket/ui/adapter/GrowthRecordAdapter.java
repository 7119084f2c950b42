/*
 * Binds rows of the growth ranking. Each row shows the avatar (loaded asynchronously with a
 * default head image), the name, the lesson count, a province-and-phase line, and the rank. The
 * current user's row is found by comparing the row's user id with UserManager's. That row is
 * highlighted and shows a fixed string in place of its rank number. Other users ranked 3 or better
 * show a medal image instead of a number.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.ImageOptionsUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.UserGrowUpRank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的成长记录
 */
public class GrowthRecordAdapter extends VHBaseAdapter<UserGrowUpRank, GrowthRecordAdapter.GrowthRecordViewHolder> {

    // 排名奖牌
    private static final int[] medalIcons = {
            R.drawable.p_medal_first, R.drawable.p_medal_second, R.drawable.p_medal_third
    };
    /**
     * Built once in the constructor and shared by every row, with the default head image as
     * placeholder.
     */
    private DisplayImageOptions avatarOptions;

    public GrowthRecordAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_pocket_my_growth_record);
        avatarOptions = ImageOptionsUtils.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    @Override
    protected void bindItem(GrowthRecordViewHolder viewHolder, UserGrowUpRank item, int position) {
        final UserGrowUpRank userGrowUpRank = item;
        ImageLoader.getInstance().displayImage(userGrowUpRank.getAvatar(), viewHolder.headImage, avatarOptions);
        viewHolder.nameText.setText(userGrowUpRank.getUserName());
        viewHolder.lessonCountText.setText(String.valueOf(userGrowUpRank.getLessionCount()));
        // Null or empty parts become "", so province "安徽" with no phase shows "安徽 " with a
        // trailing space, and both empty gives a single space.
        final String provinceName = TextUtils.isEmpty(userGrowUpRank.getProvinceName()) ? "" : userGrowUpRank.getProvinceName();
        final String phaseName = TextUtils.isEmpty(userGrowUpRank.getPhaseName()) ? "" : userGrowUpRank.getPhaseName();
        viewHolder.areaText.setText(String.format("%s %s", provinceName, phaseName));

        final int rank = userGrowUpRank.getRank();
        final boolean isMine = TextUtils.equals(userGrowUpRank.getUserId(), UserManager.getInstance().getUserId());
        // Ranks of 3 or better belong to other users here; the current user's row always takes the
        // else branch even when in the top three.
        if (rank <= 3 && !isMine) {
            // Colors are set in every branch because rows are recycled and a previous "mine" row
            // may have left its highlight color.
            viewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.subject_black_color));
            viewHolder.rankingText.setVisibility(View.GONE);
            viewHolder.rankingImage.setVisibility(View.VISIBLE);
            // Rank 2 maps to index 1 and rank 3 to index 2. Rank 1, and any rank of 0 or below,
            // maps to index 0, the first medal.
            viewHolder.rankingImage.setImageResource(medalIcons[rank > 1 ? rank - 1 : 0]);
        } else {
            viewHolder.rankingText.setVisibility(View.VISIBLE);
            viewHolder.rankingImage.setVisibility(View.GONE);
            if (isMine) {
                viewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.subject2_color));
                viewHolder.rankingText.setTextColor(getContext().getResources().getColor(R.color.subject2_color));
                // The current user sees a fixed string in the highlight color instead of a number.
                viewHolder.rankingText.setText(R.string.str_p_i);
            } else {
                viewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.subject_black_color));
                viewHolder.rankingText.setTextColor(getContext().getResources().getColor(R.color.subject_black_color));
                // Other users outside the top three show their numeric rank in the default color.
                viewHolder.rankingText.setText(String.valueOf(rank));
            }
        }
    }

    static class GrowthRecordViewHolder extends VHBaseAdapter.ViewHolder2 {

        ImageView rankingImage;
        TextView rankingText;
        ImageView headImage;
        TextView nameText;
        TextView areaText;
        TextView lessonCountText;

        public GrowthRecordViewHolder(View itemView) {
            super(itemView);

            rankingImage = (ImageView) itemView.findViewById(R.id.img_ranking);
            rankingText = (TextView) itemView.findViewById(R.id.txt_ranking);
            headImage = (ImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            areaText = (TextView) itemView.findViewById(R.id.txt_area_des);
            lessonCountText = (TextView) itemView.findViewById(R.id.txt_lesson_count);
        }
    }
}
