/*
 * Lists publishers as expandable rows, each with a grid of its books fed by that row's own
 * BookAdapter. Expanded state lives in each publisher's pressSelected flag, so getView reads it on
 * every bind and recycled rows show the right state. Taps rewrite the flags and refresh the whole
 * list. After any tap, at most one publisher is expanded.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import java.util.List;

public class PressAdapter extends BaseAdapter {

    private Context context;
    private List<StudentBookListResponse.ResultBean.PressListBean> presses; //出版社列表

    /**
     * Position of the last publisher tapped. It is -1 before any tap, so the first tap always
     * takes the other-publisher path.
     */
    private int selectedPosition = -1;

    public PressAdapter(Context context) {
        this.context = context;
    }

    public void setPresses(List<StudentBookListResponse.ResultBean.PressListBean> presses) {
        this.presses = presses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setPresses runs, counts as empty.
        return presses == null ? 0 : presses.size();
    }

    @Override
    public Object getItem(int position) {
        return getPress(position);
    }

    public StudentBookListResponse.ResultBean.PressListBean getPress(int position) {
        return presses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_view_press_item, parent, false);
            holder.tvPress = (TextView) convertView.findViewById(R.id.tv_press);
            holder.rl_press = (RelativeLayout) convertView.findViewById(R.id.rl_press);
            holder.iv_expand_collapse = (ImageView) convertView.findViewById(R.id.iv_expand_collapse);
            holder.gv_book = (QuestionGridView) convertView.findViewById(R.id.gv_book);
            convertView.setTag(holder);

            // Each inflated row gets a single BookAdapter kept in its holder. Recycled rows reuse
            // it and only swap its books below.
            holder.adapter = new BookAdapter(context);
            holder.gv_book.setAdapter(holder.adapter);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The book grid is refilled on every bind, so a recycled row gets the current publisher's
        // books.
        holder.adapter.setBooks(presses.get(position).getBookList(), position);

        // The name is set only when present. Otherwise a recycled row keeps the text it had.
        if (presses.get(position) != null && !TextUtils.isEmpty(presses.get(position).getPressName()))
            holder.tvPress.setText(presses.get(position).getPressName());

        // The flag drives both the arrow icon and whether the book grid is shown.
        if (presses.get(position).isPressSelected()) {//已展开状态
            holder.iv_expand_collapse.setImageResource(R.mipmap.stu_ic_press_collapse);
            holder.gv_book.setVisibility(View.VISIBLE);
        } else {
            holder.iv_expand_collapse.setImageResource(R.mipmap.stu_ic_press_expand);
            holder.gv_book.setVisibility(View.GONE);
        }

        // The listener is recreated each bind so it captures this row's current position and
        // holder.
        holder.rl_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the same publisher alternate. The data's pressSelected flag
                // records whether the previous tap collapsed everything, so the next tap expands
                // this one again.
                if (selectedPosition == position) { //选择的出版社是同一个
                    // Example with publisher A: the first tap on A expands it alone. A second tap
                    // finds its flag true and collapses all. A third tap finds the flag false and
                    // expands A alone again.
                    if (!presses.get(position).isPressSelected()) { //展开自己，其他的全部收起
                        holder.rl_press.setSelected(false);
                        selectPress(position);
                    } else {//全都收起
                        // The header's selected state marks the collapse-all case. Every expanding
                        // path clears it.
                        holder.rl_press.setSelected(true);
                        for (int i = 0; i < presses.size(); i++) {
                            presses.get(i).setPressSelected(false);
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    //选择的是另一个出版社
                    selectedPosition = position;
                    holder.rl_press.setSelected(false);
                    selectPress(position);
                }
            }
        });
        return convertView;
    }
    /**
     * 展开指定的出版社，收起其余的
     */
    private void selectPress(int positionCurrent) {
        // Sets the flag on the given index and clears it on every other. The refresh that follows
        // makes each row rebind from the flags.
        for (int i = 0; i < presses.size(); i++) {
            if (i == positionCurrent) {
                presses.get(i).setPressSelected(true);
            } else {
                presses.get(i).setPressSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView tvPress;
        private RelativeLayout rl_press;
        private ImageView iv_expand_collapse;
        private QuestionGridView gv_book;
        private BookAdapter adapter;
    }
}
