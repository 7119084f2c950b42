package com.iflytek.elpmobile.smartlearning.friends;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

/** "Delete" on a friend row: the friendship is ended and the list reloads. */
public class MenuItemListenerImpl implements SwipeMenuListView.OnMenuItemClickListener {
    private final FriendsActivity activity;

    public MenuItemListenerImpl(FriendsActivity activity) {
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
        FriendsActivity.showLoadingDialog(activity, "正在删除");
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).deleteFriend(
                UserInfo.getInstanceToken(), friend.mUserId, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        FriendsActivity.closeLoadingDialog(activity);
                        activity.loadFriends();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        FriendsActivity.closeLoadingDialog(activity);
                        CustomToast.showToast(activity, message == null ? "删除失败" : message, 2000);
                    }
                });
        return false;
    }
}
