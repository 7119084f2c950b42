/*
 * Shows one vote group at a time in a list, with a spinner to switch groups and a submit button
 * under it. VoteGroupController receives the Player vote callbacks and binds the chosen group to
 * the list; this fragment answers through VoteGroupListener. onGroupsLoaded fills the spinner,
 * onGroupShown marks the button as submitted, and onGroupStatus shows or hides it. The controller
 * is built in onCreateView from the Player given to the constructor, so a fragment created through
 * the empty constructor passes a null Player to it.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import java.util.List;

public class MyVoteFragment extends BaseFragment implements VoteGroupController.VoteGroupListener {

    private View rootView;

    private VoteGroupController controller;

    private ListView listView;

    private NiceSpinner spinner;

    private TextView submitButton;

    private SelectVotePlayerGroupAdapter groupAdapter;

    /**
     * -1 means no group has been picked yet; onGroupsLoaded uses that to select the first group
     * automatically, and only once.
     */
    private int selectedIndex = -1;

    private boolean isVisible = true;

    private Player player;

    public MyVoteFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyVoteFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = hidden;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The controller is created with the view, so any controller callbacks before onCreateView
        // find no listener.
        rootView = inflater.inflate(R.layout.fragment_pocket_my_gensee_vote, null);
        listView = (ListView) rootView.findViewById(R.id.lv);
        controller = new VoteGroupController(player, listView);
        controller.setListener(this);
        // A null argument makes the controller pick its first group if it already has groups; with
        // none yet, nothing happens.
        controller.selectGroup((VotePlayerGroup) null);
        submitButton = (TextView) rootView.findViewById(R.id.txt_submit);
        // A selected button marks a submitted group, so clicks on it are ignored.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    controller.submitCurrent();
                }
            }
        });
        initSpinner();
        return rootView;
    }

    /**
     * The popup list gets a white-tinted background with a transparent window behind it, a custom
     * divider, and px30 padding on every side except the bottom.
     */
    private void initSpinner() {
        spinner = (NiceSpinner) rootView.findViewById(R.id.ns_select);
        spinner.setShowSelectItem(true);
        ListView list_view = spinner.getListView();
        Drawable popupBackground = getResources().getDrawable(R.drawable.pocket_grade_popup_background).mutate();
        ColorStateList colorState = getResources().getColorStateList(R.color.white);
        list_view.setBackgroundDrawable(CommonUtils.tintDrawable(popupBackground, colorState));
        spinner.getPopupWindow().setBackgroundDrawable(new ColorDrawable(0));
        spinner.getPopupWindow().setAnimationStyle(R.style.PopupWindowAnimation);
        list_view.setDivider(mContext.getResources().getDrawable(R.drawable.pocket_main_grade_select_list_divider));
        int padding30 = mContext.getResources().getDimensionPixelOffset(R.dimen.px30);
        list_view.setPadding(padding30, padding30, padding30, 0);
        groupAdapter = new SelectVotePlayerGroupAdapter(mContext);
        spinner.setAdapterOut(groupAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the row that is already selected does not notify the controller again.
                if (position != selectedIndex) {
                    selectedIndex = position;
                    controller.selectGroup(groupAdapter.getGroup(selectedIndex));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onGroupsLoaded(List<VotePlayerGroup> groups) {
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
        if (selectedIndex < 0) {
            selectedIndex = 0;
            spinner.setSelectedIndex(selectedIndex);
            controller.selectGroup(groupAdapter.getGroup(selectedIndex));
        }
    }

    @Override
    public boolean isSubmitEnabled() {
        return true;
    }

    @Override
    public void onGroupShown(VotePlayerGroup group) {
        submitButton.setSelected(true);
    }

    @Override
    public void onGroupStatus(VotePlayerGroup group, boolean show){
        // show receives GenseeUtils.isPublishResult from the controller. True makes the button visible
        // and clickable again; false hides it.
        if (show) {
            submitButton.setSelected(false);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

}
