/*
 * Guide screen for the PK arena. It gives the base guide activity a title, a description and one
 * inflated item made of a subtitle and an illustration.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class GuidePKActivity extends ParentGuideBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addViews() {
        setTitle("PK竞技场");
        setDescription("PK竞技场属于学生专用功能，只有学生账号可以使用呦~\n旨在通过竞技化的答题形式，激发学习兴趣，增强学习动力。");
        // Inflated with no parent, so the item root's own layout attributes are dropped and
        // mLlBase gives it default parameters when it is added.
        View view = LayoutInflater.from(this).inflate(AppResources.layout.paper_exam_parent_guide_item, null);

        TextView tvSubtitle = (TextView) view.findViewById(AppResources.IdRes.tv_subtitle);
        tvSubtitle.setText("PK对手、内容自选，自由发挥");
        // The cast requires the subtitle to sit in a LinearLayout. Only its top margin changes,
        // set to the px20 dimension truncated to whole pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSubtitle.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(AppResources.dimen.px20);
        tvSubtitle.setLayoutParams(layoutParams);

        ImageView ivContent = (ImageView) view.findViewById(AppResources.IdRes.iv_content);
        ivContent.setImageResource(AppResources.drawable.exam_parent_guide_pk);
        mLlBase.addView(view);
    }
}
