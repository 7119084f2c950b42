/*
 * Shows a document view driven by either a live Player or a recorded VODPlayer, depending on which
 * constructor was used. When that player is missing, it shows an empty-state text instead. Options
 * set by setZOrderOnTop and setDisplayMode are read only when the view is created.
 * applyDisplayMode switches between fill and adapt mode on a view that already exists and is
 * visible. The document view is destroyed when the fragment is destroyed.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.R;

public class DocFragment extends BaseFragment {
    private Player player;
    private VODPlayer vodPlayer;

    private boolean isVod = false;
    private GSDocViewGx docView;
    private TextView emptyView;

    private View contentView;
    private boolean zOrderOnTop = false;
    /**
     * A value of 0 selects the fill view; any other value selects the adapt view.
     */
    private int displayMode = 0;

    public DocFragment() {
    }

    @SuppressLint("ValidFragment")
    public DocFragment(VODPlayer vodPlayer) {
        this.vodPlayer = vodPlayer;
        isVod = true;
    }

    @SuppressLint("ValidFragment")
    public DocFragment(Player player) {
        this.player = player;
        isVod = false;
    }

    /**
     * Read only in onCreateFragmentView, so it must be called before the view is created to take
     * effect.
     */
    public void setZOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.gensee_doc, null);
        docView = (GSDocViewGx) contentView.findViewById(R.id.imGlDocView);
        emptyView = (TextView) contentView.findViewById(R.id.tv_none);

        docView.setTouchforbidden(true);
        docView.setBackgroundColor(Color.WHITE);
        if (displayMode == 0) {
            docView.showFillView();
        } else {
            docView.showAdaptView();
        }
        docView.setZOrderOnTop(zOrderOnTop);
        // isVod chooses which player receives the view. If the player of the chosen kind is null,
        // the empty text is shown instead.
        if (isVod) {
            if (vodPlayer != null) {
                vodPlayer.setGSDocViewGx(docView);
            } else {
                setDocVisible(false);
            }
        } else {
            if (player != null) {
                player.setGSDocViewGx(docView);
            } else {
                setDocVisible(false);
            }
        }
        return contentView;
    }

    /**
     * Does nothing before the view exists. Otherwise exactly one of the document view and the
     * empty text is visible.
     */
    public void setDocVisible(boolean visible) {
        if (docView != null && emptyView != null) {
            if (visible) {
                docView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                docView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false and changes nothing when the view is missing or not shown. The displayMode
     * field is not updated, so a recreated view still uses the value from setDisplayMode.
     */
    public boolean applyDisplayMode(int displayMode) {
        boolean result = false;
        if (docView != null && docView.isShown()) {
            if (displayMode == 0) {
                docView.showFillView();
            } else {
                docView.showAdaptView();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return contentView;
    }

    @Override
    public void onFragmentDestroy() {
        // Skipped when no view was created, since docView is only assigned in
        // onCreateFragmentView.
        if (docView != null) {
            docView.destroy();
        }
    }
}
