/*
 * Shows teachers with avatar, name and a check mark, and lets the user pick at most three. The
 * selection lives in this adapter: setTeachers replaces it, bindItem marks rows whose teacher it
 * contains, and a tap toggles that teacher and updates the check mark directly instead of
 * rebinding. getSelectedTeachers returns the live list, so changes made through it affect later
 * binds.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师多选时
 */
public class SelectTeacherAdapter extends VHBaseAdapter<BaseRoleInfo, SelectTeacherAdapter.SelectTeacherViewHolder>
    implements View.OnClickListener {

    /**
     * Membership is tested with contains and remove, so two teachers count as the same when
     * BaseRoleInfo.equals says so.
     */
    private List<BaseRoleInfo> selectedTeachers;

    private DisplayImageOptions displayOptions;

    /**
     * 初始化适配器
     */
    public SelectTeacherAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_select_teacher);
        displayOptions = ImageLoader2.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
        selectedTeachers = new ArrayList<>();
    }

    public List<BaseRoleInfo> getSelectedTeachers() {
        return selectedTeachers;
    }

    public void setTeachers(List<BaseRoleInfo> teachers) {
        // Clears first, so a null or empty argument leaves no teacher selected.
        selectedTeachers.clear();
        if (!ListUtils.isEmpty(teachers)) {
            selectedTeachers.addAll(teachers);
        }
    }

    @Override
    protected void onViewHolderCreated(SelectTeacherViewHolder viewHolder, int position) {
        // The adapter is the one listener for every row; the tapped teacher is found through the
        // tag set in bindItem.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(SelectTeacherViewHolder viewHolder, BaseRoleInfo teacher, int position) {
        // Read back in onClick to learn which teacher the recycled row now shows.
        viewHolder.itemView.setTag(teacher);
        viewHolder.nameText.setText(teacher.getName());
        // Set on every bind, so the check state follows the selection list, not whatever the
        // recycled view showed before.
        viewHolder.checkImage.setSelected(selectedTeachers.contains(teacher));
        ImageLoader.getInstance().displayImage(teacher.getAvatar(), viewHolder.headImage, displayOptions);
    }

    @Override
    public void onClick(View v) {
        // If no holder is found for the tapped view, the tap is ignored.
        SelectTeacherViewHolder viewHolder = getViewHolder(v);
        if (viewHolder != null) {
            BaseRoleInfo teacher = (BaseRoleInfo) v.getTag();
            if (selectedTeachers.contains(teacher)) {
                selectedTeachers.remove(teacher);
                viewHolder.checkImage.setSelected(false);
            } else {
                // For example, with three teachers already selected a tap on a fourth shows a
                // toast and adds nothing, while a tap on a selected teacher always removes it.
                if (selectedTeachers.size() >= 3) {
                    // 只能选三名老师
                    CommonUtils.showToastRes(getContext(), R.string.str_p_max_select_teacher_num);
                } else {
                    selectedTeachers.add(teacher);
                    viewHolder.checkImage.setSelected(true);
                }
            }
        }
    }

    static class SelectTeacherViewHolder extends ViewHolder2 {

        ImageView headImage;
        TextView nameText;
        ImageView checkImage;

        public SelectTeacherViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            checkImage = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }
}
