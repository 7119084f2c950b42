/*
 * Lets the user choose one paper of a subject and hands that choice back through a listener. On
 * first view creation it reads the subject code and a paper count from the fragment arguments,
 * requests that many papers from the network, and parses the JSON reply with Gson into
 * ErrorBookPaper objects. The papers are listed by name in a ListView, with one row highlighted as
 * the current selection. Pressing the finish button passes that paper's id, create time and name
 * to the listener. An empty, unparsable or failed reply shows the no-data layout and hides the
 * finish button.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaper;

import java.util.ArrayList;
import java.util.List;

public class PaperFilter extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private ListView listView;
    private PaperAdapter adapter;
    private Button finishButton;

    private String subjectCode;
    /**
     * Default request size, replaced in initViews by the "paperCount" argument when the arguments
     * bundle has one.
     */
    private int paperCount = 10;

    private PaperSelectListener listener;
    private LinearLayout noDataLayout;
    /**
     * Receives the chosen paper's topic set id, creation time and topic set name when the finish
     * button is pressed.
     */
    public interface PaperSelectListener {
        public void onPaperSelected(String paperId, long paperTime, String paperName);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is built and the papers are requested only once; later calls return the cached
        // view. initViews must run before loadPapers because it fills subjectCode from the
        // arguments.
        if(rootView == null) {
            rootView = layoutInflater.inflate(R.layout.paper_filter_layout, viewGroup, false);
            initViews();
            loadPapers(subjectCode, paperCount);
        }

        // A cached view can still be attached to the container from an earlier creation, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        // Arguments are read here, not in onFragmentCreate. A bundle without "paperCount" keeps
        // the default of 10.
        Bundle bundle = getArguments();
        if(bundle != null) {
            subjectCode = bundle.getString("subjectCode");
            paperCount = bundle.getInt("paperCount", paperCount);
        }
        listView = (ListView) rootView.findViewById(R.id.listView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
        finishButton = (Button) rootView.findViewById(R.id.button_finish);
        finishButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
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
        if(v.getId() == R.id.button_finish) {
            submitSelection();
        }
    }

    /**
     * The selected index starts at 0, so pressing finish without tapping a row reports the first
     * paper. Nothing happens before a successful load has created the adapter, or when no listener
     * is set.
     */
    private void submitSelection() {
        if(adapter != null) {
            ErrorBookPaper errorBookPaper = (ErrorBookPaper) adapter.getSelectedPaper();
            if(listener != null) {
                listener.onPaperSelected(errorBookPaper.topicSetId, errorBookPaper.createPaperTime, errorBookPaper.topicSetName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing. Any other row becomes the
        // selection, and invalidating the data redraws every row so the highlight moves.
        if(adapter.getSelectedIndex() != position) {
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetInvalidated();
        }
    }

    private void loadPapers(final String subjectCode, int count) {
        // Without a subject code no request is made, and neither the list nor the empty state is
        // shown.
        if(TextUtils.isEmpty(subjectCode)) {
            return;
        }

        StudyEngine.getInstance().getNetworkManager().getSubjectPapers(
                mContext,
                subjectCode,
                count+"",
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        List<ErrorBookPaper> papers = parsePapers(responseObject);
                        // A null result from parsePapers and an empty list both lead to the empty
                        // state.
                        if(papers != null && papers.size() > 0) {
                            showPapers(papers);
                        } else {
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        showEmptyState(true);
                        CustomToast.showToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void showPapers(List<ErrorBookPaper> papers) {
        // The adapter is created on the first successful load only; any later call sets the same
        // adapter with its original list again.
        if(adapter == null) {
            adapter = new PaperAdapter(getContext(), papers);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Converts the reply's string form into a List<ErrorBookPaper>. The TypeToken keeps the
     * generic element type for Gson. A null reply or a parse exception gives null.
     */
    private List<ErrorBookPaper> parsePapers(Object responseObject) {

        List<ErrorBookPaper> papers = null;
        if(responseObject == null) {
            return papers;
        }

        Gson gson = new Gson();
        try {
            papers = gson.fromJson(responseObject.toString(), new TypeToken<List<ErrorBookPaper>>(){}.getType());
        } catch (Exception e) {
            // an unparsable response leaves the result null
        }

        return papers;
    }

    /**
     * Holds the loaded papers and the index of the one selected row, which starts at 0.
     */
    class PaperAdapter extends BaseAdapter {

        private List<ErrorBookPaper> papers = new ArrayList<>();
        private Context context;
        private int selectedIndex = 0;

        public PaperAdapter(Context context, List<ErrorBookPaper> papers) {
            this.papers = papers;
            this.context = context;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        public Object getSelectedPaper() {
            return papers.get(selectedIndex);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return papers.size();
        }

        @Override
        public Object getItem(int i) {
            return papers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * One holder field is shared by all rows. getView must set it before calling bindView,
         * because bindView reads it.
         */
        private ViewHolder2 holder;
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // New rows are inflated and their holder is stored as the view tag; recycled rows get
            // their holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_errorbook_paper_filter,null);
                holder = new ViewHolder2();
                holder.position = position;

                holder.nameView = (TextView) convertView.findViewById(R.id.paper_name);

                convertView.setTag(holder);

                bindView(position, convertView);

            } else {
                holder = (ViewHolder2)convertView.getTag();
                holder.position = position;
                bindView(position, convertView);
            }
            return convertView;
        }

        private void bindView(int position,View convertView){

            ErrorBookPaper errorBookPaper = papers.get(position);

            // The row text is set only when the paper has a non-empty name.
            if (!TextUtils.isEmpty(errorBookPaper.topicSetName)) {
                holder.nameView.setText(errorBookPaper.topicSetName);
            }
            // The selected row is painted with fixed colors. The other rows use the selector
            // background and the selector text color resources.
            if(selectedIndex == position) {
                holder.nameView.setBackgroundColor(Color.parseColor(""));
                holder.nameView.setTextColor(Color.parseColor(""));
            } else {
                holder.nameView.setBackgroundResource(R.drawable.errorbook_paper_filter_selector);
                holder.nameView.setTextColor(getResources().getColor(R.color.errorbook_paper_filter_text_selector));
            }
        }

        public class ViewHolder2 {
            public TextView nameView;
            public int position;
        }
    }

    public void setListener(PaperSelectListener listener) {
        this.listener = listener;
    }

    /**
     * true hides the finish button and shows the no-data layout; false does the reverse. Both
     * callers in this class pass true.
     */
    private void showEmptyState(boolean needRefresh) {
        if(needRefresh) {
            finishButton.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            finishButton.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }
}
