package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

/** A trial row of the trial page: it becomes the trial to activate (the others are unmarked). */
public class TrialItemClickListener implements View.OnClickListener {

    private final GetTrialFragment fragment;

    public TrialItemClickListener(GetTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof TrialViewHolder)) {
            return;
        }
        TrialViewHolder chosen = (TrialViewHolder) v.getTag();
        for (View row : fragment.mTrialItemList) {
            TrialViewHolder holder = (TrialViewHolder) row.getTag();
            holder.selected = holder == chosen;
            holder.selectLogoView.setVisibility(holder.selected ? View.VISIBLE : View.INVISIBLE);
        }
        fragment.mTrildinfo = fragment.mTrialList.get(chosen.position);
    }
}
