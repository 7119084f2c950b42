/*
 * Lists subjects as icon-and-name rows with a single selection that a tap toggles: tapping a new
 * row selects it and tapping the selected row clears it. Each holder's click first updates
 * selectedPosition through selectListener and then calls the outside click listener, so that
 * listener can already read the new choice through getSelectedNote. A selected row shows
 * ic_selected in place of its subject icon.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectResUtils;

import java.util.List;

/**
 * 科目选择界面中的科目列表适配器
 */
public class SubjectSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ErrorBookNote> notes = null;
    private LayoutInflater inflater = null;

    private OnItemClickListener itemClickListener;

    public SubjectSelectAdapter(Context context, List<ErrorBookNote> results) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show up once the adapter is
        // notified.
        notes = results;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ErrorBookNote subject = notes.get(position);
        ((SubjectViewHolder)holder).name.setText(subject.name);
        ((SubjectViewHolder)holder).icon.setImageResource(SubjectResUtils.getIconRes(subject.code));
        // Overrides the icon set just above: the selected row gets ic_selected, and every other
        // row gets its subject icon looked up by code.
        if (position == selectedPosition) {
            ((SubjectViewHolder)holder).icon.setImageResource(R.drawable.ic_selected);
        } else {
            ((SubjectViewHolder)holder).icon.setImageResource(SubjectResUtils.getIconRes(subject.code));
        }
    }

    /**
     * Index into notes of the chosen subject, or -1 for none. Changing it does not redraw rows by
     * itself; that happens on the next bind.
     */
    public int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_subject_selected_list_item, parent, false);
        // The click listener is handed to each holder when it is created, so
        // setOnItemClickListener has to be called before the list is laid out. Holders built
        // earlier keep the listener they were given.
        SubjectViewHolder holder = new SubjectViewHolder(view, itemClickListener);
         holder.setSelectListener(selectListener);
        holder.icon = (ImageView)view.findViewById(R.id.subject_icon);
        holder.name = (TextView)view.findViewById(R.id.subject_name);
        return holder;
    }

    // 再次点击已选中的科目时取消选中
    private OnItemSelectListener selectListener = new OnItemSelectListener() {
        @Override
        public void onItemSelect(View v , int position) {
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
        }

    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return notes != null ? notes.size() : 0;
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView icon;
        private OnItemSelectListener selectListener;
        private OnItemClickListener itemClickListener;

        public SubjectViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setSelectListener(OnItemSelectListener listener) {
            this.selectListener = listener;
        }

        @Override
        public void onClick(View view) {
            if (selectListener != null) {
                selectListener.onItemSelect(view,getAdapterPosition());
            }

            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public static interface OnItemSelectListener {
        public void onItemSelect(View view,int num);
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int num);
    }

    public ErrorBookNote getSelectedNote() {
        // Also returns null when the index is past the end, e.g. selectedPosition 4 after the list
        // shrank to 3 entries.
        if (-1 == selectedPosition || selectedPosition >= notes.size()) {
            return null;
        }

        return notes.get(selectedPosition);
    }
}
