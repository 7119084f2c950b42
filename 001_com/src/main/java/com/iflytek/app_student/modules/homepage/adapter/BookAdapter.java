/*
 * Grid adapter for the books of one press. updateBooks swaps in a list and records which press it
 * belongs to. Each cell shows the book name in a selected or unselected style, read from the
 * book's own flag. A tap marks only that book as selected in the shared data, redraws, and posts a
 * SelectedBookEvent with the press index and book position on the default EventBus. Because
 * selection lives in the book objects, it survives when PressAdapter rebinds a recycled grid to
 * the same list.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.event.SelectedBookEvent;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BookAdapter extends BaseAdapter {

    private Context context;
    private List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books;
    /**
     * Position of the owning press in PressAdapter's list; only used to tag the posted event.
     */
    private int pressIndex;


    public BookAdapter(Context context) {
        this.context = context;
    }

    public void updateBooks(List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books, int pressIndex) {
        this.books = books;
        this.pressIndex = pressIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the grid stays empty until updateBooks is called.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public StudentBookListResponse.ResultBean.PressListBean.BookListBean getBook(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        if (convertView == null) {
            holder = new BookViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_view_book_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // The TextView is looked up on every bind, not only at inflation, so the holder just
        // carries it through this call.
        holder.tvBook = (TextView) convertView.findViewById(R.id.tv_press);

        // A null book or empty name clears the text, so a recycled cell does not keep the previous
        // name.
        if (books.get(position) != null && !TextUtils.isEmpty(books.get(position).getName())) {
            holder.tvBook.setText(books.get(position).getName());
        } else {
            holder.tvBook.setText("");
        }
        if (books.get(position).isSelectedBook()) {
            holder.tvBook.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.tvBook.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_book_selected_bg));
        } else {
            holder.tvBook.setTextColor(Color.parseColor("#FF57595D"));
            holder.tvBook.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_book_unseleted_bg));
        }
        // The listener is set again on every bind so it captures this call's position, not the
        // position a recycled view had before.
        holder.tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBook(position);
                // Local selection is updated first, then the event carries press and book, e.g.
                // (2, 0) for the first book of the third press.
                EventBus.getDefault().post(new SelectedBookEvent(pressIndex, position));
            }
        });
        return convertView;
    }

    /**
     * Leaves exactly one book flagged; with 4 books and position 1 the flags become false, true,
     * false, false.
     */
    private void selectBook(int position) {
        for (int i = 0; i < books.size(); i++) {
            if (i == position) {
                books.get(i).setSelectedBook(true);
            } else {
                books.get(i).setSelectedBook(false);
            }
        }
        notifyDataSetChanged();
    }

    class BookViewHolder {
        private TextView tvBook;
    }
}
