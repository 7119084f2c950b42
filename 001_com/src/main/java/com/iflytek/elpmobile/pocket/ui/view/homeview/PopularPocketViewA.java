/*
 * Style A of the popular-pocket header: one promotional picture and an UPMarqueeView of experience
 * courses, each row showing the course name and date range. Construction through the base class
 * inflates the layout, binds the widgets in initialize, then fills the picture and the marquee
 * from the stored HomeCourseInfo. Tapping the experience area opens the course the marquee
 * currently shows. The picture and the more widget use the base class click handler. onResume and
 * onStop start and stop the marquee.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description： 热门口袋布局（样式A）
 */
public class PopularPocketViewA extends PocketBaseView {

    private UPMarqueeView mUpMarqueeView;
    private ImageView mPictureImg;
    private RelativeLayout mAdLayout;

    /**
     * This constructor skips the template steps, so no widget fields are set. The null checks in
     * onResume and onStop cover this case.
     */
    public PopularPocketViewA(Context context) {
        super(context);
    }

    public PopularPocketViewA(Context context, HomeCourseInfo mHomeCourseInfo) {
        super(context, mHomeCourseInfo);
    }

    /**
     * Does all the click wiring. The picture and more widgets go to PocketBaseView.onClick, which
     * branches on the view id.
     */
    private void initialize() {

        mRootView.findViewById(R.id.pic_more_layout).setOnClickListener(this);

        mPictureImg = (ImageView) mRootView.findViewById(R.id.pocket_picture_img);
        mPictureImg.setOnClickListener(this);

        mUpMarqueeView = (UPMarqueeView) mRootView.findViewById(R.id.pocket_ad_view);

        mRootView.findViewById(R.id.experience_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The displayed child index is used as the index into experienceCourses, because
                // onFillCourseView adds one marquee view per course in list order.
                launchCourseDetails(mUpMarqueeView.getDisplayedChild());
            }
        });

        mAdLayout = (RelativeLayout) mRootView.findViewById(R.id.pocket_ad_layout);
    }

    private void launchCourseDetails(int position) {

        // A null list or an index at or beyond the list size does nothing: no report and no
        // launch.
        if (mHomeCourseInfo.experienceCourses != null && position < mHomeCourseInfo.experienceCourses.size()) {

            Map<String, String> parameters = new HashMap<>();
            parameters.put("source", mHomeCourseInfo.source);
            parameters.put("crowdId", mHomeCourseInfo.crowdId);
            parameters.put("experience", mHomeCourseInfo.experienceCourses.get(position).id);
            // Reported with event 1015, like picture taps, and told apart by the "experience"
            // parameter carrying the course id.
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", parameters);

            MainPageListener mListener = PlugManager.getInstance().getPlug(
                    5,
                    MainPageListener.class);

            if (mListener != null) {

                mListener.onMainOpenWithArgs(mContext, mHomeCourseInfo.experienceCourses.get(position).id, mHomeCourseInfo.source);
            }
        }
    }

    @Override
    public void onCreateView() {

        // Inflating with this view as root attaches the layout to it, and the call returns this
        // view itself, so later lookups search the whole inflated tree.
        mRootView = mInflate.inflate(R.layout.head_home_pocket_layout_a, this);

        initialize();
    }

    @Override
    public void onFillPicView() {

        // All three conditions must hold: a non-empty picture list whose first entry has both an
        // image and a link. For example, an image with an empty link hides the picture.
        if (!CollectionUtils.isEmpty(mHomeCourseInfo.pictures)
                && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).imageUrl)
                && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).linkUrl)) {

            mPictureImg.setVisibility(VISIBLE);

            ImageLoader2.displayImage(mHomeCourseInfo.pictures.get(0).imageUrl, mPictureImg, ImageLoader2.createOptions(R.drawable.img_blank_default));

        } else {
            mPictureImg.setVisibility(GONE);
        }

    }

    @Override
    public void onFillCourseView() {

        if (!CollectionUtils.isEmpty(mHomeCourseInfo.experienceCourses)) {

            mAdLayout.setVisibility(VISIBLE);

            ArrayList<View> list = new ArrayList<View>();

            for (int i = 0; i < mHomeCourseInfo.experienceCourses.size(); i++) {

                // Inflated without a parent, so the row stays detached until the marquee takes it.
                // The inflater also does not apply layout params from the row's root.
                View tempView = mInflate.inflate(R.layout.head_home_pocket_ad_item, null);

                ((TextView) tempView.findViewById(R.id.ad_course_name_tv)).setText(mHomeCourseInfo.experienceCourses.get(i).name);

                ((TextView) tempView.findViewById(R.id.ad_course_begin_time)).
                        setText(PocketDateUtils.formatDateRangeWithDayLabels(mHomeCourseInfo.experienceCourses.get(i).beginTime,
                                mHomeCourseInfo.experienceCourses.get(i).endTime));

                list.add(tempView);
            }

            // The order of this list fixes the index mapping that launchCourseDetails relies on.
            mUpMarqueeView.setViews(list);

        } else {

            // With no experience courses the whole ad area is hidden and the marquee gets no
            // views.
            mAdLayout.setVisibility(GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Null when the one-argument constructor was used, because initialize never ran.
        if (mUpMarqueeView != null) {

            mUpMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mUpMarqueeView != null) {

            mUpMarqueeView.stopFlipping();
        }
    }
}
