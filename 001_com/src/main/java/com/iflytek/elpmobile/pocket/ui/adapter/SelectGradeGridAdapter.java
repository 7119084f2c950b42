/*
 * Grid adapter for picking a grade, whose rows are a header, section titles or grade cells, each
 * chosen by the item's own base bean type. A single selectedPosition marks the highlighted grade
 * cell. It changes either from code through selectGrade, matched by grade code, or from a tap,
 * which also tells the listener. Once a selection exists, moving it refreshes only the old and new
 * cells.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;

public class SelectGradeGridAdapter extends BaseRvAdapter<BaseBeanStudyInfo, SelectGradeGridAdapter.GradeGridViewHolder>
        implements View.OnClickListener {

    public final static int TYPE_HEAD = 0;
    public final static int TYPE_TITLE = 1;
    public final static int TYPE_GRADE = 2;

    /**
     * -1 means nothing has been chosen yet.
     */
    private int selectedPosition = -1;
    private OnGradeSelectListener listener;

    public SelectGradeGridAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_pocket_select_grid_grade_head);
        addLayoutId(R.layout.item_pocket_select_grid_grade_title);
        addLayoutId(R.layout.item_pocket_select_grid_grade);
    }

    public void setOnGradeSelectListener(OnGradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does a linear search for the first item whose code equals gradeCode; TextUtils.equals treats
     * two nulls as equal. For example, with cell 3 selected and the code found at 7, cells 3 and 7
     * are refreshed.
     */
    public void selectGrade(String gradeCode) {
        final int size = getItemCount();
        int position = -1;
        BaseBeanStudyInfo item;
        for (int index = 0; index < size; ++index) {
            item = getItem(index);
            if (TextUtils.equals(item.getCode(), gradeCode)) {
                position = index;
                break;
            }
        }

        // While nothing is selected, the result is taken as it is, even -1, and the whole grid is
        // refreshed. After that, a miss or the current position leaves the selection unchanged.
        if (selectedPosition < 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (position >= 0 && position != selectedPosition) {
            updateSelection(position);
        }
    }

    private void updateSelection(int position) {
        // 刷新显示
        final int tmpPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(tmpPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's base bean type is returned directly. bindItem and onViewHolderCreated act
        // only on TYPE_TITLE and TYPE_GRADE.
        return getItem(position).getBaseBeanType();
    }

    @Override
    protected void onViewHolderCreated(GradeGridViewHolder viewHolder, int viewType) {
        switch (viewType) {
            case TYPE_GRADE:
                viewHolder.gradeText.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindItem(GradeGridViewHolder viewHolder, BaseBeanStudyInfo item, int position) {
        switch (item.getBaseBeanType()) {
            case TYPE_TITLE:
                viewHolder.titleText.setText(item.getName());
                break;
            case TYPE_GRADE:
                // The tag carries the bound position for onClick, so a recycled cell picks up its
                // new position here.
                viewHolder.gradeText.setTag(position);
                viewHolder.gradeText.setSelected(position == selectedPosition);
                viewHolder.gradeText.setText(item.getName());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, not even moving the highlight. A tap on the
        // already selected cell is ignored.
        if (null != listener && v.getTag() instanceof Integer) {
            Integer position = (Integer) v.getTag();
            if (selectedPosition != position) {
                updateSelection(position);
                listener.onGradeItemClick(position);
            }
        }
    }

    /**
     * One holder type serves all three layouts. A view whose id is missing from the inflated
     * layout stays null.
     */
    static class GradeGridViewHolder extends RecyclerView.ViewHolder {

        // head
        ImageView headImage;

        // title
        TextView titleText;

        // grade
        TextView gradeText;

        public GradeGridViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.img_head);

            // title
            titleText = (TextView) itemView.findViewById(R.id.txt_grade_title);

            // grade
            gradeText = (TextView) itemView.findViewById(R.id.txt_grade);
        }
    }

    public interface OnGradeSelectListener {
        void onGradeItemClick(int position);
    }
}
