/*
 * Hosts a chat view in a fragment and attaches it to the live Player given to the constructor, so
 * the player can render chat into it. The binding happens when the view is created and again in
 * setUserInfo, each time only if both the player and the view exist. With the no-argument
 * constructor no player is set, so no binding ever happens.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.view.GSImplChatView;

public class ChatFragment extends BaseFragment {

    private Player player;

    private UserInfo userInfo;

    private GSImplChatView chatView;
    private View rootView;

    public ChatFragment() {
    }

    public ChatFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        if (chatView != null && player != null) {
            player.setGSChatView(chatView);
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent container. The same root view is returned again from
        // onFragmentDestroyView.
        rootView = inflater.inflate(R.layout.gensee_chat, null);
        chatView = (GSImplChatView) rootView.findViewById(R.id.impchatview);

        if (player != null) {
            player.setGSChatView(chatView);
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
