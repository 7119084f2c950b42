/*
 * Shows the wrong-answer book's subjects in a grid and opens a subject's list screen when one is
 * tapped. The root view is inflated once and reused across view recreation; initViews wires the
 * grid and prompt view and then loads subjects, showing a loading prompt, and tapping the failure
 * prompt retries the load. The response both fills subjectList and sets display flags that are
 * forwarded unchanged to ErrorBookListActivity on each tap. The adapter and its holder read
 * subjectList directly, so replacing that list and notifying the adapter is what refreshes the
 * grid.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectResUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorBookZXFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ExceptionalSituationPromptView.OnPromptClickListener {
    private static final String LOG_TAG = "ErrorBookZXFragment";
    private GridView subjectGridView;
    private SubjectAdapter2 adapter;
    private List<ErrorBookNote> subjectList = new ArrayList<ErrorBookNote>();
    private ExceptionalSituationPromptView promptView;
    /**
     * Cached root view; non-null after the first onCreateFragmentView, so initViews and the
     * subject load run once per fragment instance, not once per view creation.
     */
    private View rootView = null;

    /**
     * These five values come from the latest subjects response and are passed to
     * ErrorBookListActivity on each tap; before a successful load they hold false and null.
     */
    private boolean isShowPho;              // 默认为false
    private boolean isForbidDelFunction;    // 默认为false，可删除
    private boolean isTfbCustomize;         // 默认为false
    private boolean isCustomize;
    private String customTitle;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.error_book_zx_fragment, container, false);
            initViews();
        }

        // A reused root may still be attached to the container of an earlier view; a view that has
        // a parent cannot be added to another, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void initViews() {
        subjectGridView = (GridView) rootView.findViewById(R.id.subject_gridview);
        subjectGridView.setOnItemClickListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);

        loadErrorNum();
    }

    private void loadErrorNum() {
        promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        StudyEngine.getInstance().getNetworkManager().getSubjects(mContext, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                // The prompt is hidden before parsing, so a parse failure leaves the grid shown
                // with whatever data it had.
                promptView.hide();
                parseSubjects(o.toString(), true);
            }

            @Override
            public void onFailed(int errCode, String errorMsg) {
                promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                Logger.e(LOG_TAG, "getErrorNum onFailed: " + errCode + " " + errorMsg);
                CustomToast.showErrorToast(getActivity(), errCode, errorMsg, 0);
            }
        });
    }

    private void parseSubjects(String json, Boolean needRefresh){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optBoolean gives false and optString gives an empty string when a key is missing.
            isShowPho = jsonObject.optBoolean("isShowPho");
            isForbidDelFunction = jsonObject.optBoolean("isForbidDelFunction");
            isTfbCustomize = jsonObject.optBoolean("isTfbCustomize");
            isCustomize = jsonObject.optBoolean("isCustomize");
            customTitle = jsonObject.optString("customTitle");
            JSONArray jsonArray = jsonObject.optJSONArray("subjects");
            // The field is replaced by Gson's new list rather than filled in place; the adapter
            // reads the field on every call, so it sees the new list after refreshAdapter.
            subjectList.clear();
            Type listType = new TypeToken<ArrayList<ErrorBookNote>>() {
            }.getType();
            subjectList = new Gson().fromJson(jsonArray.toString(), listType);
            refreshAdapter();

        } catch (Exception e) {
            // Any parse failure, including a response without "subjects", is only logged and the
            // adapter is not refreshed.
            Logger.e(LOG_TAG, "getErrorNum error:" + e);
        }
    }

    /**
     * The first call creates and attaches the adapter, which displays the data by itself; later
     * calls only notify it.
     */
    private void refreshAdapter() {
        if (null == adapter) {
            adapter = new SubjectAdapter2();
            subjectGridView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the current subject order as a JSON array of codes before each navigation,
        // overwriting the previous value.
        JSONArray jsonArray = new JSONArray();
        for (ErrorBookNote bookNote : subjectList) {
            jsonArray.put(bookNote.code);
        }
        PrefsStore.putString2("ERROR_BOOK_SUBJECTCODE_SORT", jsonArray.toString());

        // The tapped position indexes the same subjectList the adapter displays, so position maps
        // straight to a subject.
        OperateRecord.reportErrorBookSubject1005(subjectList.get(position).code);
        ErrorBookListActivity.start(getContext(), subjectList.get(position).code, subjectList.get(position).name,
                isShowPho, isForbidDelFunction, isTfbCustomize, isCustomize, customTitle);
    }

    @Override
    public void promptClick() {
        loadErrorNum();
    }

    /**
     * Reads subjectList on each call instead of holding a copy, so it always reflects the field's
     * current list.
     */
    private class SubjectAdapter2 extends BaseAdapter {
        /**
         * Shared field: it holds only the holder for the row being built in the current getView
         * call.
         */
        private ViewHolder2 holder;

        @Override
        public int getCount() {
            return subjectList.size();
        }

        @Override
        public Object getItem(int index) {
            return getNote(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public ErrorBookNote getNote(int index) {
            return subjectList.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; a recycled row's holder
            // comes back from its tag.
            if (null == convertView) {
                holder = new ViewHolder2();
                convertView = View.inflate(mContext, R.layout.zx_subject_item_view, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_subject_icon);
                holder.name = (TextView) convertView.findViewById(R.id.txt_subject_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.bind(getNote(position));
            return convertView;
        }
    }

    private class ViewHolder2 {
        public ImageView icon;
        public TextView name;

        public void bind(ErrorBookNote note) {
            if (null != note) {
                // The icon's tag holds the name of the subject whose image was last set, so a
                // recycled row showing the same subject skips reloading the image; a fresh row has
                // no tag and always loads it.
                if (!note.name.equals(icon.getTag())) {
                    icon.setImageResource(SubjectResUtils.getIconRes(note.code));
                    icon.setTag(note.name);
                }
                name.setText(note.name);
            }
        }
    }
}
