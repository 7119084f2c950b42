/*
 * One page of the vote pager, listing a group's questions through a MyVoteAdapter. A numbered
 * header is added for groups that are not cards, and a submit footer for groups that are not cards
 * and whose results are not published. Both are added before setAdapter, which older ListView
 * versions require. Submits go through the GenseeVoteManager given to the constructor.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;

public class VotePlayerGroupFragment extends BaseFragment {

    private MyVoteAdapter adapter;

    private View rootView;

    private ListView listView;

    private VotePlayerGroup group;

    /**
     * Zero-based page index; the header shows it plus one.
     */
    private int position;

    /**
     * Null for a page restored through the empty constructor, but such a page has no group and so
     * no submit button.
     */
    private GenseeVoteManager listener;

    public VotePlayerGroupFragment() {

    }

    /**
     * The header, footer and list are built from group. A page restored through the empty
     * constructor has no group and stays empty.
     */
    @SuppressLint("ValidFragment")
    public VotePlayerGroupFragment(VotePlayerGroup group, int position, GenseeVoteManager listenerManager) {
        this.group = group;
        this.position = position;
        this.listener = listenerManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pocket_my_gensee_vote_group, null);
        listView = (ListView) rootView.findViewById(R.id.lv);
        if (group == null) {
            return rootView;
        }
        addHeader(inflater);
        addSubmitFooter(inflater);
        adapter = new MyVoteAdapter(mContext);
        adapter.setGroup(group);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void addHeader(LayoutInflater inflater) {
        if (!GenseeUtils.isCardGroup(group)) {
            TextView view = (TextView) inflater.inflate(R.layout.view_pocket_vote_player_group_head_txt, null);
            // Example: at position 0 the header shows the exam string formatted with 1, a colon,
            // and the group's text.
            view.setText(String.format("%s:%s", mContext.getResources().getString(R.string.str_p_exam_txt, (position + 1)), group.getM_strText()));
            listView.addHeaderView(view);
        }
    }

    private void addSubmitFooter(LayoutInflater inflater) {
        if (!group.isM_bPublishResult() && !GenseeUtils.isCardGroup(group)) {
            View rootView = inflater.inflate(R.layout.view_pocket_vote_submit_btn, null);
            final View submitButton = rootView.findViewById(R.id.txt_submit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already-submitted groups ignore clicks. A successful submit selects and
                    // disables the button and redraws the list to show the submitted state; a
                    // failed one leaves it enabled so the user can try again.
                    if (!group.isM_bSubmited()) {
                        boolean result = listener.submitGroup(group);
                        submitButton.setSelected(result);
                        submitButton.setEnabled(!result);
                        if (result){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // The starting state comes from the group, so a page rebuilt after submitting still
            // shows the button as done.
            submitButton.setEnabled(!group.isM_bSubmited());
            submitButton.setSelected(group.isM_bSubmited());
            listView.addFooterView(rootView);
        }
    }

}
