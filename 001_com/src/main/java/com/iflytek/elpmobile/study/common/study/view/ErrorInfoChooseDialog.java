/*
 * Shows a list of error descriptions in a full-width dialog at the bottom of the screen and
 * reports the one tapped. The three-argument constructor stores the list and listener and builds
 * the content. A tap on a row passes that row's description and code to the listener, then closes
 * the dialog. The cancel button closes it without a report.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;

import java.util.ArrayList;

public class ErrorInfoChooseDialog extends Dialog implements
        View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    private TextView mBtnCancel;
    private ErrorInfoListAdapter mAdapter;
    private ArrayList<TopicErrorInfo> mTopicList;

    private IOnErrorInfoClickListener mListener;

    public interface IOnErrorInfoClickListener {
        void OnErrorInfoClick(String txt, int errorID);
    }

    /**
     * Builds no content or list; only the other constructor calls initView.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> topicList, IOnErrorInfoClickListener listener) {
        super(context, R.style.AlertDlgStyle);
        mContext = context;
        mTopicList = topicList;
        mListener = listener;
        // Must come before initView sets the content view, since Android accepts window features
        // only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            this.dismiss();
        }


    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.paper_error_info_choose_dialog, null);
        this.setContentView(view);
        Window window = this.getWindow();
        // The window uses the bottom pop animation style, sits at the bottom edge, spans the full
        // screen width and is only as tall as its content.
        int style = R.style.BottomPopAnimation;
        window.setWindowAnimations(style);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mListView = (ListView) findViewById(R.id.lv_error_info);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
                if (mListener != null) {
                    mListener.OnErrorInfoClick(mTopicList.get(position).getErrorDesc(), mTopicList.get(position).getErrorCode());
                }
                dismiss();
            }
        });
        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);
    }


    private class ErrorInfoListAdapter extends BaseAdapter {
        public ErrorInfoListAdapter() {

        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return mTopicList == null ? 0 : mTopicList.size();
        }

        @Override
        public TopicErrorInfo getItem(int position) {
            return mTopicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View conertView, ViewGroup arg2) {
            ViewHolder holder = null;
            // Recycled rows keep their holder in the tag, so the text view is looked up once per
            // inflated row.
            if (conertView == null) {
                holder = new ViewHolder();
                conertView = LayoutInflater.from(mContext).inflate(
                        R.layout.assignment_errorinfo_list_item, null);
                holder.tv_error_name = (TextView) conertView
                        .findViewById(R.id.txt_error_name);
                conertView.setTag(holder);
            } else {
                holder = (ViewHolder) conertView.getTag();
            }

            holder.tv_error_name.setText(getItem(position).getErrorDesc());


            return conertView;
        }

        private class ViewHolder {
            TextView tv_error_name;
        }

    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }


}
