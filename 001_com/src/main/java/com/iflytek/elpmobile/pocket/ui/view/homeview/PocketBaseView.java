/*
 * Abstract base for the popular-pocket header layouts. It holds the parsed HomeCourseInfo, sets
 * full width with wrapped height, and handles clicks for its subclasses. The two-argument
 * constructor stores the info and then runs the template steps in a fixed order: create view, fill
 * picture area, fill course area. Subclasses must therefore have their widgets bound in
 * onCreateView before the fill steps read them. It implements the click interfaces for widgets,
 * course items and adapter pictures. Each handler reports an analytics event under the HOME module
 * and then opens content through PlugManager.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * description：口袋推荐的首页头部分支布局，实现该布局分类调转监听及item的点击监听
 */
public abstract class PocketBaseView
        extends LinearLayout
        implements View.OnClickListener,
        PocketViewTemplate,
        PopularPocketBaseAdapter.OnPopularItemListener,
        PopularPocketPictureAdapter.OnPictureItemListener {

    protected Context mContext;
    protected View mRootView = null;
    protected LayoutInflater mInflate;
    protected HomeCourseInfo mHomeCourseInfo;

    public PocketBaseView(Context context) {
        super(context);
        this.mContext = context;
        this.mInflate = LayoutInflater.from(mContext);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The template methods run inside this superclass constructor, before any subclass field
     * initializers execute. Subclass fields must therefore be assigned within these methods and
     * must not have initializers that would overwrite them afterwards.
     */
    public PocketBaseView(Context context, HomeCourseInfo mHomeCourseInfo) {
        this(context);
        this.mHomeCourseInfo = mHomeCourseInfo;
        onCreateView();
        onFillPicView();
        onFillCourseView();
    }

    /**
     * Empty hooks. PopularPocketViewA overrides them to start and stop its marquee.
     */
    public void onResume() {

    }

    public void onStop() {

    }

    @Override
    public void onCourserClick(HomeCourseInfo.Course course) {

        // A null course reports event 1011 and opens the plug's main page with no source.
        // Otherwise the course id and the info's source are passed on.
        if (course == null) {

            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1011", null);
            ((MainPageListener) PlugManager.getInstance().getPlug(5)).onMainOpen(mContext, null);

        } else {

            Map<String, String> parameters = new HashMap<>();
            parameters.put("crowdId", mHomeCourseInfo.crowdId);
            parameters.put("courseid", course.id);
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1016", parameters);

            // The typed lookup is null-checked. When it yields null, the click is still reported
            // but nothing opens.
            MainPageListener mListener = PlugManager.getInstance().getPlug(
                    5,
                    MainPageListener.class
            );
            if (mListener != null) {
                mListener.onMainOpenWithArgs(mContext, course.id, mHomeCourseInfo.source);
            }

        }

    }

    @Override
    public void onClick(View v) {

        int widgetId = v.getId();

        Map<String, String> parameters = new HashMap<>();

        // This widget opens only the first entry of pictures, through dispatchProduct with
        // "container". With an empty list the tap does nothing, not even the report.
        if (widgetId == R.id.pocket_picture_img) {

            if (!CollectionUtils.isEmpty(mHomeCourseInfo.pictures)) {

                parameters.put("source", mHomeCourseInfo.source);
                parameters.put("crowdId", mHomeCourseInfo.crowdId);
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", parameters);

                //根据活动链接进入相应内容
                PlugManager.getInstance().dispatchProduct(mContext,
                        mHomeCourseInfo.pictures.get(0).linkUrl,
                        "container");
            }

        } else if (widgetId == R.id.pocket_more_layout || widgetId == R.id.pic_more_layout) {

            // Both more widgets share this branch. It is reported with event 1016, the same code
            // as course clicks, and is told apart by the "more" marker.
            parameters.put("more", "more");
            parameters.put("crowdId", mHomeCourseInfo.crowdId);
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1016", parameters);
            ((MainPageListener) PlugManager.getInstance().getPlug(5)).onMainOpen(mContext, mHomeCourseInfo.source);
        }

    }

    @Override
    public void onPictureClick(HomeCourseInfo.Picture picture) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("source", mHomeCourseInfo.source);
        parameters.put("crowdId", mHomeCourseInfo.crowdId);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", parameters);

        // Unlike the single-picture widget, adapter picture taps use launchProduct with the tapped
        // picture's own link.
        PlugManager.getInstance().launchProduct(mContext, picture.linkUrl);
    }
}
