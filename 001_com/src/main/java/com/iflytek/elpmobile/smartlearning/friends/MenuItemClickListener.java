package com.iflytek.elpmobile.smartlearning.friends;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

/** "Add as friend" on a classmate row: the request is sent and the list reloads. */
public class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final AddFriendsActivity activity;

    public MenuItemClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (position < 0 || position >= activity.friends.size()) {
            return false;
        }
        Friend friend = activity.friends.get(position);
        if (friend.mUserId == null || friend.mUserId.length() == 0) {
            return false;
        }
        AddFriendsActivity.showLoading(activity, "正在发送");
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).addFriend(
                UserInfo.getInstanceToken(), friend.mUserId, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        AddFriendsActivity.dismissLoading(activity);
                        CustomToast.showToast(activity, "好友请求已发送", 2000);
                        activity.loadRecommendedFriends();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        AddFriendsActivity.dismissLoading(activity);
                        CustomToast.showToast(activity, message == null ? "发送失败" : message, 2000);
                    }
                });
        return false;
    }
}
