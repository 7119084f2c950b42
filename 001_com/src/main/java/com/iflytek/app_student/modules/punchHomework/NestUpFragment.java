/*
 * Shows one punch-homework task: the task text with a colored label, a paged strip of images with
 * an "n/total" indicator, and a non-scrolling list of attached documents that can be downloaded
 * and opened. The task arrives as a parcelable TopicDetail in the fragment arguments. newInstance
 * stores it, initData reads it back, and initView builds every view from it, so initData must run
 * before initView. The document list and the download callbacks share the same DocModel objects:
 * each callback writes status or progress into its model and then refreshes that model's row in
 * DocAdapter. When there are no images, an IntPair(0, 0) is posted on the default EventBus.
 */
package com.iflytek.app_student.modules.punchHomework;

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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.app_student.modules.punchHomework.bean.IntPair;
import com.iflytek.app_student.modules.punchHomework.views.PunchRecycleView;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NestUpFragment extends BaseMvpFragment implements DocAdapter.DocActionListener {


    /**
     * Bundle key under which newInstance stores the TopicDetail and initData reads it back.
     */
    private static final String DETAIL_KEY = "KEY_DETAIL";

    private TextView                contentText;
    private PunchRecycleView        punchView;
    private RecyclerView            docRecycler;
    private TextView                indicatorText;
    private DocAdapter              docAdapter;
    private RealSizePreviewFragment previewFragment;

    private TopicDetail detail;

    /**
     * Use this factory rather than the constructor, so the detail travels in the arguments Bundle
     * that Android keeps when it recreates the fragment.
     */
    public static NestUpFragment newInstance(TopicDetail detail) {
        Bundle args = new Bundle();
        args.putParcelable(DETAIL_KEY, detail);
        NestUpFragment fragment = new NestUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_nest_up;
    }


    @Override
    public void initData() {
        detail = getArguments().getParcelable(DETAIL_KEY);
    }

    @Override
    public void initView() {
        contentText = $(R.id.tv_content);
        punchView = $(R.id.rv_punch);
        docRecycler = $(R.id.recycler_doc);
        indicatorText = $(R.id.tv_indicator);

        // Returning false from canScrollVertically means the document list never scrolls
        // vertically by itself.
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (detail != null) {

            // The label "任务内容：" is five characters long, so the span from 0 to 5 colors exactly
            // the label and leaves the task content in the TextView's default color.
            SpannableStringBuilder builder = new SpannableStringBuilder("任务内容：" + detail.content);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#262729")),
                    0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(builder);

            if (!CommonUtils.isEmpty(detail.imgList)) {
                // Each page change in the image strip redraws the indicator. The later call with 0
                // shows the first page before any swipe happens.
                punchView.setOnPageChangeListener(new PunchRecycleView.PageChangeListener() {
                    @Override
                    public void onPageChange(int position) {
                        updatePageIndicator(position);
                    }
                });
                ImageAdapter imageAdapter = new ImageAdapter(detail.imgList);
                punchView.setAdapter(imageAdapter);
                updatePageIndicator(0);
            } else {
                punchView.setVisibility(View.GONE);
                // With no images, the strip is hidden and an IntPair of (0, 0) is posted on the
                // default EventBus.
                EventBus.getDefault().post(new IntPair(0, 0));
            }
        }



        // The adapter gets the same list that the download callbacks change, so indexOf on that
        // list finds the row to refresh.
        docAdapter = new DocAdapter(detail.docModels);
        docAdapter.setListener(this);
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A zero change duration makes each notifyItemChanged during a download redraw the row at
        // once, instead of animating every progress step.
        docRecycler.getItemAnimator().setChangeDuration(0);
        // Adds a gap of dimen_7 pixels between document rows. The color argument is 0.
        docRecycler.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0,
                getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        docRecycler.setAdapter(docAdapter);
    }

    /**
     * Builds the indicator as the 1-based page, then "/", then the image count, with the page
     * number in white. Position 2 of 5 images reads "3/5". With fewer than 2 images the indicator
     * is hidden, so a single image shows no counter.
     */
    private void updatePageIndicator(int position) {
        SpannableStringBuilderCompact compact = new SpannableStringBuilderCompact();
        compact.append(position + 1 + "", new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        compact.append("/");
        compact.append(CommonUtils.getCollectionSize(detail.imgList) + "");
        indicatorText.setText(compact);
        if (CommonUtils.getCollectionSize(detail.imgList) < 2) {
            indicatorText.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }


    /**
     * DocAdapter calls this for a row's download action. If NetUtils reports a connected type of 0
     * and the file is larger than 5 * 1024 * 1024 = 5,242,880 bytes, the user must first confirm
     * in a two-button dialog that shows the formatted size. Otherwise the download starts at once.
     * On type 0, a 6 MB file asks first and a 4 MB file does not.
     */
    @Override
    public void toDownload(int pos) {

        final DocModel docModel = detail.docModels.get(pos);
        if (NetUtils.getConnectedType(mActivity) == 0 && docModel.size > 5 * 1024 * 1024) {
            SpannableStringBuilderCompact compact = new SpannableStringBuilderCompact();
            compact.append("当前为移动网络，下载将耗费")
                    .append(DocUtils.formatFileSize(docModel.size),
                            new ForegroundColorSpan(Color.parseColor("#FF05C1AE")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("流量，确定下载吗？");

            CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示",
                    compact, "取消", "继续下载");
            // Only the right button starts the download. The left handler is empty.
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    download(docModel);
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getChildFragmentManager(), "download");
        } else {
            download(docModel);
        }

    }

    /**
     * 下载
     */
    private void download(final DocModel docModel) {
        // Files go under the app's "documents" external files directory. Before the request
        // starts, the model's status becomes 1 and its row is redrawn. After that, progress
        // updates the row, success sets status 4 and failure sets status 2, and each of these
        // refreshes the row.
        String path = FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath();

        docModel.status = 1;
        docAdapter.notifyItemChanged(detail.docModels.indexOf(docModel));
        // The stored name is the MD5 of the URL, a dot, the suffix and ".bak", so the same URL
        // always maps to the same file name. toOpen uses this name without ".bak".
        String fileName = MD5.getMD5Code(docModel.url) + "." + docModel.suffix + ".bak";
        // The request uses the URL after DocUtils.encodeUrl, while the file name hashes the URL as
        // given.
        NetWorks.getInstance().downloadWithUrl(DocUtils.encodeUrl(docModel.url), path, fileName, 0,
                new IDownloadProgressListener() {
                    @Override
                    public void progress(int i) {
                        docModel.progress = i;
                        docAdapter.notifyItemChanged(detail.docModels.indexOf(docModel));
                    }

                    @Override
                    public void onSuccess(DownloadInfo downloadInfo) {
                        docModel.status = 4;
                        docAdapter.notifyItemChanged(detail.docModels.indexOf(docModel));
                    }

                    @Override
                    public void onFail(DownloadInfo downloadInfo) {
                        // The error dialog is shown only while the activity is not finishing. The
                        // status change and row refresh below happen either way.
                        if (!mActivity.isFinishing()) {
                            DocUtils.showDownloadError(mActivity, downloadInfo, docModel);
                        }
                        docModel.status = 2;
                        docAdapter.notifyItemChanged(detail.docModels.indexOf(docModel));
                    }
                });
    }

    /**
     * Opens the document viewer with the documents directory, a file name built as in download but
     * without the ".bak" ending, and the document's display name.
     */
    @Override
    public void toOpen(int pos) {
        DocModel docModel = detail.docModels.get(pos);
        ViewDocDetailActivity.start(mActivity, FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath(),
                MD5.getMD5Code(docModel.url) + "." + docModel.suffix, docModel.name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the shared DownloadManager when this fragment is destroyed.
        DownloadManager.getDownloadManager().shutDown();

    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_preview;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_preview = itemView.findViewById(R.id.iv_preview);
        }
    }

    /**
     * Adapter for the image strip. It binds straight to the TopicDetail's image list and counts
     * items with CommonUtils.getCollectionSize on that list.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        List<String> imgs;

        public ImageAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_image_preview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
            // Passes hw_stu_res_default for both drawable arguments of the loader.
            ImgLoader.INSTANCE.loadImage(imgs.get(position), R.drawable.hw_stu_res_default, R.drawable.hw_stu_res_default, holder.iv_preview);

            holder.iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an image opens the full preview at that position over the whole
                    // list. The cast holds because the list is TopicDetail.imgList, which is
                    // declared as an ArrayList.
                    ImagePreviewActivity.start(holder.iv_preview.getContext(), (ArrayList<String>) imgs, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CommonUtils.getCollectionSize(imgs);
        }
    }

    /**
     * Parcelable carrier of the task: its text, image URLs and document models. writeToParcel and
     * the Parcel constructor must keep the same field order (content, then imgList, then
     * docModels), or the reading side gets mismatched data.
     */
    public static class TopicDetail implements Parcelable {
        public String content;
        public ArrayList<String> imgList;
        public ArrayList<DocModel> docModels;

        public TopicDetail(String content, ArrayList<String> imgList, ArrayList<DocModel> docModels) {
            this.content = content;
            this.imgList = imgList;
            this.docModels = docModels;
        }

        protected TopicDetail(Parcel in) {
            content = in.readString();
            // Reads the lists in the order writeToParcel wrote them. docModels needs
            // DocModel.CREATOR to rebuild each element.
            imgList = in.createStringArrayList();
            docModels = in.createTypedArrayList(DocModel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeStringList(imgList);
            dest.writeTypedList(docModels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static CREATOR that Android uses to rebuild a TopicDetail when initData calls
         * getParcelable on the arguments.
         */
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
    }

    private void startTestUpload(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                String docPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"bjcssp_4444000020001467634_1548132847621_人教版 八年级生物下册 第七单元 第二章 第三节《基因的显性和隐性》-微课堂-_高清.mp4";
                UploadHelper.startUpload(NestUpFragment.this.mActivity,docPath,"",3, 1, "123", UserManager.INSTANCE.getUserId(), "234",3,"3453");
            }
        }).start();
    }

}
