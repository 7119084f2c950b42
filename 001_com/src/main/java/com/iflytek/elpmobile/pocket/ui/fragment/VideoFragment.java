/*
 * Hosts a GSVideoView and binds it to either a VODPlayer or a live Player. The constructor chooses
 * which one, and onCreateFragmentView binds the view from the layout to that player. The surface
 * is transparent so content behind it shows through. The lifecycle hooks are empty, and
 * onFragmentDestroyView returns the root view.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.R;

public class VideoFragment extends BaseFragment {

    private VODPlayer vodPlayer;
    private Player player;
    private GSVideoView videoView;
    private View rootView;
    /**
     * Set only by the constructors; picks which player gets the view.
     */
    private boolean usesVodPlayer = false;
    private boolean visible = true;

    /**
     * With this constructor both players stay null, so the view is created but bound to nothing.
     */
    public VideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public VideoFragment(VODPlayer vodPlayer) {
        this.vodPlayer = vodPlayer;
        usesVodPlayer = true;
    }

    @SuppressLint("ValidFragment")
    public VideoFragment(Player player) {
        this.player = player;
        usesVodPlayer = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gensee_video, null);
        videoView = (GSVideoView) rootView.findViewById(R.id.imvideoview);
        // The background is transparent and the surface format translucent, so the video surface
        // does not paint an opaque box.
        videoView.setBackgroundColor(Color.TRANSPARENT);
        if (videoView.getHolder() != null) {
            videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        if (usesVodPlayer) {
            if (vodPlayer != null) {
                vodPlayer.setGSVideoView(videoView);
            }
        } else {
            if (player != null) {
                player.setGSVideoView(videoView);
            }
        }
        return rootView;
    }

    /**
     * Does nothing until onCreateFragmentView has found the video view.
     */
    public void setVideoVisibility(int visibility) {
        if (videoView != null) {
            videoView.setVisibility(visibility);
        }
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
