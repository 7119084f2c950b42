package com.iflytek.newclass.app_student.modules.punchHomework;
import com.iflytek.app_student.modules.punchHomework.ViewDocDetailActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.punchHomework.event.PunchPageEvent;
import com.iflytek.newclass.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.app_student.modules.punchHomework.views.PunchRecycleView;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.download.DownloadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 巢上的课程信息
 */
public class NestUpFragment extends BaseMvpFragment implements DocAdapter.ItemClickListener {

    /**
     * Bundle key shared by newInstance, which stores the TopicDetail, and initData, which reads it
     * back.
     */
    private static final String DETAIL_KEY = "KEY_DETAIL";
    private PunchRecycleView punchRecycler;
    private TextView contentText;
    private TextView indicatorView;
    private RecyclerView docRecycler;
    private DocAdapter docAdapter;
    /**
     * The docModels list here is the one DocAdapter displays, so changing a DocModel in place and
     * notifying its index refreshes the matching row.
     */
    private TopicDetail topicDetail;
    private RealSizePreviewFragment previewFragment;

    /**
     * 创建并传入任务详情
     */
    public static NestUpFragment newInstance(TopicDetail topicDetail) {
        // Putting the detail in the arguments Bundle means the framework hands it back when the
        // fragment is recreated, so initData can rely on it.
        Bundle bundle = new Bundle();
        bundle.putParcelable(DETAIL_KEY, topicDetail);
        NestUpFragment nestUpFragment = new NestUpFragment();
        nestUpFragment.setArguments(bundle);
        return nestUpFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_nest_up;
    }

    @Override
    public void initData() {
        // Assumes the fragment was built through newInstance, since that is the only code shown
        // that sets these arguments.
        topicDetail = getArguments().getParcelable(DETAIL_KEY);
    }

    @Override
    public void initView() {
        contentText = (TextView) $(R.id.tv_content);
        punchRecycler = (PunchRecycleView) $(R.id.rv_punch);
        docRecycler = (RecyclerView) $(R.id.recycler_doc);
        indicatorView = (TextView) $(R.id.tv_indicator);
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //强制不能滚动
                return false;
            }
        });

        if (topicDetail != null) {
            // The label "任务内容：" is five characters long, so the span from 0 to 5 colours only the
            // label and leaves the task content in the default colour.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("任务内容：" + topicDetail.content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#262729")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableStringBuilder);

            // With images, page changes drive the indicator. Without images, the pager is hidden
            // and a PunchPageEvent with both values 0 is posted for EventBus subscribers.
            if (!CommonUtils.isEmpty(topicDetail.imgList)) {
                //预览图片
                punchRecycler.setOnPageChangeListener(new PunchRecycleView.PageChangeListener() {
                    @Override
                    public void onPageChange(int position) {
                        updateIndicator(position);
                    }
                });

                Adapter adapter = new Adapter(topicDetail.imgList);
                punchRecycler.setAdapter(adapter);

                //初始显示指示器
                updateIndicator(0);
            } else {
                punchRecycler.setVisibility(View.GONE);
                EventBus.getDefault().post(new PunchPageEvent(0, 0));
            }
        }

        docAdapter = new DocAdapter(topicDetail.docModels);
        docAdapter.setItemClickListener(this);
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //强制不能滚动
                return false;
            }
        });
        //禁用动画
        docRecycler.getItemAnimator().setChangeDuration(0);

        // Adds spacing of dimen_7 between document rows.
        docRecycler.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0,
                getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        docRecycler.setAdapter(docAdapter);
    }


    /**
     * 更新指示器数目
     *
     * @param position
     */
    private void updateIndicator(int position) {
        // Builds the text "position+1/total". For example, position 0 with three images gives
        // "1/3", and only the current number gets the colour span.
        SpannableStringBuilderCompact spannableStringBuilderCompact = new SpannableStringBuilderCompact();
        spannableStringBuilderCompact.append(position + 1 + "",
                new ForegroundColorSpan(
                        Color.parseColor("#FFFFFFFF")),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilderCompact.append("/");
        spannableStringBuilderCompact.append(CommonUtils.getCollectionSize(topicDetail.imgList) + "");
        indicatorView.setText(spannableStringBuilderCompact);

        // A single image, or none, has nothing to page through, so the indicator is hidden when
        // the count is below 2.
        if (CommonUtils.getCollectionSize(topicDetail.imgList) < 2) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void toDownload(int position) {
        // position is the adapter row, which matches the index into docModels because the adapter
        // was built on the same list.
        final DocModel model = topicDetail.docModels.get(position);
        // The download starts at once when the connection type is anything other than 0, or when
        // the file is at most 5 × 1024 × 1024 = 5,242,880 bytes. A 6,000,000-byte file on type 0
        // shows the confirm dialog instead, with the size formatted in a coloured span.
        if (NetUtils.getConnectedType(mActivity) != 0 || model.size <= 1024 * 1024 * 5L) {
            downloadDoc(model);
        } else {
            SpannableStringBuilderCompact spannableStringBuilder = new SpannableStringBuilderCompact();
            spannableStringBuilder.append("当前为移动网络，下载将耗费")
                    .append(DocUtils.formatFileSize(model.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("流量，确定下载吗？");

            CommonDialog commonDialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示",
                    spannableStringBuilder,
                    "取消",
                    "继续下载");
            // The left button only closes the dialog. The right button starts the same downloadDoc
            // path as the direct branch.
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    downloadDoc(model);
                }
            });
            // Shown through the child fragment manager so the dialog belongs to this fragment,
            // under the tag "download".
            DialogFragmentHelper.showFragmentDialog(commonDialog, getChildFragmentManager(), "download");
        }
    }

    private void downloadDoc(final DocModel model) {
        // Saves into the app's "documents" external files directory, the same directory toOpen
        // later reads from.
        String absolutePath = FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath();
        // The status is set and the row redrawn before the request goes out, so the row changes as
        // soon as the user taps it.
        model.status = 1;
        docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(model));
        // The name is the MD5 of the source URL plus the document suffix and ".bak", so the same
        // URL always maps to the same file name.
        String newFileName = MD5.getMD5Code(model.url) + "." + model.suffix + ".bak";
        NetWorks.getInstance().downloadWithUrl(DocUtils.toDownloadUrl(model.url),
                absolutePath,
                newFileName,
                0,
                new IDownloadProgressListener() {

                    @Override
                    public void progress(int percent) {
                        // Each percent update is stored on the model and the row is redrawn from
                        // it. indexOf is looked up again on every callback rather than captured
                        // once.
                        model.progress = percent;
                        docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(model));
                    }

                    @Override
                    public void onSuccess(DownloadInfo downloadInfo) {
                        //成功
                        model.status = 4;
                        docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(model));
                    }

                    @Override
                    public void onFail(DownloadInfo downloadInfo) {
                        //失败
                        if (!mActivity.isFinishing()) {
                            DocUtils.showDownloadError(mActivity, downloadInfo, model);
                        }
                        model.status = 2;
                        docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(model));

                    }
                });
    }

    @Override
    public void toOpen(int position) {
        // Opens the file by the same MD5-plus-suffix name used in downloadDoc, but without the
        // ".bak" ending.
        final DocModel model = topicDetail.docModels.get(position);
        ViewDocDetailActivity.start(mActivity,
                FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath(),
                MD5.getMD5Code(model.url) + "." + model.suffix,
                model.name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, the shared DownloadManager singleton is told to shut
        // down.
        DownloadManager.getDownloadManager().shutDown();
    }

    /**
     * Parcelable carrier for the task text, image URLs and document models passed into
     * newInstance.
     */
    public static class TopicDetail implements Parcelable {
        public String content;
        public ArrayList<String> imgList;//图片列表
        public ArrayList<DocModel> docModels;//文档列表

        public TopicDetail(String content, ArrayList<String> imgList, ArrayList<DocModel> docModels) {
            this.content = content;
            this.imgList = imgList;
            this.docModels = docModels;
        }

        /**
         * The fields must be read in the same order writeToParcel writes them: content, then the
         * image list, then the typed DocModel list.
         */
        protected TopicDetail(Parcel in) {
            content = in.readString();
            imgList = in.createStringArrayList();
            docModels = in.createTypedArrayList(DocModel.CREATOR);
        }

        public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
            @Override
            public TopicDetail createFromParcel(Parcel in) {
                return new TopicDetail(in);
            }

            @Override
            public TopicDetail[] newArray(int size) {
                return new TopicDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeStringList(imgList);
            dest.writeTypedList(docModels);
        }
    }

    /**
     * Row holder for one image in the preview pager.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        public ImageView iv_preview;

        public Holder(View itemView) {
            super(itemView);
            iv_preview = itemView.findViewById(R.id.iv_preview);
        }
    }

    /**
     * Pager adapter over the image URL list. Each image is loaded into its row, and a tap opens
     * the full-screen preview at that image.
     */
    private static class Adapter extends RecyclerView.Adapter<Holder> {
        List<String> imgs;

        public Adapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, final int position) {
            // The default drawable is passed for both image slots of ImgLoader.loadImage.
            ImgLoader.INSTANCE.loadImage(
                    imgs.get(position),
                    R.drawable.hw_stu_res_default,
                    R.drawable.hw_stu_res_default,
                    holder.iv_preview);

            holder.iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast works because the list passed in comes from TopicDetail.imgList,
                    // which is declared as an ArrayList. The full list plus the tapped index lets
                    // the preview start on the same image.
                    ImagePreviewActivity.start(holder.iv_preview.getContext(), (ArrayList<String>) imgs, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same size helper as updateIndicator, so the page count and the indicator
            // total always agree.
            return CommonUtils.getCollectionSize(imgs);
        }
    }

    /**
     * Starts a student upload on a new background thread, using a fixed file path under external
     * storage, fixed literal arguments, and the current user id from UserManager.
     */
    private void startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //使用固定的视频文件和参数启动上传
                String videoPath =
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "bjcssp_4444000020001467634_1548132847621_人教版 八年级生物下册 第七单元 第二章 第三节《基因的显性和隐性》-微课堂-_高清.mp4";

                UploadHelper.startStuUpload(mActivity,
                        videoPath,
                        "",
                        3,
                        1,
                        "123",
                        UserManager.INSTANCE.getUserId(),
                        "234",
                        3, "3453");

            }
        }).start();
    }

}
