/*
 * Shows each teacher as a text-only row whose item view is the TextView itself; tapping a name
 * opens that teacher's detail page through CommonUtils.openTeacherDetail. bindItem stores the
 * teacher as the view's tag, and the single shared listener reads it back.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

/**
 * 老师名字
 */
public class TeacherNameAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, TeacherNameAdapter.TeacherNameViewHolder>
    implements View.OnClickListener {

    /**
     * 初始化适配器
     */
    public TeacherNameAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_teacher_name);
    }

    @Override
    protected void onViewHolderCreated(TeacherNameViewHolder viewHolder, int position) {
        // Set once per holder; the teacher comes from the tag because the holder is reused for
        // other items.
        viewHolder.nameText.setOnClickListener(this);
    }

    @Override
    protected void bindItem(TeacherNameViewHolder holder, E item, int position) {
        holder.nameText.setTag(item);
        holder.nameText.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        BaseRoleInfo teacherInfo = (BaseRoleInfo) v.getTag();
        // The result of openTeacherDetail is not used here.
        CommonUtils.openTeacherDetail(getContext(), teacherInfo);
    }

    static class TeacherNameViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public TeacherNameViewHolder(View itemView) {
            super(itemView);
            // The cast needs the item layout's root view to be a TextView.
            nameText = (TextView) itemView;
        }
    }

}
