/*
 * Fills the ParentGuideBaseActivity layout with a title, a description and two numbered guide
 * items, each inflated from the same item layout with its own subtitle and image.
 * launchGuideSpecialPraticeActivity starts this screen with a plain intent.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class GuideSpecialPraticeActivity extends ParentGuideBaseActivity {
    @Override
    public void addViews() {
        setTitle("专项练习");
        setDescription("专项练习属于学生专用功能，只有学生账号可以使用呦~\n" +
                "在这里学生可以根据学习进度进行自主刷题、自我检验，及时巩固所学知识点。");
        // Inflated with no parent, so mLlBase applies its own default layout params on addView.
        View item1 = LayoutInflater.from(this).inflate(R.layout.paper_exam_parent_guide_item, null);
        ((TextView)item1.findViewById(R.id.tv_subtitle)).setText("1.自选教材版本，因材施教");
        ((ImageView)item1.findViewById(R.id.iv_content)).setImageResource(R.drawable.exam_parent_guide_special_1);
        // Items show in the order added, keeping the numbered subtitles in sequence.
        mLlBase.addView(item1);

        View item2 = LayoutInflater.from(this).inflate(R.layout.paper_exam_parent_guide_item, null);
        ((TextView)item2.findViewById(R.id.tv_subtitle)).setText("2.紧跟学习进度，巩固练习");
        ((ImageView)item2.findViewById(R.id.iv_content)).setImageResource(R.drawable.exam_parent_guide_special_2);
        mLlBase.addView(item2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static void launchGuideSpecialPraticeActivity(Context context) {
        Intent intent = new Intent(context, GuideSpecialPraticeActivity.class);
        context.startActivity(intent);
    }
}
