/*
 * A study-plan card with a rounded cover image and a title, intended to be inflated from XML.
 * onFinishInflate finds its views and builds the image options, so bindData only works after
 * inflation has finished. bindData loads the cover, sets the exam name and makes the cover open
 * the plan detail screen after reporting the click.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImproveStudyPlanItemView extends LinearLayout {

    private RoundedImageView coverImage;
    private TextView titleView;
    private DisplayImageOptions imageOptions;


    /**
     * Only the XML-inflation constructor exists, so the view is created by a layout inflater
     * rather than in code.
     */
    public ImproveStudyPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Empty-URI, failed and loading images all show the same blank placeholder. RGB_565 stores
        // 2 bytes per pixel instead of ARGB_8888's 4.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        coverImage = (RoundedImageView) findViewById(R.id.img_course);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * A null argument changes nothing, so the card keeps whatever it showed before. Each bind
     * replaces the cover's click listener.
     */
    public void bindData(final IndividualizationResult.Individualization individualization){
        if(individualization != null){
            ImageLoader.getInstance().displayImage(individualization.icon, coverImage, imageOptions);
            titleView.setText(individualization.examName);
            coverImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When subject is null, "" is passed for the subject name here and for both
                    // subject code and name when starting the detail screen.
                    OperateRecord.reportExamSubject1025(individualization.examId
                            ,individualization.subject != null ? individualization.subject.name : "");

                    StudyPlanDetailActivity.start(getContext(),
                            individualization.subject != null ? individualization.subject.code : "",
                            individualization.subject != null ? individualization.subject.name : "",
                            individualization.examId,
                            individualization.paperId);
                }
            });
        }
    }
}
