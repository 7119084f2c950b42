/*
 * Shows a scrollable column of three images on a fixed background colour and makes the third image
 * a button that starts an exercise. loadDataBeforeView reads the subject and knowledge codes from
 * the launching intent into fields, and the click handler forwards them as extras. loadContentView
 * builds the scroll view and its container column. onCreate fills that column after super.onCreate
 * returns, so the container must already exist by then. The header's left button closes the
 * screen.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugin.exercise.FragmentCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.helper.UiHelper;

public class KnowledgePointPassActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener {
    /**
     * Both codes stay null if the launching intent lacks these extras or reading them throws, and
     * null is then passed on as-is in the exercise intent.
     */
    private String mSubjectCode = null;
    private String mKnowledgeCode = null;
    private LinearLayout mContainer;

    @Override
    protected View loadContentView() {
        headView.setTitle("考点闯关");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(this);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xfff2f1ee);
        scrollView.setVerticalScrollBarEnabled(false);
        // fillViewport stretches the column to at least the viewport height, so the background
        // colour covers the whole screen even when the images are short.
        scrollView.setFillViewport(true);

        mContainer = new LinearLayout(this);
        mContainer.setBackgroundColor(0xfff2f1ee);
        mContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(mContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return scrollView;
    }

    @Override
    protected void loadDataBeforeView() {
        try {
            Intent intent = getIntent();
            mSubjectCode = intent.getStringExtra("subjectCode");
            mKnowledgeCode = intent.getStringExtra("knowledgeCode");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView;
        LinearLayout.LayoutParams linearLayoutParams;

        // mContainer is created in loadContentView; if that has not run by this point, addView
        // throws a NullPointerException.
        imageView = new ImageView(this);
        imageView.setImageResource(AppResources.drawable.knowledge_point_pass1);
        mContainer.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // The second and third images share this one LayoutParams object, so both get the same
        // px30 top gap, and changing it affects both; the first image has no top margin.
        linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = getResources().getDimensionPixelOffset(AppResources.dimen.px30);

        imageView = new ImageView(this);
        imageView.setImageResource(AppResources.drawable.knowledge_point_pass2);
        mContainer.addView(imageView, linearLayoutParams);

        imageView = new ImageView(this);
        imageView.setImageResource(AppResources.drawable.knowledge_point_pass3);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The codes go out under different keys: subjectCode becomes subjectId and
                // knowledgeCode becomes bookOrKonwLedgeId.
                intent.putExtra("subjectId", mSubjectCode);
                intent.putExtra("bookOrKonwLedgeId", mKnowledgeCode);
                intent.putExtra("categoryType", 2);
                intent.putExtra("topicSetName", "考点闯关");

                FragmentCallbacks exercise = PlugInLauncher.getInstance().getPlugin(3, FragmentCallbacks.class);
                // If the plugin lookup returns null, the tap does nothing: no exercise starts and
                // no toast is shown.
                if (exercise != null) {
                    exercise.startExercise(KnowledgePointPassActivity.this, intent);
                    UiHelper.ToastHelper.show(KnowledgePointPassActivity.this, "");
                }
            }
        });
        mContainer.addView(imageView, linearLayoutParams);
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    /**
     * The right header view is set to GONE in loadContentView, so this callback has nothing to
     * handle.
     */
    @Override
    public void onRightViewClick(View view, View view2) {

    }
}
