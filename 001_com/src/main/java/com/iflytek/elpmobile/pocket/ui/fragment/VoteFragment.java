/*
 * Hosts a GSImplVoteView from its layout and, when a Player was given to the constructor,
 * registers the view with that player in onCreateFragmentView. The lifecycle hooks are empty, and
 * onFragmentDestroyView returns the root view.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.view.GSImplVoteView;

public class VoteFragment extends BaseFragment {
    private GSImplVoteView voteView;
    private View rootView;
    private Player player;

    /**
     * With this constructor player stays null, so the vote view is inflated but never registered.
     */
    public VoteFragment() {
    }

    public VoteFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gensee_vote, null);
        voteView = (GSImplVoteView) rootView.findViewById(R.id.vote_view);
        // Registers the vote view only when a player was given.
        if (player != null) {
            player.setGSVoteView(voteView);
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
