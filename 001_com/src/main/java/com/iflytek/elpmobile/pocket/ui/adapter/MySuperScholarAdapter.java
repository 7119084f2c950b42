/*
 * Binds a list of super-scholar submissions into rows. Each row shows the creation date, a cover
 * image, an achievement label, a horizontal strip of teacher avatars, a coloured reply block and
 * the review status. The base adapter creates holders and calls onViewHolderCreated once per
 * holder to attach the shared click listener. It then calls bindItem for each position. bindItem
 * stores the data item itself as the row's tag, so onClick can pass it straight to the detail
 * screen without resolving a position.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySuperScholarAdapter extends VHBaseAdapter<SuperScholarInfo, MySuperScholarAdapter.MySuperScholarViewHolder>
        implements View.OnClickListener {

    /**
     * The same placeholder is used while a cover loads and when an item has no images, so both
     * cases look alike.
     */
    private static final int defaultImageRes = R.drawable.p_loading_default_img;

    private DisplayImageOptions displayOptions;
    private String dateFormat;

    public MySuperScholarAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_my_super_scholar);
        // Display options are built once per adapter and reused for every row's cover load.
        displayOptions = ImageLoader2.createDisplayOptions(defaultImageRes, true, true);
        // The date pattern is read from resources once here rather than on every bind.
        dateFormat = context.getResources().getString(R.string.str_short_date_format);
    }

    @Override
    protected void onViewHolderCreated(MySuperScholarViewHolder holder, int viewType) {
        // One listener, this adapter, serves every row and tells rows apart only by the tag set in
        // bindItem.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(MySuperScholarViewHolder holder, SuperScholarInfo info, int position) {
        // The tag is the data item, not a position, so a click opens whatever item was last bound
        // to that view even if list positions have shifted since.
        holder.itemView.setTag(info);

        SuperScholarInfo.TopStuContentBean topStuContent = info.getTopStuContent();
        holder.dateText.setText(DateTimeUtils.formatMillisWithPattern(info.getCreateTime(), dateFormat));
        // The cover, exam label and teacher strip are all shown only when topStuContent has at
        // least one image. With no content or no images, the else branch resets all three so a
        // recycled row keeps no stale values.
        if (topStuContent != null && !ListUtils.isEmpty(topStuContent.getImgs())) {
            ImageLoader.getInstance().displayImage(topStuContent.getImgs().get(0), holder.coverImage, displayOptions);
            if (!ListUtils.isEmpty(topStuContent.getAchievementTypes())) {
                // Only the first achievement type is shown; an empty list clears the text instead
                // of leaving the previous row's label.
                holder.examText.setText(topStuContent.getAchievementTypes().get(0));
            } else {
                holder.examText.setText("");
            }
            if (ListUtils.isEmpty(topStuContent.getTeachers())) {
                // INVISIBLE rather than GONE keeps the container's space, so rows with and without
                // teachers keep the same height.
                holder.thankContainer.setVisibility(View.INVISIBLE);
            } else {
                holder.thankContainer.setVisibility(View.VISIBLE);
                // Each holder owns its nested teacher adapter, whose list is replaced and
                // refreshed on every bind.
                holder.teacherAdapter.setItems(topStuContent.getTeachers());
                holder.teacherAdapter.notifyDataSetChanged();
            }
        } else {
            ViewBitmapUtils.setImageResource(getContext(), holder.coverImage, defaultImageRes);
            holder.examText.setText("");
            holder.thankContainer.setVisibility(View.INVISIBLE);
        }

        // Reply visibility is decided on its own, whether or not the content had images.
        bindReply(holder, info);

        // 0: pending, 1: approved, 2: not approved
        switch (info.getProcessStatus()) {
            case 0:
                holder.statusText.setText(R.string.str_p_pending);
                // Pending and not approved are both enabled and differ only by the selected flag;
                // approved is marked by disabling the view instead.
                holder.statusText.setSelected(true);
                holder.statusText.setEnabled(true);
                break;
            case 1:
                holder.statusText.setText(R.string.str_p_audit_through);
                holder.statusText.setEnabled(false);
                break;
            case 2:
                holder.statusText.setText(R.string.str_p_audit_not_approved);
                holder.statusText.setSelected(false);
                holder.statusText.setEnabled(true);
                break;
        }
    }

    /**
     * Shows the reply container only when a reply exists and its trimmed content is non-empty. The
     * text is built as the reply label, a newline, then the content. For example, with a
     * 6-character label the colour span covers indices 0 to 6, so only the label is tinted and the
     * content keeps the default colour.
     */
    private void bindReply(MySuperScholarViewHolder holder, SuperScholarInfo info) {
        boolean hasReply;
        SuperScholarInfo.ReplyBean reply = info.getReply();
        if (reply != null) {
            String s = reply.getContent().trim();
            if (!TextUtils.isEmpty(s)) {
                hasReply = true;
                String replyLabel = getContext().getString(R.string.str_p_super_scholar_reply);
                SpannableStringBuilder builder = new SpannableStringBuilder(replyLabel);
                builder.append("\n").append(s);
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.subject_color)),
                        0, replyLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.replyText.setText(builder);
            } else {
                hasReply = false;
            }
        } else {
            hasReply = false;
        }

        // GONE rather than INVISIBLE removes the reply area's space entirely when there is nothing
        // to show.
        holder.replyContainer.setVisibility(hasReply ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The tag is the SuperScholarInfo set in bindItem, so this cast holds only for views this
        // adapter has bound.
        SuperScholarInfo tag = (SuperScholarInfo) v.getTag();
        PocketHisSuperScholarDetailActivity.openDetail(getContext(), tag);
    }

    /**
     * Holds each row's views, looked up once per holder, plus the nested teacher list that is
     * configured here.
     */
    static class MySuperScholarViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView dateText;
        ImageView coverImage;
        TextView examText;
        RecyclerView teacherList;
        TextView statusText;
        View thankContainer;

        TeacherHeadImgAdapter teacherAdapter;

        View replyContainer;
        TextView replyText;

        public MySuperScholarViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txt_time);
            coverImage = (ImageView) itemView.findViewById(R.id.img_super_scholar);
            examText = (TextView) itemView.findViewById(R.id.txt_exam);
            teacherList = (RecyclerView) itemView.findViewById(R.id.rec_teacher_info);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            thankContainer = itemView.findViewById(R.id.v_thank_teacher_container);

            // The teacher list lays out horizontally and gets its own adapter per row, switched to
            // its compact head form.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            teacherList.setLayoutManager(manager);
            teacherAdapter = new TeacherHeadImgAdapter(itemView.getContext());
            teacherAdapter.setCompactHead(true);
            teacherList.setAdapter(teacherAdapter);

            replyContainer = itemView.findViewById(R.id.ll_reply_container);
            replyText = (TextView) itemView.findViewById(R.id.txt_reply);
        }
    }
}
