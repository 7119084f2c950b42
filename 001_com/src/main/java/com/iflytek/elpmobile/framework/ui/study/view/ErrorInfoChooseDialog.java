/*
 * Shows a dialog anchored to the bottom of the screen that lists error reasons from a supplied
 * list. Tapping a row sends that reason's description and code to a callback and then closes the
 * dialog. The cancel button only closes it. The list, the row handler and the adapter all read the
 * same mTopicList, so a row position is also an index into that list.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;

import java.util.ArrayList;

/**
 * 错误原因选择弹出框
 */
public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;
    private TextView mBtnCancel;
    private ArrayList<TopicErrorInfo> mTopicList;
    private ErrorInfoListAdapter mAdapter;
    private IOnErrorInfoClickListener mListener;

    /**
     * Only calls the superclass: no layout is inflated and no list or listener is stored, so this
     * form shows no content.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> topicErrorInfoArrayList,IOnErrorInfoClickListener listener) {
        super(context, R.style.AlertDlgStyle);
        this.mContext = context;
        this.mTopicList = topicErrorInfoArrayList;
        this.mListener = listener;
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }
    /**
     * 初始化界面空间
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.assignment_error_info_choose_dialog, null);
        setContentView(view);
        Window window = this.getWindow();// 获得dialog的window
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);// 设置窗口显示位置
        // Applied after setContentView so the bottom sheet spans the full width and is only as
        // tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView = (ListView) findViewById(R.id.lv_error_info);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null listener skips the callback, but the dialog still dismisses.
                if(mListener!=null){
                    mListener.OnErrorInfoClick(mTopicList.get(i).getErrorDesc(),mTopicList.get(i).getErrorCode());
                }
                dismiss();
            }
        });
        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismiss();
        }
    }
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
    /**
     * Receives the description and the numeric code of the chosen reason, in that order.
     */
    public interface IOnErrorInfoClickListener{
        void OnErrorInfoClick(String errorInfo,int errorCode);
    }
    private class ErrorInfoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return mTopicList == null ? 0 : mTopicList.size();
        }

        @Override
        public TopicErrorInfo getItem(int i) {
            return mTopicList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses a recycled row and its cached holder when one is available, and inflates a
            // new row only when none is passed in.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.assignment_errorinfo_list_item,null);
                holder.tv_error_name = (TextView) view.findViewById(R.id.txt_error_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_error_name.setText(getItem(i).getErrorDesc());
            return view;
        }
        private class ViewHolder {
            TextView tv_error_name;
        }
    }
}
