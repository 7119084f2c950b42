/*
 * Binds course items into list rows and handles clicks on a row or on its trolley button. Each
 * row's holder is cached in mViewHolders under the hash code of its root view, and the same key is
 * stored as the trolley button's tag, so both click paths can find the holder and, through
 * position3, the current item. A click on a row opens the course detail screen or, in dynamics
 * mode, a folder screen. A click on the trolley button hands the course to TrolleyManager. Weak
 * references to the last clicked row and button let the notify methods update just that row, while
 * other changes to cart state are applied on a worker thread and then redrawn on the UI thread.
 * setContext must run before any row is bound, because it creates the helper that every bind uses.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.manager.WorkerThreadManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程列表Adapter
 */
public class SpecialCourseListAdapter extends ListBaseAdapter<SpecialCourseInfo> implements View.OnClickListener {

    /**
     * Holders keyed by the root view's hashCode(); setView, onClick and notifyClickItemView look
     * up by that key, and the trolley button's tag holds the same integer.
     */
    protected final SparseArray<ItemViewHolder> mViewHolders = new SparseArray<ItemViewHolder>();
    /**
     * Screen mode flags set through the setters below; they steer row background, time format,
     * folder labels and which log event a click reports. isRecommend and needShowTrolley are read
     * only in createViewHolder, so they affect only holders created after they are set.
     */
    private boolean isRecommend = false;
    private boolean isDynamics = false;
    private boolean isPredict = false;
    private boolean isNormalCourse = false;
    private boolean isCatalog = false;
    private boolean isDailyQuesRecommend = false;
    private boolean isSuperScholarDetail = false;
    private boolean isSuperScholarHisCourseList = false;
    private boolean needShowTrolley = false;
    private boolean isShowOriginPrice = true;

    /**
     * Default for whether rows use the special-class time format; in recommend mode setView
     * replaces it per item with a check for the SPECIAL course type.
     */
    private boolean isSpecialClass;
    /**
     * Row last clicked for a course not yet bought, so notifyClickItemView can mark it bought;
     * weak so the adapter does not keep a detached view alive.
     */
    private WeakReference<View> mClickViewRef;
    /**
     * Trolley button last clicked; notifyClickTrolleyView reads its tag to update only that row.
     */
    private WeakReference<ImageView> mClickTrolleyRef;

    /**
     * Created in setContext; the bind steps call it, so setView before setContext would fail.
     */
    private ShowSpecialCourseHelper showSpecialCourseHelper;


    public SpecialCourseListAdapter(boolean isSpecialClass) {
        this.isSpecialClass = isSpecialClass;
    }

    @Override
    public void setContext(Context context, int layoutResId) {
        super.setContext(context, layoutResId);
        // The helper is rebuilt for each new context so that it inflates and formats with the
        // current one.
        showSpecialCourseHelper = new ShowSpecialCourseHelper(context);
    }

    public void setShowOriginPrice(boolean isShowOriginPrice) {
        this.isShowOriginPrice = isShowOriginPrice;
    }

    public void setNeedShowTrolley(boolean needShowTrolley) {
        this.needShowTrolley = needShowTrolley;
    }

    public void setSuperScholarDetail(boolean isSuperScholarDetail) {
        this.isSuperScholarDetail = isSuperScholarDetail;
    }

    public void setSuperScholarHisCourseList(boolean isSuperScholarHisCourseList) {
        this.isSuperScholarHisCourseList = isSuperScholarHisCourseList;
    }

    @Override
    public void setList(List<SpecialCourseInfo> list) {
        super.setList(list);
        // Stored clicks carry positions in the old list, so they are dropped once the list is
        // replaced.
        if (mClickViewRef != null) {
            mClickViewRef.clear();
        }
        mClickViewRef = null;

        if (mClickTrolleyRef != null) {
            mClickTrolleyRef.clear();
        }
        mClickTrolleyRef = null;
    }

    @Override
    public void clear() {
        super.clear();
        // Same reset as in setList, so no notify call after clearing can reach a stale row.
        if (mClickViewRef != null) {
            mClickViewRef.clear();
        }
        mClickViewRef = null;

        if (mClickTrolleyRef != null) {
            mClickTrolleyRef.clear();
        }
        mClickTrolleyRef = null;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setDailyQuesRecommend(boolean isDailyQuesRecommend) {
        this.isDailyQuesRecommend = isDailyQuesRecommend;
    }

    public void setDynamics(boolean isDynamics) {
        this.isDynamics = isDynamics;
    }

    public void setNormalCourse(boolean isNormalCourse) {
        this.isNormalCourse = isNormalCourse;
    }

    public void setPredict(boolean isPredict) {
        this.isPredict = isPredict;
    }

    public void setCatalog(boolean isCatalog) {
        this.isCatalog = isCatalog;
    }

    /**
     * Runs once per new root view, on the first bind of a view not yet in mViewHolders.
     */
    private ItemViewHolder createViewHolder(View itemView) {
        ItemViewHolder holder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(this);
        mViewHolders.put(itemView.hashCode(), holder);
        // the trolley button carries the key of its holder in mViewHolders
        holder.trolleyImage.setTag(holder.itemView.hashCode());

        // The background is applied only here, so a holder that is reused keeps whatever
        // isRecommend was at creation.
        if (isRecommend) {
            itemView.setBackgroundResource(R.drawable.bg_recommend_item);
        }

        // The trolley button gets a listener only when it is shown; a hidden button never reaches
        // addToTrolley.
        if (needShowTrolley) {
            holder.trolleyImage.setVisibility(View.VISIBLE);
            holder.trolleyImage.setOnClickListener(this);
        } else {
            holder.trolleyImage.setVisibility(View.GONE);
        }
        return holder;
    }

    /**
     * The order matters: setPrice must fill the price texts before the dynamics block appends to
     * them, and the live-state block at the end sets courseStateLayout visibility last, overriding
     * what the switch set.
     */
    private void bindViewHolder(ItemViewHolder holder, boolean isSpecial, SpecialCourseInfo info) {
        // A row counts as a folder if either the item or the whole adapter is marked catalog.
        CourseType type = CourseType.codeToCourseType(info.getDensityType(), info.isCatalog() || isCatalog);

        showSpecialCourseHelper.bindCourseInfo(info, holder);

        showSpecialCourseHelper.bindCourseLabels(info, holder);

        setCourseTime(info, holder, type, isSpecial);

        setPrice(info, holder);

        setTeacherHead(info, holder);

        setCourseIndicatorState(holder, info, type);

        showSpecialCourseHelper.bindCourseStatus(!info.isCatalog(), info, holder);

        setBuyState(info, holder);

        setTrolleyStatus(info, holder);

        //正在更新：
        if (isDynamics) {
            type = CourseType.codeToCourseType(info.getDensityType(), info.isCatalog() || isCatalog);
            switch (type) {
                case SYSTEM_CLASS:
                    // A folder shows a starting price, so the suffix is appended to both price
                    // texts already filled by setPrice.
                    if (info.isCatalog()) {
                        holder.priceText.append("起");
                        holder.discountPriceText.append("起");
                        holder.headSplitLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.headSplitLine.setVisibility(View.GONE);
                    }
                    holder.courseStateLayout.setVisibility(View.GONE);
                    break;

                case PREDICT:
                    if (info.isCatalog()) {
                        holder.priceText.append("起");
                        holder.discountPriceText.append("起");
                        holder.headSplitLine.setVisibility(View.VISIBLE);
                        holder.courseStateLayout.setVisibility(View.VISIBLE);
                        holder.courseHavingView.setVisibility(View.GONE);
                        // A predict folder in dynamics mode keeps its state layout with an
                        // updating label and no live marker.
                        holder.courseStateDesText.setText(R.string.str_pocket_course_updating);
                    } else {
                        holder.headSplitLine.setVisibility(View.GONE);
                        holder.courseStateLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    holder.headSplitLine.setVisibility(View.GONE);
                    holder.courseStateLayout.setVisibility(View.GONE);
                    break;
            }

        } else {
            holder.headSplitLine.setVisibility(View.GONE);
        }

        //正在上课
        if (info.isLive() && !info.isCatalog()) {
            holder.courseHavingView.setVisibility(View.VISIBLE);
            holder.courseStateDesText.setText(R.string.str_pocket_having_course);
            holder.courseStateLayout.setVisibility(View.VISIBLE);
        } else if (info.isCatalog() && type == CourseType.PREDICT) {
            holder.courseStateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.courseStateLayout.setVisibility(View.GONE);
        }

    }


    private void setTrolleyStatus(SpecialCourseInfo info, ItemViewHolder holder) {
        if (needShowTrolley) {
            // A bought single course disables the button; otherwise the button is enabled only
            // while the item is not in the cart. Example: not bought and not in cart gives
            // enabled; in cart gives disabled.
            holder.trolleyImage.setEnabled(info.isBuy() && !info.isCatalog() ? false : !info.isInCart());
        }
    }

    private void setCourseTime(SpecialCourseInfo info, ItemViewHolder holder, CourseType type, boolean isSpecial) {
        // Special rows and predict rows use formatDateRange, except special dynamics rows of type
        // SYSTEM_CLASS or CLASS, which use formatRangeSmart like all other rows. Example: a
        // non-special CLASS row uses formatRangeSmart, and a non-special PREDICT row uses
        // formatDateRange.
        if (isSpecial || type == CourseType.PREDICT) {
            if (isSpecial && isDynamics && (type == CourseType.SYSTEM_CLASS || type == CourseType.CLASS)) {
                //系统课和课题课
                String timeDes = PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime());
                holder.timeText.setText(timeDes);
            } else {
                String timeDes = PocketDateUtils.formatDateRange(info.getBeginTime(), info.getEndTime());
                holder.timeText.setText(timeDes);
            }
        } else {
            String timeDes = PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime());
            holder.timeText.setText(timeDes);
        }
    }

    private void setPrice(SpecialCourseInfo info, ItemViewHolder holder) {
        showSpecialCourseHelper.bindPrice(info, holder, isShowOriginPrice);

        // A negative buy count hides the attendee text; zero still shows it, with a count of 0.
        if (info.getBuyCount() < 0) {
            holder.attendNumText.setVisibility(View.GONE);
        } else {
            holder.attendNumText.setVisibility(View.VISIBLE);
            holder.attendNumText.setText(mContext.getString(R.string.str_p_already_bug_course, info.getBuyCount()));
        }

    }


    private void setTeacherHead(SpecialCourseInfo info, ItemViewHolder holder) {
        // On first bind a non-clickable teacher-head adapter is created; recycled holders reuse it
        // and only swap the items, so the cast relies on this method being the only one that sets
        // it.
        if (holder.teacherHeadList.getAdapter() == null) {
            TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter(mContext);
            adapter.setClickable(false);
            adapter.setItems(info.getLectures());
            holder.teacherHeadList.setAdapter(adapter);
        } else {
            TeacherHeadImgAdapter adapter = (TeacherHeadImgAdapter) holder.teacherHeadList.getAdapter();
            adapter.setItems(info.getLectures());
            adapter.notifyDataSetChanged();
        }
    }

    private void setBuyState(SpecialCourseInfo info, ItemViewHolder holder) {
        if (info.isBuy() && !info.isCatalog()) {
            holder.registeredView.setVisibility(View.VISIBLE);
        } else {
            holder.registeredView.setVisibility(View.GONE);
        }
    }

    private void setCourseIndicatorState(ItemViewHolder holder, SpecialCourseInfo info, CourseType type) {
        // An empty density name uses INVISIBLE, not GONE, so the tag keeps its space in the
        // layout.
        if (TextUtils.isEmpty(info.getDensityName())) {
            holder.specialTagText.setVisibility(View.INVISIBLE);
        } else {
            // The selected state, which drives the tag's state-based styling, is set only for
            // density type 1.
            holder.specialTagText.setSelected(info.getDensityType() == 1 ? true : false);
            holder.specialTagText.setText(info.getDensityName());
            holder.specialTagText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void setView(int position, View contentView, SpecialCourseInfo info) {
        boolean isSpecial = isSpecialClass;
        if (isRecommend) {
            CourseType type = CourseType.codeToCourseType(info.getDensityType(), info.isCatalog() || isCatalog);
            // In recommend mode the special format is chosen per item: true only when the item's
            // type resolves to SPECIAL.
            isSpecial = type == CourseType.SPECIAL ? true : false;
        }

        // A view seen before reuses its cached holder; a new view gets one created and registered.
        ItemViewHolder holder = mViewHolders.get(contentView.hashCode());
        if (holder == null) {
            holder = createViewHolder(contentView);
        }
        // Updated on every bind so that click handlers resolve the item now shown in this view,
        // not the one it first showed.
        holder.position3 = position;
        bindViewHolder(holder, isSpecial, info);
    }


    /**
     * Marks the last clicked row as bought if it still shows the course with this id. Example: the
     * ids match, so the item is set bought, the registered marker shows and the trolley button is
     * disabled. If the view has since been rebound to another course, nothing changes.
     */
    public void notifyClickItemView(String courseId) {
        if (mClickViewRef == null) {
            return;
        }

        View view = mClickViewRef.get();
        if (view != null) {
            ItemViewHolder holder = mViewHolders.get(view.hashCode());
            SpecialCourseInfo info = getItem(holder.position3);
            if (info != null && TextUtils.equals(info.getId(), courseId)) {
                info.setBuy(true);
                setBuyState(info, holder);
                setTrolleyStatus(info, holder);
            }
        }
    }

    private void addToTrolley(ImageView img) {
        // Kept so that notifyClickTrolleyView can later update just this button's row.
        mClickTrolleyRef = new WeakReference<ImageView>(img);
        // The tag is the holder key set in createViewHolder, not an adapter position.
        int position = (Integer) img.getTag();
        ItemViewHolder holder = mViewHolders.get(position);
        if (holder != null) {
            SpecialCourseInfo info = getItem(holder.position3);
            // The manager takes a set, so the single course is wrapped in one.
            Set<SpecialCourseInfo> set = new HashSet<SpecialCourseInfo>();
            set.add(info);
            TrolleyManager.getInstance().addToTrolley(set);
            EmbedLogReporter.logCartCouponShow();
        }
    }

    /**
     * Marks a course as added to the cart. If the set holds exactly one item equal to the clicked
     * button's row item, that row is updated directly and no sync runs; any other set is applied
     * to the whole list by a TrolleySyncTask with inCart true.
     */
    public void notifyClickTrolleyView(Set<SpecialCourseInfo> set) {
        if (CommonUtils.isEmptySet(set)) {
            return;
        }

        boolean needSync = true;
        if (set.size() == 1 && mClickTrolleyRef != null) {
            ImageView img = mClickTrolleyRef.get();
            if (img != null) {
                int position = (Integer) img.getTag();
                ItemViewHolder holder = mViewHolders.get(position);
                if (holder != null) {
                    SpecialCourseInfo info = getItem(holder.position3);
                    // Matching uses SpecialCourseInfo's equals and hashCode, because the set is a
                    // HashSet.
                    if (set.contains(info)) {
                        info.setInCart(true);
                        holder.trolleyImage.setEnabled(false);
                        needSync = false;
                    }
                }
            }

        }

        if (needSync) {
            TrolleySyncTask packet = new TrolleySyncTask(set, true, this);
            WorkerThreadManager.getInstance().post(packet);
        }
    }

    /**
     * Applies the opposite state: every list item whose id is in the set is marked as not in the
     * cart.
     */
    public void notifyTrolleyView(Set<SpecialCourseInfo> set) {
        if (CommonUtils.isEmptySet(set)) {
            return;
        }

        TrolleySyncTask packet = new TrolleySyncTask(set, false, this);
        WorkerThreadManager.getInstance().post(packet);
    }

    /**
     * Runs on the worker thread. It turns the given courses into an id set, flips the inCart flag
     * of matching list items, and posts one notifyDataSetChanged to the UI thread if any changed.
     * The adapter is held weakly, so a queued task does not keep it alive, and the reference is
     * checked again on the UI thread.
     */
    private static class TrolleySyncTask implements Runnable {
        private Set<SpecialCourseInfo> courseIds;
        private WeakReference<SpecialCourseListAdapter> adapterRef;
        private boolean inCart;

        TrolleySyncTask(Set<SpecialCourseInfo> ids, boolean inCart, SpecialCourseListAdapter adapter) {
            courseIds = ids;
            adapterRef = new WeakReference<SpecialCourseListAdapter>(adapter);
            this.inCart = inCart;
        }

        @Override
        public void run() {
            Set<String> ids = new HashSet<String>();

            for (SpecialCourseInfo info : courseIds) {
                // Cart entries of type CourseGood carry the course id separately from their own
                // id, so that id is what gets matched against list items.
                if (info instanceof TrolleyInfo.CourseGood) {
                    ids.add(((TrolleyInfo.CourseGood) info).getCourseId());
                } else {
                    ids.add(info.getId());
                }
            }
            SpecialCourseListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                boolean needUpdated = false;
                for (SpecialCourseInfo info : adapter.mList) {
                    // Only items whose flag differs are touched, so needUpdated is true only when
                    // something actually changed, which avoids needless redraws.
                    if (info.isInCart() != inCart) {
                        if (ids.contains(info.getId())) {
                            needUpdated = true;
                            info.setInCart(inCart);
                        }
                    }
                }

                // The redraw is posted only when the context is an Activity; with any other
                // context the flags change but the list is not redrawn.
                if (needUpdated && adapter.getContext() instanceof Activity) {
                    ((Activity) adapter.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SpecialCourseListAdapter adapter = adapterRef.get();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Both the trolley button and the row container route here; other view ids are ignored.
        int id = v.getId();

        if (R.id.img_trolley == id) {
            addToTrolley((ImageView) v);
        } else if (R.id.view_item_special_course_container == id) {
            ItemViewHolder holder = mViewHolders.get(v.hashCode());
            SpecialCourseInfo info = getItem(holder.position3);
            if (info != null) {

                if (isDynamics) {
                    // Unlike binding, this type ignores the adapter-wide isCatalog flag and uses
                    // only the item's own flag.
                    CourseType type = CourseType.codeToCourseType(info.getDensityType(), info.isCatalog());
                    if (info.isCatalog()) {
                        // A folder opens the list screen for its type, using the phase and grade
                        // currently held in CourseDataCache.
                        type.setOriginType(info.getDensityType());
                        SpecialCourseActivity.startByType(mContext, type, CourseDataCache.getInstance(mContext).getCurrentPhaseCode(), CourseDataCache.getInstance(mContext).getCurrentGradeCode(), "");

                        if (type == CourseType.PREDICT) {
                            EmbedLogReporter.logYuekeOrderFolder("" + info.getDensityType(), String.valueOf(holder.position3));
                        } else {
                            EmbedLogReporter.logYuekeOrderFolder("" + info.getDensityType(), String.valueOf(holder.position3));
                        }

                    } else {
                        // Only unbought courses are remembered, since only they can become bought
                        // on the detail screen and need notifyClickItemView.
                        if (!info.isBuy()) {
                            mClickViewRef = new WeakReference<View>(v);
                        }
                        // The source key is reset to empty before every detail launch from this
                        // list, with an empty subject.
                        UserCacheUtils.putString("course_detail_from", "");
                        String courseSubject = "";
                        PocketCourseDetailActivity.launch(mContext, info.getId(), courseSubject);
                    }
                } else {
                    if (!info.isBuy()) {
                        mClickViewRef = new WeakReference<View>(v);
                    }
                    UserCacheUtils.putString("course_detail_from", "");
                    String courseSubject = "";
                    PocketCourseDetailActivity.launch(mContext, info.getId(), courseSubject);

                    // Click logging runs only outside dynamics mode.
                    embedding(info);
                }


            }
        }
    }


    /**
     * Logs one event chosen by the first flag that is set, in the order recommend, scholar detail,
     * scholar history, catalog, trolley; with none set, nothing is logged. Example: with
     * isRecommend and needShowTrolley both true, only the recommend event is sent.
     */
    private void embedding(SpecialCourseInfo info) {
        if (isRecommend) {
            if (isDailyQuesRecommend) {
                EmbedLogReporter.logYuekeCustom();
            } else {
                EmbedLogReporter.logYuekeCourseView2(info.getId());
            }
        } else if (isSuperScholarDetail) {
            if (info.isSuperScholarRecommend()) {
                EmbedLogReporter.logXuebaCourseView(info.getId());
            } else {
                EmbedLogReporter.logXuebaCourseEnroll(info.getId());
            }
        } else if (isSuperScholarHisCourseList) {
            if (info.isSuperScholarRecommend()) {
                EmbedLogReporter.logXuebaCourseClick(info.getId());
            } else {
                EmbedLogReporter.logXuebaCourseDetail(info.getId());
            }
        } else if (isCatalog) {
            EmbedLogReporter.logYuekeSearchSubmit(info.getId());
        } else if (needShowTrolley) {
            EmbedLogReporter.logCartCourse(info.getId());
        }
    }

    /**
     * Adds the list-specific views to the helper's shared course holder.
     */
    private static class ItemViewHolder extends ShowSpecialCourseHelper.CourseViewHolder {


        /**
         * Adapter position of the item last bound to this holder; click and notify paths pass it
         * to getItem.
         */
        int position3;
        RecyclerView teacherHeadList;
        TextView attendNumText;
        TextView specialTagText;
        View courseStateLayout;
        View courseHavingView;
        TextView courseStateDesText;
        View registeredView;
        View headSplitLine;
        ImageView trolleyImage;


        public ItemViewHolder(View itemView) {
            super(itemView);

            teacherHeadList = (RecyclerView) itemView.findViewById(R.id.rec_course_teacher_head_info);//老师头像
            attendNumText = (TextView) itemView.findViewById(R.id.txt_course_attend_num);//听课数量
            specialTagText = (TextView) itemView.findViewById(R.id.view_is_special);//是否是特价
            courseStateLayout = itemView.findViewById(R.id.ll_course_state);//课程状态
            courseHavingView = itemView.findViewById(R.id.v_course_state_having); //正在上课
            courseStateDesText = (TextView) itemView.findViewById(R.id.tv_v_course_state_des);//课程状态描述
            registeredView = itemView.findViewById(R.id.v_course_already_registered);//已报名
            headSplitLine = itemView.findViewById(R.id.view_head_split_line);//分割线


            // Teacher heads scroll in a single horizontal row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            teacherHeadList.setLayoutManager(layoutManager);

            trolleyImage = (ImageView) itemView.findViewById(R.id.img_trolley);

        }
    }
}
