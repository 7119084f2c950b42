/*
 * Adapts a list of custom books to a grid of buttons, one button per book, and highlights the
 * button at the selected index. getView inflates or recycles an item view and keeps its Button in
 * an ItemViewHolder stored as the view's tag. bindItem then sets the button's text and applies day
 * or night styling, reading the mode flag from PrefsStore. Each button's tag holds its position,
 * so a click reports that index to the IndexSelectListener set through setIndexSelectListener.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.List;

/**
 * 定制教材选择列表适配器
 *
 */
public class CustomBookAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CustomBookInfo> books;
    /**
     * Holder of the item being bound; getView assigns it just before calling bindItem, which reads
     * it.
     */
    private ItemViewHolder holder;
    private IndexSelectListener listener;
    /**
     * Position drawn as selected; it is fixed at construction, since nothing in this class changes
     * it.
     */
    private int selectedIndex;
    /**
     * Text colors of the first button inflated, kept so unselected day-mode items can get back the
     * layout's own colors after a recycled view was drawn white.
     */
    private ColorStateList defaultTextColors;

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public CustomBookAdapter(Context context, List<CustomBookInfo> books,
                             int selectedIndex) {
        this.inflater = LayoutInflater.from(context);
        this.books = books;
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        return books.size();
    }

    public CustomBookInfo getBook(int position) {
        return books.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.choice_subject_item_button_layout, parent, false);
            holder = new ItemViewHolder();

            Button button = (Button) convertView
                    .findViewById(R.id.choice_subject_item_button);
            if (defaultTextColors == null) {
                defaultTextColors = button.getTextColors();
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tag is reset to the position on every bind, so a recycled button
                        // reports its current position, not the one it was created for.
                        listener.onIndexSelected((Integer) v.getTag());
                    }

                }
            });
            holder.button = button;
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        bindItem(convertView, position);

        return convertView;
    }

    private void bindItem(final View convertView, final int position) {
        holder.button.setTag(position);
        CustomBookInfo info = getBook(position);
        // No text is set when the book or its subject name is null.
        if (info != null && info.getSubjectName() != null) {

            String bookName = info.getPressName();

            // 去掉出版社名称的前4个字符
            if (bookName != null && bookName.length() > 4) {
                // Example: a press name of 6 characters keeps its last 2, giving subject(xx); a
                // name of 4 or fewer characters is dropped and only the subject is shown.
                holder.button.setText(info.getSubjectName() + "("
                        + bookName.substring(4, bookName.length()) + ")");
            } else {
                holder.button.setText(info.getSubjectName());
            }
        }

        if (position == selectedIndex) {
            holder.button.setTextColor(Color.WHITE);
            holder.button
                    .setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
        }

        // The flag is read from preferences on every bind and counts as day mode when absent.
        boolean isDayMode = PrefsStore.getBoolean("key_current_question_mode_is_day_mode", true);
        if(isDayMode) {
            if(position == selectedIndex) {
                holder.button.setTextColor(Color.WHITE);
                holder.button.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
            } else {
                holder.button.setTextColor(defaultTextColors);
                holder.button.setBackgroundResource(R.drawable.btn_choice_subject_selector);
            }

            // Full opacity is restored because a night-mode bind may have left this button's
            // background at half alpha.
            holder.button.getBackground().setAlpha(255);
        } else {
            if(position == selectedIndex) {
                // A selected item in night mode keeps its current background, drawn at 128 of 255
                // alpha.
                holder.button.getBackground().setAlpha(128);
            } else {
                holder.button.setBackgroundResource(R.drawable.btn_choice_subject_night_mode_selector);
            }

            holder.button.setTextColor(Color.WHITE);
        }
    }

    public void setIndexSelectListener(IndexSelectListener listener) {
        this.listener = listener;
    }
}
