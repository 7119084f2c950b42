/*
 * Base class for the pocket header layouts: it holds the shared course data and turns every click
 * in a pocket into an analytics event followed by navigation. The data constructor runs the
 * subclass hooks in a fixed order: initView inflates the layout and finds the views, then
 * bindBanner, bindPicture and bindCourses fill them from courseInfo. Clicks come in three ways:
 * view ids through onClick, course rows through onCourseClicked, and picture items through
 * onPictureClicked. startScroll and stopScroll do nothing by default and are overridden where a
 * layout animates.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.EventTracker;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 口袋霸屏基类，控制口袋栏点击反馈
 */
public abstract class PocketBaseView extends LinearLayout implements View.OnClickListener, PocketListener, CourseItem.CourseClickListener, PictureAdapter.PictureClickListener {
    /**
     * Kept for plugin navigation calls and for subclasses.
     */
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Set by the subclass's initView; the bind hooks look up their views inside it.
     */
    protected View rootView = null;
    /**
     * Set only by the data constructor. The click handlers read it without null checks, so views
     * made with the context-only constructor have no data behind their handlers.
     */
    protected HomeCourseInfo courseInfo;

    public PocketBaseView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Fills the parent's width and wraps its content in height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PocketBaseView(Context context, HomeCourseInfo info) {
        // Assigns context and inflater first, because initView needs the inflater.
        this(context);
        this.courseInfo = info;
        // initView must run before the bind hooks, because they use views that it finds. These
        // calls run before subclass field initializers, so subclass fields assigned here must have
        // no initializer, or the assignment would be overwritten.
        initView();
        bindBanner();
        bindPicture();
        bindCourses();
    }

    public void startScroll() {
        // do nothing
    }

    public void stopScroll() {
        // do nothing
    }

    @Override
    public void onCourseClicked(HomeCourseInfo.Course course) {
        if (course == null) {
            // A null course means the "all courses" entry, so the course list opens with a null
            // source.
            EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1011", null);
            CourseNavigator courseNavigator = (CourseNavigator) PlugInLauncher.getInstance().getPlugin(5);
            courseNavigator.openCourseList(context, null);
        } else {
            // The same event id as the "more" click in onClick; the "courseid" key tells the two
            // apart.
            Map<String, String> extras = new HashMap<>();
            extras.put("crowdId", courseInfo.crowdId);
            extras.put("courseid", course.id);
            EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1016", extras);


            // The typed lookup can return null, which is checked here, unlike the cast lookup
            // above.
            CourseNavigator courseCavigator = PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class);
            if (courseCavigator != null) {
                courseCavigator.openCourse(context, course.id, courseInfo.source);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, String> extras = new HashMap<>();
        switch (v.getId()) {
            case R.id.pocket_banner_img: //推广

                // The banner link is both logged and opened.
                extras.put("link", courseInfo.bannerUrl);
                extras.put("crowdId", courseInfo.crowdId);
                EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1014", extras);

                PlugInLauncher.getInstance().openUrl(context, courseInfo.bannerUrl);
                break;

            case R.id.pocket_more_layout:
            case R.id.pic_more_layout: //查看全部课程

                // Both "more" layouts share one handler; the "more" marker tells this event apart
                // from course clicks with the same id.
                extras.put("more", "more");
                extras.put("crowdId", courseInfo.crowdId);
                EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1016", extras);

                CourseNavigator cavigator = (CourseNavigator) PlugInLauncher.getInstance().getPlugin(5);
                cavigator.openCourseList(context, courseInfo.source);
                break;

            case R.id.pocket_picture_img: // 图片跳转
                // Only the first picture is linked from this single-image view; with no pictures
                // the click does nothing.
                if (!ListUtils.isEmpty(courseInfo.pictures)) {
                    extras.put("source", courseInfo.source);
                    extras.put("crowdId", courseInfo.crowdId);
                    EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1015", extras);

                    // Opened with an extra "container" argument, unlike onPictureClicked.
                    PlugInLauncher.getInstance().openUrl(context, courseInfo.pictures.get(0).linkUrl, "container");
                }
                break;
        }
    }

    @Override
    public void onPictureClicked(HomeCourseInfo.Picture picture) {
        // Called from picture list items, so the clicked picture's own link is used rather than
        // the first one.
        Map<String, String> extras = new HashMap<>();
        extras.put("source", courseInfo.source);
        extras.put("crowdId", courseInfo.crowdId);
        EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1015", extras);

        PlugInLauncher.getInstance().openUrl(context, picture.linkUrl);
    }
}
