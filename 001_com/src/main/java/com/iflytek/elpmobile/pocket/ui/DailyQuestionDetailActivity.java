/*
 * Opens one daily-question paper as a PDF, with an optional course recommendation panel. onCreate
 * registers with the shared PdfLibraryManager and PaperDownloadManager instances and asks the
 * library manager to prepare. Once the library loads, the paper is downloaded to a local path, and
 * the download callbacks drive the progress view until the finished file is handed to PDFView.
 * PDFView's own callbacks then set the page title, reveal the share button and handle render
 * errors, while the completion and error callbacks compare each paper against this screen's
 * question and onDestroy unregisters both observers.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.EmptyViewHelper;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.manager.PdfLibraryManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.DailyQuestionRecView;
import com.iflytek.elpmobile.pocket.ui.widget.LoadPdfAnimationView;

import java.io.File;

public class DailyQuestionDetailActivity extends BaseActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener, OnErrorListener
        , PaperDownloadManager.PaperDownloadObserver
        ,PdfLibraryManager.PdfLibraryObserver
    {

    public static final String SAMPLE_PDF_FILE_NAME = "sample.pdf";

    public static final String EXTRA_QUESTION = "question";

    private TextView titleBar;

    private PDFView pdfView;

    private LoadPdfAnimationView loadingView;

    /**
     * Read from the intent extra in onCreate. Its path field is filled in just before the download
     * starts and is later used to load, share or delete the file.
     */
    private DailyQuestion question;

    private ImageView openModeView;

    /**
     * Shows the library and download failure states and retries library preparation on tap.
     */
    private EmptyViewHelper errorPromptView;

    private DailyQuestionRecView recommendView;

    /**
     * Reopens the recommendation panel after the user closes it; it and recommendView are toggled
     * so that at most one of them shows.
     */
    private View recommendButton;

    /**
     * The question is read back with getSerializableExtra under EXTRA_QUESTION, so it must survive
     * serialization into the intent.
     */
    public static final void start(Context context, DailyQuestion question) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_QUESTION, question);
        intent.setClass(context, DailyQuestionDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_daily_question_detail);
        // Observers are registered before prepareLibrary is called below, so library callbacks
        // reach this screen; they are removed in onDestroy.
        PaperDownloadManager.getInstance().registerObserver(this);
        PdfLibraryManager.getInstance().registerObserver(this);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        titleBar = (TextView) findViewById(R.id.txt_head_title);
        titleBar.setText(R.string.str_p_see);
        openModeView = (ImageView) findViewById(R.id.img_head_right_img);
        openModeView.setImageResource(R.drawable.p_openmode);
        openModeView.setOnClickListener(this);
        // The share button stays hidden until a PDF has loaded (see loadComplete).
        openModeView.setVisibility(View.INVISIBLE);
        pdfView = (PDFView) findViewById(R.id.v_pdf);
        recommendButton = findViewById(R.id.img_show_recommend);
        recommendButton.setVisibility(View.GONE);
        recommendButton.setOnClickListener(this);
        recommendView = (DailyQuestionRecView) findViewById(R.id.rcv);
        recommendView.setDailyQuestionRecViewListener(new DailyQuestionRecView.DailyQuestionRecViewListener() {
            @Override
            public void onClose(DailyQuestionRecView recView) {
                recommendButton.setVisibility(View.VISIBLE);
                recommendView.setVisibility(View.GONE);
            }
        });
        recommendView.setVisibility(View.GONE);
        loadingView = (LoadPdfAnimationView) findViewById(R.id.lpav);
        initErrorPrompt();
        // Starts the chain: a loaded library triggers downloadPaper, and a failed one shows the
        // error state.
        PdfLibraryManager.getInstance().prepareLibrary();
        question = (DailyQuestion)getIntent().getSerializableExtra(EXTRA_QUESTION);
        // The recommendation request needs both grade and subject codes; without either, nothing
        // is fetched and the panel and its button stay hidden.
        if(!TextUtils.isEmpty(question.getGradeCode()) && !TextUtils.isEmpty(question.getSubjectCode())) {
            loadRecommendInfo();
            EmbedLogReporter.logYuekeBannerShow();
        }
    }

    private void downloadPaper() {
        DailyQuestion paper = question;
        // The local path is stored on the question itself, so the later load, share and delete
        // steps all use this same path.
        paper.path = PaperDownloadManager.getInstance().getLocalPath(paper);
        PaperDownloadManager.getInstance().startDownload(paper);
    }

    private void loadPdf(Uri filePath) {
        // Called once the file is on disk. The progress view is completed and hidden and any error
        // prompt is cleared before rendering from page 0 with vertical scrolling, with this
        // activity as the page, load and error listener.
        loadingView.setProgress(100);
        loadingView.setVisibility(View.GONE);
        errorPromptView.hide();
        pdfView.fromUri(filePath)
                .defaultPage(0)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onError(this).load();
    }

    private void loadRecommendInfo(){
        CourseApi.getRecommendCourses(question.getGradeCode(),question.getSubjectCode(), new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest baseRequest, String s) {
                try {
                    SpecialCourseInfo courseInfo = new Gson().fromJson(s,SpecialCourseInfo.class);
                    // Gson returns null for an empty body, and then the panel stays hidden. Either
                    // way the reopen button is hidden, since the panel is either open or has
                    // nothing to show.
                    if(courseInfo != null){
                        recommendView.setVisibility(View.VISIBLE);
                        recommendView.setSpecialCourseInfo(courseInfo);
                    }else {
                        recommendView.setVisibility(View.GONE);
                    }
                    recommendButton.setVisibility(View.GONE);
                }catch (JsonSyntaxException e){
                    ThrowableExtension.printStackTrace(e);
                }
            }



            @Override
            public void onRequestFailure(BaseRequest baseRequest, int i, String s) {
                recommendView.setVisibility(View.GONE);
                recommendButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.img_show_recommend) {
            recommendButton.setVisibility(View.GONE);
            recommendView.setVisibility(View.VISIBLE);
        } else if (id == R.id.img_head_right_img) {
            // Shares the downloaded file at the question's local path.
            CommonUtils.shareFile(DailyQuestionDetailActivity.this, question.path);
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        // On the channel reported by AppInfo.isZhiKeChannel the share button stays hidden, even
        // after loading.
        if (!AppInfo.isZhiKeChannel()) {
            openModeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // PDFView pages are zero-based, so page 0 of 12 shows as "1/12".
        titleBar.setText(String.format("%d/%d", page + 1, pageCount));
    }

    @Override
    public void onError(Throwable error) {
        // A render failure shows error state 401 and a toast, and deletes the local file at
        // question.path so the unreadable copy is not kept on disk.
        showLoadError();
        CommonUtils.showToastRes(DailyQuestionDetailActivity.this, R.string.str_pocket_show_file_error);
        FileUtils.deleteFile(new File(question.path));
    }

    @Override
    public void onPaperCompleted(Paper paper) {
        // The download manager is shared, so only the completion of this screen's own paper opens
        // the PDF.
        if (question.equals(paper)) {
            loadPdf(Uri.fromFile(new File(question.path)));
        }
    }

    @Override
    public void onPaperStarted(Paper paper) {
        // The progress view restarts from 0 with its scanning animation.
        loadingView.setProgress(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startScan();
    }

    @Override
    public void onPaperProgress(Paper paper, int progress) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(progress);
        loadingView.startScan();
    }

    @Override
    public void onPaperError(Paper paper, int errCode) {
        if (question.equals(paper)) {
            hideLoading();
            // Only this screen's paper is handled. Code 5003 gets its own max-task message, and
            // every other code gets the generic download-failure message.
            if (errCode == 5003) {
                CommonUtils.showToastRes(DailyQuestionDetailActivity.this, R.string.str_pocket_download_max_task);
            } else {
                CommonUtils.showToastRes(DailyQuestionDetailActivity.this, R.string.str_pocket_download_file_failure);
            }
        }
    }

    @Override
    public void onPaperFinished(Paper paper) {
        // Handled the same way as onPaperCompleted: the file at question.path is opened.
        if (question.equals(paper)) {
            loadPdf(Uri.fromFile(new File(question.path)));
        }
    }



    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the shared managers from calling back into
        // this destroyed activity.
        PaperDownloadManager.getInstance().unregisterObserver(this);
        PdfLibraryManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            // Message 3004 carries a String in obj, which is forwarded to the recommendation
            // list's adapter when one exists; every message is reported as handled.
            case 3004:
                SpecialCourseListAdapter adapter = recommendView.getAdapter();
                if(adapter != null && message != null){
                    adapter.notifyClickItemView((String)message.obj);
                }
                break;
        }
        return true;
    }

    private void initErrorPrompt(){
        errorPromptView = new EmptyViewHelper(this);
        errorPromptView.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Tapping the error prompt restarts from library preparation, which leads again to
                // the download and render steps.
                PdfLibraryManager.getInstance().prepareLibrary();
            }
        });
    }

        @Override
        public void onDownloadStart2() {
            showLoading();
        }

        @Override
        public void onDownloadProgress(int progress) {
        }

        @Override
        public void onLibraryLoaded() {
            // Once the PDF library is ready, the paper download starts.
            downloadPaper();
        }

        @Override
        public void onLibraryFailed() {
            // A library failure stops the progress view and shows error state 400, which a tap on
            // the prompt can retry.
            hideLoading();
        }

        private void showLoading(){
            loadingView.setProgress(0);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startScan();
            recommendView.setVisibility(View.GONE);
            errorPromptView.hide();
        }

        /**
         * Shared by library failures and this paper's download errors: it shows prompt state 400
         * and stops the progress animation.
         */
        private void hideLoading(){
            errorPromptView.showState(400);
            loadingView.setVisibility(View.GONE);
            loadingView.stopScan();
        }

        /**
         * Used for PDF render errors; it does the same as hideLoading but shows prompt state 401.
         */
        private void showLoadError(){
            errorPromptView.showState(401);
            loadingView.setVisibility(View.GONE);
            loadingView.stopScan();
        }
    }
