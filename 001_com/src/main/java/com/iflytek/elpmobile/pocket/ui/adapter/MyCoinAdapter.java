/*
 * Shows coin tasks, each with an icon chosen by action code, the action name, and either the coins
 * gained or a note. The gain flag sets the selected state on all three views, so the layout can
 * style tasks that earned coins differently from the others.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinTask;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;

public class MyCoinAdapter extends VHBaseAdapter<CoinTask, MyCoinAdapter.CoinHolder> {


    public MyCoinAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_poket_my_coin);
    }

    @Override
    protected void bindItem(CoinHolder holder, CoinTask item, int position) {

        // A positive change shows as text such as "+5" for 5; zero or negative shows the task's
        // note instead.
        boolean bAddScore = item.getScoreChangeCount() > 0;
        if (bAddScore) {
            holder.scoreText.setText(String.format("+%d", item.getScoreChangeCount()));
        } else {
            holder.scoreText.setText(item.getNote());
        }

        holder.methodText.setText(item.getActionName());
        // CoinUtils maps the task's action code to an icon resource.
        holder.iconView.setImageResource(CoinUtils.getDesResIdByAction(item.getActionCode()));


        // The selected state follows the same gain test that chose the score text.
        holder.scoreText.setSelected(bAddScore);
        holder.methodText.setSelected(bAddScore);
        holder.iconView.setSelected(bAddScore);
    }

    static class CoinHolder extends ViewHolder2 {

        ImageView iconView;
        TextView methodText;
        TextView scoreText;

        public CoinHolder(View view) {
            super(view);
            iconView = ((ImageView) view.findViewById(R.id.img_teacher_head));
            methodText = ((TextView) view.findViewById(R.id.txt_coin_method));
            scoreText = ((TextView) view.findViewById(R.id.txt_score));
        }
    }
}
