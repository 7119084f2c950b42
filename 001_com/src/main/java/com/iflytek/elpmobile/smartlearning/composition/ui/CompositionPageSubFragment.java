/*
 * A fragment that hosts one CompositionListView with pulling enabled at both ends and passes its
 * owner's calls on to it. The list view is created once and kept across onCreateView calls. On a
 * later call it is detached from its old parent before being returned, since a view can have only
 * one parent. Listeners set before the view exists are stored and applied when it is made;
 * listeners set later go straight to it. Each pass-through call does nothing until the view has
 * been made.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.composition.EssayPage;

/**
 * 作文分页子类fragment
 */
public class CompositionPageSubFragment extends Fragment {

    private CompositionListView listView;

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
    private CompositionListView.OnItemSelectedListener itemListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listView == null) {
            listView = new CompositionListView(getActivity());
            // BOTH allows pulling from the start and from the end, which LoadingLayout labels as
            // loading the previous page and the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            if (refreshListener != null) {
                listView.setOnRefreshListener(refreshListener);
            }
            if (itemListener != null) {
                listView.setOnItemSelectedListener(itemListener);
            }
        } else {
            ViewParent vp = listView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(listView);
            }
        }
        return listView;
    }

    /**
     * Stored so that a view made later gets the listener, and applied at once if the view already
     * exists.
     */
    public void setRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
        this.refreshListener = refreshListener;

        if (listView != null) {
            listView.setOnRefreshListener(refreshListener);
        }
    }

    public void setItemListener(CompositionListView.OnItemSelectedListener itemListener) {
        this.itemListener = itemListener;

        if (listView != null) {
            listView.setOnItemSelectedListener(itemListener);
        }
    }

    /**
     * Ends the refreshing state started by a pull, once the requested page has been handled.
     */
    public void completeRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    public void setCompositions(EssayPage compositions) {
        if (listView != null) {
            listView.setCompositions(compositions);
        }
    }

    /**
     * Puts the pull state back to RESET and then empties the list, leaving it blank and idle.
     */
    public void resetList() {
        if (listView != null) {
            listView.setState(PullToRefreshBase.State.RESET);
            listView.clearCompositions();
        }
    }

    public void refreshCompositions() {
        if (listView != null) {
            listView.refreshCompositions();
        }
    }
}
