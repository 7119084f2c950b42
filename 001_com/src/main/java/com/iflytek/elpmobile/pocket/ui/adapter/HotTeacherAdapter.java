/*
 * RecyclerView adapter that shows teacher cards from a HotTeacher list, each with a name and an
 * avatar. bindTeacher stores the item position in the avatar's tag and makes the adapter itself
 * the avatar's click listener. onClick then looks the teacher up by that position and opens its
 * external link through WebDetailActivity.startWithAuth, using the teacher's title. Teachers
 * without a link do nothing on tap.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;

import java.util.List;

public class HotTeacherAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<HotTeacher> teachers;

    public HotTeacherAdapter(Context context, List<HotTeacher> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        teachers = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTeacherViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacher((TeacherViewHolder) holder, position);
    }

    public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params, but leaves attaching to the
        // RecyclerView, as the adapter contract expects.
        View view = inflater.inflate(R.layout.adapter_hot_teacher_item, parent,
                false);
        return new TeacherViewHolder(view);
    }

    public void bindTeacher(TeacherViewHolder viewHolder, int position) {
        HotTeacher teacher = teachers.get(position);
        viewHolder.nameText.setText(teacher.getName());
        // The info line is cleared on every bind.
        viewHolder.infoText.setText("");
        viewHolder.avatarImage.setOnClickListener(this);
        // The position is boxed to an Integer here and unboxed in onClick, so it is the position
        // at bind time.
        viewHolder.avatarImage.setTag(position);

        ImageLoader2.displayImage(teacher.getAvatar(), viewHolder.avatarImage,
                ImageLoader2.buildOptions(R.drawable.pic_pocket_default));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding is requested.
        if (teachers == null || teachers.size() == 0)
            return 0;
        return teachers.size();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (teachers != null) {
            // Null or empty links are ignored.
            if (!TextUtils.isEmpty(teachers.get(position).getExternalLink())) {
                String href = teachers.get(position).getExternalLink();
                String title = teachers.get(position).getTitle();
                WebDetailActivity.startWithAuth(context, href, title);
            }
        }
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage; // 头像
        TextView nameText; // 名称
        TextView infoText; // 简介

        public TeacherViewHolder(View v) {
            super(v);
            avatarImage = (ImageView) v.findViewById(R.id.iv_teacher_icon);
            nameText = (TextView) v.findViewById(R.id.tv_teacher_name);
            infoText = (TextView) v.findViewById(R.id.tv_teacher_subject);
        }
    }
}
