/*
 * Lists scholar entries with a picture, name, time, grade and first achievement type, and opens
 * one of two screens on tap. bindItem stores the item as the tag of both the row and its
 * see-course text; onClick reads it back and chooses by the tapped view's id: the see-course text
 * opens that user's course list, any other view opens the detail screen.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketHisCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学霸
 */
public class SuperScholarAdapter extends VHBaseAdapter<SuperScholarInfo, SuperScholarAdapter.SuperScholarViewHolder>
    implements View.OnClickListener {

    /**
     * Used both as the loading placeholder through displayOptions and as the picture shown when an
     * entry has no images.
     */
    private static final int defaultImageRes = R.drawable.p_loading_default_img;

    private DisplayImageOptions displayOptions;

    /**
     * 初始化适配器
     */
    public SuperScholarAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_super_scholar);
        displayOptions = ImageLoader2.createDisplayOptions(defaultImageRes, true, true);
    }

    @Override
    protected void onViewHolderCreated(SuperScholarViewHolder viewHolder, int position) {
        // Both views share this listener; onClick tells them apart by view id.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.seeCourseText.setOnClickListener(this);
    }

    @Override
    protected void bindItem(SuperScholarViewHolder viewHolder, SuperScholarInfo item, int position) {
        // Both clickable views carry the same item, so onClick works whichever is tapped.
        viewHolder.itemView.setTag(item);
        viewHolder.seeCourseText.setTag(item);
        SuperScholarInfo.TopStuContentBean topStuContentBean = item.getTopStuContent();
        // Cancels a pending load so a recycled row does not later receive the image of the item it
        // showed before.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.superScholarImage);
        // The picture and exam text are reset before the conditional fill below, so an entry with
        // no content or empty lists never shows the previous row's values.
        viewHolder.superScholarImage.setImageResource(defaultImageRes);
        viewHolder.examText.setText("");
        if (topStuContentBean != null) {
            if (!ListUtils.isEmpty(topStuContentBean.getImgs())) {
                // Only the first image is loaded; an empty list keeps the default picture.
                ImageLoader.getInstance().displayImage(topStuContentBean.getImgs().get(0), viewHolder.superScholarImage, displayOptions);
            }
            if (!ListUtils.isEmpty(topStuContentBean.getAchievementTypes())) {
                // Only the first achievement type is shown.
                viewHolder.examText.setText(topStuContentBean.getAchievementTypes().get(0));
            }
        }
        viewHolder.nameText.setText(item.getUserName());
        viewHolder.timeText.setText(item.getTimeDisplay());
        viewHolder.gradeText.setText(item.getDisplayName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag set in bindItem, holding the item this recycled view currently shows.
        SuperScholarInfo info = (SuperScholarInfo) v.getTag();
        if (R.id.txt_see_ta_course == id) {//查看TA的课程
            PocketHisCourseListActivity.openCourseList(getContext(), info.getUserId());
        } else {//查看详情
            PocketHisSuperScholarDetailActivity.openDetail(getContext(), info);
        }
    }

    static class SuperScholarViewHolder extends ViewHolder2 {

        ImageView superScholarImage;
        TextView nameText;
        TextView gradeText;
        TextView timeText;
        TextView examText;
        TextView seeCourseText;

        public SuperScholarViewHolder(View itemView) {
            super(itemView);
            superScholarImage = (ImageView) itemView.findViewById(R.id.img_super_scholar);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            gradeText = (TextView) itemView.findViewById(R.id.txt_grade);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            examText = (TextView) itemView.findViewById(R.id.txt_exam);
            seeCourseText = (TextView) itemView.findViewById(R.id.txt_see_ta_course);
        }
    }
}
