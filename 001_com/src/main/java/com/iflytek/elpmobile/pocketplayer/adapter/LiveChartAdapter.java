/*
 * Turns a list of Chart entries into chat rows for a list view, choosing the row form from each
 * entry's fromtype code: a history marker, a system line about muting, or a chat line with a
 * prefix. getCount, getItem and getView all read the list passed to the constructor, so the caller
 * owns that list and has to notify the adapter after changing it. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, so each branch sets the visibility of all three child
 * views and the top margins again.
 */
package com.iflytek.elpmobile.pocketplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.Chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天内容显示
 */
public class LiveChartAdapter extends BaseAdapter {
    /**
     * Rows come from this list; the empty list it starts with is replaced by the one handed to the
     * constructor.
     */
    private List<Chart> mChartList = new ArrayList<>();
    private List<Chart> mChartListHistory = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * The chat list is kept by reference, not copied, so entries the caller adds show up once the
     * adapter is notified.
     */
    public LiveChartAdapter(Context context, ArrayList<Chart> mChartList, ArrayList<Chart> mChartListHistory) {
        this.mChartList = mChartList;
        this.mChartListHistory = mChartListHistory;
        mContext = context;

    }

    @Override
    public int getCount() {
        return mChartList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow its entry when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its three child views are
        // looked up once and cached in the tag for later reuse.
        if (null == convertView) {
            mLayoutInflater = LayoutInflater.from(mContext);
            convertView = mLayoutInflater.inflate(R.layout.kdkt_item_chart_content, parent, false);
            holder = new ViewHolder();
            holder.chartContent = (TextView) convertView.findViewById(R.id.chart_item_tv_content);
            holder.chartSystem = (TextView) convertView.findViewById(R.id.chart_item_tv_system);
            holder.chartHistory = (LinearLayout) convertView.findViewById(R.id.chart_item_ll_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置第一条聊天和其余聊天上边距的高度
        if (position == 0) {
            // Both branches set the margins because a recycled view may have been the first row
            // before; the first row's content gets px16 above it and later rows get px8, while the
            // system line gets px16 in both cases.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chartContent
                    .getLayoutParams();
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.px16);
            holder.chartContent.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.chartSystem
                    .getLayoutParams();
            layoutParams1.topMargin = (int) mContext.getResources().getDimension(R.dimen.px16);
            holder.chartSystem.setLayoutParams(layoutParams1);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chartContent
                    .getLayoutParams();
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.px8);
            holder.chartContent.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.chartSystem
                    .getLayoutParams();
            layoutParams1.topMargin = (int) mContext.getResources().getDimension(R.dimen.px16);
            holder.chartSystem.setLayoutParams(layoutParams1);
        }
        final Chart chart = mChartList.get(position);

        //历史消息
        if (chart.fromtype == 75) {
            // All three visibilities are set in every branch so that a recycled row which showed
            // another kind of entry does not keep its old views visible.
            holder.chartSystem.setVisibility(View.GONE);
            holder.chartContent.setVisibility(View.GONE);
            holder.chartHistory.setVisibility(View.VISIBLE);
        }
        //系统消息禁言和解禁
        else if (chart.fromtype == 73 ||
                chart.fromtype == 74) {
            holder.chartSystem.setVisibility(View.VISIBLE);
            holder.chartContent.setVisibility(View.GONE);
            holder.chartHistory.setVisibility(View.GONE);

            //禁言与解禁
            if (chart.fromtype == 73) {
                // For code 73 the open flag picks between the personal unmute and mute texts; for
                // 74 it picks between the texts for muting everyone.
                if (chart.open) {
                    holder.chartSystem.setText("你已被解除禁言");
                } else {
                    holder.chartSystem.setText("你已被禁言");
                }
            } else {
                if (chart.open) {
                    holder.chartSystem.setText("全员禁言已解除");
                } else {
                    holder.chartSystem.setText("全员禁言已开启");
                }
            }
        } else {
            holder.chartSystem.setVisibility(View.GONE);
            holder.chartContent.setVisibility(View.VISIBLE);
            holder.chartHistory.setVisibility(View.GONE);
            //如果是自己发的
            if (chart.fromtype == 70) {
                // Example: content "hi" gives "我: hi"; the span from 0 to 2 colours only "我:", and
                // the rest keeps the text colour set on the next line.
                String sa = "我: " + chart.content;
                // The text colour is set again because a recycled row may still carry the colour
                // used for code 72 or 76.
                holder.chartContent.setTextColor(Color.parseColor("#000000"));
                SpannableString ss = new SpannableString(sa);
                ForegroundColorSpan span = new ForegroundColorSpan(Color
                        .parseColor("#A2A7AC"));
                ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.chartContent.setText(ss);
            }
            else if (chart.fromtype == 71) {
                // Example: id "abc" and content "hi" give "abc: hi"; the span end is id.length() +
                // 1 = 4, so only "abc:" takes the prefix colour.
                String sb = chart.id + ": " + chart.content;
                holder.chartContent.setTextColor(Color.parseColor("#000000"));
                SpannableString ss = new SpannableString(sb);
                ForegroundColorSpan span = new ForegroundColorSpan(Color
                        .parseColor("#A2A7AC"));
                ss.setSpan(span, 0, chart.id.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.chartContent.setText(ss);
            }
            else if (chart.fromtype == 72) {
                // Codes 72 and 76 colour the whole line with one colour and add no span.
                holder.chartContent.setTextColor(Color.parseColor("#05C1AE"));
                holder.chartContent.setText(chart.id + ": " + chart.content);
            }
            else if (chart.fromtype == 76) {
                holder.chartContent.setTextColor(Color.parseColor("#F5A623"));
                holder.chartContent.setText(chart.id + ": " + chart.content);
            }
        }
        return convertView;
    }

    /**
     * Caches the three child views so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        private TextView chartContent;
        private TextView chartSystem;
        private LinearLayout chartHistory;
    }
}
