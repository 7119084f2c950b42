/*
 * Renders each Gensee ChatMsg as one TextView line, choosing its prefix and colours by sender.
 * bindItem checks the cases in order: system message, the user's own message, host or presenter,
 * panelist, then ordinary attendee. Own, host and panelist lines are coloured whole through
 * applyTextColor. System and attendee lines colour only their leading label, through a span.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;

public class MyChatAdapter extends VHBaseAdapter<ChatMsg, MyChatAdapter.ChatViewHolder> {

    private UserInfoProvider userInfoProvider;

    public MyChatAdapter(Context ctx) {
        super(ctx);
        setLayoutId(R.layout.item_pocket_my_chat_layout);
    }

    public void setUserInfoProvider(UserInfoProvider provider) {
        this.userInfoProvider = provider;
    }

    @Override
    protected void bindItem(ChatViewHolder vh, ChatMsg chatMsg, int position) {
        UserInfo selfInfo = userInfoProvider == null ? null : userInfoProvider.getUserInfo();
        // If there is no provider or no self info, no message counts as the user's own; otherwise
        // the sender id must equal the user's id.
        boolean isMe = selfInfo != null && chatMsg.getSenderId() == selfInfo.getUserId();
        // -100 is the type that MyChatFragment.showSystemMessage gives the messages it builds
        // locally.
        boolean isSysMsg = -100 == chatMsg.getChatMsgType();
        if (isSysMsg) {
            String sysMsg = mContext.getString(R.string.str_p_sys_msg_txt);
            applySpannedText(vh,sysMsg, String.format("%s%s", sysMsg, chatMsg.getContent()), R.color.subject_black_color, R.color.subject_color);
        } else {
            if (isMe) {
                applyTextColor(vh, String.format("%s%s", mContext.getString(R.string.str_p_g_i_txt), chatMsg.getContent()), R.color.pocket_my_msg_color);
            } else {
                if (GenseeUtils.isHostOrPresenter(chatMsg)) {
                    applyTextColor(vh, String.format("%s%s", mContext.getResources().getString(R.string.str_p_host_msg_txt, chatMsg.getSender()), chatMsg.getContent()), R.color.pocket_host_teacher_msg_color);
                } else {
                    if (RoleType.isPanelist(chatMsg.getSenderRole())) {
                        applyTextColor(vh, String.format("%s%s", mContext.getResources().getString(R.string.str_p_other_teacher_msg_txt, chatMsg.getSender()), chatMsg.getContent()), R.color.pocket_pane_list_msg_color);
                    } else {
                        // The full-width colon is part of name, so the span below colours it too.
                        final String name = String.format("%s：", chatMsg.getSender());
                        applySpannedText(vh, name, String.format("%s%s", name, chatMsg.getContent()), R.color.subject_black_color,  R.color.subject_black_gray_color);
                    }
                }
            }
        }

    }

    private void applyTextColor(ChatViewHolder vh, String content, int color) {
        vh.textView.setTextColor(mContext.getResources().getColorStateList(color));
        vh.textView.setText(content);
    }

    private void applySpannedText(ChatViewHolder vh, String name, String content, int textColor, int nameColor) {
        vh.textView.setTextColor(mContext.getResources().getColorStateList(textColor));
        SpannableString spanString = new SpannableString(content);
        int nameSpanColor = mContext.getResources().getColor(nameColor);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(nameSpanColor);
        // The span covers characters 0 to name.length(). This works because content always starts
        // with name: for name "Li：" the first 3 characters take nameColor and the message keeps
        // textColor.
        spanString.setSpan(colorSpan, 0, name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.textView.setText(spanString);
    }

    static class ChatViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView textView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be the TextView itself, or this cast fails.
            textView = (TextView) itemView;
        }
    }

    /**
     * Asked for on every bind, so the own-message check uses the player's current self info.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo();
    }
}
