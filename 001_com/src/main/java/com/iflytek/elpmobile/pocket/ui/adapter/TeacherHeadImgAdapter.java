/*
 * Displays teacher avatars, optionally with a name or highlighted name and an assistant badge, and
 * handles taps. Flags set before binding decide layout and behaviour: compactHead shrinks items to
 * a fixed square, hides name and badge and stops detail opening; clickable lets a tap open the
 * teacher detail page; showLimitHint adds a report after such an opening; and an outer listener is
 * called on every tap. createItemView and onViewHolderCreated read the flags only when a holder is
 * created, so the setters should run before rows are created.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 老师头像
 */
public class TeacherHeadImgAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, TeacherHeadImgAdapter.TeacherHeadViewHolder>
    implements View.OnClickListener {

    /**
     * 点击了头像以后的通知
     */
    public interface OnTeacherHeadClickListener {
        void onHeadClick();
    }

    private OnTeacherHeadClickListener headClickListener;

    // 控制是否显示助教
    private boolean showAssistantTag = true;
    // 控制是否响应item的点击
    private boolean clickable = true;

    /**
     * When set, a successful detail opening also logs a banner click.
     */
    private boolean showLimitHint = false;

    /**
     * Square, unlabeled items with no detail opening; see setCompactHead.
     */
    private boolean compactHead = false;

    private boolean hideTags = false;

    /**
     * Uses the default head image as placeholder.
     */
    protected DisplayImageOptions displayOptions;

    /**
     * 初始化适配器
     */
    public TeacherHeadImgAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_teacher_head_img);
        displayOptions = ImageLoader2.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    public void setOnHeadClickListener(OnTeacherHeadClickListener listener) {
        headClickListener = listener;
    }

    /**
     * 开启后点击头像打开老师详情时会上报打点，同时隐藏助教标记
     */
    public void setShowLimitHint(boolean limit) {
        // Also hides the assistant badge; a later setShowAssistantTag(true) turns it back on.
        showLimitHint = limit;
        showAssistantTag = false;
    }

    public void setCompactHead(boolean compact) {
        compactHead = compact;
        // Example: true makes items unclickable and enables the report flag; false leaves
        // clickable as it was and disables the report; the badge is turned off in both cases.
        if (compactHead) {
            setClickable(false);
        }
        showLimitHint = compactHead;
        showAssistantTag = false;
    }

    /**
     * 是否响应item的点击
     */
    public void setClickable(boolean click) {
        clickable = click;
    }

    /**
     * 是否显示助教标记
     */
    public void setShowAssistantTag(boolean show) {
        showAssistantTag = show;
    }

    public void setHideTags(boolean hideTags) {
        this.hideTags = hideTags;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        View itemView = super.createItemView(parent, viewType);
        if (compactHead) {
            // Each item becomes a square of the dimen's size with a 15dp right margin, replacing
            // the layout parameters from inflation.
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.p_my_super_scholar_head_size);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
            layoutParams.setMargins(0, 0, OSUtils.dpToPx(15.0F), 0);
            itemView.setLayoutParams(layoutParams);
        }
        return itemView;
    }

    @Override
    protected void onViewHolderCreated(TeacherHeadViewHolder viewHolder, int position) {
        // A listener is attached only when a tap has something to do; setting clickable or the
        // head listener afterwards does not reach holders already created.
        if (clickable || headClickListener != null) {
            viewHolder.itemView.setOnClickListener(this);
        }
    }

    @Override
    protected void bindItem(TeacherHeadViewHolder viewHolder, E item, int position) {
        viewHolder.itemView.setTag(item);
        ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.headImage, displayOptions);

        // When a highlight exists the name shows the parsed highlight, and the compact, hideTags
        // and badge rules below are not applied.
        if (item.getHighlight() != null && viewHolder.nameText != null) {
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(CourseCardBinder.parseHighlight(item.getHighlight()));
        } else {
            if (viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(item.getName());
            }
            // Example: in compact mode the name just set visible above is hidden again together
            // with the badge.
            if (compactHead || hideTags) {
                viewHolder.nameText.setVisibility(View.GONE);
                viewHolder.assistantBadge.setVisibility(View.GONE);
            } else if (showAssistantTag
                && TextUtils.equals(item.getType(), "assistant")) {// 助教
                viewHolder.assistantBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.assistantBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            BaseRoleInfo teacher = (BaseRoleInfo) v.getTag();
            // The report is sent only when openTeacherDetail returns true.
            boolean clicked = CommonUtils.openTeacherDetail(getContext(), teacher);
            if (clicked) {
                if (showLimitHint) {// 上报打点
                    EmbedLogReporter.logXuebaBannerClick();
                }
            }
        }
        // 回调通知父级Item点击事件
        if (headClickListener != null) {
            // Called on every tap, whether or not clickable is set or the detail page opened.
            headClickListener.onHeadClick();
        }
    }

    static class TeacherHeadViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView nameText;
        View assistantBadge;

        public TeacherHeadViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_teacher_head);
            nameText = (TextView) itemView.findViewById(R.id.txt_teacher_name);
            assistantBadge = itemView.findViewById(R.id.view_is_assistant_teacher);
        }
    }
}
