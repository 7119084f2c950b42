package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.iflytek.app_student.modules.punchHomework.ViewDocDetailActivity;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.adapter.DocAdapter;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocRecyclerView extends RecyclerView
{
    /**
     * setDocs clears and refills this same list instead of replacing it, then notifies the
     * adapter.
     */
    private List<DocModel> docs = new ArrayList<>();
    private DocAdapter adapter = null;
    /**
     * This stays null unless the context is a FragmentActivity or setActivity is called;
     * confirmAndDownload throws while it is null.
     */
    private FragmentActivity activity;

    public DocRecyclerView(Context context)
    {
        super(context);
        init(context);
    }


    public DocRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        if (context instanceof FragmentActivity)
        {
            activity = (FragmentActivity) context;
        }
        setLayoutManager(new LinearLayoutManager(context));
        // The listener must exist before setDocs first builds the adapter, because the adapter is
        // constructed with it.
        itemListener = new DocAdapter.DocAdapterListener()
        {
            @Override
            public void toDownload(int position)
            {
                DocModel docModel = docs.get(position);
                confirmAndDownload(docModel);
            }

            @Override
            public void toOpen(int position)
            {
                DocModel docModel = docs.get(position);
                File file = new File(docModel.localFileUrl);
                // The local path is split into its parent directory and file name, and the name is
                // passed for both of the last two arguments.
                ViewDocDetailActivity.start(activity, file.getParent(), file.getName(), file.getName());
            }
        };
    }

    public void setActivity(FragmentActivity activity)
    {
        this.activity = activity;
    }

    private void confirmAndDownload(final DocModel docModel)
    {
        if (activity == null)
        {
            // The explicit throw gives a descriptive message instead of failing later inside
            // NetUtils or the dialog code.
            throw new NullPointerException("DocRecyclerView中Activity不能为空");
        }
        // 移动网络下载超过5MB的文件前先确认
        if (NetUtils.getConnectedType(activity) == 0 && docModel.size > 5242880L)
        {
            // A file of 6 MB on connection type 0 exceeds 5242880 bytes (5 × 1024 × 1024) and
            // reaches this dialog; smaller files, or any other connection type, download at once.
            SpannableStringBuilderCompact message = new SpannableStringBuilderCompact();
            message.append("当前为移动网络，下载将耗费");
            // Only the formatted size carries the colour span.
            message.append(DocUtils.formatFileSize(docModel.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.append("流量，确定下载吗？");

            // Only the right button starts the download; the left button's handler does nothing.
            final CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", message, "取消", "继续下载");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener()
            {
                @Override
                public void onLeftClicked()
                {
                }

                @Override
                public void onRightClicked()
                {
                    doDownload(docModel);
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, activity.getSupportFragmentManager(), "download");
        }
        else
        {
            doDownload(docModel);
        }
    }

    private void doDownload(final DocModel docModel)
    {

        // Status 1 is set and the row refreshed before the request starts, so the row changes
        // immediately.
        docModel.status = 1;
        // The row index is looked up from the model on every update rather than captured once, so
        // it follows the model's current place in docs.
        adapter.notifyItemChanged(docs.indexOf(docModel));

        // 先下载到同目录下的 .bak 文件
        File file = new File(docModel.localFileUrl);
        // The download target is a sibling file with .bak appended, for example a.pdf becomes
        // a.pdf.bak in the same directory.
        String tempFile = file.getName() + ".bak";

        String urlEncode = DocUtils.encodeUrl(docModel.url);
        NetWorks.getInstance().downloadWithUrl(urlEncode, file.getParent(), tempFile, 0, new IDownloadProgressListener()
        {
            @Override
            public void progress(int percent)
            {
                docModel.progress = percent;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo downloadModel)
            {
                // Status 4 marks completion; this handler does nothing with the .bak file.
                docModel.status = 4;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo downloadModel)
            {
                // The error is shown only while the activity is not finishing, but the status
                // still changes to 2 and the row refreshes.
                if (!activity.isFinishing())
                {
                    DocUtils.showDownloadError(activity, downloadModel, docModel);
                }
                docModel.status = 2;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }
        });
    }

    public void setDocs(List<DocModel> files)
    {
        // A null list leaves docs empty.
        docs.clear();
        if (files != null)
        {
            docs.addAll(files);
        }
        if (adapter == null)
        {
            adapter = new DocAdapter(docs, itemListener);
            setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    private DocAdapter.DocAdapterListener itemListener;
}
