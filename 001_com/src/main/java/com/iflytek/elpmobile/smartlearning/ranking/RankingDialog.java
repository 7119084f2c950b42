package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.study.ranking.RankRuleDialog;

/** The ranking's rules (the study part's RankRuleDialog). */
public class RankingDialog {
    private final RankRuleDialog dialog;

    public RankingDialog(MissionRankingActivity activity) {
        dialog = new RankRuleDialog(activity);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void setOnDismissListener(RankingDialogDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
