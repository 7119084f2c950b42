/*
 * Static helpers that fill a course card's views from a SpecialCourseInfo, a CourseFolders or a
 * service-tag list. They cover the title (with a subject or folder tag in front and highlighted
 * keywords), grade, teaching material, lesson count, price and bought state, enrolment count,
 * lecturer avatar, live state and service tags. bindCourseStatus and bindCourseStatusExtended both
 * go through applyCourseStatus. It first decides the price area (live, bought or for sale), then
 * the enrolment line, and for a full capped course it overwrites the price area again. Title and
 * lesson-list binders call parseHighlight to turn marked-up highlight strings into coloured spans.
 * The class keeps no state of its own and also provides a leave-page dialog with event logging and
 * a bounce animation builder.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ServiceTagInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 课程卡片数据绑定工具类
 */
public final class CourseCardBinder {

    /**
     * Fallback title text when the course name is empty, so the SpannableStringBuilder is never
     * built from null.
     */
    public static final String EMPTY = "";
    public static final String CODE_THREE_A = "3";
    public static final String CODE_TWO_A = "2";
    public static final String CODE_THREE_B = "3";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO_B = "2";
    /**
     * Subject code meaning the course has no subject; bindCourseTitleInternal then shows the title
     * without a subject tag.
     */
    public static final String CODE_NEG_ONE_A = "-1";
    /**
     * Grade code compared in bindGradeName; a course with this grade code has its grade view
     * hidden.
     */
    public static final String CODE_NEG_ONE_B = "-1";


    /**
     * 绑定课程标题及学科标签
     *
     * @param titleTv     标题TextView
     * @param course      课程数据
     * @param showSubject 是否显示学科标签
     */
    public static void bindCourseTitle(TextView titleTv, SpecialCourseInfo course,
                                           boolean showSubject) {
        // Passes false as the flag that CourseTagUtils.createSubjectTag receives.
        bindCourseTitleInternal(titleTv, course, showSubject, false);
    }

    /**
     * 内部方法：绑定课程标题，支持highlight和学科标签
     *
     * @param titleTv            标题TextView
     * @param course             课程数据
     * @param showSubject        是否显示学科标签
     * @param checkHighlight     传给学科标签构建方法的标志
     */
    private static void bindCourseTitleInternal(TextView titleTv, SpecialCourseInfo course,
                                                boolean showSubject, boolean checkHighlight) {
        // A null course returns before any view is touched, so the TextView keeps whatever text it
        // showed before.
        if (course == null) return;
        Context context = titleTv.getContext();

        String originName;
        // Cart items keep their display name in getCourseName, other courses in getName.
        if (course instanceof TrolleyInfo.CourseGood) {
            originName = ((TrolleyInfo.CourseGood) course).getCourseName();
        } else {
            originName = course.getName();
        }
        originName = TextUtils.isEmpty(originName) ? EMPTY : originName;
        SpannableStringBuilder sb = new SpannableStringBuilder(originName);
        // A non-empty highlight replaces the plain name completely, so the highlight string has to
        // carry the whole title text.
        if (!TextUtils.isEmpty(course.getHighlight())) {
            sb = parseHighlight(course.getHighlight());
        }
        // Any one of these conditions ends with the plain or highlighted title and no subject tag.
        if (TextUtils.isEmpty(course.getSubjectName())
                || TextUtils.equals(course.getSubjectCode(), CODE_NEG_ONE_A) || !showSubject) {
            titleTv.setText(sb);
            return;
        }
        // Only reached when a subject is to be shown; an empty title still gets no tag, so a lone
        // tag is never displayed.
        if (!TextUtils.equals(course.getSubjectCode(), CODE_NEG_ONE_A)
                && !TextUtils.isEmpty(sb)) {
            Truss truss = CourseTagUtils.createSubjectTag(context, course, checkHighlight);
            // When CourseTagUtils gives no tag, the title falls back to the plain text.
            if (truss != null) {
                truss.append(sb);
                titleTv.setText(truss.build());
            } else {
                titleTv.setText(sb);
            }
        } else {
            titleTv.setText(sb);
        }
    }

    /**
     * 绑定课程标题，构建学科标签时传入 true
     */
    public static void bindCourseTitleWithFlag(TextView titleTv, SpecialCourseInfo course,
                                               boolean showSubject) {
        // Same as bindCourseTitle, except that true is passed on to
        // CourseTagUtils.createSubjectTag.
        bindCourseTitleInternal(titleTv, course, showSubject, true);
    }

    /**
     * 绑定文件夹标题，添加文件夹标签
     */
    public static void bindFoldersTitle(TextView titleTv, CourseFolders folders) {
        // folders must not be null; the title falls back to the folder name when it is empty.
        Context context = titleTv.getContext();

        String originName = folders.getTitle();
        originName = TextUtils.isEmpty(originName) ? folders.getName() : originName;

        // The folder tag comes first and the title is appended after it; without a tag only the
        // title is set.
        Truss truss = CourseTagUtils.createFolderTag(context, folders);
        if (truss != null) {
            truss.append(new SpannableStringBuilder(originName));
            titleTv.setText(truss.build());
        } else {
            titleTv.setText(originName);
        }
    }

    /**
     * 绑定教材版本
     *
     * @param textView TextView
     * @param course   课程数据
     */
    public static void bindTeachingMaterial(TextView textView, SpecialCourseInfo course) {
        if (course == null) return;
        // Empty material hides the view; the else branch makes it visible again, which matters
        // when a recycled view was hidden earlier.
        if (TextUtils.isEmpty(course.getTeachingMaterial())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(course.getTeachingMaterial());
        }
    }

    /**
     * 绑定年级信息
     *
     * @param textView TextView
     * @param course   课程数据
     */
    public static void bindGradeName(final TextView textView, SpecialCourseInfo course) {
        // course must not be null here; the grade view is hidden for the grade code -1 or for an
        // empty grade name.
        if (TextUtils.equals(course.getGradeCode(), CODE_NEG_ONE_B)
                || TextUtils.isEmpty(course.getGradeName())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(course.getGradeName());
        }

    }

    /**
     * 绑定课节数
     *
     * @param textView TextView
     * @param course   课程数据
     */
    public static void bindLessonCount(TextView textView, SpecialCourseInfo course) {
        // The server count wins when it is positive; otherwise the size of the lesson list is
        // shown. For example, a count of 0 with a list of 5 lessons shows 5, and a count of 0 with
        // an empty list hides the view.
        if (course.getLessionCount() <= 0) {
            if (ListUtils.isEmpty(course.getLessions()) || course.getLessions().size() <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.str_pocket_lesson_num, course.getLessions().size()));
            }
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textView.getContext().getString(R.string.str_pocket_lesson_num, course.getLessionCount()));
        }
    }

    /**
     * Bought courses hide the label and show the bought mark in place of a price; otherwise the
     * discount price goes through CommonUtils.formatCents.
     */
    public static void bindPriceOrBought(final TextView labelTv, TextView priceTv, SpecialCourseInfo course) {
        if (course.isBuy()) {
            labelTv.setVisibility(View.GONE);
            priceTv.setText(priceTv.getContext().getString(R.string.str_pocket_bought_mark));
        } else {
            labelTv.setVisibility(View.VISIBLE);
            priceTv.setText(CommonUtils.formatCents(course.getOriginDiscountPrice()));
        }
    }

    /**
     * 绑定课程状态信息（标签+价格+报名人数）
     *
     * @param shouldShowTag      是否需要显示专辑标签（由外部控制）
     * @param tagTv              专辑标签 TextView（可为 null）
     * @param originPriceLabelTv 与原价一同显示/隐藏的 TextView
     * @param priceTv            原价 TextView
     * @param labelTv            价格标签 TextView
     * @param discountTv         优惠价 TextView
     * @param buyCountTv         已报名人数 TextView
     * @param course             课程数据
     */
    public static void bindCourseStatus(boolean shouldShowTag, TextView tagTv, TextView originPriceLabelTv,
                                        TextView priceTv, TextView labelTv, TextView discountTv,
                                        TextView buyCountTv, SpecialCourseInfo course) {
        // Passes false as addTrailingSpace.
        applyCourseStatus(shouldShowTag, tagTv, originPriceLabelTv, priceTv, labelTv, discountTv, buyCountTv,
                course, false);
    }

    /**
     * 绑定课程状态信息，显示效果与 bindCourseStatus 相同
     *
     * @param shouldShowTag      是否需要显示专辑标签（由外部控制）
     * @param tagTv              专辑标签 TextView（可为 null）
     * @param originPriceLabelTv 与原价一同显示/隐藏的 TextView
     * @param priceTv            原价 TextView
     * @param labelTv            价格标签 TextView
     * @param discountTv         优惠价 TextView
     * @param buyCountTv         已报名人数 TextView
     * @param course             课程数据
     */
    public static void bindCourseStatusExtended(boolean shouldShowTag, TextView tagTv, TextView originPriceLabelTv,
                                                 TextView priceTv, TextView labelTv, TextView discountTv,
                                                 TextView buyCountTv, SpecialCourseInfo course) {
        // Passes true as addTrailingSpace.
        applyCourseStatus(shouldShowTag, tagTv, originPriceLabelTv, priceTv, labelTv, discountTv, buyCountTv,
                course, true);
    }

    /**
     * bindCourseStatus 和 bindCourseStatusExtended 的共享实现
     */
    private static void applyCourseStatus(boolean shouldShowTag, TextView tagTv, TextView originPriceLabelTv,
                                           TextView priceTv, TextView labelTv, TextView discountTv,
                                           TextView buyCountTv, SpecialCourseInfo course,
                                           boolean addTrailingSpace) {
        // Tag visibility is set up front; the live and bought branches below hide the tag again
        // regardless of shouldShowTag.
        if (tagTv != null) {
            tagTv.setVisibility(shouldShowTag ? View.VISIBLE : View.GONE);
        }
        // Resets the discount text size on every bind because the for-sale branch raises it to
        // px34; without this reset, a recycled view would keep the larger size when it later shows
        // a live or bought course.
        discountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTv.getContext().getResources()
                .getDimensionPixelSize(R.dimen.px32));
        // Live is checked before bought, so a course that is both live and bought shows the
        // having-class text.
        if (course.isLive()) {
            labelTv.setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
            originPriceLabelTv.setVisibility(View.GONE);
            if (tagTv != null) {
                tagTv.setVisibility(View.GONE);
            }
            discountTv.setText(discountTv.getContext().getString(R.string.str_pocket_course_having_class));
            discountTv.setTextColor(discountTv.getContext().getResources().getColor(R.color.subject2_color));
        } else if (course.isBuy()) {
            labelTv.setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
            originPriceLabelTv.setVisibility(View.GONE);
            if (tagTv != null) {
                tagTv.setVisibility(View.GONE);
            }
            discountTv.setText(discountTv.getContext().getString(R.string.str_pocket_bought_mark));
            discountTv.setTextColor(discountTv.getContext().getResources().getColor(R.color.subject2_color));
        } else {
            // For sale: the original price shows only when it differs from the discount
            // (bindPriceText). bindFreeCourseHint runs last so that it can hide the label and
            // blank the price for zero-priced courses after they have been set.
            labelTv.setVisibility(View.VISIBLE);
            bindPriceText(course, priceTv, originPriceLabelTv);
            discountTv.setText(CommonUtils.formatPriceSmart(course.getOriginDiscountPrice()));
            discountTv.setTextColor(discountTv.getContext().getResources().getColor(R.color.pocket_course_card_price));
            discountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTv.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.px34));
            bindFreeCourseHint(labelTv, discountTv, course.getOriginDiscountPrice());
        }
        // 处理报名人数和开售时间
        int limitCount = course.getMaxJoinCount();
        int buyPeopleCount = course.getBuyCount();
        // A limit of zero or less means the course has no enrolment cap.
        if (limitCount <= 0) {
            if (buyPeopleCount <= 0) {
                buyCountTv.setVisibility(View.GONE);
            } else {
                buyCountTv.setVisibility(View.VISIBLE);
                buyCountTv.setText(buyCountTv.getContext().getString(R.string.course_card_already_buy_count, buyPeopleCount));
            }
            // 无报名上限的课程：未开售且有开售时间时，覆盖显示开售时间
            if (!course.isInSale()) {
                // The countdown replaces the bought-count text and forces the view visible, even
                // when the bought count had hidden it.
                long saleTime = course.getSaleTime();
                if (saleTime > 0) {
                    buyCountTv.setVisibility(View.VISIBLE);
                    buyCountTv.setText(PocketDateUtils.getCountdownToStart(saleTime));
                }
            }
        } else {
            // Full course: for example, a limit of 30 and 30 buyers shows learned-count text with
            // both numbers. A course that is neither bought nor live then has its whole price area
            // replaced by the sold-out text in the original-price colour.
            if (buyPeopleCount >= limitCount) {// 已满员
                buyCountTv.setVisibility(View.VISIBLE);
                // 满员时显示"已学人数"（带上限）
                buyCountTv.setText(buyCountTv.getContext().getString(R.string.already_learn_count, limitCount, buyPeopleCount));

                if (!course.isBuy() && !course.isLive()) {
                    labelTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.GONE);
                    originPriceLabelTv.setVisibility(View.GONE);
                    discountTv.setTextColor(discountTv.getContext().getResources().getColor(R.color.p_ori_price));
                    discountTv.setText(discountTv.getContext().getString(R.string.no_more_course));
                }
            } else {
                // Not full: the view is always shown, with both numbers when someone has enrolled
                // and only the limit otherwise.
                buyCountTv.setVisibility(View.VISIBLE);
                // 有报名上限的课程：有已学人数时显示已学人数和上限，否则只显示上限
                if (buyPeopleCount > 0) {
                    buyCountTv.setText(buyCountTv.getContext().getString(R.string.already_learn_count,
                            limitCount, buyPeopleCount));
                } else {
                    buyCountTv.setText(buyCountTv.getContext().getString(R.string.already_pay_course_num,
                            limitCount));
                }
                // Before the sale starts, the text becomes the limit string, a comma and the
                // countdown, which drops the learned count. For example, a limit of 30 with 12
                // buyers shows only the limit and the countdown.
                if (!course.isInSale()) {
                    long saleTime = course.getSaleTime();
                    if (saleTime > 0) {
                        String saleStartStr = buyCountTv.getContext().getString(R.string.already_pay_course_num,
                                limitCount);
                        buyCountTv.setText(saleStartStr + ","
                                + PocketDateUtils.getCountdownToStart(saleTime));
                    }
                }
            }
        }
    }

    /**
     * Formats the original price with two decimals ("##0.00" turns 5 into "5.00" and 0.5 into
     * "0.50"). The text is set even when the views end up hidden.
     */
    private static void bindPriceText(SpecialCourseInfo course, TextView priceTv, TextView originPriceLabelTv) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String ori = decimalFormat.format(course.getPrice());
        // Prices within 1E-8 of each other count as equal, so no struck original price is shown
        // next to an identical discount price.
        if (Math.abs(course.getDiscountPrice() - course.getPrice()) <= 1E-8) {
            priceTv.setVisibility(View.GONE);
            originPriceLabelTv.setVisibility(View.GONE);
        } else {
            priceTv.setVisibility(View.VISIBLE);
            originPriceLabelTv.setVisibility(View.VISIBLE);
        }
        priceTv.setText("" + ori);
    }

    /**
     * 仅绑定已报名人数文本（不含价格逻辑）
     *
     * @param textView TextView
     * @param course   课程数据
     */
    public static void bindBuyCountText(TextView textView, SpecialCourseInfo course) {
        // Same enrolment rules as applyCourseStatus but without sale time or price changes. A full
        // course shows only the bought count; for example, a limit of 50 with 20 buyers shows both
        // numbers through already_pay_course_count.
        int limitCount = course.getMaxJoinCount();
        int buyPeopleCount = course.getBuyCount();
        if (limitCount <= 0) {
            if (buyPeopleCount <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.str_p_already_bug_course, buyPeopleCount));
            }
        } else {
            if (buyPeopleCount >= limitCount) {// 已满员
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.str_p_already_bug_course, buyPeopleCount));
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.already_pay_course_count,
                        limitCount, buyPeopleCount));
            }
        }
    }

    /**
     * 绑定讲师头像
     *
     * @param imageView ImageView
     * @param course    课程数据
     */
    public static void bindLecturerAvatar(ImageView imageView, SpecialCourseInfo course) {
        // Without lecturers the default head drawable is set; otherwise only the first lecturer's
        // avatar is loaded, with display options built around the default head resource.
        if (ListUtils.isEmpty(course.getLectures())) {
            ViewBitmapUtils.setImageResource(imageView.getContext(), imageView, R.drawable.pocket_default_head);
        } else {
            ImageLoader.getInstance().displayImage(course.getLectures().get(0).getAvatar(),
                    imageView, ImageLoader2.getDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true));
        }
    }

    /**
     * 绑定直播标签显示
     *
     * @param labelTv        直播标签TextView
     * @param simpleDraweeView 图片控件
     * @param course         课程数据
     */
    public static void bindLiveState(TextView labelTv, ImageView simpleDraweeView, SpecialCourseInfo course) {
        // A live course dims the image to alpha 0.1 behind the visible live label; the else branch
        // restores full alpha, which recycled views need.
        if (course.isLive()) {
            labelTv.setVisibility(View.VISIBLE);
            com.nineoldandroids.view.ViewHelper.setAlpha(simpleDraweeView, 0.1f);
        } else {
            labelTv.setVisibility(View.GONE);
            com.nineoldandroids.view.ViewHelper.setAlpha(simpleDraweeView, 1.0f);
        }
    }

    /**
     * 绑定活动标签
     *
     * @param labelTv        未使用
     * @param labelDeviderTv 活动标签TextView
     * @param course         课程数据
     */
    public static void bindActivityTag(TextView labelTv, final TextView labelDeviderTv, SpecialCourseInfo course) {
        // The activity tag is hidden for live or bought courses and when the tag is empty.
        if (course.isLive() || course.isBuy() || TextUtils.isEmpty(course.getActivityTag())) {
            labelDeviderTv.setVisibility(View.GONE);
        } else {
            labelDeviderTv.setText(course.getActivityTag());
            labelDeviderTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定活动标签（基于可见性）
     *
     * @param statusLabelTv   状态标签TextView
     * @param activityLabelTv 活动标签TextView
     * @param course          课程数据
     */
    public static void bindActivityTagWithVisibility(TextView statusLabelTv, final TextView activityLabelTv, SpecialCourseInfo course) {
        // Unlike bindActivityTag, this method does not check live or bought state; only an empty
        // tag hides the view.
        if (TextUtils.isEmpty(course.getActivityTag())) {
            activityLabelTv.setVisibility(View.GONE);
        } else {
            if (statusLabelTv.getVisibility() == View.VISIBLE) {
                activityLabelTv.setText(course.getActivityTag() + "");
            } else {
                activityLabelTv.setText(course.getActivityTag());
            }
            activityLabelTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定服务标签
     *
     * @param labelLin      标签容器
     * @param serviceLabels 标签TextView数组（3个位置）
     * @param tags          服务标签列表
     */
    public static void bindServiceTags(LinearLayout labelLin, TextView[] serviceLabels, List<ServiceTagInfo> tags) {
        // serviceLabels needs at least three entries. All three are hidden first, then at most the
        // first three tags are filled in. A tag with a null name leaves its slot hidden, so the
        // visible slots need not be next to each other; for example, five tags show only the first
        // three.
        if (!ListUtils.isEmpty(tags)) {
            labelLin.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                serviceLabels[i].setVisibility(View.GONE);
            }
            int len = tags.size() > 3 ? 3 : tags.size();
            for (int i = 0; i < len; i++) {
                if (tags.get(i).getName() != null) {
                    serviceLabels[i].setText(tags.get(i).getName());
                    serviceLabels[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            labelLin.setVisibility(View.GONE);
        }
    }

    /**
     * 截取前4个讲师
     *
     * @param lectureInfos 讲师列表
     * @return 截取后的讲师列表
     */
    public static List<LectureInfo> takeFirstLectures(List<LectureInfo> lectureInfos) {
        // Copies at most four lecturers: the loop adds index i and breaks once i reaches 3. For
        // example, six lecturers give indices 0 to 3. An empty or null list is returned as it was
        // passed in.
        if (!ListUtils.isEmpty(lectureInfos)) {
            List<LectureInfo> temp = new ArrayList<>(4);
            // 列表不为空，供筛选的数据源不为空
            for (int i = 0; i < lectureInfos.size(); i++) {
                temp.add(lectureInfos.get(i));
                if (i >= 3) {
                    break;
                }
            }
            return temp;
        }
        return lectureInfos;
    }

    /**
     * Statuses 0 to 4 each set a colour and a text; status 2 depends on whether a replay is
     * available. Any other status hides the view. No branch makes the view visible again, so a
     * view hidden by the default case stays hidden until the caller shows it.
     */
    public static void bindLiveStatus(TextView statusTv, int status, boolean isReplayAvailable) {
        switch (status) {
            case 0:
                statusTv.setTextColor(statusTv.getContext().getResources()
                        .getColor(R.color.pocket_class_not_live_color));
                statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_course_not_updated));
                break;
            case 1:
                statusTv.setTextColor(statusTv.getContext().getResources().getColor(R.color.subject2_color));
                statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_course_is_live));
                break;
            case 2:
                if (isReplayAvailable) {
                    statusTv.setTextColor(
                            statusTv.getContext().getResources().getColor(R.color.subject2_color));
                    statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_see_play_back));
                } else {
                    statusTv.setTextColor(statusTv.getContext().getResources()
                            .getColor(R.color.pocket_class_is_having_color));
                    statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_course_not_see));
                }
                break;
            case 3:
                statusTv.setTextColor(statusTv.getContext().getResources().getColor(R.color.subject2_color));
                statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_course_is_about_to_start));
                break;
            case 4:
                statusTv.setTextColor(statusTv.getContext().getResources().getColor(R.color.subject2_color));
                statusTv.setText(statusTv.getContext().getResources().getString(R.string.str_pocket_see_play_back));
                break;
            default:
                statusTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The student-only app just finishes the activity. Otherwise the time spent is logged and one
     * of two dialogs is shown, chosen by whether curTime reaches 2*60*1000 = 120000.
     */
    public static void showLeaveDialog(final Activity activity, long curTime, String courseId) {
        if (CommonUtils.isStudentOnlyApp()) {
            activity.finish();
        } else {
            String spend = curTime + "";
            Log.i("", spend);
            EmbedLogReporter.logActivityTime("1018", courseId, spend);
            if (curTime >= 2 * 60 * 1000) {
                EmbedLogReporter.logActivityEvent("1009");
                // In both dialogs the first command finishes the activity. The second logs an
                // event and opens another screen without finishing this activity.
                MessageBox.createDialog(activity, "", activity.getString(R.string.str_p_not_need),
                        activity.getString(R.string.str_p_go_to_see), activity.getString(R.string.str_p_not_bad),
                        new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // 离开，不再逛逛
                                activity.finish();
                            }
                        }, new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // 逛逛
                                EmbedLogReporter.logActivityEvent("1010");
                                SuperValueCourseActivity.launch(activity, "超值好课，助你提分", "",
                                        1);
                            }
                        }, false);
            } else {
                EmbedLogReporter.logActivityEvent("1013");
                MessageBox.createDialog(activity, "", activity.getString(R.string.str_p_not_need),
                        activity.getString(R.string.str_p_go_to_see), activity.getString(R.string.str_p_not_good),
                        new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // 直接离开
                                activity.finish();
                            }
                        }, new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // 逛逛
                                EmbedLogReporter.logActivitySource("1014", "1");
                                PocketMainActivity.start(activity);
                            }
                        }, false);
            }
        }
    }


    /**
     * 为图标设置弹跳动画，加入到给定的 AnimatorSet 中
     */
    public static void startBounceAnimation(ImageView ivNotify, AnimatorSet mAnimatorSet) {
        // Builds a translationY animator from 0 to 8 and a rotation animator through 0, 10 and 0,
        // each 50 ms long, repeating forever in reverse, and adds both to the set to play
        // together. The caller must start the set and cancel it, since the animators never end on
        // their own.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivNotify, "translationY", 0, 8);
        ObjectAnimator objectAnimatorR = ObjectAnimator.ofFloat(ivNotify, "rotation", 0, 10, 0);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);//设置反方向执行
        objectAnimatorY.setDuration(50);
        objectAnimatorY.setInterpolator(new OvershootInterpolator());
        objectAnimatorR.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorR.setRepeatMode(ValueAnimator.REVERSE);//设置反方向执行
        objectAnimatorR.setDuration(50);
        objectAnimatorR.setInterpolator(new OvershootInterpolator());
        mAnimatorSet.playTogether(objectAnimatorY, objectAnimatorR);
    }

    /**
     * 绑定课节标题列表
     */
    public static void bindLessonList(Context ct, SpecialCourseInfo course,
                                  LinearLayout lessonLay, LinearLayout lessionLin) {
        // With no lessons the section is hidden. Otherwise the existing rows are removed first, so
        // that rebinding does not stack duplicates, and one inflated row is added per lesson,
        // showing its highlight in preference to its title.
        if (ListUtils.isEmpty(course.getLessions())) {
            lessonLay.setVisibility(View.GONE);
        } else {
            lessonLay.setVisibility(View.VISIBLE);
            lessionLin.removeAllViews();
            for (int i = 0; i < course.getLessions().size(); i++) {
                View contentView = View.inflate(ct, R.layout.search_chapter_item_view,
                        null);
                TextView contentTv = contentView.findViewById(R.id.chapter_name_tv);
                if (TextUtils.isEmpty(course.getLessions().get(i).getHighlight())) {
                    contentTv.setText(course.getLessions().get(i).getTitle());
                } else {
                    contentTv.setText(parseHighlight(
                            course.getLessions().get(i).getHighlight()));
                }
                // A row that fails to be added is logged and skipped, and the loop goes on with
                // the remaining lessons.
                try {
                    lessionLin.addView(contentView);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 解析 highlight 字符串，将匹配关键字高亮显示
     */
    public static SpannableStringBuilder parseHighlight(String highlight) {
        // Returns null for empty input or when any step throws, so callers can get null even for
        // non-empty text.
        SpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(highlight)) {
            try {
                SpannableStringBuilder result = new SpannableStringBuilder(highlight);
                String regex = "";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(highlight);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
                    // The offsets assume each match is a 4-character opening marker, the keyword,
                    // and a 5-character closing marker. The span covers only the keyword, from
                    // start + 4 to end - 5.
                    result.setSpan(colorSpan, start + 4, end - 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Removing the 4-character opening marker first shifts the closing marker 4
                    // places left, to end - 9 through end - 4. For example, a match from 0 to 20
                    // colours 4 to 15, and after both removals the coloured keyword sits at 0 to
                    // 11.
                    result.replace(start, start + 4, "");
                    result.replace(end - 9, end - 4, "");
                    // The matcher is rebuilt over the edited text because the removals shift every
                    // later offset, so the old match positions no longer fit.
                    pattern = Pattern.compile(regex);
                    matcher = pattern.matcher(result);
                }
                builder = result;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return builder;
    }

    /**
     * 根据关键字对文本进行高亮处理
     *
     * @param text        需要处理的文本
     * @param keyword     匹配的关键字
     * @param color       高亮颜色（Color值，非资源ID）
     * @return 带颜色的字符串
     */
    public static SpannableStringBuilder highlightMatches(String text, String keyword, int color) {
        // Returns null for empty text. keyword is compiled as a regular expression, so its special
        // characters act as regex syntax. For example, "math and maths" with the keyword "math"
        // colours 0 to 4 and 9 to 13.
        SpannableStringBuilder builder = null;
        if (TextUtils.isEmpty(text)) return builder;
        builder = new SpannableStringBuilder(text);
        try {
            Pattern pattern = Pattern.compile(keyword);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String text1 = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            return builder;
        }

    }

    /**
     * 绑定 0 元免费课程提示
     * 非口袋端 + 配置开启 + 价格为 0 时，隐藏第一个 TextView 并清空价格文本
     */
    public static void bindFreeCourseHint(TextView freeCourseHintTv,
                                           TextView priceTv,
                                           int price) {
        // Acts only when all three conditions hold; otherwise the views are left as the caller set
        // them, which is why applyCourseStatus makes the label visible before calling this.
        if (!CommonUtils.isPocketApp()
                && PocketConfigManager.getInstance().isFreeForZeroCourse()
                && price == 0) {
            freeCourseHintTv.setVisibility(View.GONE);
            priceTv.setText("");
        }
    }

}
