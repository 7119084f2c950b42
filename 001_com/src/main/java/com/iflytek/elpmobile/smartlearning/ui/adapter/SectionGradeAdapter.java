/*
 * Lists grade choices grouped by school phase, with one header per phase and one clickable grade
 * cell per grade. Clicking an unselected grade makes it the only selected one. Section and row
 * counts come straight from the shared SectionGradeInfo list. Each grade cell carries a
 * section:row tag written at bind time. The adapter's own click handler parses that tag, flips the
 * selection flags on the beans, tells the OnGradeSelectListener and redraws.
 */
package com.iflytek.elpmobile.smartlearning.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.model.SectionGradeInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionGradeAdapter extends SectionAdapter<SectionGradeAdapter.HeadViewHolder,SectionGradeAdapter.GradeViewHolder> implements View.OnClickListener{
    /**
     * Held by reference: onClick writes selection changes into these beans, so the caller's list
     * sees them too.
     */
    private ArrayList<SectionGradeInfo> sections;
    private LayoutInflater inflater;
    private Context context;
    private OnGradeSelectListener listener;

    public void setOnGradeSelectListener(OnGradeSelectListener listener){
        this.listener = listener;
    }
    public SectionGradeAdapter(Context context, ArrayList<SectionGradeInfo> sections) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    protected int getSectionCount() {
        return sections.size();
    }

    @Override
    protected int getRowCount(int section) {
        return sections.get(section).getGradeData().size();
    }

    @Override
    protected HeadViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return createHeadHolder(parent,viewType);
    }

    @Override
    protected GradeViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    protected void onBindHeadViewHolder(HeadViewHolder holder, int section) {
        bindHeadItem(holder,section);
    }

    @Override
    protected void onBindItemViewHolder(GradeViewHolder holder, int section, int row) {
        bindItem(holder, section, row);
    }

    protected HeadViewHolder createHeadHolder(ViewGroup parent, int viewType){
        View headView = inflater.inflate(R.layout.section_grade_list_head_item,parent,false);
        HeadViewHolder viewHolder = new HeadViewHolder(headView);
        return viewHolder;
    }

    /**
     * The click listener is attached once per created view. The grade that was hit is read later
     * from the tag that bindItem rewrites on every bind, so recycled cells report their current
     * grade.
     */
    protected GradeViewHolder createItemHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.section_grade_list_desc_item,parent,false);
        itemView.findViewById(R.id.grade_name).setOnClickListener(this);
        GradeViewHolder viewHolder = new GradeViewHolder(itemView);
        return viewHolder;
    }

    protected void bindHeadItem(HeadViewHolder holder, int section){
        holder.phaseText.setText(sections.get(section).getPhaseName());
    }

    protected void bindItem(GradeViewHolder holder, int section, int row){
        List<SectionGradeInfo.GradeDataBean> data = sections.get(section).getGradeData();
        SectionGradeInfo.GradeDataBean gradeDataBean = data.get(row);
        holder.gradeText.setText(gradeDataBean.getGradeName());
        // The tag format is section:row; for example, section 1, row 2 is stored as "1:2" and
        // split back into those two ints in onClick.
        holder.gradeText.setTag(section+":"+row);
        // Both branches set both text colour and background, so a recycled cell never keeps the
        // other state's style.
        if (gradeDataBean.isSelected()){
            holder.gradeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.gradeText.setBackgroundResource(R.drawable.bg_green_conner_30px);
        }else {
            holder.gradeText.setTextColor(context.getResources().getColor(R.color.color_262729));
            holder.gradeText.setBackgroundResource(R.drawable.bg_gray_line_30px);
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.grade_name){
            String tag = (String)v.getTag();
            String[] tagArray = tag.split(":");
            int section = Integer.parseInt(tagArray[0]);
            int row = Integer.parseInt(tagArray[1]);
            boolean curSelected = sections.get(section).getGradeData().get(row).isSelected();
            // Tapping a selected grade only deselects it, with no listener call. Tapping an
            // unselected grade selects it, clears every other grade in every section, then reports
            // section and row to the listener as phase and grade.
            if (curSelected){
                sections.get(section).getGradeData().get(row).setSelected(!sections.get(section).getGradeData().get(row).isSelected());
            }else {
                sections.get(section).getGradeData().get(row).setSelected(!sections.get(section).getGradeData().get(row).isSelected());
                // Single selection: clear every other grade
                for (int i = 0; i < sections.size(); i++){
                    for (int j = 0; j < sections.get(i).getGradeData().size(); j++){
                        if (i != section || j != row){
                            sections.get(i).getGradeData().get(j).setSelected(false);
                        }
                    }
                }
                if (listener != null){
                    listener.onGradeSelected(section, row);
                }
            }
            // Redraws in both cases; this is a full change, so the base class also rebuilds its
            // position arrays.
            notifyDataSetChanged();
        }
    }

    public interface OnGradeSelectListener{
        void onGradeSelected(int phase,int grade);
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView phaseText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            phaseText = (TextView) itemView.findViewById(R.id.section_name);
        }

    }

    public class GradeViewHolder extends RecyclerView.ViewHolder {

        private TextView gradeText;

        public GradeViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            gradeText = (TextView) itemView.findViewById(R.id.grade_name);
        }

    }
}
