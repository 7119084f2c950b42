/*
 * Lists courses offered for joint purchase with a single-choice check. Row 0 uses the second
 * registered layout and every other row the first. The chosen row is tracked by selectedPosition,
 * which starts at 0 and is reset by setList, together with the holder last bound at that position.
 * The priceText of the row-0 holder, captured when that holder is created, shows the
 * joint-purchase text with the discount for the selected course, looked up in the SelectPayCourse
 * discount list. Course fields come from ShowSpecialCourseHelper; the teacher line is built here.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.AssistantInfo;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SelectPayCourse;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class SelectPayCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, SelectPayCourseAdapter.PayCourseViewHolder>
        implements View.OnClickListener {

    private SelectPayCourse selectPayCourse;

    /**
     * At position 0, updateDiscountText shows the plain joint-purchase text without an amount.
     */
    private int selectedPosition = 0;

    /**
     * Captured each time the selected row is bound. Clicks are ignored until the first time.
     */
    private PayCourseViewHolder selectedHolder;

    /**
     * The holder created for view type 1, which is row 0. updateDiscountText writes into this
     * holder whichever row is being bound.
     */
    private PayCourseViewHolder discountHolder;
    private ShowSpecialCourseHelper helper;

    public SelectPayCourseAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_pocket_select_pay_course);
        addLayoutId(R.layout.item_pocket_select_pay_course_dis);

        helper = new ShowSpecialCourseHelper(context);
    }

    @Override
    public void setList(List<SpecialCourseInfo> aList) {
        super.setList(aList);

        // New data moves the selection back to the first row and drops the holder captured for the
        // old list until the selected row is bound again.
        selectedPosition = 0;
        selectedHolder = null;
    }

    public void setSelectPayCourse(SelectPayCourse selectPayCourse) {
        this.selectPayCourse = selectPayCourse;
    }

    public SpecialCourseInfo getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 1.
        return 0 == position ? 1 : 0;
    }

    @Override
    protected void onViewHolderCreated(PayCourseViewHolder viewHolder, int viewType) {
        viewHolder.courseContainer.setOnClickListener(this);
        if (1 == viewType) {
            discountHolder = viewHolder;
        }
    }

    @Override
    protected void bindItem(PayCourseViewHolder viewHolder, SpecialCourseInfo item, int position) {
        if (position == selectedPosition) {
            selectedHolder = viewHolder;
        }

        viewHolder.courseContainer.setTag(viewHolder.itemView.hashCode());

        // The first and last rows have no divider. For example, with 4 rows only rows 1 and 2 show
        // it.
        if (position == getCount() - 1 || position == 0) {
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }

        viewHolder.checkImage.setSelected(position == selectedPosition);

        helper.showTreasureTag(item, viewHolder);

        helper.showCourseInfo(item, viewHolder);

        helper.showPrice(item, viewHolder);

        helper.showLabels(item, viewHolder);

        helper.showCourseTag(true, item, viewHolder);

        bindTeachers(viewHolder, item);

        updateDiscountText(item);

    }

    /**
     * The result always goes into discountHolder, not the row being bound; item only guards
     * against null, and the amount depends on the selected row. -1 stands for no matching
     * discount. For example, if the selected course's id matches a discount of 1500,
     * formatCents(1500) is filled into the discount string; with no match the plain text is shown.
     */
    private void updateDiscountText(SpecialCourseInfo item) {
        final PayCourseViewHolder holder = discountHolder;
        if(item == null){
            return;
        }

        if (0 == selectedPosition) {
            holder.priceText.setText(R.string.str_p_union_buy_course);
            return;
        }

        SpecialCourseInfo courseInfo;
        int discountPrice = -1;
        courseInfo = getSelectedItem();

        if (null != courseInfo && null != selectPayCourse) {
            List<SelectPayCourse.Discount> discountList = selectPayCourse.getDiscount();
            if (!ListUtils.isEmptyList(discountList)) {
                for (SelectPayCourse.Discount discount : discountList) {
                    if (TextUtils.equals(discount.getCourseId(), courseInfo.getId())) {
                        discountPrice = discount.getValue();
                        break;
                    }
                }
            }
        }

        if (-1 != discountPrice) {
            String priceStr = getContext().getString(R.string.str_p_union_buy_course_dis
                    , CommonUtils.formatCents(discountPrice));
            holder.priceText.setText(priceStr);
        } else {
            holder.priceText.setText(R.string.str_p_union_buy_course);
        }
    }

    /**
     * Appends teacher names, then assistant names, to a prefix string, each followed by "、", and
     * skips empty names. For example, prefix + "A、B、" is shown as prefix + "A、B". When no name was
     * added the text is cleared completely, prefix included.
     */
    private void bindTeachers(PayCourseViewHolder viewHolder, SpecialCourseInfo info) {
        StringBuffer sb = new StringBuffer();
        sb.append(getContext().getString(R.string.str_pocketteacher));

        List<LectureInfo> infoList = info.getLectures();
        String teacher;

        if (!ListUtils.isEmptyList(infoList)) {
            for (LectureInfo lectureInfo : infoList) {
                teacher = lectureInfo.getName();
                if (!TextUtils.isEmpty(teacher)) {
                    sb.append(teacher)
                            .append("、");
                }
            }
        }

        List<AssistantInfo> assistantInfos = info.getAssistants();
        if (!ListUtils.isEmptyList(assistantInfos)) {
            for (AssistantInfo assistantInfo : assistantInfos) {
                teacher = assistantInfo.getName();
                if (!TextUtils.isEmpty(teacher)) {
                    sb.append(teacher).append("、");
                }
            }
        }

        if (sb.toString().endsWith("、")){
            viewHolder.teachersText.setText(sb.substring(0, sb.length() - 1));
        }else{
            viewHolder.teachersText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item view hash code set in bindItem, used as the key into viewHolders.
        int keyId = (int) v.getTag();
        PayCourseViewHolder viewHolder = viewHolders.get(keyId);

        if (null == viewHolder || null == selectedHolder) {
            return;
        }

        // Acts when a different holder is tapped, or when the same holder now shows another
        // position. The check marks are moved directly, without rebinding, and then the discount
        // text is refreshed.
        if (selectedHolder != viewHolder || selectedPosition != viewHolder.getPosition()) {
            selectedHolder.checkImage.setSelected(false);
            viewHolder.checkImage.setSelected(true);
            selectedHolder = viewHolder;
            selectedPosition = selectedHolder.getPosition();
            updateDiscountText(getItem(selectedPosition));
        }
    }

    /**
     * The holder serves both layouts; priceText is the view that updateDiscountText writes into on
     * row 0.
     */
    static class PayCourseViewHolder extends ShowSpecialCourseHelper.CourseViewHolder {

        ImageView checkImage;

        TextView teachersText;
        TextView priceText;

        View splitLine;

        View courseContainer;

        public PayCourseViewHolder(View itemView) {
            super(itemView);

            checkImage = (ImageView) itemView.findViewById(R.id.img_check);
            teachersText = (TextView) itemView.findViewById(R.id.txt_teachers);
            priceText = (TextView) itemView.findViewById(R.id.txt_favorable_price);

            splitLine = itemView.findViewById(R.id.v_split_line);
            courseContainer = itemView.findViewById(R.id.ll_course_container);
        }
    }
}
