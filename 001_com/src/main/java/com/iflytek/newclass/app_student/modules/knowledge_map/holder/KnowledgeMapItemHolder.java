package com.iflytek.newclass.app_student.modules.knowledge_map.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;

/**
 * One chapter's mastery row in the knowledge map list. Views are looked up once here and reused on
 * every bind.
 */
public class KnowledgeMapItemHolder extends BaseViewHolder {
    private TextView chapterNameText;
    private TextView rateText;
    private TextView upDownRateText;
    private ImageView studyIcon;
    private ImageView enterIcon;

    public KnowledgeMapItemHolder(View itemView) {
        super(itemView);
        upDownRateText = (TextView) $(R.id.tv_up_down_rate);
        rateText = (TextView) $(R.id.tv_rate);
        chapterNameText = (TextView) $(R.id.tv_chapter_name);
        studyIcon = (ImageView) $(R.id.iv_study);
        enterIcon = (ImageView) $(R.id.iv_enter);
    }

    public void bindMastry(KnowledgeMapBookMastryModel mastryModel) {
        // This calls super.setData and not setData, because the override below calls back into
        // this method and would loop forever.
        super.setData(mastryModel);
        // The "0%" pattern multiplies by 100 and keeps no decimals, so 0.856 shows as "86%".
        DecimalFormat decimalFormat = new DecimalFormat("0%");
        chapterNameText.setText(mastryModel.name);
        // A value of -1 means there is no mastery data yet. The row then shows grey dashes and the
        // study icon in place of the enter icon.
        if (CommonUtils.getNumber(mastryModel.anchorMastryRate,2) == -1) {
            rateText.setText("----");
            rateText.setTextColor(Color.parseColor("#999999"));
            studyIcon.setVisibility(View.VISIBLE);
            enterIcon.setVisibility(View.GONE);
        } else {
            rateText.setText(decimalFormat.format(CommonUtils.getNumber(mastryModel.anchorMastryRate,2)));
            rateText.setTextColor(Color.parseColor("#333333"));
            studyIcon.setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);
        }
        // The rise or fall is formatted the same way, so -0.1 shows as "-10%".
        upDownRateText.setText(decimalFormat.format(CommonUtils.getNumber(mastryModel.anchorMastryFloatRate,2)));
    }

    @Override
    public void setData(Object data) {
        KnowledgeMapBookMastryModel mastryModel = (KnowledgeMapBookMastryModel) data;
        bindMastry(mastryModel);
    }
}
