package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

/**
 * 好友列表：字母分隔条目和好友条目（头像、姓名；已申请的显示“等待回应...”）
 */
public class FriendsAdapter extends BaseAdapter {
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final Context context;
    private final ArrayList<Friend> friends;
    private FriendActionListener actionListener;

    public FriendsAdapter(AddFriendsActivity activity, ArrayList<Friend> friends) {
        this.context = activity;
        this.friends = friends;
    }

    public FriendsAdapter(FriendsActivity activity, ArrayList<Friend> friends) {
        this.context = activity;
        this.friends = friends;
    }

    public void setActionListener(FriendActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return Friend.LIST_LETTER_SEPARATOR.equals(friends.get(position).mUserRelationType) ? TYPE_SEPARATOR : TYPE_PERSON;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = friends.get(position);
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            TextView letter = (TextView) convertView;
            if (letter == null) {
                letter = new TextView(context);
                letter.setHeight((int) context.getResources().getDimension(R.dimen.px40));
                letter.setGravity(Gravity.CENTER_VERTICAL);
                letter.setBackgroundColor(0xfff2f1ee);
                letter.setPadding((int) context.getResources().getDimension(R.dimen.px20), 0, 0, 0);
                letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px26));
                letter.setTextColor(0xff666666);
            }
            letter.setText(friend.getNamePinyinFirstLetter());
            return letter;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.study_lib_friend_item_layout, parent, false);
        }
        ImageLoader2.displayImage(friend.mUserAvatarUrl, (ImageView) convertView.findViewById(R.id.friend_avatar),
                ImageLoader2.createOptions(R.drawable.avatar_default, true, true));
        ((TextView) convertView.findViewById(R.id.friend_name)).setText(friend.mUserName);
        convertView.findViewById(R.id.friend_action_button).setVisibility(View.GONE);
        TextView actionText = (TextView) convertView.findViewById(R.id.friend_action_text);
        if (Friend.APPLY_FRIEND.equals(friend.mUserRelationType)) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("等待回应...");
        } else {
            actionText.setVisibility(View.GONE);
        }
        // 下一条是分隔条目时不显示分割线
        boolean beforeSeparator = position + 1 < friends.size()
                && Friend.LIST_LETTER_SEPARATOR.equals(friends.get(position + 1).mUserRelationType);
        convertView.findViewById(R.id.friend_list_line_separator).setVisibility(beforeSeparator ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
