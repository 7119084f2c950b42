package com.iflytek.newclass.app_student.modules.wrong_book.holder;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.wrong_book.adapter.CorrectRecordImgAdapter;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One correction record: its date, its text if any, and a four-column grid of its images.
 */
public class CorrectRecordHolder extends BaseViewHolder {

    private TextView dateText;
    private TextView contentText;
    private EasyRecyclerView imagesView;
    private CorrectRecordImgAdapter imgAdapter;

    @Override
    public void setData(Object data) {
        bindData((CorrectRecordItemModel) data);
    }

    /**
     * Each holder owns its image adapter, so recycled rows reuse it instead of creating a new one
     * per bind.
     */
    public CorrectRecordHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.tv_correct_date);
        contentText = (TextView) itemView.findViewById(R.id.tv_correct_content);
        imagesView = (EasyRecyclerView) itemView.findViewById(R.id.ev_imgs);
        imgAdapter = new CorrectRecordImgAdapter(itemView.getContext());
        imagesView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Every image gets a right and bottom gap of dimen_20 and no left or top gap.
        imagesView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20));
            }
        });
        imagesView.setAdapter(imgAdapter);
    }

    public void bindData(CorrectRecordItemModel model){
        // For example, a record time formats as 2-digit month/day and 24-hour time, such as
        // "yyyy-MM-dd HH:mm".
        dateText.setText(TimeUtils.formatData("yyyy-MM-dd HH:mm",model.getDate()));
        // Empty or null text hides the line so it leaves no blank gap.
        if(!TextUtils.isEmpty(model.getContent())){
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(model.getContent());
        }else {
            contentText.setVisibility(View.GONE);
        }
        // a recycled holder still shows the previous record's images
        imgAdapter.clear();
        // A record with no images shows an empty grid after the clear above.
        if(!CommonUtils.isEmpty(model.getImgcontent())){
            imgAdapter.addAll(model.getImgcontent());
            imgAdapter.notifyDataSetChanged();
        }
    }
}
