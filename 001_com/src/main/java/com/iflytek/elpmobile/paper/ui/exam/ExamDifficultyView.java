/*
 * Shows the exam difficulty section: a titled block with summary text and a centred image chosen
 * from the difficulty type. getContentView builds the container and the image. setData then fills
 * the summary and picks the picture through setImageResource, which also makes the image visible
 * again.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.AppResources.Dimen;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamDifficulty;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;

/**
 * @category 难度系数界面
 */
public class ExamDifficultyView extends ExamBaseView<ExamDifficulty> {

    private ImageView mDifficulty;

    public ExamDifficultyView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // The top padding and the title spacing both use px60.
        setPadding(0, this.getResources().getDimensionPixelSize(Dimen.px60), 0, 0);
        setTitle("考试难度", this.getResources().getDimensionPixelSize(Dimen.px60));
        RelativeLayout container = new RelativeLayout(getContext());
        // The container spans the full width, so the CENTER_IN_PARENT rule centres the image
        // across the whole section.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDifficulty = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(mDifficulty, params);
        return container;
    }

    @Override
    public void setData(ExamDifficulty difficulty) {
        // The summary is set for every type, including noCompareExam and any unlisted type.
        setSummary(difficulty.getTipDesc(), difficulty.getAnalysisTipDesc());
        // easy, same and diffcult each map to their own drawable. An unlisted type leaves the
        // image as it was.
        switch (difficulty.getDifficultyType()) {
            case easy:
                setImageResource(AppResources.Drawable.analysis_title_easyimg);
                break;
            case same:
                setImageResource(AppResources.Drawable.analysis_title_norimg);
                break;
            case diffcult:
                setImageResource(AppResources.Drawable.analysis_title_img);
                break;
            // Only this case hides the image; setImageResource sets it back to VISIBLE. A hidden
            // image is therefore shown again if setData is later called with another listed type.
            case noCompareExam:
                mDifficulty.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * If loading the drawable throws OutOfMemoryError, the error is logged and swallowed, the
     * image stays visible, and the report keeps rendering.
     */
    private void setImageResource(int resId){
        mDifficulty.setVisibility(VISIBLE);
        try {
            mDifficulty.setImageResource(resId);
        } catch (OutOfMemoryError error) {
            ThrowableExtension.printStackTrace(error);
        }
    }


    @Override
    protected void switchDataType(ExamDataType type) {

    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    public void set3orXView(boolean b) {

    }
}
