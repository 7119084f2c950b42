/*
 * Shows a block of course cards fetched from the network, with a title row, a detail link and a
 * free-count tip. The constructor inflates the layout, applies XML attributes and, unless that is
 * turned off, calls loadCourses; later refreshes come through getRequestHandle. The callback
 * passes each result to showCourses, which sets visibility and calls renderCourseItems to bind one
 * row per course through bindCourseItem. The studyPlan field, set by setStudyPlan, switches
 * between two modes. The modes differ in the subject sent, in handling empty or failed results, in
 * showing the tip, and in the values sent on a click.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.ItemViewClickListener;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RecommendResourceCallback;
import com.iflytek.elpmobile.paper.widget.RefreshableItem;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.k;

/**
 * 口袋专题课程
 */
public class PocketSpecialCourseView extends BaseRefreshableLinearLayout implements RecommendResourceCallback, RefreshableItem {
    /**
     * Used both as the request tag and as the refresh tag, so both refer to the same request.
     */
    private static final String COURSE_TAG = "pocket_special_course";
    /**
     * Title icon used when the XML gives no isvTitleDrawableLeft.
     */
    private static final int DEFAULT_ICON_RES = R.drawable.paper_ic_improve_next;

    /**
     * Null means the general mode. When set, its subject code goes with the request, empty or
     * failed results leave the rows as they were, the free tip stays hidden and clicks report mode
     * 1.
     */
    private StudyPlanInfo studyPlan;

    /**
     * The constructor overwrites this empty default with isvTitleText, which is null when the
     * attribute is missing.
     */
    private String titleText = "";

    /**
     * When false, both the detail link and each row show a toast and do nothing else.
     */
    private boolean featureEnabled = true;

    /**
     * view 是否依然attach在window上
     */
    private boolean attached = false;

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set here and cleared in onDetachedFromWindow. onSuccess drops any response that arrives
        // while this is false, including one before the first attach, and then skips
        // notifyRefreshComplete.
        attached = true;
    }

    /**
     * Holds the inflated course rows; renderCourseItems clears and refills it.
     */
    private LinearLayout itemsContainer;

    public PocketSpecialCourseView(Context context) {
        this(context, null);
    }

    public PocketSpecialCourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PocketSpecialCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById calls below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pocket_special_view, this, true);

        // Values are read out before recycle. By default the detail link is shown and loading
        // starts at once.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);
        String detailText = ta.getString(R.styleable.ImproveStudyItemView_isvDetailText);
        String tagText = ta.getString(R.styleable.ImproveStudyItemView_isvTagText);
        titleText = ta.getString(R.styleable.ImproveStudyItemView_isvTitleText);
        int topResId = ta.getResourceId(R.styleable.ImproveStudyItemView_isvTitleDrawableLeft, DEFAULT_ICON_RES);
        boolean detailGone = ta.getBoolean(R.styleable.ImproveStudyItemView_isvDetailTextGone, false);
        boolean autoGetData = ta.getBoolean(R.styleable.ImproveStudyItemView_isvAutoGetData, true);
        ta.recycle();

        itemsContainer = (LinearLayout) findViewById(R.id.lv_pocket_spec_course_items_container);

        setDetailText(detailText);
        setDetailHidden(detailGone);
        setTitleText(titleText);
        setTagText(tagText);
        setTitleIcon(topResId);

        findViewById(R.id.detail_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!featureEnabled) {
                    CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
                    return;
                }
                // Only the general mode resets the click flag before navigating.
                if (studyPlan == null) {
                    LearningResourceClickRecord.resetClickFlag();
                }
                // The cast and the following call assume a plug is registered under 5 and
                // implements MainPageListener.
                MainPageListener mainPageService = (MainPageListener) PlugManager.getInstance().getPlug(5);
                mainPageService.onMainOpen(getContext(), "zxb");
                OperateRecord.reportLearningV2User1005();
            }
        });
        // With isvAutoGetData set to false, the first load waits for getRequestHandle.
        if (autoGetData) {
            loadCourses();
        }
    }

    /**
     * Sends the user's token and, in plan mode, the plan's subject code (null otherwise). Each
     * outcome ends in notifyRefreshComplete unless the view is detached or an exception occurs
     * before that call.
     */
    private void loadCourses() {
        AppEngine.getInstance().getNetworkManager().requestPocketSpecialCourses(getContext(),
                UserManager.getInstance().getToken(),
                studyPlan == null ? null : studyPlan.getSubjectCode(),
                new RequestCallbacks.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            if (!attached) {
                                return;
                            }
                            // The result is parsed from its toString(), so any result whose text
                            // form is the course JSON works.
                            PocketSpecialCourseInfo info = new Gson().fromJson(result.toString(), PocketSpecialCourseInfo.class);
                            // The cast assumes the context is an Activity. Any other context
                            // throws here, and the catch reports a failed refresh.
                            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                                // Plan mode replaces the rows only when the list is non-empty. The
                                // general mode always calls showCourses, which hides the rows for
                                // a null or empty result.
                                if (studyPlan != null) {
                                    if (info != null && info.getCourseList() != null && info.getCourseList().size() > 0)
                                        showCourses(info);
                                } else {
                                    showCourses(info);
                                }
                            }
                            // Sent even when the activity is finishing. It is true only for a
                            // non-empty list: two courses give true, while zero or a null list
                            // give false.
                            boolean yes = info != null && info.getCourseList() != null && info.getCourseList().size() > 0;
                            notifyRefreshComplete(yes);
                        } catch (Exception ignore) {
                            notifyRefreshComplete(false);
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        try {
                            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                                // Only the general mode hides the block on failure; plan mode
                                // keeps what it last showed.
                                if (studyPlan == null) {
                                    itemsContainer.setVisibility(GONE);
                                    findViewById(R.id.v_margin_bottom).setVisibility(VISIBLE);
                                    setTipVisible(false);
                                }
                            }
                            notifyRefreshComplete(false);
                        } catch (Exception e) {

                        }
                    }
                }, true, COURSE_TAG);

    }

    /**
     * For an empty result, hides the rows and shows the bottom margin in their place. Otherwise it
     * rebuilds the rows, shows them and hides the margin.
     */
    private void showCourses(PocketSpecialCourseInfo info) {
        if (info == null || info.getCourseList() == null || info.getCourseList().size() <= 0) {
            itemsContainer.setVisibility(GONE);
            findViewById(R.id.v_margin_bottom).setVisibility(VISIBLE);
        } else {
            itemsContainer.setVisibility(VISIBLE);
            renderCourseItems(info);
            findViewById(R.id.v_margin_bottom).setVisibility(GONE);
        }
        // The tip needs a positive free count and the general mode. A count of 3 fills
        // pocket_free_count with 3; a count of 0 hides the tip.
        if (info != null && info.getFreeCount() > 0 && studyPlan == null) {
            setTipVisible(true);
            TextView tip = (TextView) findViewById(R.id.pocket_free_count);
            tip.setText(getContext().getString(R.string.pocket_free_count, info.getFreeCount()));
        } else {
            setTipVisible(false);
        }
    }

    /**
     * Needs a non-null course list, which showCourses checks first. Clearing before adding keeps
     * repeated refreshes from stacking duplicate rows.
     */
    public void renderCourseItems(PocketSpecialCourseInfo info) {
        itemsContainer.removeAllViews();

        for (PocketSpecialCourseInfo.CourseListBean courseListBean : info.getCourseList()) {
            LinearLayout item = (LinearLayout) inflate(getContext(), R.layout.improve_study_pocket_spec_course_item, null);
            // Every row gets the same free flag, taken from the response's free count and not from
            // the course itself.
            bindCourseItem(item, courseListBean, info.getFreeCount() > 0);
            itemsContainer.addView(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Fills one inflated row from a course and wires its click. isFreeCourse matters only when the
     * course is not bought.
     */
    private void bindCourseItem(LinearLayout parent, final PocketSpecialCourseInfo.CourseListBean course, boolean isFreeCourse) {
        // Shows the first character of the subject name; for example, "Math" gives "M". The tag is
        // hidden when the name is empty or the code is "-1".
        if (!TextUtils.isEmpty(course.getSubjectName()) && !TextUtils.equals(course.getSubjectCode(), "-1")) {
            TextView subjectTag = (TextView) parent.findViewById(R.id.subject_tag);
            subjectTag.setText(course.getSubjectName().substring(0, 1));
            parent.findViewById(R.id.subject_tag).setVisibility(VISIBLE);
        } else {
            parent.findViewById(R.id.subject_tag).setVisibility(GONE);
        }
        ((TextView) parent.findViewById(R.id.text_title)).setText(course.getName());
        ((TextView) parent.findViewById(R.id.text_subtitle)).setText(course.getTimeStr());
        CourseViewBinder.bindGrade((TextView) parent.findViewById(R.id.txt_course_grade), course);
        CourseViewBinder.bindLessonCount((TextView) parent.findViewById(R.id.txt_course_lesson_num), course);
        // Bought courses always show the normal price, even when isFreeCourse is true.
        if (course.isBuy()) {
            parent.findViewById(R.id.course_price).setVisibility(VISIBLE);
            parent.findViewById(R.id.free_price).setVisibility(GONE);
            CourseViewBinder.bindPrice(((TextView) parent.findViewById(R.id.text_rmb_ic)),
                    ((TextView) parent.findViewById(R.id.text_price)), course);
        } else {
            if (isFreeCourse) {
                parent.findViewById(R.id.course_price).setVisibility(GONE);
                parent.findViewById(R.id.free_price).setVisibility(VISIBLE);
                TextView strikeOriginPrice = (TextView) parent.findViewById(R.id.strike_origin_price);
                // discountPrice is divided by 100 and printed with two decimals before it fills
                // the template. For example, 1990 gives 19.90.
                strikeOriginPrice.setText(getContext().getString(R.string.pocket_course_strike_price, String.format("%.2f", course.getDiscountPrice() * 1.0f / 100)));
                // ORs the strike flag into the existing paint flags so that the other flags stay
                // set.
                strikeOriginPrice.getPaint().setFlags(strikeOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                parent.findViewById(R.id.course_price).setVisibility(VISIBLE);
                parent.findViewById(R.id.free_price).setVisibility(GONE);
                CourseViewBinder.bindPrice(((TextView) parent.findViewById(R.id.text_rmb_ic)),
                        ((TextView) parent.findViewById(R.id.text_price)), course);
            }
        }
        CourseViewBinder.bindBuyCount((TextView) parent.findViewById(R.id.course_attended_num_tv), course);
        CourseViewBinder.bindCover(((ImageView) parent.findViewById(R.id.img_course)), course);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!featureEnabled) {
                    CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
                    return;
                }
                if (studyPlan == null) {
                    LearningResourceClickRecord.resetClickFlag();
                }
                // This source value and the 0 or 1 in the report tell the two modes apart.
                String source = studyPlan != null ? "zxb_gxh_kx" : "zxb_lc_kx";
                // Builds the dispatch JSON by joining strings. The source and the course id are
                // placed inside quotes as they are.
                PlugManager.getInstance().dispatchProduct(v.getContext(), "{\"productTag\":\"kdkt\",\"productParams\":{\"module\":\"kdkt_course_detail\",\"from\":\"zhixuebao\",\"source\":\""
                        + source + "\",\"courseId\":\"" + course.getId() + "\"}}");
                OperateRecord.reportCourseAction(course.getId(), studyPlan == null ? 0 : 1);
            }
        });
    }

    // ---- Names the learning-centre menu builder uses.

    public void setUseStatus(boolean enabled) {
        setFeatureEnabled(enabled);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setMoreText(String moreText) {
        setDetailText(moreText);
    }

    /**
     * showCourses and onFailed also set this tip, so the next load can undo a manual call.
     */
    public void setTipVisible(boolean yes) {
        findViewById(R.id.tip_pocket_spec).setVisibility(yes ? VISIBLE : GONE);
    }

    public void setDetailText(String detailText) {
        ((TextView) findViewById(R.id.detail_txt)).setText(detailText);
    }

    /**
     * Works one way only: true hides the detail text and its image. False leaves them as they are
     * and never shows them again.
     */
    public void setDetailHidden(boolean hidden) {
        if (hidden) {
            findViewById(R.id.detail_txt).setVisibility(View.GONE);
            findViewById(R.id.detail_iv).setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleText) {
        ((TextView) findViewById(R.id.title_txt)).setText(titleText);
    }

    /**
     * A null tag leaves the layout's own tag text in place.
     */
    private void setTagText(String tag) {
        if (tag != null)
            ((TextView) findViewById(R.id.tag_txt)).setText(tag);
    }

    /**
     * Puts the drawable at its intrinsic size on the left of the title; resId must name a
     * drawable.
     */
    public void setTitleIcon(int resId) {
        ((TextView) findViewById(R.id.title_txt)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId),
                null, null, null);
    }

    /**
     * 调用loadCourses()刷新
     *
     * @return always null
     */
    @Override
    public k getRequestHandle() {
        // The outcome reaches the refresh framework through notifyRefreshComplete in the
        // callbacks, not through a returned handle.
        loadCourses();
        return null;
    }

    @Override
    public String getRefreshTag() {
        return COURSE_TAG;
    }

    /**
     * The listener is ignored; clicks are handled inside this view.
     */
    @Override
    public void setCallback(ItemViewClickListener listener) {
    }

    @Override
    public void onEvent(Object arg) {

    }

    @Override
    public void setStudyPlan(Object arg) {
        // Anything that is not a StudyPlanInfo, null included, is ignored, so the plan cannot be
        // cleared here. No reload starts, so a refresh is needed before the plan's subject is
        // requested.
        if (arg instanceof StudyPlanInfo) {
            studyPlan = (StudyPlanInfo) arg;
        }
    }
}
