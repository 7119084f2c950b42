package com.iflytek.elpmobile.study.errorbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the error book list: the wrong topics of one kind (wrongTopicTag) of a subject,
 * filtered by term and month (filterType 0) or by term and paper (filterType 1), loaded a page
 * at a time as the list is scrolled to its end.
 */
public class ErrorBookListFragment extends Fragment implements ErrorBookListDataModel.ErrorBookListModelCallback,
        AbsListView.OnScrollListener {

    private static final int FILTER_BY_PAPER = 1;

    private final ErrorBookListDataModel dataModel = new ErrorBookListDataModel(this);
    private final List<ErrorQuestionInfo> topics = new ArrayList<ErrorQuestionInfo>();
    private TopicAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    private String subjectCode;
    private String wrongTopicTag;
    private int filterType;
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookMonthFilterInfo selectedMonth;
    private ErrorBookPaperFilterInfo selectedPaper;
    private int totalCount;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            subjectCode = args.getString("subjectCode");
            wrongTopicTag = args.getString("wrongTopicTag");
            filterType = args.getInt("filterType");
            selectedTerm = (ErrorBookTermFilterInfo) args.getSerializable("selectedTerm");
            selectedMonth = (ErrorBookMonthFilterInfo) args.getSerializable("selectedMonth");
            selectedPaper = (ErrorBookPaperFilterInfo) args.getSerializable("selectedPaper");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.study_error_book_list_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.error_book_topic_list);
        emptyView = (TextView) root.findViewById(R.id.error_book_topic_empty);
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("shouldRequestOnInit")) {
            request();
        }
        return root;
    }

    /**
     * Shows the topics of the filters chosen now (null: no such filter).
     */
    public void updateFilter(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month, ErrorBookPaperFilterInfo paper) {
        selectedTerm = term;
        selectedMonth = month;
        selectedPaper = paper;
        if (getActivity() != null) {
            request();
        }
    }

    private void request() {
        loading = true;
        if (filterType == FILTER_BY_PAPER) {
            dataModel.requestPaperPagerData(getActivity(), subjectCode, wrongTopicTag, selectedTerm, selectedPaper, true);
        } else {
            dataModel.requestMonthPagerData(getActivity(), subjectCode, wrongTopicTag, selectedTerm, selectedMonth, true);
        }
    }

    @Override
    public void onRequestDataSuccess(Object result, boolean isHeadRefresh) {
        loading = false;
        topics.clear();
        addTopics(String.valueOf(result));
    }

    @Override
    public void onRequestDataFailed(int code, String msg, boolean isHeadRefresh) {
        loading = false;
        topics.clear();
        showTopics(msg);
    }

    @Override
    public void onRequestNextDataSuccess(Object result) {
        loading = false;
        addTopics(String.valueOf(result));
    }

    @Override
    public void onRequestNextDataFailed(int code, String msg) {
        loading = false;
    }

    @Override
    public void onAddDownloadSuccess(long taskID, String tips, long second) {
    }

    @Override
    public void onAddDownloadFailed(int code, String msg) {
    }

    private void addTopics(String json) {
        List<ErrorQuestionInfo> page = ErrorQuestionInfo.parseErrorQuestionsFromJson(json);
        if (page != null) {
            topics.addAll(page);
        }
        totalCount = ErrorQuestionInfo.parseTotalCountFromJson(json);
        showTopics("这里还没有错题哦~");
    }

    private void showTopics(String emptyText) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setText(emptyText);
        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(topics.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is asked for once the last row shows and more topics are left.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && topics.size() < totalCount) {
            loading = true;
            dataModel.requestNextPaperPager(getActivity());
        }
    }

    private class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public ErrorQuestionInfo getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_error_book_topic_item, parent, false);
            }
            ErrorQuestionInfo topic = getItem(position);
            ((TextView) convertView.findViewById(R.id.error_book_topic_content))
                    .setText(Html.fromHtml(topic.getContentHtml() == null ? "" : topic.getContentHtml()));
            ((TextView) convertView.findViewById(R.id.error_book_topic_score))
                    .setText("得分" + topic.getUserScore() + "/满分" + topic.getTotalScore() + "分");
            return convertView;
        }
    }
}
