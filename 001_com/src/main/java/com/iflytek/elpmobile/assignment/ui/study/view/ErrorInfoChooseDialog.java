/*
 * A bottom-anchored dialog that lists error descriptions for a topic and lets the user pick one.
 * The list comes from the TopicErrorInfo entries passed to the constructor and is shown by an
 * inner adapter. Tapping a row reports that entry's description and code to the ErrorInfoListener
 * and closes the dialog, while the cancel button only closes it.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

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

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;

import java.util.ArrayList;

/**
 * 错误信息选择对话框
 */
public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ErrorInfoListener listener;

    private TextView cancelButton;
    private ArrayList<TopicErrorInfo> errorInfos;
    private ListView errorListView;
    private ErrorInfoAdapter adapter;

    public ErrorInfoChooseDialog(Context context) {
        // Only the three-argument constructor sets the content, list and listener; this one just
        // builds a plain Dialog with the default style.
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> errorInfos, ErrorInfoListener listener) {
        super(context, AssignmentResources.Style.error_info_dialog);
        this.context = context;
        this.errorInfos = errorInfos;
        this.listener = listener;
        // Must precede setContentView in initViews, because window features cannot be requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(AssignmentResources.Layout.error_info_choose_dialog, null);
        this.setContentView(dialogView);
        Window window = getWindow();
        window.setWindowAnimations(AssignmentResources.Style.error_info_dialog_animation);
        window.setGravity(Gravity.BOTTOM);
        // Full width but only as tall as its content, so together with the bottom gravity the list
        // sits at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorListView = (ListView) dialogView.findViewById(AssignmentResources.Id.error_info_list);
        cancelButton = (TextView) dialogView.findViewById(AssignmentResources.Id.error_info_cancel);
        cancelButton.setOnClickListener(this);
        errorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes errorInfos directly, so the list must not change while
                // the dialog is shown. The dialog is dismissed whether or not a listener was
                // given.
                if (listener != null) {
                    listener.onErrorInfoSelected(errorInfos.get(position).getErrorDesc(), errorInfos.get(position).getErrorCode());
                }
                dismiss();
            }
        });
        adapter = new ErrorInfoAdapter();
        errorListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AssignmentResources.Id.error_info_cancel) {
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private class ErrorInfoAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getErrorInfo(position);
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return errorInfos == null ? 0 : errorInfos.size();
        }

        public TopicErrorInfo getErrorInfo(int positon) {
            return errorInfos.get(positon);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ErrorInfoHolder holder = null;
            // Recycled rows reuse the holder stored in their tag, so only new rows are inflated
            // and looked up.
            if (convertView == null) {
                holder = new ErrorInfoHolder();
                convertView = LayoutInflater.from(context).inflate(AssignmentResources.Layout.error_info_item, null);
                holder.descText = (TextView) convertView.findViewById(AssignmentResources.Id.error_info_desc);
                convertView.setTag(holder);
            } else {
                holder = (ErrorInfoHolder) convertView.getTag();
            }
            holder.descText.setText(getErrorInfo(position).getErrorDesc());
            return convertView;
        }

        private class ErrorInfoHolder {
            TextView descText;
        }
    }

    public static interface ErrorInfoListener {
        /**
         * Receives the chosen entry's description as name, along with its error code.
         */
        public void onErrorInfoSelected(String name, int code);
    }
}
