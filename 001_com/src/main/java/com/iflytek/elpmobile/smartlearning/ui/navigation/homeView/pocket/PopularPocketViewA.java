/*
 * Pocket layout with a banner, one recommended picture and a marquee of trial courses. initView
 * inflates the layout and finds its views. The base constructor then calls the bind hooks, which
 * hide a section when its data is missing. A tap on the trial area reads which marquee page is
 * showing. That page index maps straight to experienceCourses, because bindCourses adds one page
 * per course in list order.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.EventTracker;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;
import com.iflytek.elpmobile.smartlearning.ui.navigation.util.CourseTimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 口袋霸屏展位A，包括顶部推广、中间试听课以及底部的公告类
 */

public class PopularPocketViewA extends PocketBaseView {

    // 推广ImageView
    private ImageView bannerImage;
    // 系统推荐ImageView
    private ImageView pictureImage;
    // 试听课ViewFlipper
    private UPMarqueeView adMarquee;
    // 试听课布局
    private RelativeLayout adLayout;
    /**
     * Builds the view without data, so initView never runs and adMarquee stays null; the scroll
     * methods check for that.
     */
    public PopularPocketViewA(Context context) {
        super(context);
    }

    public PopularPocketViewA(Context context, HomeCourseInfo courseInfo) {
        super(context, courseInfo);
    }

    private void bindViews() {
        // Both the banner and the picture image send clicks to the base onClick, which uses the
        // view id.
        rootView.findViewById(R.id.pic_more_layout).setOnClickListener(this);
        // 顶部推广
        bannerImage = (ImageView) rootView.findViewById(R.id.pocket_banner_img);
        bannerImage.setOnClickListener(this);
        // 系统推荐
        pictureImage = (ImageView) rootView.findViewById(R.id.pocket_picture_img);
        pictureImage.setOnClickListener(this);
        adMarquee = (UPMarqueeView) rootView.findViewById(R.id.pocket_ad_view);

        // A single listener on the whole trial area; the course comes from the marquee page
        // currently showing, not from the view that was tapped.
        rootView.findViewById(R.id.experience_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = adMarquee.getDisplayedChild();
                onExperienceClicked(index);
            }
        });

        adLayout = (RelativeLayout) rootView.findViewById(R.id.pocket_ad_layout);
    }

    /**
     * 点击中间的试听课，要获取当前试听课索引
     */
    private void onExperienceClicked(int adIndex) {
        // 异常情况
        if (courseInfo.experienceCourses==null||adIndex >= courseInfo.experienceCourses.size()) {
            // Guards a missing list and an index past the end, for example index 3 when only 3
            // courses exist.
            return;
        }

        // 上报数据
        Map<String, String> extras = new HashMap<>();
        extras.put("source",courseInfo.source);
        extras.put("crowdId",courseInfo.crowdId);
        extras.put("experience", courseInfo.experienceCourses.get(adIndex).id);
        // Shares an event id with picture clicks; the "experience" key carries the trial course
        // id.
        EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1015", extras);

        // 打开试听课
        CourseNavigator cavigator = PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class);
        if (cavigator != null) {
            // The course is opened with courseInfo.source, the same source that was logged.
            cavigator.openCourse(context, courseInfo.experienceCourses.get(adIndex).id, courseInfo.source);
        }
    }

    @Override
    public void initView() {
        // Attaching to this view returns this view as root, so the lookups in bindViews search the
        // inflated layout.
        rootView = inflater.inflate(R.layout.head_home_pocket_layout_a, this);
        bindViews();
    }

    @Override
    public void bindBanner() {
        // Both the image and its link are required; without either, the banner is hidden so a tap
        // can't open an empty URL.
        if (TextUtils.isEmpty(courseInfo.banner)||TextUtils.isEmpty(courseInfo.bannerUrl)) {
            bannerImage.setVisibility(GONE);
            return;
        }
        bannerImage.setVisibility(VISIBLE);
        ImageLoader2.display(courseInfo.banner, bannerImage, ImageLoader2.optionsFor(R.drawable.img_blank_default));
    }

    @Override
    public void bindPicture() {
        // Checks only the first picture, the same one that onClick opens, and needs both its image
        // and its link.
        if (ListUtils.isEmpty(courseInfo.pictures)||TextUtils.isEmpty(courseInfo.pictures.get(0).imageUrl) || TextUtils.isEmpty(courseInfo.pictures.get(0).linkUrl)) {
            pictureImage.setVisibility(GONE);
            return;
        }
        pictureImage.setVisibility(VISIBLE);
        ImageLoader2.display(courseInfo.pictures.get(0).imageUrl, pictureImage, ImageLoader2.optionsFor(R.drawable.img_blank_default));
    }

    @Override
    public void bindCourses() {
        // An empty or null list hides the whole trial section, so the marquee is never filled or
        // started.
        if (ListUtils.isEmpty(courseInfo.experienceCourses)) {
            adLayout.setVisibility(GONE);
            return;
        }

        adLayout.setVisibility(VISIBLE);
        ArrayList<View> views = new ArrayList<>();
        View firstView ;
        for (int i = 0; i < courseInfo.experienceCourses.size(); i++) {
            // Inflated with no parent; setItems attaches each page to the marquee later.
            firstView = inflater.inflate(R.layout.head_home_pocket_ad_item,null);
            ((TextView) firstView.findViewById(R.id.ad_course_name_tv)).setText(courseInfo.experienceCourses.get(i).name);
            // 展示买卖时间
            ((TextView)firstView.findViewById(R.id.ad_course_begin_time)).setText(CourseTimeFormatter.format(courseInfo.experienceCourses.get(i).beginTime,courseInfo.experienceCourses.get(i).endTime));
            views.add(firstView);
        }
        // setItems also starts flipping, so the marquee runs as soon as data is bound, before any
        // onResume.
        adMarquee.setItems(views);
    }

    @Override
    public void startScroll() {
        super.startScroll();
        // Null when the view was built without data, because bindViews never ran.
        if (adMarquee != null) {
            adMarquee.startFlipping();
        }
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        if (adMarquee != null) {
            adMarquee.stopFlipping();
        }
    }
}
