/*
 * Shows a student's report for one punch-in homework: the question material, the teacher's
 * answers, the student's own uploads and a button to mark wrong questions. The two ids arrive as
 * intent extras and the presenter loads the detail, which comes back through onDetailLoaded or
 * onDetailFailed. On success each resource list is sorted, and document types go to vertical
 * DocAdapter lists while the rest go to horizontal image lists. Document rows can be downloaded,
 * with a confirmation on a mobile connection for large files, and then opened. A successful result
 * from the mark screen reloads the whole report.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.app_student.modules.punchHomework.adapter.ImageAdapter;
import com.iflytek.app_student.modules.punchHomework.iview.HomeworkDetailView;
import com.iflytek.app_student.modules.punchHomework.presenter.HomeworkDetailPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.TimeUtils;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PunchReportActivity extends BaseMvpActivity implements HomeworkDetailView {
    private static final String EXTRA_HW_ID = "extra_hwId";
    private static final String EXTRA_STU_HW_ID = "extra_stuHwId";
    /**
     * Request code used when opening the mark screen; onActivityResult reloads only for this code.
     */
    public static final int MARK_REQUEST_CODE = 10086;

    /**
     * Both ids are replaced by the intent extras in initData and may become null if an extra is
     * absent.
     */
    private String homeworkId = "";
    private String stuHomeworkId = "";
    private LoadStateWidget loadStateWidget;
    private HomeworkDetailPresenter presenter;
    private TextView tipView;
    private TextView answerTipView;
    private RecyclerView questionRecycler;
    private RecyclerView answerRecycler;
    private RecyclerView stuAnswerRecycler;
    private RecyclerView docAnswerRecycler;
    private RecyclerView docContentRecycler;
    private Button markButton;
    private DocAdapter docContentAdapter;
    private DocAdapter docAnswerAdapter;


    public static void start(Context context, String hwId, String stuHwId) {
        Intent intent = new Intent(context, PunchReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_punch_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            homeworkId = intent.getStringExtra(EXTRA_HW_ID);
            stuHomeworkId = intent.getStringExtra(EXTRA_STU_HW_ID);
        }
        // The presenter is created only here, and onCreate and onActivityResult call it without a
        // null check.
        if (presenter == null) {
            presenter = new HomeworkDetailPresenter(this);
        }
        // The adapters start with no docs and are filled later by bindRecycler through updateDocs,
        // so initView can attach them before any data exists.
        docAnswerAdapter = new DocAdapter(null);
        docContentAdapter = new DocAdapter(null);
    }

    @Override
    public void initView() {
        setTitle("练习报告");
        loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);
        tipView = (TextView) $(R.id.tv_tip);
        answerTipView = (TextView) $(R.id.tv_answer_tip);
        questionRecycler = (RecyclerView) $(R.id.recycler_view_question);
        answerRecycler = (RecyclerView) $(R.id.recycler_view_answer);
        stuAnswerRecycler = (RecyclerView) $(R.id.recycler_view_stu_answer);
        docAnswerRecycler = (RecyclerView) $(R.id.recycler_doc_answer);
        docContentRecycler = (RecyclerView) $(R.id.recycler_doc_content);

        // A zero change duration stops the row from animating on each notifyItemChanged, which
        // downloadDoc fires for every progress update.
        docAnswerRecycler.getItemAnimator().setChangeDuration(0);
        // Same divider decoration and spacing on both document lists.
        docAnswerRecycler.addItemDecoration(new DividerDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        docContentRecycler.getItemAnimator().setChangeDuration(0);
        docContentRecycler.addItemDecoration(new DividerDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        // Vertical scrolling is turned off on both document lists, so they lay out all their rows
        // and leave scrolling to the enclosing scroll view.
        docContentRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        docAnswerRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        docContentRecycler.setAdapter(docContentAdapter);
        docAnswerRecycler.setAdapter(docAnswerAdapter);

        questionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        answerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stuAnswerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        markButton = (Button) $(R.id.btn_mark);

        // The load widget covers the scroll view and shows loading until onDetailLoaded hides it
        // or a failure replaces it.
        loadStateWidget.setContextView($(R.id.scroll_view));
        loadStateWidget.showEmbedLoading();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.btn_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkErrorActivity.start(PunchReportActivity.this, homeworkId, stuHomeworkId, MARK_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on presenter having been set in initData, since it is assigned nowhere else in
        // this class.
        presenter.loadHomeworkDetail(homeworkId, stuHomeworkId, false);
    }

    @Override
    public void onDetailLoaded(HomeworkDetailResponse response) {
        // A response with no result is treated as a load failure, code -1, and nothing is bound.
        if (response.result == null) {
            showLoadFailure(-1, "解析数据出错");
            return;
        }
        setTitle(StringUtils.isEmpty(response.result.hwTitle) ? "练习报告" : response.result.hwTitle);
        showTip(response.result.hwTip);
        // Question resources are split between the image list and the document content list;
        // student answers below pass no document list, so every student item is shown as an image.
        bindRecycler(questionRecycler, docContentRecycler, docContentAdapter, response.result.quesResList);
        showAnswer(response.result);
        bindRecycler(stuAnswerRecycler, null, null, response.result.stuHwResList);
        showMarkButton(response.result);
        loadStateWidget.hideState();
    }


    @Override
    public void onDetailFailed(int errorCode, String errorMsg) {
        showLoadFailure(errorCode, errorMsg);
    }

    /**
     * Code and message are accepted but not used; every failure shows the same widget state.
     */
    private void showLoadFailure(int code, String msg) {
        loadStateWidget.showFailError();
    }

    private void showTip(String tip) {
        // The span covers indexes 0 to 5, which is exactly the five-character label in front of
        // the tip, so only the label gets the darker color and the tip text keeps the view's own
        // color.
        SpannableStringBuilder builder = new SpannableStringBuilder("任务内容：" + tip);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#262729"));
        builder.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(builder);
    }

    /**
     * answerPubType 1 shows answers only once isPubAnswer is set, otherwise a note with the
     * formatted endTime; type 2 shows answers whenever the list is non-empty, otherwise a fixed
     * note; any other value leaves both views as the layout declares them.
     */
    private void showAnswer(HomeworkDetailResponse.HomeworkDetail detail) {
        if (detail.answerPubType == 1) {
            if (detail.isPubAnswer) {
                answerRecycler.setVisibility(View.VISIBLE);
                answerTipView.setVisibility(View.GONE);
                bindRecycler(answerRecycler, docAnswerRecycler, docAnswerAdapter, detail.ansResList);
            } else {
                answerRecycler.setVisibility(View.GONE);
                answerTipView.setVisibility(View.VISIBLE);
                answerTipView.setText("答案将于" + TimeUtils.formatData(detail.endTime) + "公布~");
            }
        } else if (detail.answerPubType == 2) {
            if (CollectionUtils.isEmpty(detail.ansResList)) {
                answerRecycler.setVisibility(View.GONE);
                answerTipView.setVisibility(View.VISIBLE);
                answerTipView.setText("教师未上传");
            } else {
                answerRecycler.setVisibility(View.VISIBLE);
                answerTipView.setVisibility(View.GONE);
                bindRecycler(answerRecycler, docAnswerRecycler, docAnswerAdapter, detail.ansResList);
            }

        }
    }

    /**
     * With an empty or null list only the image list is hidden and the method returns early.
     * Otherwise the items are sorted in place, which needs ResourceItem to be Comparable and
     * changes the order of the response's own list.
     */
    private void bindRecycler(RecyclerView imgRecycelerView, RecyclerView docRecyclerView, DocAdapter docAdapter, List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> resourceItems) {
        if (CollectionUtils.isEmpty(resourceItems)) {
            imgRecycelerView.setVisibility(View.GONE);
            return;
        }
        Collections.sort(resourceItems);

        if (docRecyclerView == null) {
            imgRecycelerView.setAdapter(new ImageAdapter(resourceItems));
        } else {
            List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> imgItems = new ArrayList<>();
            ArrayList<DocModel> docModels = new ArrayList<>();
            // resource types 1 to 6 are documents, everything else is shown as an image
            for (HomeworkDetailResponse.HomeworkDetail.ResourceItem item : resourceItems) {
                if (item.resType == 1 || item.resType == 2 || item.resType == 3 || item.resType == 4 || item.resType == 5 || item.resType == 6) {
                    docModels.add(DocUtils.buildDocModel(this, item));
                } else {
                    imgItems.add(item);
                }
            }
            docAdapter.updateDocs(docModels);
            // A new listener is set on each bind; it reads the adapter's current docs by position,
            // so it follows whatever updateDocs last supplied.
            docAdapter.setListener(new DocAdapter.DocActionListener() {
                @Override
                public void toDownload(final int position) {
                    final DocModel docModel = docAdapter.getDocs().get(position);

                    // ask before downloading files over 5 MB on a mobile connection
                    if (NetUtils.getConnectedType(PunchReportActivity.this) == 0 && docModel.size > (512 * 10 * 1024)) {
                        SpannableStringBuilderCompact compact = new SpannableStringBuilderCompact();
                        compact.append("当前为移动网络，下载将耗费").append(DocUtils.formatFileSize(docModel.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("流量，确定下载吗？");
                        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", compact, "取消", "继续下载");
                        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {

                            }

                            @Override
                            public void onRightClicked() {
                                downloadDoc(docAdapter, docModel);
                            }
                        });
                        DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "download");
                    } else {
                        downloadDoc(docAdapter, docModel);
                    }
                }

                @Override
                public void toOpen(int position) {
                    DocModel docModel = docAdapter.getDocs().get(position);
                    // Opens the file from the documents folder by the name MD5 of the URL plus the
                    // suffix, the same folder downloadDoc writes to.
                    ViewDocDetailActivity.start(PunchReportActivity.this, FileUtil.getExternalFilesDir(PunchReportActivity.this, "documents").getAbsolutePath(), MD5.getMD5Code(docModel.url) + "." + docModel.suffix, docModel.name);
                }
            });
            imgRecycelerView.setAdapter(new ImageAdapter(imgItems));
        }

    }

    /**
     * Sets status 1 and redraws the row before the request starts, then moves to status 4 on
     * success or 2 on failure; the adapter draws each status and progress value. The position is
     * looked up again with indexOf on each callback rather than taken from the tapped row.
     */
    private void downloadDoc(DocAdapter docAdapter, DocModel docModel) {
        String path = FileUtil.getExternalFilesDir(this, "documents").getAbsolutePath();
        docModel.status = 1;
        final List<DocModel> docModels = docAdapter.getDocs();
        docAdapter.notifyItemChanged(docModels.indexOf(docModel));
        // The download is written under the MD5 of the URL plus the suffix and an extra ".bak"
        // ending, so each URL maps to one fixed file name in the folder.
        String fileNames = MD5.getMD5Code(docModel.url) + "." + docModel.suffix + ".bak";
        NetWorks.getInstance().downloadWithUrl(DocUtils.encodeUrl(docModel.url), path, fileNames, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int cur) {
                docModel.progress = cur;
                docAdapter.notifyItemChanged(docModels.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo info) {
                docModel.status = 4;
                docAdapter.notifyItemChanged(docModels.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo info) {
                // The error dialog is skipped once the activity is finishing, but the status still
                // drops to 2 so the row leaves its downloading state.
                if (!isFinishing()) {
                    DocUtils.showDownloadError(PunchReportActivity.this, info, docModel);
                }
                docModel.status = 2;
                docAdapter.notifyItemChanged(docModels.indexOf(docModel));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls shutDown on the shared download manager when this screen is destroyed.
        DownloadManager.getDownloadManager().shutDown();
    }

    private void showMarkButton(HomeworkDetailResponse.HomeworkDetail detail) {
        if (detail.isOpenMark) {
            markButton.setVisibility(View.VISIBLE);
            setMarkButtonText(detail.markedQuesCount);
        } else {
            markButton.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 0 shows the plain label; any other count goes into the text, so 3 gives a label
     * naming three marked questions.
     */
    private void setMarkButtonText(int markCount) {
        if (markCount == 0) {
            markButton.setText("标记错题");
        } else {
            markButton.setText("已标记" + markCount + "道错题");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload needs the mark request code, RESULT_OK and a non-null intent; a cancelled mark
        // screen leaves the report as it is.
        if (requestCode == MARK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            loadStateWidget.showEmbedLoading();
            presenter.loadHomeworkDetail(homeworkId, stuHomeworkId, false);
        }
    }
}
