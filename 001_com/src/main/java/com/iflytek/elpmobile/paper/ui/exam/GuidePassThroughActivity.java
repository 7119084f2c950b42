/*
 * Guide screen for the level-clearing score feature. It sets the title and description, then
 * appends two copies of the same item layout to the base container in order. Each copy carries its
 * own numbered subtitle and illustration.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class GuidePassThroughActivity extends ParentGuideBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addViews() {
        setTitle("闯关提分");
        setDescription("闯关提分属于学生专用功能，只有学生账号可以使用呦~\n闯关提分将提分学习与游戏化的闯关相结合，可以使学生步步为营，逐步攻克未掌握的知识点。");
        View view = LayoutInflater.from(this).inflate(AppResources.layout.paper_exam_parent_guide_item, null);

        TextView tvSubtitle = (TextView) view.findViewById(AppResources.IdRes.tv_subtitle);
        tvSubtitle.setText("1.精品视频讲解，掌握学习");
        ImageView ivContent = (ImageView) view.findViewById(AppResources.IdRes.iv_content);
        ivContent.setImageResource(AppResources.drawable.exam_parent_guide_pass_through1);
        mLlBase.addView(view);

        // The second item needs a fresh inflation, because one view can be added to a parent only
        // once. The same local variables are reused to point at the new copy.
        view = LayoutInflater.from(this).inflate(AppResources.layout.paper_exam_parent_guide_item, null);
        tvSubtitle = (TextView) view.findViewById(AppResources.IdRes.tv_subtitle);
        tvSubtitle.setText("2.配套精品习题，巩固练习");
        ivContent = (ImageView) view.findViewById(AppResources.IdRes.iv_content);
        ivContent.setImageResource(AppResources.drawable.exam_parent_guide_pass_through2);
        mLlBase.addView(view);
    }
}
