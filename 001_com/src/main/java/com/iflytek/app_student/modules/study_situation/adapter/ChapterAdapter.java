/*
 * Backs a list of book chapters, where each row shows the chapter name, a rounded mastery
 * percentage with a progress arc, and a nested grid of the chapter's sections driven by its own
 * SectionAdapter. Callers pass the data through setChapters, which rebinds every visible row, and
 * getView then binds each row and wires two click paths. Tapping the expand area opens one chapter
 * at a time by writing the expand flag on chapter beans and refreshing, so the beans, not the
 * views, hold which chapter is open. Tapping a section cell reports that section's code and name
 * to the registered ChapterKnowledgeListener.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节信息适配器
 */

public class ChapterAdapter extends BaseAdapter {
    private Context context;
    /**
     * The click listeners created in getView share this list, reading and writing its beans'
     * expand flags. It stays null until setChapters is called, and getCount reports 0 until then.
     */
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> chapters;
    private ChapterKnowledgeListener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear on the next
     * refresh.
     */
    public void setChapters(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public ChapterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean getChapter(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // A new row inflates the layout, sets the arc's stroke width once and gives the section
        // grid its own SectionAdapter. All of these are kept in the row's tag, so a recycled row
        // reuses them and only the data below is rebound.
        if (convertView == null) {
            holder = new ChapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_study_chapter_item, parent, false);
            holder.tvChapterTitle = convertView.findViewById(R.id.tv_chapter_title);
            holder.tvChapterMastery = convertView.findViewById(R.id.tv_chapter_mastery);
            holder.gvSection = convertView.findViewById(R.id.gv_section);
            holder.rlExpandShrink = convertView.findViewById(R.id.rl_expand_shrink);
            holder.progressBar = convertView.findViewById(R.id.progressbar);
            holder.progressBar.setProgressWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_5));
            holder.adapter = new SectionAdapter(context);
            holder.gvSection.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        final BookChapterResponse.ResultBean.UnitMasteryDetailsBean bean = chapters.get(position);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.tvChapterTitle.setText(bean.getName());
            } else {
                holder.tvChapterTitle.setText("");
            }
            // Both the selected state of the expand area and the grid's visibility follow the
            // bean's flag, so a recycled row shows the state of the chapter now bound to it.
            if (bean.isExpand()) {
                holder.rlExpandShrink.setSelected(bean.isExpand());
                holder.gvSection.setVisibility(View.VISIBLE);
            } else {
                holder.rlExpandShrink.setSelected(bean.isExpand());
                holder.gvSection.setVisibility(View.GONE);
            }
            // A rate of -1 marks a chapter not yet studied, which shows 未学习 in a light colour with
            // an empty arc. Any other rate is a fraction scaled to a percentage and rounded
            // half-up to one decimal, e.g. 0.1234 gives 12.3, and that one value drives both the
            // text and the arc.
            if(bean.getAnchorMastryRate() != -1){
                float mastery = BigDecimal.valueOf(bean.getAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvChapterMastery.setText(String.valueOf(mastery) + "%");
                holder.tvChapterMastery.setTextColor(Color.parseColor("#262729"));
                holder.progressBar.setCurrentValues(mastery);
            }else{
                holder.tvChapterMastery.setText("未学习");
                holder.tvChapterMastery.setTextColor(Color.parseColor("#C5C9CE"));
                holder.progressBar.setCurrentValues(0f);
            }
            // Passing an empty list instead of skipping the call stops a reused section adapter
            // from still showing the previous chapter's sections.
            if (!CommonUtils.isEmpty(bean.getChapterMastryDetails())) {
                holder.adapter.setSections(bean.getChapterMastryDetails());
            } else {
                List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sectionList = new ArrayList<>();
                holder.adapter.setSections(sectionList);
            }
            final ChapterViewHolder finalHolder = holder;
            //展开收起
            holder.rlExpandShrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing touches only this chapter, while expanding sets this chapter's
                    // flag and clears every other chapter's flag, so after an expand at most one
                    // chapter is open. Position and holder are captured at bind time, and the
                    // listener is replaced on every bind, so it always refers to the chapter
                    // currently in the row.
                    if (finalHolder.rlExpandShrink.isSelected()) {
                        finalHolder.rlExpandShrink.setSelected(false);
                        finalHolder.gvSection.setVisibility(View.GONE);
                        chapters.get(position).setExpand(false);
                    } else {
                        finalHolder.rlExpandShrink.setSelected(true);
                        finalHolder.gvSection.setVisibility(View.VISIBLE);
                        for (int i = 0; i < chapters.size(); i++) {
                            if (i == position) {
                                chapters.get(position).setExpand(true);
                            } else {
                                chapters.get(i).setExpand(false);
                            }

                        }
                    }
                    //因为要给别的章节设置折叠，所以要调用该方法刷新列表
                    notifyDataSetChanged();
                }
            });

            //查看知识点详情
            holder.gvSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // Here position is the tapped section's index within the grid, shadowing
                        // the chapter position, and it indexes the sections of the bean that was
                        // bound when this listener was set.
                        listener.enterChapterKnowledge(bean.getChapterMastryDetails().get(position).getCodeX(),
                                bean.getChapterMastryDetails().get(position).getName());
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * This is optional, and section taps do nothing while no listener is set.
     */
    public void setChapterKnowledgeListener(ChapterKnowledgeListener listener) {
        this.listener = listener;
    }

    public interface ChapterKnowledgeListener {
        void enterChapterKnowledge(String id, String name);
    }

    /**
     * Holds the row's views and its nested SectionAdapter in the row tag, created once per
     * inflated row.
     */
    class ChapterViewHolder {
        private TextView tvChapterTitle;
        private TextView tvChapterMastery;
        private PersonalizedChapterListView gvSection;
        private RelativeLayout rlExpandShrink;
        private ColorArcProgressBar progressBar;
        private SectionAdapter adapter;
    }
}
