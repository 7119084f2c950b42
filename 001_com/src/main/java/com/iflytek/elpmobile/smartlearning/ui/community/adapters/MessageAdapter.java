/*
 * Provides the RecyclerView rows for community messages. onCreateViewHolder inflates one item
 * layout and caches its views in a MessageViewHolder, which forwards taps on the row container and
 * the reply button to a MessageActionListener. onBindViewHolder fills the avatar, name, relative
 * time, content, comment and score from a ComMessage. It also stores the message in the reply
 * button's tag so the holder can recover it when tapped. Divider style depends on the read state
 * of the previous message. setMessages swaps the list and redraws every row.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CircularImage;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CommunityConstants;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ComMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null when the constructor gets null; getItemCount then reports 0 rows.
     */
    private List<ComMessage> messages = null;
    private LayoutInflater inflater = null;
    private Context context;
    private DisplayImageOptions imageOptions = DisplayOptions.defaultIconOptions();
    /**
     * Each holder copies this listener when it is created. A listener set after holders already
     * exist does not reach them, so set it before the first rows are created.
     */
    private MessageActionListener listener;

    public MessageAdapter(Context context, List<ComMessage> messages) {
        this.context = context;
        if (messages != null) {
            this.messages = messages;
        }
        inflater = LayoutInflater.from(context);
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * onReplyClick also receives the holder's current adapter position, while onMessageClick gets
     * only the message.
     */
    public interface MessageActionListener {
        void onReplyClick(ComMessage message, int position);
        void onMessageClick(ComMessage hotActivity);
    }

    private String currentUserName() {
        return UserManager.getInstance().isParent()
                   ? UserManager.getInstance().getParentInfo().getName() : UserManager
                   .getInstance().getStudentInfo().getName();
    }

    private void setStyledText(String text, TextView mText) {
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new TextAppearanceSpan(context,
                        R.style.community_message_username_style_prefix), 0, text.indexOf(":") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(
                new TextAppearanceSpan(context,
                        R.style.community_message_username_style_suffix),
                text.indexOf(":") + 1, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mText.setText(spanText);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComMessage message = messages.get(position);
        MessageViewHolder h = (MessageViewHolder) holder;
        // A null or empty icon URL is replaced with the empty string before the call to
        // ImageLoader, so displayImage never receives null from here.
        String iconUrl = "";
        if (!TextUtils.isEmpty(message.getIconUrl())) {
            iconUrl = message.getIconUrl();
        }
        ImageLoader.getInstance().displayImage(iconUrl, h.avatar, imageOptions);
        h.nameView.setText(message.getName());
        // Setting the tag on every bind matters because holders are recycled. Both click paths in
        // MessageViewHolder read the message back from this tag.
        h.replyButton.setTag(message);
        // Like messages and score-change messages get no reply action. Visibility is set in both
        // branches so a recycled row does not keep an earlier state.
        if (message.getType() == CommunityConstants.MESSAGE_TYPE_LIKE || message.getType() == CommunityConstants.MESSAGE_TYPE_SCORE_CHANGE) {
            h.replyButton.setVisibility(View.GONE);
        } else {
            h.replyButton.setVisibility(View.VISIBLE);
        }
        // The publish time is shown relative to AppInfo.getCurrTime(), not to the device clock
        // read here.
        h.timeView.setText(DateTimeUtils.formatTimeRelativeTo(AppInfo
                .getCurrTime(), message.getPublicTime()));
        h.contentView.setText(message.getDynamicDesc());
        // Hidden when the comment description is null or empty; shown and filled otherwise.
        if (TextUtils.isEmpty(message.getCommentDesc())) {
            h.commentDetailView.setVisibility(View.GONE);
        } else {
            h.commentDetailView.setVisibility(View.VISIBLE);
            h.commentDetailView.setText(message.getCommentDesc());
        }
        ((MessageViewHolder) holder).commentTitleView.setText(message
                .getCommentTitle());
        // The score line appears only when extraData exists and its addScoreInfo is non-empty;
        // every other case hides it.
        if (message.getExtraData() != null
                && !TextUtils.isEmpty(message.getExtraData().addScoreInfo)) {

            if (!TextUtils.isEmpty(message.getExtraData().addScoreInfo)) {
                h.scoreView.setVisibility(View.VISIBLE);
                h.scoreView.setText(message.getExtraData().addScoreInfo);
            } else {
                h.scoreView.setVisibility(View.GONE);
            }
        } else {
            h.scoreView.setVisibility(View.GONE);
        }
        // 设置分隔线
        if (position > 0) {
            // The top divider marks the point where an unread message is followed by a read one.
            // For example, previous unread and this one read shows the top divider and hides the
            // normal one; every other pair shows the normal divider.
            ComMessage tempInfo = messages.get(position - 1);
            if (!tempInfo.isRead() && message.isRead()) {
                h.normalDivider.setVisibility(View.GONE);
                h.topDivider.setVisibility(View.VISIBLE);
            } else {
                h.normalDivider.setVisibility(View.VISIBLE);
                h.topDivider.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so it always uses the normal divider.
            h.normalDivider.setVisibility(View.VISIBLE);
            h.topDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false keeps the parent's layout params while
        // leaving it to RecyclerView to attach the row.
        View v = inflater.inflate(R.layout.community_my_message_item, parent, false);
        // The holder captures the listener field as it stands at creation time.
        MessageViewHolder holder = new MessageViewHolder(v, listener);
        holder.contentView = (TextView) v.findViewById(R.id.post_content);
        holder.avatar = (CircularImage) v.findViewById(R.id.post_person_icon);
        holder.replyButton = (ImageView) v.findViewById(R.id.post_reply_action);
        holder.nameView = (TextView) v.findViewById(R.id.post_person_name);
        holder.commentTitleView = (TextView) v
                .findViewById(R.id.comment_post_content);
        holder.timeView = (TextView) v.findViewById(R.id.post_time);
        holder.levelView = (TextView) v
                .findViewById(R.id.thread_list_item_head_level);
        holder.scoreView = (TextView) v.findViewById(R.id.comment_post_sore);
        holder.commentDetailView = (TextView) v
                .findViewById(R.id.comment_post_detail);
        holder.topDivider = v
                .findViewById(R.id.ms_divider_top);
        holder.normalDivider = v
                .findViewById(R.id.msg_divider_nor);
        holder.rootView = v;
        return holder;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularImage avatar;
        TextView nameView;
        TextView timeView;
        TextView levelView;
        TextView contentView;
        TextView commentDetailView;
        TextView commentTitleView;
        ImageView replyButton;
        TextView scoreView;
        View normalDivider;
        View topDivider;
        View rootView;
        private MessageActionListener listener;

        public MessageViewHolder(View itemView, MessageActionListener listener) {
            super(itemView);
            this.listener = listener;
            // The item layout must contain views with ids container and post_reply_action, or
            // findViewById returns null and this line throws.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.post_reply_action).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.container:
                        // Reads the bound message from the reply button's tag, even when the tap
                        // was on the container.
                        listener.onMessageClick((ComMessage) replyButton.getTag());
                        break;
                    case R.id.post_reply_action:
                        // getAdapterPosition is RecyclerView.NO_POSITION (-1) if the item was
                        // removed and the layout has not been redone yet.
                        listener.onReplyClick((ComMessage) replyButton.getTag(), getAdapterPosition());
                        break;
                }
            }
        }
    }

    /**
     * Accepts null, in which case the list shows 0 rows. Calls notifyDataSetChanged, so every
     * visible row is rebound.
     */
    public void setMessages(List<ComMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }
}
