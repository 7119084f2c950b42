/*
 * Builds the report screen as one mixed list of TopicModel rows whose own item type picks the
 * layout. Master rows hold a title and a grid of question cells, point-title rows are a fixed
 * header, and point rows show one knowledge point's mastery rates. Each master holder creates one
 * MasterAdapter and refills it on every bind, which carries the homework and student-homework ids
 * given here into each question cell's click.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.personal_manual.model.TopicModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.AllSizeGridView;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TopicModel> topics;
    private String stuHwId;


    private String homeWorkId;
    // 大题的名称
    public static final int TYPE_POINT_TITLE = 1;
    /**
     * No case in onCreateViewHolder matches this value, so rows of this type fall to the default
     * and are shown as master rows.
     */
    public static final int TYPE_THREE = 3;

    public ReportAdapter(Context context, List<TopicModel> topics, String homeWorkId, String stuHwId) {
        this.context = context;
        this.topics = topics;
        this.stuHwId = stuHwId;
        this.homeWorkId = homeWorkId;
    }

    /**
     * Returns the row's own ITEM_TYPE, which onCreateViewHolder then receives as its second
     * argument.
     */
    @Override
    public int getItemViewType(int position) {
        return topics.get(position).getITEM_TYPE();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View master;
        RecyclerView.ViewHolder holder;
        // Type 0 and any unmatched type create a master holder, 1 a point-title holder, 2 a point
        // holder.
        switch (i) {
            case 0:
                master = LayoutInflater.from(context).inflate(R.layout.stu_item_report_master_list, parent, false);
                holder = new MasterHolder(master);
                break;
            // 考点标题
            case TYPE_POINT_TITLE:
                master = LayoutInflater.from(context).inflate(R.layout.stu_item_report_point_title, parent, false);
                holder = new PointTitleHolder(master);
                break;

            // 考点
            case 2:
                master = LayoutInflater.from(context).inflate(R.layout.stu_item_report_point_content, parent, false);
                holder = new PointHolder(master);
                break;

            default:
                master = LayoutInflater.from(context).inflate(R.layout.stu_item_report_master_list, parent, false);
                holder = new MasterHolder(master);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The holder class, not the item type, picks the binding branch, so any holder that is
        // neither master nor point title is cast to PointHolder.
        if (holder instanceof MasterHolder) {
            MasterHolder masterHolder = (MasterHolder) holder;
            masterHolder.tvTitle.setText(topics.get(i).getMasterName());
            // A master row with no questions swaps the grid for the no-data text; both
            // visibilities are set every time because holders are reused across rows.
            if (CommonUtils.isEmpty(topics.get(i).getAnswerModelList())) {
                masterHolder.agvMasterList.setVisibility(View.GONE);
                masterHolder.tvNoData.setVisibility(View.VISIBLE);
            } else {
                masterHolder.agvMasterList.setVisibility(View.VISIBLE);
                masterHolder.tvNoData.setVisibility(View.GONE);
                // The adapter is attached first, then setQuestions hands over the list and
                // notifies the grid to redraw.
                masterHolder.agvMasterList.setAdapter(masterHolder.masterAdapter);
                masterHolder.masterAdapter.setQuestions(topics.get(i).getAnswerModelList());
            }
        }

        else if (holder instanceof PointTitleHolder) {// 大题的名字

        } else {
            // 小题的数据
            PointHolder pointHolder = (PointHolder) holder;
            TopicModel.PointModel pointModel = topics.get(i).getPointModel();
            pointHolder.tvPoint.setText(pointModel.getKnowledgeName());
            // Rates are fractions shown as percentages with one decimal, e.g. 0.856 gives 85.6%.
            pointHolder.tvTestRate.setText(String.format("%.1f", pointModel.getExamMastryRate() * 100) + "%");
            pointHolder.tvRate.setText(String.format("%.1f", pointModel.getAnchorMastryRate() * 100) + "%");
            // Only the size of the change is shown, e.g. -0.05 gives 5.0%; the direction is shown
            // by the icon below.
            pointHolder.tvChange.setText(String.format("%.1f", Math.abs(pointModel.getMastryFloatRate()) * 100) + "%");
            // 上升 下降 不变
            if (pointModel.getMastryFloatRate() == 0) {
                pointHolder.ivStatus.setVisibility(View.GONE);
            } else {
                if (pointModel.isMasteryImprove()) {
                    pointHolder.ivStatus.setVisibility(View.VISIBLE);
                    pointHolder.ivStatus.setImageResource(R.mipmap.stu_icon_promote);
                } else {
                    pointHolder.ivStatus.setVisibility(View.VISIBLE);
                    pointHolder.ivStatus.setImageResource(R.mipmap.stu_icon_falling);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are requested.
        return topics == null ? 0 : topics.size();
    }




    /**
     * The title row shows only what its layout holds; nothing is bound into it.
     */
    class PointTitleHolder extends RecyclerView.ViewHolder {

        public PointTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * Each master holder owns one MasterAdapter made with this adapter's ids, so a reused holder
     * refills its existing grid adapter instead of building a new one.
     */
    class MasterHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvNoData;
        private AllSizeGridView agvMasterList;
        private MasterAdapter masterAdapter;


        public MasterHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNoData = (TextView) view.findViewById(R.id.tv_nodata);
            agvMasterList = (AllSizeGridView) view.findViewById(R.id.agv_master_list);
            masterAdapter = new MasterAdapter(context, homeWorkId, stuHwId);

        }
    }

    class PointHolder extends RecyclerView.ViewHolder {
        // 考点
        private TextView tvPoint;
        // 测试掌握率
        private TextView tvTestRate;
        // 掌握率
        private TextView tvRate;
        // 变化率
        private TextView tvChange;
        // 状态
        private ImageView ivStatus;

        public PointHolder(View view) {
            super(view);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            tvTestRate = (TextView) view.findViewById(R.id.tv_test_rate);
            tvRate = (TextView) view.findViewById(R.id.tv_rate);
            tvChange = (TextView) view.findViewById(R.id.tv_change);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        }
    }
}
