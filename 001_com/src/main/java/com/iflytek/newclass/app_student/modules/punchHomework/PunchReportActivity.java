/*
 * Shows a student's report for one punch-style homework: initData reads the homework id and
 * student homework id from the launching Intent, and onCreate asks PunchReportPresenter to load
 * the detail. showHomeworkDetail then fills the task text, the question list, the answer section
 * and the student's own results, with a loading state shown until then. In the question and answer
 * lists, resources of types 1 to 6 go into a separate DocAdapter list whose rows can be downloaded
 * into the app's "documents" folder and then opened. The mark button opens MarkErrorActivity for a
 * result; a successful return reloads the whole report so the marked count is refreshed.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;
import com.iflytek.app_student.modules.punchHomework.ViewDocDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.newclass.app_student.modules.punchHomework.adapter.PunchResAdapter;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.HomeworkDetailView;
import com.iflytek.newclass.app_student.modules.punchHomework.presenter.PunchReportPresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse.Result.QuesResList;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.download.DownloadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PunchReportActivity extends BaseMvpActivity implements HomeworkDetailView {
    /**
     * Intent extra keys written by start() and read back in initData; both sides must use the same
     * constants.
     */
    private static final String EXTRA_HW_ID = "extra_hwId";

    private static final String EXTRA_STU_HW_ID = "extra_stuHwId";
    private String hwId = "";
    private String stuHwId = "";

    private PunchReportPresenter presenter;

    private LoadStateWidget loadStateWidget;

    private TextView tipView;

    private TextView answerTipView;

    private RecyclerView questionRecyclerView;
    private RecyclerView answerRecyclerView;
    private RecyclerView stuAnswerRecyclerView;
    private RecyclerView docAnswerRecyclerView;
    private RecyclerView docContentRecyclerView;

    private DocAdapter docContentAdapter;
    private DocAdapter docAnswerAdapter;

    private Button markButton;

    /**
     * Request code passed to MarkErrorActivity; onActivityResult only reloads the report for
     * results carrying this code.
     */
    public static final int DEFAULT_REQUEST_CODE = 10086;


    @Override
    public int layoutId() {
        return R.layout.activity_punch_report;
    }

    @Override
    public void initData() {
        // If an extra is missing, getStringExtra returns null and replaces the "" defaults, so the
        // ids can be null when the detail is loaded.
        Intent intent = getIntent();
        if(intent != null){
            hwId = intent.getStringExtra(EXTRA_HW_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        }
        // The presenter is created only once, so initData running again keeps the same instance.
        if(presenter == null){
            presenter = new PunchReportPresenter(this);
        }

        // The adapters start with no documents; setupList fills them through updateDocs once the
        // detail arrives.
        docAnswerAdapter = new DocAdapter(null);
        docContentAdapter = new DocAdapter(null);
    }

    @Override
    public void initView() {
        setTitle("练习报告");
        loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);
        tipView = (TextView) $(R.id.tv_tip);
        answerTipView = (TextView) $(R.id.tv_answer_tip);

        questionRecyclerView = (RecyclerView) $(R.id.recycler_view_question);
        answerRecyclerView = (RecyclerView) $(R.id.recycler_view_answer);
        stuAnswerRecyclerView = (RecyclerView) $(R.id.recycler_view_stu_answer);
        docAnswerRecyclerView = (RecyclerView) $(R.id.recycler_doc_answer);
        docContentRecyclerView = (RecyclerView) $(R.id.recycler_doc_content);

        //禁用条目刷新动画
        docAnswerRecyclerView.getItemAnimator().setChangeDuration(0);
        docAnswerRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        //禁用条目刷新动画
        docContentRecyclerView.getItemAnimator().setChangeDuration(0);
        docContentRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        // Vertical scrolling is turned off for the two document lists, so they don't take vertical
        // scroll gestures and their parent handles them instead.
        docContentRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        docAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        docContentRecyclerView.setAdapter(docContentAdapter);
        docAnswerRecyclerView.setAdapter(docAnswerAdapter);
        // The question, answer and student-result lists scroll horizontally; their items come from
        // PunchResAdapter in setupList.
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        answerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stuAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        markButton = (Button) $(R.id.btn_mark);

        // The loading state covers scroll_view until showHomeworkDetail hides it or a failure
        // replaces it.
        loadStateWidget.setContextView($(R.id.scroll_view));
        loadStateWidget.showEmbedLoading();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.btn_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult, which reloads the report when
                // RESULT_OK and data are both present.
                MarkErrorActivity.launch(PunchReportActivity.this, hwId, stuHwId, DEFAULT_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter must already have been created by initData by this point, or this call throws
        // a NullPointerException.
        presenter.loadHomeworkDetail(hwId, stuHwId, false);
    }

    /**
     * Entry point for other screens: puts both ids into the Intent under the keys that initData
     * reads.
     */
    public static void start(Context context, String hwId, String stuHwId){
        Intent intent = new Intent(context, PunchReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public void showHomeworkDetail(final com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse response) {
        // A response without a result body goes to the same failure state as a network error, and
        // the loading state is not hidden.
        if(response.result == null){
            showLoadFailed(-1, "解析数据出错");
        } else {
            // Falls back to the default report title when the server title is null or empty.
            setTitle(StringUtils.isEmpty(response.result.hwTitle) ? "练习报告" : response.result.hwTitle);
            showTaskContent(response.result.hwTip);
            // Question and answer lists get split into documents and other resources; the
            // student's own results (stuHwResList) get no document list, so every item stays in
            // the horizontal list.
            setupList(questionRecyclerView, docContentRecyclerView, docContentAdapter, response.result.quesResList);
            showAnswer(response.result);
            setupList(stuAnswerRecyclerView, null, null, response.result.stuHwResList);
            showMarkButton(response.result);
            loadStateWidget.hideState();
        }

    }

    @Override
    public void showError(int code, String errorMessage) {
        showLoadFailed(code, errorMessage);
    }

    /**
     * Whatever the code and message are, only the widget's generic failure view is shown.
     */
    private void showLoadFailed(int code, String errorMessage){
        loadStateWidget.showFailError();
    }
    private void showTaskContent(String content){
        SpannableStringBuilder text = new SpannableStringBuilder("任务内容：" + content);
        // "任务内容：" is five characters long, so the span from 0 to 5 colors just that label and
        // leaves the server-supplied content in the default color.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#262729")), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(text);
    }

    private void showAnswer(HomeworkDetailResponse.Result result){
        // With answerPubType 1, answers are shown only once isPubAnswer is true; before that, a
        // tip is shown with endTime formatted as the publish time.
        if(result.answerPubType == 1){
            if(result.isPubAnswer){
                answerRecyclerView.setVisibility(View.VISIBLE);
                answerTipView.setVisibility(View.GONE);
                setupList(answerRecyclerView, docAnswerRecyclerView, docAnswerAdapter, result.ansResList);
            } else {
                answerRecyclerView.setVisibility(View.GONE);
                answerTipView.setVisibility(View.VISIBLE);
                answerTipView.setText("答案将于" + TimeUtils.formatData(result.endTime) + "公布~");
            }

        } else if(result.answerPubType == 2){
            if(CollectionUtils.isEmpty(result.ansResList)){
                answerRecyclerView.setVisibility(View.GONE);
                answerTipView.setVisibility(View.VISIBLE);
                answerTipView.setText("教师未上传");
            } else {
                answerRecyclerView.setVisibility(View.VISIBLE);
                answerTipView.setVisibility(View.GONE);
                setupList(answerRecyclerView, docAnswerRecyclerView, docAnswerAdapter, result.ansResList);
            }
        }
    }

    /**
     * Fills one report section from a resource list. With no docListView, every item goes to
     * listView; with one, resource types 1 to 6 become DocModels in docAdapter and the rest stay
     * in listView. Each view is hidden when it ends up with no items. Example: items of types 2, 7
     * and 3 give two document rows and one item in the horizontal list.
     */
    private void setupList(RecyclerView listView, RecyclerView docListView, DocAdapter docAdapter, List<QuesResList> list){
        if(CollectionUtils.isEmpty(list)){
            listView.setVisibility(View.GONE);
            if (docListView != null) {
                docListView.setVisibility(View.GONE);
            }
        } else {
            // Sorts the response's own list in place using QuesResList's natural order, so both
            // lists show the same sorted order.
            Collections.sort(list);
            if (docListView == null) {
                listView.setAdapter(new PunchResAdapter(list));
                listView.setVisibility(CommonUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
            } else {
                List<QuesResList> otherResList = new ArrayList<>();
                ArrayList<DocModel> docModels = new ArrayList<>();
                for (QuesResList quesResList: list) {
                    if (quesResList.resType == 1 || quesResList.resType == 2 || quesResList.resType == 3 || quesResList.resType == 4 || quesResList.resType == 5 || quesResList.resType == 6) {
                        DocModel docModel = DocUtils.createDocModel(this, quesResList);
                        docModels.add(docModel);
                    } else {
                        otherResList.add(quesResList);
                    }
                }
                // The click listener is installed again on every call; the position it receives is
                // looked up in the adapter's current document list.
                docAdapter.updateDocs(docModels);
                docAdapter.setItemClickListener(new DocAdapter.ItemClickListener() {
                    @Override
                    public void toDownload(int position) {
                        final DocModel docModel = docAdapter.getDocs().get(position);
                        int connectedType = NetUtils.getConnectedType(PunchReportActivity.this);
                        // Files larger than 5 × 1024 × 1024 = 5,242,880 bytes ask for confirmation
                        // first when NetUtils reports connection type 0; a 6 MB file asks, while a
                        // 4 MB file downloads at once.
                        if (connectedType == 0 && docModel.size > 1024 * 1024 * 5) {
                            SpannableStringBuilderCompact stringBuilder = new SpannableStringBuilderCompact();
                            stringBuilder.append("当前为移动网络，下载将耗费")
                                    .append(DocUtils.formatSize(docModel.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    .append("流量，确定下载吗？");
                            final CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", stringBuilder, "取消", "继续下载");
                            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onLeftClicked() {
                                }

                                @Override
                                public void onRightClicked() {
                                    // Only the right button starts the download; the left button's
                                    // handler does nothing.
                                    downloadDoc(docAdapter, docModel);
                                }
                            });
                            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "download");
                        } else {
                            downloadDoc(docAdapter, docModel);
                        }

                    }

                    @Override
                    public void toOpen(int position) {
                        final DocModel docModel = docAdapter.getDocs().get(position);
                        // Opens the file from the same "documents" folder that downloadDoc writes
                        // into, named by the MD5 of the URL plus the suffix, without the ".bak"
                        // ending used during the download.
                        File outputFile = FileUtil.getExternalFilesDir(PunchReportActivity.this, "documents");
                        String outputDir = outputFile.getAbsolutePath();
                        ViewDocDetailActivity.launch(PunchReportActivity.this, outputDir, MD5.getMD5Code(docModel.url) + "." + docModel.suffix, docModel.name);
                    }
                });
                listView.setAdapter(new PunchResAdapter(otherResList));
                listView.setVisibility(CommonUtils.isEmpty(otherResList) ? View.GONE : View.VISIBLE);
                docListView.setVisibility(CommonUtils.isEmpty(docModels) ? View.GONE : View.VISIBLE);
            }

        }
    }

    /**
     * Sets status 1 before the request and redraws the row. Progress callbacks store the
     * percentage; success sets status 4 and failure sets status 2. Each change redraws the row by
     * finding the model's current index in the adapter list.
     */
    private void downloadDoc(DocAdapter docAdapter, final DocModel docModel) {

        File outputFile = FileUtil.getExternalFilesDir(PunchReportActivity.this, "documents");
        final String outputDir = outputFile.getAbsolutePath();

        // The row is redrawn before the request starts, so the adapter shows the new status right
        // away.
        docModel.status = 1;
        final List docs = docAdapter.getDocs();
        docAdapter.notifyItemChanged(docs.indexOf(docModel));

        // The download goes to a name ending in ".bak", while toOpen looks up the same name
        // without that ending.
        final String fileName = MD5.getMD5Code(docModel.url) + "." + docModel.suffix + ".bak";
        NetWorks.getInstance().downloadWithUrl(DocUtils.getDownloadUrl(docModel.url), outputDir, fileName, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int pro) {
                docModel.progress = pro;
                docAdapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo info) {
                docModel.status = 4;
                docAdapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo info) {
                // Failure handling from DocUtils, which is given this Activity, is skipped once
                // the Activity is finishing; the status is still reset so the row can be retried.
                if (!isFinishing()) {
                    DocUtils.handleDownloadFailure(PunchReportActivity.this, info, docModel);
                }
                docModel.status = 2;
                docAdapter.notifyItemChanged(docs.indexOf(docModel));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the shared DownloadManager instance when this screen is destroyed.
        DownloadManager.getDownloadManager().shutDown();
    }

    /**
     * Called on each load or reload, so the button's visibility and count always follow the latest
     * response.
     */
    private void showMarkButton(HomeworkDetailResponse.Result result){
        if(result.isOpenMark){
            markButton.setVisibility(View.VISIBLE);
            setMarkCount(result.markedQuesCount);
        } else {
            markButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 0 shows "标记错题"; 3 shows "已标记3道错题".
     */
    private void setMarkCount(int count){
        if(count == 0){
            markButton.setText("标记错题");
        } else {
            markButton.setText("已标记" + count + "道错题");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a cancelled result or a missing data Intent leaves the
        // report as it was.
        if(requestCode == DEFAULT_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    loadStateWidget.showEmbedLoading();
                    presenter.loadHomeworkDetail(hwId, stuHwId, false);
                }
            }
        }
    }
}
