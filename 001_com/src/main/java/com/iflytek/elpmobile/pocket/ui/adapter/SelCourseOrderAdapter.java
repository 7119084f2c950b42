/*
 * Adapts the shopping-cart list of SpecialCourseInfo rows into three row kinds: course rows (type
 * codes 201, 202 and 204), activity header rows (200) and a bar for clearing overdue courses
 * (203). Each row's checkbox, price and divider state is worked out at bind time. Most of it comes
 * from the TrolleyManager singleton, which holds the shared selection state and the activity and
 * disabled groupings, and the rest from ShowSpecialCourseHelper for the common course fields.
 * Clicks find their row through a view tag holding the item view's hash code, used as the key into
 * the inherited viewHolders. A selection change goes to TrolleyManager first, then rows are
 * rebound, a cart refresh is posted to the hosting Activity, and the listener is told last.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.Set;

public class SelCourseOrderAdapter extends VHBaseAdapter<SpecialCourseInfo, SelCourseOrderAdapter.CourseViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View type values 0, 1 and 2 line up with the order in which the constructor registers its
     * layouts.
     */
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_OVERDUE = 2;
    private static final int TYPE_DISABLED = 3;

    /**
     * While this is null, toggleSelection returns at once, and long presses and overdue clearing
     * are ignored.
     */
    private OnCourseSelectListener listener;
    private ShowSpecialCourseHelper helper;

    public SelCourseOrderAdapter(Context context) {
        super(context);

        // The main layout and the two added layouts are registered in the same order as the values
        // of TYPE_COURSE, TYPE_ACTIVITY and TYPE_OVERDUE.
        setLayoutId(R.layout.item_pocket_select_course_order);
        addLayoutId(R.layout.item_pocket_select_course_order_des);
        addLayoutId(R.layout.item_pocket_select_course_order_overdue_des);

        // 构建辅助类
        helper = new ShowSpecialCourseHelper(context);
    }

    public void setOnCourseSelectListener(OnCourseSelectListener listener) {
        this.listener = listener;
    }

    /**
     * TrolleyManager marks every item selected or unselected. Rows are rebound and a refresh is
     * posted only when it reports a change. The context must be an Activity, or the cast throws.
     */
    public void selectAll(final boolean select) {
        if (TrolleyManager.getInstance().selectAll(select)) {
            notifyDataSetChanged();
            // 发出刷新购物车列表的消息
            TrolleyManager.getInstance().notifyNeedRefresh((Activity)getContext(), 200);
        }
    }

    /**
     * A null item, or a code not listed in the switch, falls back to TYPE_COURSE and uses the
     * course layout. For example, code 203 gives TYPE_OVERDUE (2).
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_COURSE;
        SpecialCourseInfo courseInfo = getItem(position);
        if (null != courseInfo) {
            // 200：活动，201/202/204：课程，203：失效课程清除栏
            switch (courseInfo.getMyCourseType()) {
                case 201:
                case 202:
                case 204:
                    viewType = TYPE_COURSE;
                    break;
                case 200:
                    viewType = TYPE_ACTIVITY;
                    break;
                case 203:
                    viewType = TYPE_OVERDUE;
                    break;
            }
        }

        return viewType;
    }

    /**
     * Listeners are attached once per holder, chosen by view type. The key tags that onClick reads
     * are set later, in bindItem, so a row must be bound before it can be clicked.
     */
    @Override
    protected void onViewHolderCreated(CourseViewHolder viewHolder, int viewType) {
        if (TYPE_ACTIVITY == viewType) {
            viewHolder.itemView.setOnClickListener(this);
        } else if (TYPE_OVERDUE == viewType) {
            viewHolder.clearOverdueText.setOnClickListener(this);
        } else if (TYPE_COURSE == viewType) {
            viewHolder.checkView.setOnClickListener(this);
            viewHolder.courseDesContainer.setOnClickListener(this);
            viewHolder.courseDesContainer.setOnLongClickListener(this);
        }
    }

    @Override
    protected void bindItem(CourseViewHolder viewHolder, SpecialCourseInfo item, int position) {
        switch (getItemViewType(position)) {
            case TYPE_COURSE:
                bindCourseItem(viewHolder, item);
                break;

            case TYPE_ACTIVITY:
                bindActivityItem(viewHolder, item);
                break;

            case TYPE_OVERDUE:
                // The overdue bar shows no item data; it only needs the key tag on its clear
                // button.
                viewHolder.clearOverdueText.setTag(viewHolder.itemView.hashCode());
                break;

            default:
                break;
        }
    }

    /**
     * The checkbox, its hit area and the description container all carry the same item-view hash
     * code, so either click handler finds this holder whichever of them was touched.
     */
    private void bindCourseItem(CourseViewHolder viewHolder, SpecialCourseInfo item) {
        viewHolder.checkImage.setTag(viewHolder.itemView.hashCode());
        viewHolder.checkView.setTag(viewHolder.itemView.hashCode());
        viewHolder.courseDesContainer.setTag(viewHolder.itemView.hashCode());

        // Only 201, 202 and 204 get a type-specific step here; it sets the checkbox and dividers
        // before the helper fills in the shared course fields.
        int myCourseType = item.getMyCourseType();
        switch (myCourseType) {
            case 201:
                bindNormalCourse(viewHolder, item);
                break;
            case 202:
                bindSecondaryCourse(viewHolder, item);
                break;
            case 204:
                bindDisabledCourse(viewHolder, item);
                break;
        }

        helper.showCourseInfo(item, viewHolder);

        // This runs after showCourseInfo, so a disabled row's disable reason replaces the time
        // text. The else branch must make moneyLabel and priceText visible again, because a
        // recycled holder may have hidden them.
        if (item.getMyCourseType() == 204) {
            viewHolder.timeText.setText(item.getDisableReason());

            // 失效的地方没有让钱显示
            viewHolder.courseLabelView.setVisibility(View.GONE);
            viewHolder.originalPriceText.setVisibility(View.GONE);
            viewHolder.discountLabelView.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.moneyLabel.setVisibility(View.GONE);
        } else {
            viewHolder.moneyLabel.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);

            helper.showPrice(item, viewHolder);

            helper.showTreasureTag(item, viewHolder);

            helper.showCourseTag(true, item, viewHolder);

            helper.showDiscountActivity(item, viewHolder, false);
        }
    }

    /**
     * On a pre-sale row the checkbox and its hit area give way to a marker image, so the row
     * cannot be toggled; toggleSelection also ignores pre-sale items.
     */
    private void bindNormalCourse(CourseViewHolder viewHolder, SpecialCourseInfo item) {
        if (item.isPreSale()) {
            viewHolder.courseDescImage.setSelected(true);
            viewHolder.courseDescImage.setVisibility(View.VISIBLE);
            viewHolder.checkImage.setVisibility(View.GONE);
            viewHolder.checkView.setVisibility(View.GONE);
        } else {
            viewHolder.courseDescImage.setVisibility(View.GONE);
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        viewHolder.checkImage.setSelected(item.isSelected());

        // 1、是否需要显示优惠content和优惠价格
        if (TrolleyManager.getInstance().isLastInActivity(item)) {
            // Only the last row of an activity group shows the group discount text and the
            // full-width divider; every other row gets the short divider.
            viewHolder.splitView.setVisibility(View.VISIBLE);

            viewHolder.fullSplitLine.setVisibility(View.VISIBLE);
            viewHolder.splitLine.setVisibility(View.GONE);
            viewHolder.disPackageText.setVisibility(View.VISIBLE);

            // The remaining amount is the first count minus the second, clamped at zero and
            // formatted from cents. For example, {5000, 3200} gives 1800, and {3000, 4500} gives
            // 0.
            int activityCounts[] = TrolleyManager.getInstance().getActivityCounts(item);
            int remaindingPrice = activityCounts[0] - activityCounts[1];
            remaindingPrice = Math.max(0, remaindingPrice);

            String value = CommonUtils.formatCents(remaindingPrice);
            viewHolder.disPackageText.setText(getContext().getString(R.string.str_p_trolley_discount, value));
        } else {
            viewHolder.splitView.setVisibility(View.GONE);

            viewHolder.fullSplitLine.setVisibility(View.GONE);
            viewHolder.splitLine.setVisibility(View.VISIBLE);
            viewHolder.disPackageText.setVisibility(View.GONE);
        }
    }

    /**
     * A secondary row (202) handles pre-sale and checkbox state like a 201 row. It never shows the
     * discount text, and both divider lines are hidden while the spacer stays.
     */
    private void bindSecondaryCourse(CourseViewHolder viewHolder, SpecialCourseInfo item) {
        if (item.isPreSale()) {
            viewHolder.courseDescImage.setSelected(true);
            viewHolder.courseDescImage.setVisibility(View.VISIBLE);
            viewHolder.checkImage.setVisibility(View.GONE);
            viewHolder.checkView.setVisibility(View.GONE);
        } else {
            viewHolder.courseDescImage.setVisibility(View.GONE);
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        viewHolder.checkImage.setSelected(item.isSelected());

        // 1、此时不需要显示优惠套餐的信息
        viewHolder.disPackageText.setVisibility(View.GONE);

        // 2、同主选课程是一组不需要分割线
        viewHolder.splitView.setVisibility(View.VISIBLE);
        viewHolder.splitLine.setVisibility(View.GONE);
        viewHolder.fullSplitLine.setVisibility(View.GONE);
    }

    /**
     * A disabled row (204) can never be checked: its check controls are hidden, and the data
     * object's selected flag is forced to false on every bind. The last disabled row gets the
     * spacer with no line; every other disabled row gets the short divider.
     */
    private void bindDisabledCourse(CourseViewHolder viewHolder, SpecialCourseInfo item) {
        viewHolder.courseDescImage.setSelected(false);
        viewHolder.courseDescImage.setVisibility(View.VISIBLE);
        viewHolder.checkImage.setVisibility(View.GONE);
        viewHolder.checkView.setVisibility(View.GONE);

        // 1、此时不需要显示优惠套餐的信息
        viewHolder.disPackageText.setVisibility(View.GONE);

        // This changes the shared item itself, not only the view, so later selection counts also
        // see it as unselected.
        item.setSelected(false);

        if (TrolleyManager.getInstance().isLastDisabled(item)) {
            viewHolder.splitView.setVisibility(View.VISIBLE);
            viewHolder.fullSplitLine.setVisibility(View.GONE);
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.splitView.setVisibility(View.GONE);
            viewHolder.fullSplitLine.setVisibility(View.GONE);
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    private void bindActivityItem(CourseViewHolder viewHolder, SpecialCourseInfo infoObj) {
        // The tag is set before the type check, so a click on this row still resolves to its
        // holder.
        viewHolder.itemView.setTag(viewHolder.itemView.hashCode());

        if(infoObj instanceof TrolleyInfo.CourseActivitysBean) {
            TrolleyInfo.CourseActivitysBean info = (TrolleyInfo.CourseActivitysBean) infoObj;
            viewHolder.favorablePriceText.setText(info.getCurrentDesc());

            String actTag = info.getCurrentActivityTag();
            // An empty or null activity tag falls back to a fixed string resource.
            if (TextUtils.isEmpty(actTag)) {
                actTag = getContext().getResources().getString(R.string.str_p_continuation_course);
            }

            viewHolder.actTagText.setText(actTag);

            // An activity with no cart items ends its group with the spacer; otherwise a
            // full-width divider separates it from its course rows.
            if (ListUtils.isEmptyList(info.getCartItems())) {
                viewHolder.splitView.setVisibility(View.VISIBLE);
                viewHolder.fullSplitLine.setVisibility(View.GONE);
            } else {
                viewHolder.splitView.setVisibility(View.GONE);
                viewHolder.fullSplitLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only CourseGood items open a detail screen; any other item kind is ignored. The position is
     * read when the click happens, so it matches the holder's current row.
     */
    private void openCourseDetail(CourseViewHolder viewHolder) {
        final int position = viewHolder.getPosition();
        final SpecialCourseInfo infoObj = getItem(position);

        if (infoObj instanceof TrolleyInfo.CourseGood) {
            TrolleyInfo.CourseGood info = (TrolleyInfo.CourseGood) infoObj;
            PocketCourseDetailActivity.launch(getContext(), info.getCourseId(), null);
        }
    }

    private void toggleSelection(CourseViewHolder viewHolder) {
        // Without a listener the tap is dropped before TrolleyManager is touched.
        if (null == listener || null == viewHolder) {
            return;
        }

        final SpecialCourseInfo data = getItem(viewHolder.getPosition());
        if (null == data) {
            return;
        }

        if (data.isPreSale()) {
            // 预售不做处理
            return;
        }

        if (data.isSelected()) {
            // 移除选择项
            TrolleyManager.getInstance().deselectItem(data);
        } else {
            // 选择数据
            TrolleyManager.getInstance().selectItem(data);
        }

        // A 201 change rebinds every row, so rows whose binding reads TrolleyManager group state,
        // such as an activity group's discount text, are drawn again. Any other code rebinds only
        // this holder.
        if(201 == data.getMyCourseType()) {
            notifyDataSetChanged();
        } else {
            bindCourseItem(viewHolder, data);
        }

        // 发出购物车列表刷新命令
        TrolleyManager.getInstance().notifyNeedRefresh((Activity)getContext(), 200);

        // The listener hears of the change only after TrolleyManager and the views have been
        // updated.
        listener.onItemChecked(viewHolder.getPosition());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Every click target must carry an Integer tag set during binding; the cast unboxes it.
        // The activity row's item view matches none of the three ids below, so it falls through to
        // the last branch.
        final int keyId = (int) v.getTag();
        final CourseViewHolder viewHolder = viewHolders.get(keyId);

        if (null == viewHolder) {
            return;
        }

        if (R.id.ll_course_des_container == id) {
            // 打开课程详情
            openCourseDetail(viewHolder);
        } else if (R.id.txt_clear_overdue_course == id) {
            // 清除所有的失效课程
            if (null != listener) {
                // The listener receives TrolleyManager's current disabled set and is left to
                // remove those items.
                listener.onOverdueCleared(TrolleyManager.getInstance().getDisabledSet());
            }
        } else if (R.id.v_img_check == id) {
            toggleSelection(viewHolder);
        } else {
            // 活动点击事件
            SpecialCourseInfo infoObj = getItem(viewHolder.getPosition());
            if (infoObj instanceof TrolleyInfo.CourseActivitysBean) {
                TrolleyInfo.CourseActivitysBean info = (TrolleyInfo.CourseActivitysBean) infoObj;
                // Opens the activity's course-picking screen with its id and current description,
                // then records a cart-page log event.
                SimpleSelectCourseActivity.start(getContext(), info.getId(), info.getCurrentDesc());
                EmbedLogReporter.logCartPageA();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final int id = v.getId();

        boolean consumed = false;
        // Only the description container handles long presses. The method returns true only when a
        // listener exists and the holder is found.
        if (R.id.ll_course_des_container == id) {
            final int keyId = (int) v.getTag();
            CourseViewHolder viewHolder = viewHolders.get(keyId);
            if (null != listener && viewHolder != null) {
                listener.onItemLongClick(viewHolder.getPosition());
                consumed = true;
            }
        }

        return consumed;
    }

    /**
     * One holder type serves all three layouts. A field whose id is missing from the inflated
     * layout is null.
     */
    static class CourseViewHolder extends ShowSpecialCourseHelper.CourseViewHolder {

        // 课程
        View courseDesContainer;
        ImageView courseDescImage;
        ImageView checkImage;
        View checkView;
        TextView favorablePriceText;
        TextView actTagText;
        View moneyLabel;

        // 失效标签
        TextView clearOverdueText;

        // 优惠套餐
        TextView disPackageText;

        // 分割线
        View fullSplitLine;
        View splitLine;
        View splitView;

        public CourseViewHolder(View itemView) {
            super(itemView);

            courseDesContainer = itemView.findViewById(R.id.ll_course_des_container);
            courseDescImage = (ImageView) itemView.findViewById(R.id.img_course_des);
            checkImage = (ImageView) itemView.findViewById(R.id.img_check);
            checkView = itemView.findViewById(R.id.v_img_check);
            favorablePriceText = (TextView) itemView.findViewById(R.id.txt_favorable_price);
            actTagText = (TextView) itemView.findViewById(R.id.txt_act_tag);

            clearOverdueText = (TextView) itemView.findViewById(R.id.txt_clear_overdue_course);

            disPackageText = (TextView) itemView.findViewById(R.id.txt_dis_package);

            fullSplitLine = itemView.findViewById(R.id.v_full_split_line);
            splitLine = itemView.findViewById(R.id.v_split_line);
            splitView = itemView.findViewById(R.id.v_split_view);

            moneyLabel = itemView.findViewById(R.id.v_money_label);
        }
    }

    /**
     * The positions passed to these callbacks are read from the holder when the event happens.
     */
    public interface OnCourseSelectListener {
        void onItemChecked(int position);

        void onItemLongClick(int position);

        void onOverdueCleared(Set<SpecialCourseInfo> infoSet);
    }
}
