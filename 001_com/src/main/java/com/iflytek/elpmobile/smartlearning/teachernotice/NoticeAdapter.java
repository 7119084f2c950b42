package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The teacher notice rows: sender and time, title, text and the pictures (three a row). A long
 * press asks whether to delete the notice.
 */
public class NoticeAdapter extends BaseAdapter {
    private final TeacherNoticeListPage page;
    private final Context context;

    public NoticeAdapter(TeacherNoticeListPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public int getCount() {
        return page.dataList == null ? 0 : page.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return page.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class Holder {
        TextView head;
        TextView title;
        TextView content;
        LinearLayout images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp(15), dp(10), dp(15), dp(10));
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.head = new TextView(context);
            holder.head.setTextColor(Color.GRAY);
            holder.head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.content = new TextView(context);
            holder.content.setTextColor(Color.DKGRAY);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.images = new LinearLayout(context);
            holder.images.setOrientation(LinearLayout.VERTICAL);
            row.addView(holder.head);
            row.addView(holder.title);
            row.addView(holder.content);
            row.addView(holder.images);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final NoticeItem item = (NoticeItem) getItem(position);
        String who = item.getTeacherName() == null ? "" : item.getTeacherName();
        if (!TextUtils.isEmpty(item.getSubjectName())) {
            who = item.getSubjectName() + " " + who;
        }
        String when = item.getCreateTime() > 0
                ? DateFormat.format("yyyy-MM-dd HH:mm", item.getCreateTime()).toString() : "";
        holder.head.setText(who + "  " + when);
        holder.title.setText(item.getTitle());
        holder.title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.title.setTextColor(item.isRead() ? Color.GRAY : Color.BLACK);
        holder.content.setText(item.getContent());
        bindImages(holder.images, item.getImages());
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                page.showDeleteConfirm(item, position);
                return true;
            }
        });
        return convertView;
    }

    private void bindImages(LinearLayout container, List<String> images) {
        container.removeAllViews();
        if (images == null || images.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int size = dp(90);
        LinearLayout line = null;
        for (int i = 0; i < images.size(); i++) {
            if (i % 3 == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(line);
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(0, dp(5), dp(5), 0);
            line.addView(image, lp);
            ImageLoader.getInstance().displayImage(images.get(i), image);
        }
    }
}
