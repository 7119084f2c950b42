/*
 * Extends GenseeVoteManager to drive the single-list vote screen. It keeps the current group,
 * shows it through a MyVoteAdapter set on the given ListView, and reports its submit and publish
 * state to VoteGroupListener. The Player's publish callbacks first let the superclass update the
 * inherited groups, then post to the inherited handler, so the listener runs on the handler's
 * thread and reads groups only when the runnable executes.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.text.TextUtils;
import android.widget.ListView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class VoteGroupController extends GenseeVoteManager {

    private MyVoteAdapter adapter;

    private VoteGroupListener listener2;

    private VotePlayerGroup currentGroup;

    public VoteGroupController(Player player, ListView listView) {
        super(player);
        adapter = new MyVoteAdapter(listView.getContext());
        listView.setAdapter(adapter);
    }

    public void setListener(VoteGroupListener listener) {
        this.listener2 = listener;
    }

    /**
     * Does nothing while there are no groups. A null argument selects the first group. A submitted
     * group is reported through onGroupShown; otherwise onGroupStatus reports whether its results
     * are published.
     */
    public void selectGroup(VotePlayerGroup group) {
        if (!ListUtils.isEmpty(groups)) {
            if (null != group) {
                // keeps the previous group when no id matches
                for (VotePlayerGroup mGroup : groups) {
                    if (TextUtils.equals(mGroup.getM_strId(), group.getM_strId())) {
                        currentGroup = mGroup;
                        adapter.setGroup(currentGroup);
                        break;
                    }
                }
            } else {
                currentGroup = groups.get(0);
                adapter.setGroup(currentGroup);
            }
            if (null != listener2) {
                if (currentGroup.isM_bSubmited()) {
                    listener2.onGroupShown(currentGroup);
                } else {
                    listener2.onGroupStatus(currentGroup, GenseeUtils.isPublishResult(currentGroup));
                }
            }
        }
    }

    /**
     * The listener hears about it only when submitGroup reports success, so a failed submit leaves
     * the button usable.
     */
    public void submitCurrent() {
        boolean result = submitGroup(currentGroup);
        if (result && null != listener2) {
            listener2.onGroupShown(currentGroup);
        }
    }

    @Override
    public void onVotePublish(final VotePlayerGroup group) {
        super.onVotePublish(group);
        // The listener is checked under the inherited LOCK. The posted runnable reads groups
        // later, when it runs.
        synchronized (LOCK) {
            if (null != listener2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener2.onGroupsLoaded(groups);
                    }
                });
            }
        }
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        super.onVotePublishResult(group);
        // After refreshing the list, the current group is selected again by id, so the updated
        // object in groups replaces the old one and its button state is reported anew.
        synchronized (LOCK) {
            if (null != listener2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener2.onGroupsLoaded(groups);
                        if (listener2.isSubmitEnabled()) {
                            selectGroup(currentGroup);
                        }
                    }
                });
            }
        }
    }

    public interface VoteGroupListener {
        void onGroupsLoaded(List<VotePlayerGroup> groups);

        void onGroupShown(VotePlayerGroup group);

        void onGroupStatus(VotePlayerGroup group, boolean isVisible);

        boolean isSubmitEnabled();
    }
}
