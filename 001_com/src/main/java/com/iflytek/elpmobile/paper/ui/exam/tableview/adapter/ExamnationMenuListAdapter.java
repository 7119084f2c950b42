/*
 * Supplies a list widget with one row per subject exam entry, and each row shows only the subject
 * name. Rows are built in getView with the view-holder pattern: a new row is inflated and its
 * TextView is cached in the row's tag, while a recycled row reuses the cached TextView. The
 * adapter reads from the list given to its constructor, so that list must not be null.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamnationMenuListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<SingleSubjectExamInfo> subjectList = new ArrayList<SingleSubjectExamInfo>();

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public ExamnationMenuListAdapter(Context context, List<SingleSubjectExamInfo> subjectList) {
        this.subjectList = subjectList;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return subjectList.size();
    }

    public SingleSubjectExamInfo getItem(int position) {
        return subjectList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws all rows through notifyDataSetChanged.
     */
    public void setSelected(int position) {
        notifyDataSetChanged();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SingleSubjectExamInfo subjectItem = this.getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_item_subject_examnation_menu, null);
            holder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while setting the name, such as a null item, is printed and the row is still
        // returned, and a recycled row keeps its old text.
        try {
            holder.tv_menu_name.setText(subjectItem.getSubjectName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_menu_name;
    }
}
