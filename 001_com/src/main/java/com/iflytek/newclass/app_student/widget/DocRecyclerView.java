/*
 * Shows a vertical list of documents and runs each document's download from its row's buttons.
 * setDocs copies the given list into docList, which the DocAdapter made on the first call reads
 * directly. The click listener built in initView maps row positions back to DocModel items in that
 * same list. A download goes through confirmDownload, which may ask the user first, and then
 * startDownload, which fetches into a ".bak" file beside the target path and updates the model's
 * status and progress, redrawing only that row. An activity must be known, from the context or
 * from setActivity, before a download is confirmed.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.iflytek.app_student.modules.punchHomework.ViewDocDetailActivity;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.app_student.widget.adapter.DocAdapter;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表
 *
 */

public class DocRecyclerView extends RecyclerView {
    /**
     * Cleared and refilled in place rather than replaced, so the adapter, which was given this
     * same list, keeps seeing the current items.
     */
    private List<DocModel> docList = new ArrayList<>();
    /**
     * Created by the first setDocs call; startDownload and its callbacks redraw rows through it.
     */
    private DocAdapter adapter = null;
    /**
     * Taken from the context only when it is a FragmentActivity. It is needed for the connection
     * check, the dialog's fragment manager, failure handling and opening a document.
     */
    private FragmentActivity activity;
    private DocAdapter.DocAdapterListener clickListener;

    public DocRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public DocRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        setLayoutManager(new LinearLayoutManager(context));
        // Positions come from the adapter and are used to index docList, so the two must hold the
        // same items; setDocs keeps that true.
        clickListener = new DocAdapter.DocAdapterListener() {
            @Override
            public void toDownload(int position) {
                confirmDownload(docList.get(position));
            }

            @Override
            public void toOpen(int position) {
                DocModel item = docList.get(position);
                // localFileUrl is used as a local file path: its parent folder and its file name
                // are passed separately, with the name given for two of the arguments.
                File file = new File(item.localFileUrl);
                ViewDocDetailActivity.start(activity, file.getParent(), file.getName(), file.getName());
            }
        };
    }

    /**
     * Replaces any activity taken from the context; it is needed when the view's context is not a
     * FragmentActivity.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 移动网络下载流量提示
     */
    private void confirmDownload(final DocModel docModel) {
        // Throws at once, since every branch below uses the activity.
        if (activity == null) {
            throw new NullPointerException("DocRecyclerView中Activity不能为空");
        } else if (NetUtils.getConnectedType(activity) == 0
                && docModel.size > 5 * 1024 * 1024) {
            // Builds the prompt with the formatted size set off by a colored span in the middle of
            // the text.
            SpannableStringBuilderCompact stringBuilder = new SpannableStringBuilderCompact();
            stringBuilder.append("当前为移动网络，下载将耗费")
                    .append(DocUtils.formatFileSize(docModel.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("流量，确定下载吗？");
            CommonDialog commonDialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示", stringBuilder, "取消", "继续下载"
            );
            // The left button does nothing, so cancelling leaves the item as it was; only the
            // right button starts the download.
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    startDownload(docModel);
                }
            });
            DialogFragmentHelper.showFragmentDialog(commonDialog, activity.getSupportFragmentManager(), "download");
        } else {
            startDownload(docModel);
        }

    }

    /**
     * 开始下载
     */
    private void startDownload(final DocModel docModel) {
        // The status is set and the row redrawn before the request is sent, so the row changes as
        // soon as the download starts.
        docModel.status = 1;
        adapter.notifyItemChanged(docList.indexOf(docModel));
        File file = new File(docModel.localFileUrl);
        // The file is fetched under the target name plus ".bak" in the same folder. For example,
        // /a/b/doc.pdf is downloaded into /a/b/doc.pdf.bak.
        String fileName = file.getName() + ".bak";
        String fileDir = file.getParent();
        // Each callback looks up the row with docList.indexOf at call time rather than keeping a
        // position from when the download began.
        NetWorks.getInstance().downloadWithUrl(DocUtils.getDownloadUrl(docModel.url), fileDir, fileName, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int progress) {
                // The adapter reads progress from the model when the row is redrawn.
                docModel.progress = progress;
                adapter.notifyItemChanged(docList.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                docModel.status = 4;
                adapter.notifyItemChanged(docList.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo downloadInfo) {
                // The failure handler runs only while the activity is not finishing; the status
                // change and the row redraw happen in both cases.
                if (!activity.isFinishing()) {
                    DocUtils.handleDownloadFail(activity, downloadInfo, docModel);
                }
                docModel.status = 2;
                adapter.notifyItemChanged(docList.indexOf(docModel));
            }
        });
    }

    /**
     * Replaces the shown documents; a null list is treated as empty.
     */
    public void setDocs(List<DocModel> docs) {
        docList.clear();
        if (docs != null) {
            docList.addAll(docs);
        }

        // The first call creates the adapter and attaches it; later calls only tell the existing
        // adapter that everything changed.
        if (adapter == null) {
            adapter = new DocAdapter(docList, clickListener);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
