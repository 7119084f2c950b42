/*
 * Guide screen for the friend study feature. It sets the title and description and shows the base
 * activity's link only for accounts at VIP level 0. It then appends one item made of a subtitle
 * and an image.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class GuideScorePKActivity extends ParentGuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addViews() {
        setTitle("好友伴学");
        setDescription("好友伴学是学生专用功能，只有学生账号可以使用呦~好友伴学可以帮助孩子了解好友的学习情况，和好友一起进步！");
        // Only VIP level 0 turns the link on; other levels leave it as the base activity set it.
        // getVipInfo must not return null here.
        if (UserManager.getInstance().getVipInfo().getVipLevel() == 0) {
            setLinkVisibility(true);
        }

        View view = LayoutInflater.from(this).inflate(AppResources.layout.paper_exam_parent_guide_item, null);

        TextView tvSubtitle = (TextView) view.findViewById(AppResources.IdRes.tv_subtitle);
        tvSubtitle.setText("了解好友学习情况，与好友一起进步！");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSubtitle.getLayoutParams();
        // As in the PK guide, only the subtitle's top margin changes, set to the px20 dimension
        // truncated to an int.
        layoutParams.topMargin = (int) getResources().getDimension(AppResources.dimen.px20);
        tvSubtitle.setLayoutParams(layoutParams);

        ImageView ivContent = (ImageView) view.findViewById(AppResources.IdRes.iv_content);
        ivContent.setImageResource(AppResources.drawable.exam_parent_guide_score_pk);
        mLlBase.addView(view);
    }
}
