/*
 * A card that shows one learning volume's thumbnail and title, and opens that volume's detail
 * screen when the image is tapped. Image display options are built once after inflation, together
 * with the view lookups. bindVolume fills the card and replaces the image's click listener. The
 * source string chosen at bind time decides which logging path a tap takes before the detail
 * screen opens.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ImproveStudyVolumeView extends LinearLayout {

    private RoundedImageView courseImage;
    private TextView titleView;

    private DisplayImageOptions displayOptions;


    public ImproveStudyVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The same blank placeholder is shown while loading, for an empty URL and on failure.
        // Images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        courseImage = (RoundedImageView) findViewById(R.id.img_course);
        titleView = (TextView) findViewById(R.id.volume_title);
    }

    /**
     * A null volume changes nothing, so the card keeps its earlier image, title and click
     * listener.
     */
    public void bindVolume(final String source, final VolumeInfo volume, final int position){
        if (volume != null) {
            ImageLoader.getInstance().displayImage(volume.getThumbnail(), courseImage, displayOptions);
            titleView.setText(volume.getTitle());
            // Only the image is clickable. The title and the rest of the card do not respond to
            // taps.
            courseImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a non-empty source, the tap is reported as home-module event "1017"
                    // with the volume id. With a null or empty source, it goes to the operate
                    // record with the position and to the click record. Either way the detail
                    // screen opens next.
                    if(!TextUtils.isEmpty(source)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("resourcesId", volume.getId());
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name,
                                "1017", params);
                    } else {
                        OperateRecord.recordVolumeClick(volume.getId(),position);
                        LearningResourceClickRecord.record();
                    }
                    VolumeDetailActivity.launch(getContext(), volume);
                }
            });
        }
    }
}
