/*
 * Shows teacher heads in a compact row and can treat the last item as an add slot that opens the
 * teacher picker with the other items. Whether the last row is the add slot depends on
 * showAddButton and its position, while a click is treated as the add action when the clicked
 * item's id equals TAG_ADD.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketSelectTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;

public class AddTeacherAdapter<E extends BaseRoleInfo> extends TeacherHeadImgAdapter<E> {

    public static final String TAG_ADD = "add";
    private static final int VIEW_TYPE_ADD = 1;

    private boolean showAddButton = false;

    public AddTeacherAdapter(Context context) {
        super(context);
        setCompactHead(true);
        viewHolderClass = TeacherHeadImgAdapter.TeacherHeadViewHolder.class;
    }

    public void setShowAddButton(boolean showAddButton) {
        // 空实现，showAddButton 保持不变
    }

    /**
     * Copies the items and, when the add slot is on, drops the last one; for example four items
     * give the first three, and an empty list stays empty.
     */
    public ArrayList<E> getSelectableList() {
        ArrayList<E> result = new ArrayList<>(getItems());
        if (showAddButton && !ListUtils.isEmpty(result)) {
            result = new ArrayList<>(result.subList(0, result.size() - 1));
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (showAddButton && position == getItemCount() - 1) {
            return VIEW_TYPE_ADD;
        } else {
            return 0;
        }
    }

    @Override
    protected void bindItem(TeacherHeadImgAdapter.TeacherHeadViewHolder holder, E course, int pos) {
        // The item is set as the tag before either branch so onClick can read its id for both
        // kinds of row.
        holder.itemView.setTag(course);

        if (showAddButton && pos == getItemCount() - 1) {
            holder.headImage.setImageResource(R.drawable.p_s_icon_add);
        } else {
            super.bindItem(holder, course, pos);
        }
    }

    @Override
    public void onClick(View v) {
        BaseRoleInfo tag = (BaseRoleInfo) v.getTag();
        if (tag != null && TextUtils.equals(TAG_ADD, tag.getId())) {
            PocketSelectTeacherActivity.start(getContext(), (ArrayList) getSelectableList());
        } else {
            super.onClick(v);
        }
    }
}
