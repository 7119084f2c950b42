/*
 * Holds the sub-question list given to setItems, which replaces it and refreshes the grid; until
 * then getCount reports zero, so the grid shows nothing.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.data.Point;
import com.iflytek.app_student.widget.SubmitAnswerQuestionsItem;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid adapter over sub-questions. Tapping a cell sends a Point made of the item's big and small
 * sort through EventBus.getDefault().d.
 */
public class QuestionAdapter extends BaseAdapter {

    private List<HwSubModel> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HwSubModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Callers must stay within getCount; when no list has been set there is nothing to index.
     */
    public HwSubModel getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are built in code rather than inflated, and a view the grid hands back is
            // reused as it is.
            convertView = new SubmitAnswerQuestionsItem(context);
        }
        SubmitAnswerQuestionsItem qsri = (SubmitAnswerQuestionsItem) convertView;
        qsri.bindModel(items.get(position));
        // A null entry is still bound but its click listener is cleared.
        if(items.get(position) != null){
            // The bean is captured here, so the listener posts the sort values of this position
            // even after the grid rebinds other cells.
            final HwSubModel bean = items.get(position);
            qsri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Point(bean.getSendH5BigSort(),bean.getSendH5SmallSort()));
                }
            });
        } else {
            // Clearing matters because a reused cell would otherwise keep the listener of the item
            // it showed before.
            qsri.setOnClickListener(null);
        }

        return convertView;
    }
}
