/*
 * Feeds a list view with friend rows, each drawn according to the relation-type string in its
 * Friend: a letter header, a banner for pending applications, or a friend row with an avatar, a
 * name and an action that depends on the type. Tapping an action sends an add or accept request
 * through the study engine's network manager, while rejectFriend and deleteFriend are called from
 * outside. The host registers a ListAdapterListener. It receives showLoading before each request,
 * then onDataChanged after a success or onRequestFailed after a failure. The adapter never edits
 * its list in place, and an accepted applicant is also written to the local friend database.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.db.FriendDBHelper;
import com.iflytek.elpmobile.study.friends.widget.FriendsFunctionBanner;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendsListAdapter extends BaseAdapter {

    private Context context;

    private List<Friend> friends;
    /**
     * Passed to ImageLoader2.createOptions for every avatar the adapter loads.
     */
    private int avatarStyle;
    /**
     * Set when the "同意" button is tapped and read by acceptCallback on success. It holds only the
     * most recent tap.
     */
    private Friend selectedFriend;
    /**
     * Stays null if CommonUserInfo throws. It is passed as the last argument to insertFriend.
     */
    private String userId;
    private FriendDBHelper dbHelper;

    public FriendsListAdapter(Context context, List<Friend> friends, int avatarStyle) {
        this.context = context;
        this.friends = friends;
        this.avatarStyle = avatarStyle;
        init();
    }

    /**
     * A failure to read the user id is only logged, so construction always completes and the
     * database helper is still created.
     */
    private void init() {
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        dbHelper = new FriendDBHelper(context);
    }

    /**
     * Must be set before any action button is tapped or rejectFriend or deleteFriend is called,
     * because those call showLoading on it directly.
     */
    ListAdapterListener listener;

    public static interface ListAdapterListener {
        public void onDataChanged();

        public void showLoading(String message, boolean cancelable);

        public void onRequestFailed();
    }

    public void setListener(ListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the backing list. The caller still has to call notifyDataSetChanged for the view
     * to redraw.
     */
    void setFriends(ArrayList<Friend> friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id stops matching its friend when the list changes.
        return i;
    }

    /**
     * These values 0 to 5 are the view types. ListView requires each one to be below
     * getViewTypeCount, which here is the map size of 6.
     */
    public static final int TYPE_FRIEND = 0x0;
    public static final int TYPE_NOT_FRIEND = 0x1;
    public static final int TYPE_APPLY_FRIEND = 0x2;
    public static final int TYPE_APPLIED_FRIEND = 0x3;
    public static final int TYPE_LIST_SEPARATOR = 0x4; // 分隔好友列表的标注条目
    public static final int TYPE_APPLY_FRIEND_BANNER = 0x5; // 好友申请条目

    /**
     * Maps mUserRelationType strings to view types. The two upper-case keys mark Friend objects
     * that are not users: separator rows supply only a pinyin letter, and the banner row supplies
     * a count in mUserName.
     */
    private Map<String, Integer> relationTypes = new ArrayMap<String, Integer>() {{
        put("friend", TYPE_FRIEND);
        put("notFriend", TYPE_NOT_FRIEND);
        put("applyFriend", TYPE_APPLY_FRIEND);
        put("appliedFriend", TYPE_APPLIED_FRIEND);
        put("LIST_SEPARATOR", TYPE_LIST_SEPARATOR);  // 分隔好友列表的标注条目
        put("APPLY_FRIEND_BANNER", TYPE_APPLY_FRIEND_BANNER);  // 好友申请条目
    }};

    @Override
    public int getItemViewType(int position) {
        // An unknown or null relation makes the map return null, and unboxing that null throws
        // NullPointerException. The exception is caught, so the type stays 0 (TYPE_FRIEND). For
        // example, a relation of "blocked" is drawn as a plain friend row.
        int type = 0;
        String relation = friends.get(position).mUserRelationType;
        try {
            type = relationTypes.get(relation);
        } catch (NullPointerException e) {
            Log.e(TAG, "getItemViewType | friend.mUserRelationType error: relation=" + relation);
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Six keys give six view types, and adding a key to relationTypes raises this count with
        // it.
        return relationTypes.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    public static class ViewHolder2 {
        ImageView avatar;
        TextView name;
        Button actionButton;
        TextView actionText;
        View separator;
    }

    private static final String TAG = "FriendsListAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is cast to TextView. This holds because ListView reuses a view
        // only for a row of the same view type.
        if (getItemViewType(position) == TYPE_LIST_SEPARATOR) {
            if (convertView != null) {
                ((TextView)convertView).setText(friends.get(position).getNamePinyinFirstLetter());
            } else {
                // Builds the header once, using pixel sizes from dimension resources. Later reuses
                // only replace the letter.
                TextView text = new TextView(context);
                convertView = text;
                text.setHeight((int) context.getResources().getDimension(R.dimen.px40));
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setBackgroundColor(0xfff2f1ee);
                text.setPadding((int) context.getResources().getDimension(R.dimen.px20), 0 ,0, 0);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px26));
                text.setTextColor(0xff666666);
                text.setText(friends.get(position).getNamePinyinFirstLetter());
                Log.e("gushuwang", "getView " + position + friends.get(position).getNamePinyinFirstLetter());
            }
        }
        // 好友申请条目
        else if (getItemViewType(position) == TYPE_APPLY_FRIEND_BANNER) {
            FriendsFunctionBanner banner;
            if (convertView == null) {
                banner = new FriendsFunctionBanner(context);
            } else {
                // The same recycling rule makes this cast hold for banner rows.
                banner = (FriendsFunctionBanner) convertView;
            }
            banner.setIconResource(R.drawable.apply_friends);
            banner.setTitle("好友申请");
            // The banner row carries its pending count as a decimal string in mUserName, so "3"
            // shows a count of 3. A non-numeric name throws NumberFormatException.
            banner.setTipCount(Integer.parseInt(friends.get(position).mUserName));
            convertView = banner;
        } else {
            // The remaining types, 0 to 3, share one layout and one ViewHolder2 stored in the
            // view's tag.
            ViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.study_lib_friend_item_layout, null);

                holder.avatar = (ImageView) convertView.findViewById(R.id.friend_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.friend_name);
                holder.actionButton = (Button) convertView.findViewById(R.id.friend_action_button);
                holder.actionText = (TextView) convertView.findViewById(R.id.friend_action_text);
                holder.separator =convertView.findViewById(R.id.friend_list_line_separator);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            // Declared final so that the click listeners set in bindItem capture this row's friend
            // and not a later one.
            final Friend friend = friends.get(position);
            bindItem(holder, friend);

            // 下一条是分隔条目时不显示分割线
            if (position + 1 < friends.size() && friends.get(position+1).mUserRelationType == "LIST_SEPARATOR")
                holder.separator.setVisibility(View.GONE);
            else
                holder.separator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Rows are recycled, so every branch sets the visibility of both action views. That way a
     * reused row never keeps the previous row's button or text.
     */
    private void bindItem(ViewHolder2 holder, final Friend friend) {
        ImageLoader2.displayImage(friend.mUserAvatarUrl,
                holder.avatar, ImageLoader2.createOptions(avatarStyle, true, true));
        holder.name.setText(friend.mUserName);

        // "notFriend" gets an add button, "applyFriend" shows a waiting text, and "appliedFriend"
        // gets an accept button. "friend" and every other value fall through to hideActions.
        if (friend.mUserRelationType.equals("notFriend")) {
            showButton(holder, "加好友");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(friend.mUserId);
                }
            });
        } else if (friend.mUserRelationType.equals("applyFriend")) {
            showText(holder, "等待回应...");
        } else if (friend.mUserRelationType.equals("appliedFriend")) {
            showButton(holder, "同意");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the request so that acceptCallback knows which friend to
                    // store once the server confirms.
                    selectedFriend = friend;
                    acceptFriend(friend.mUserId);
                }
            });
        } else {
            hideActions(holder);
        }

    }

    private void showButton(ViewHolder2 holder, String buttonName) {
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionText.setVisibility(View.GONE);
        holder.actionButton.setText(buttonName);
    }

    private void showText(ViewHolder2 holder, String text) {
        holder.actionButton.setVisibility(View.GONE);
        holder.actionText.setVisibility(View.VISIBLE);
        holder.actionText.setText(text);
    }

    private void hideActions(ViewHolder2 holder) {
        holder.actionButton.setVisibility(View.GONE);
        holder.actionText.setVisibility(View.GONE);
    }

    private void addFriend(String id) {
        // Unlike the other requests, this one gets the network manager through getPlugin and a
        // cast.
        NetworkManager networkManager = (NetworkManager) StudyEngine.getInstance().getPlugin((byte) 1);
        listener.showLoading("正在添加好友，请稍后", true);
        networkManager.applyAddFriend(context, id, friendOpCallback);
    }

    private void acceptFriend(String id) {
        listener.showLoading("正在接受好友申请，请稍后", true);
        StudyEngine.getInstance().getNetworkManager().acceptFriendApply(context, id, acceptCallback);
    }

    /**
     * The ActionCallback here shows a success toast, "拒绝好友成功", before notifying the listener.
     */
    public void rejectFriend(String id) {
        listener.showLoading("正在拒绝好友申请，请稍后", true);
        StudyEngine.getInstance().getNetworkManager().refuseFriendApply(context, id, new ActionCallback("拒绝好友"));
    }

    /**
     * Shares friendOpCallback with addFriend, so a success only notifies the listener and a
     * failure shows an error toast.
     */
    public void deleteFriend(String id) {
        listener.showLoading("正在删除好友，请稍后", true);
        StudyEngine.getInstance().getNetworkManager().deleteFriend(context, id, friendOpCallback);
    }

    /**
     * On success this notifies the listener only if one is set. On failure it calls
     * onRequestFailed and shows the server's error for 2000 ms.
     */
    private NetworkCallbacks.SuccessListener friendOpCallback = new NetworkCallbacks.SuccessListener() {
        @Override
        public void onSuccess(Object result) {
            Log.e(TAG, "applyAddFriend success.");
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Log.e(TAG, "applyAddFriend failed | errorCode=" + errorCode + " " + errorMsg + '.');
            listener.onRequestFailed();
            CustomToast.showErrorToast(context, errorCode, errorMsg, 2000);
        }
    };

    /**
     * On success it inserts selectedFriend's id, code, name and avatar URL, together with userId,
     * into the local database before it notifies the listener.
     */
    private NetworkCallbacks.SuccessListener acceptCallback = new NetworkCallbacks.SuccessListener() {
        @Override
        public void onSuccess(Object result) {
            Log.e(TAG, "applyAddFriend success.");
            dbHelper.insertFriend(selectedFriend.mUserId, selectedFriend.mUserCode, selectedFriend.mUserName, selectedFriend.mUserAvatarUrl, userId);
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Log.e(TAG, "applyAddFriend failed | errorCode=" + errorCode + " " + errorMsg + '.');
            listener.onRequestFailed();
            CustomToast.showErrorToast(context, errorCode, errorMsg, 2000);
        }
    };

    /**
     * A callback carrying a name. actionName prefixes the log lines and forms the success toast,
     * for example "拒绝好友" becomes "拒绝好友成功". Failures are handled the same way as in the shared
     * callbacks.
     */
    private class ActionCallback implements NetworkCallbacks.SuccessListener {

        private String actionName;

        public ActionCallback(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public void onSuccess(Object result) {
            Log.e(TAG, actionName  + " success.");
            CustomToast.showToast(context, actionName + "成功", 2000);
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Log.e(TAG, actionName + " failed | errorCode=" + errorCode + " " + errorMsg + '.');
            listener.onRequestFailed();
            CustomToast.showErrorToast(context, errorCode, errorMsg, 2000);
        }
    }
}
