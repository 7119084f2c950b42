/*
 * Binds a list of unit mastery beans to rows that show the unit name, a mastery percentage with an
 * arc progress bar, and an expandable nested list of the unit's chapter details. Each row has its
 * own SectionAdapter, kept in its ViewHolder. Expansion is stored in each bean's expand flag, and
 * every row redraws its header and nested list from that flag. After an expand tap, only the
 * tapped unit is marked expanded. Tapping a nested item reports that chapter's code and name to
 * the EnterChapterKnowledgeListener set through setListener.
 */
package com.iflytek.newclass.app_student.modules.study_situation.adapter;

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
import com.iflytek.newclass.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    /**
     * Held by reference. The expand taps below write their state back into these same beans, which
     * is how expansion survives row recycling and notifyDataSetChanged.
     */
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> units;
    private Context context;

    public ChapterAdapter(Context context) {
        this.context = context;
    }

    public void setUnits(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> units) {
        this.units = units;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached before setUnits supplies data.
        return units == null ? 0 : units.size();
    }

    @Override
    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflation, the progress width and the nested SectionAdapter are set up only for a new
        // row. A recycled row reuses the holder from its tag, and its nested adapter is reloaded
        // with the current unit's sections further down.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_study_chapter_item, parent, false);
            viewHolder.tvChapterTitle = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            viewHolder.tvChapterMastery = (TextView) convertView.findViewById(R.id.tv_chapter_mastery);
            viewHolder.gvSection = (PersonalizedChapterListView) convertView.findViewById(R.id.gv_section);
            viewHolder.rlExpandShrink = (RelativeLayout) convertView.findViewById(R.id.rl_expand_shrink);
            viewHolder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.progressbar);
            viewHolder.progressBar.setProgressWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_5));
            viewHolder.adapter = new SectionAdapter(context);
            viewHolder.gvSection.setAdapter(viewHolder.adapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BookChapterResponse.ResultBean.UnitMasteryDetailsBean bean = units.get(position);

        if (null != bean) {
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.tvChapterTitle.setText(bean.getName());
            } else {
                viewHolder.tvChapterTitle.setText("");
            }

            // The header's selected state and the nested list's visibility both follow the bean's
            // flag on every bind. This stops a recycled row from keeping the previous unit's
            // expansion.
            if (bean.isExpand()) {
                viewHolder.rlExpandShrink.setSelected(bean.isExpand());
                viewHolder.gvSection.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlExpandShrink.setSelected(bean.isExpand());
                viewHolder.gvSection.setVisibility(View.GONE);
            }

            // A rate of -1 means no rate: the row shows the not-studied label in grey and the bar
            // at 0. Otherwise the rate is turned into a percent rounded half-up to one decimal.
            // For example, 0.4375 becomes 43.75, then 43.8, shown as "43.8%" with the bar at 43.8.
            if (bean.getAnchorMastryRate() != -1) {
                BigDecimal b = BigDecimal.valueOf(bean.getAnchorMastryRate() * 100);
                float mastery = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                viewHolder.tvChapterMastery.setText(String.valueOf(mastery) + "%");
                viewHolder.tvChapterMastery.setTextColor(Color.parseColor("#262729"));
                viewHolder.progressBar.setCurrentValues(mastery);
            } else {
                viewHolder.tvChapterMastery.setText("未学习");
                viewHolder.tvChapterMastery.setTextColor(Color.parseColor("#C5C9CE"));
                viewHolder.progressBar.setCurrentValues(0);
            }

            // When there are no chapter details, an empty list is passed instead. Without it, a
            // recycled row's nested adapter would keep showing the previous unit's sections.
            if(!CommonUtils.isEmpty(bean.getChapterMastryDetails())) {
                viewHolder.adapter.setSections(bean.getChapterMastryDetails());
            } else {
                List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> list = new ArrayList<>();
                viewHolder.adapter.setSections(list);
            }

            // The listener is replaced on each bind, so it uses this bind's position and holder.
            // Collapsing clears only this unit's flag. Expanding sets this unit and clears every
            // other one: with unit 0 expanded, tapping unit 2 leaves only unit 2 expanded.
            // notifyDataSetChanged then redraws all rows from the flags.
            viewHolder.rlExpandShrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.rlExpandShrink.isSelected()) {
                        viewHolder.rlExpandShrink.setSelected(false);
                        viewHolder.gvSection.setVisibility(View.GONE);
                        units.get(position).setExpand(false);
                    } else {
                        viewHolder.rlExpandShrink.setSelected(true);
                        viewHolder.gvSection.setVisibility(View.VISIBLE);

                        for (int i = 0; i < units.size(); i++) {
                            if (i == position) {
                                units.get(position).setExpand(true);
                            } else {
                                units.get(i).setExpand(false);
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            });

            // pos indexes the chapter details of the bean captured at this bind, the same list
            // handed to the nested adapter when it is not empty. With no listener set, the tap
            // does nothing.
            viewHolder.gvSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if(listener!=null) {
                        listener.enterChapterKnowledge(bean.getChapterMastryDetails().get(pos).getCodeX(),bean.getChapterMastryDetails().get(pos).getName());
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's views and its nested adapter, attached to the row through setTag.
     */
    class ViewHolder {
        private TextView tvChapterTitle;
        private TextView tvChapterMastery;
        private RelativeLayout rlExpandShrink;
        private PersonalizedChapterListView gvSection;
        private ColorArcProgressBar progressBar;
        private SectionAdapter adapter;
    }

    private EnterChapterKnowledgeListener listener;

    public void setListener(EnterChapterKnowledgeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the code and name of the tapped chapter.
     */
    public interface EnterChapterKnowledgeListener {
        void enterChapterKnowledge(String chapterId,String chapterName);
    }
}
