/*
 * Shows a ranked list of knowledge points. Each row has a name, how often it appeared, the schools
 * involved, and two bars that compare the user's ratio with the city ratio. getContentView sets
 * the padding and title and inflates the list. setData stores the list and its size in num, which
 * the inner adapter returns as its row count. The view hides itself when the list is empty or
 * loading fails. Rows are read straight from mExamTopTen by position, so num and the list must
 * stay in step. onMeasure lets the view expand to its full height inside an unbounded parent.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamTopTen;

import java.util.List;

public class KnowledgeTopTenView extends ExamBaseView<List<ExamTopTen>> {

    private Context mContext;
    private ListView mLvTop;
    private List<ExamTopTen> mExamTopTen;
    /**
     * The starting value is never used for rows, because setData overwrites it before any adapter
     * is created.
     */
    private int num = 10;

    public KnowledgeTopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public KnowledgeTopTenView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType type) {

    }

    @Override
    public void set3orXView(boolean hasScored) {

    }

    @Override
    protected View getContentView() {
		setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		setTitle("热门考点TOP10", getResources().getDimensionPixelSize(AppResources.Dimen.px26));
		// Inflated without a parent, so the root's layout_ attributes are not resolved against a
		// container.
		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_knowledge_top_ten, null);
        mLvTop = (ListView) view.findViewById(AppResources.Id.lv_top);
        return view;
    }

    @Override
    public void setData(List<ExamTopTen> data) {
        mExamTopTen = data;
        // The adapter's row count comes from num, so this must be set before the adapter below is
        // created.
        num = mExamTopTen.size();
        if (num > 0) {
            setVisibility(View.VISIBLE);
            TopTenAdapter adapter = new TopTenAdapter();
            mLvTop.setAdapter(adapter);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDataFail() {
        super.loadDataFail();
        setVisibility(View.GONE);
    }

    private class TopTenAdapter extends BaseAdapter {

        /**
         * Uses the context saved by the constructors.
         */
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        public int getCount() {
            return num;
        }

        /**
         * getItem and getItemId return fixed values; getView reads the list itself rather than
         * calling them.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Views are inflated only when none can be recycled; recycled rows reuse the holder
            // stored as their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(AppResources.Layout2.paper_knowledge_top_ten_item, null);
                holder.mTvTopOrder = (TextView) convertView.findViewById(AppResources.Id.tv_knowledge_order);
                holder.mTvName = (TextView) convertView.findViewById(AppResources.Id.tv_knowledge_name);
                holder.mTvNum = (TextView) convertView.findViewById(AppResources.Id.tv_exam_num);
                holder.mTvSchool = (TextView) convertView.findViewById(AppResources.Id.tv_school);
                holder.mIvMyMaster = (ImageView) convertView.findViewById(AppResources.Id.iv_my_master);
                holder.mIvAverageMaster = (ImageView) convertView.findViewById(AppResources.Id.iv_average_master);
                holder.mTvMyMaster = (TextView) convertView.findViewById(AppResources.Id.tv_my_master);
                holder.mTvAverageMaster = (TextView) convertView.findViewById(AppResources.Id.tv_average_master);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置排名
            holder.mTvTopOrder.setText(String.valueOf(position + 1) + ".");
            //设置考点名称
            String[] knowledges = mExamTopTen.get(position).getKnowledgeName().split(">>");
            holder.mTvName.setText(knowledges[knowledges.length - 1]);
            //设置出现次数
            holder.mTvNum.setText("考察" + mExamTopTen.get(position).getAppearCount() + "次");

            // An empty school string hides the school line.
            if (!formatSchool(mExamTopTen.get(position).getSchoolList()).isEmpty()) {
                holder.mTvSchool.setVisibility(View.VISIBLE);
                holder.mTvSchool.setText(formatSchool(mExamTopTen.get(position).getSchoolList()));
            } else {
                holder.mTvSchool.setVisibility(View.GONE);
            }
            // The raw ratio strings are shown with "%" appended, whatever they contain.
            holder.mTvMyMaster.setText(mExamTopTen.get(position).getUserRatio() + "%");
            holder.mTvAverageMaster.setText(mExamTopTen.get(position).getCityRatio() + "%");

            // An empty ratio or the literal "null" counts as 0. A ratio of 0 becomes 7.5, so a
            // short bar is still drawn.
            Float userBarRation = 0f;
            if (!TextUtils.isEmpty(mExamTopTen.get(position).getUserRatio()) && !"null".equals(mExamTopTen.get(position).getUserRatio()))
                userBarRation = Float.valueOf(mExamTopTen.get(position).getUserRatio());

            if (userBarRation == 0)
                userBarRation = 7.5f;
            Float cityBarRatio = 0f;
            if (!TextUtils.isEmpty(mExamTopTen.get(position).getCityRatio()) && !"null".equals(mExamTopTen.get(position).getCityRatio()))
                cityBarRatio = Float.valueOf(mExamTopTen.get(position).getCityRatio());
            if (cityBarRatio == 0)
                cityBarRatio = 7.5f;
            // Bar width in pixels is the ratio times 2, so 40 gives 80px and a zero ratio gives
            // 15px.
            float mInitBarFactor = 2.0f;
            // The changed params are set back on the view so that the new width is applied.
            ViewGroup.LayoutParams params = holder.mIvMyMaster.getLayoutParams();
            params.width = (int) (userBarRation * mInitBarFactor);
            holder.mIvMyMaster.setLayoutParams(params);
            params = holder.mIvAverageMaster.getLayoutParams();
            params.width = (int) (cityBarRatio * mInitBarFactor);
            holder.mIvAverageMaster.setLayoutParams(params);

            return convertView;
        }

        class ViewHolder {

            TextView mTvTopOrder;

            TextView mTvName;

            TextView mTvNum;

            TextView mTvSchool;

            ImageView mIvMyMaster;

            ImageView mIvAverageMaster;

            TextView mTvMyMaster;

            TextView mTvAverageMaster;

        }

    }

    /**
     * 格式化所属学校
     */
    private String formatSchool(List<String> schoolName) {
        // Names are joined with commas while the current length plus the next name's length is at
        // most 23; the comma is not counted. The first name that does not fit ends the loop and
        // adds "等", the total school count and "所学校". For three 10-character names: "A" (10), then
        // 10+10=20 gives "A,B" (21), then 21+10=31 exceeds 23, so the result is "A,B等3所学校". An
        // empty list gives "".
        String school = "";
        for (int i = 0; i < schoolName.size(); i++) {
            int length = school.length();
            if (length + schoolName.get(i).length() <= 23) {
                if (i == 0) {
                    school += schoolName.get(i);
                } else {
                    school = school + "," + schoolName.get(i);
                }
            } else {
                school = school + "等" + schoolName.size() + "所学校";
                break;
            }
        }
        return school;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限时改为AT_MOST测量，使内容全部展开
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Under UNSPECIFIED, a ListView sizes itself to a single row. A large AT_MOST bound makes
        // it measure every row. Shifting right by 2 keeps the size inside the 30-bit size field of
        // a MeasureSpec.
        if (mode == MeasureSpec.UNSPECIFIED) {
            // MAX_VALUE >> 2 is int.max/4
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
