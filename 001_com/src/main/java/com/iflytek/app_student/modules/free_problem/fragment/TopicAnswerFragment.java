/*
 * Shows one topic's sub-questions and lets the student attach photographed, cropped images to each
 * one. newInstance packs the arguments, initData reads them back, and initView, which needs topic
 * already set, fills a TopicAdapter and raises each option's sortOrder to its highest answer's
 * sortOrder. The adapter's add, close and image callbacks come back here: onClickAdd records
 * dataPosition and opens the camera or crop screen, and onActivityResult chains camera to crop,
 * then appends the cropped image to the option at dataPosition and starts its upload. Crop input
 * paths are kept as a serialized list in SharedPreferences under HomeworkCacheKey's key, written
 * after each crop and read in onClickAdd.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.TopicAdapter;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.app_student.util.FormatUtils;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.fenbevel.AnotherTakePhotoActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class TopicAnswerFragment extends BaseMvpFragment implements TopicAdapter.TopicActionListener {
    private static final String KEY_STU_HW_ID = "stu_hw_id";
    private static final String KEY_DATA = "data";
    private static final String KEY_IS_CAN_DO = "is_can_do";
    private static final String KEY_DATA_POSITION = "KEY_MDATAPOSITION";
    private static final String KEY_SAVED_IS_CAN_DO = "KEY_IsCanDo";
    /**
     * Request codes for the crop and camera screens; onActivityResult tells their results apart by
     * these values.
     */
    public static final int REQUEST_CROP = 1002;
    private static final int REQUEST_TAKE_PHOTO = 1001;
    /**
     * Extra name passed to the camera screen and read back in onActivityResult to get the list of
     * photo paths.
     */
    private static final String KEY_TAKE_PHOTO = "take_photo";
    /**
     * Public and also replaceable through setTopic; initView reads it without a null check, so it
     * must be set before the view is built.
     */
    public CustomTopicResponse.ResultBean.MainListBean topic;
    private EasyRecyclerView recyclerView;

    /**
     * Index into optionList of the option whose add button was tapped last; it is saved with the
     * instance state so a crop result that arrives after the fragment is recreated still lands on
     * that option.
     */
    private int dataPosition;
    private TopicAdapter adapter;
    private String stuHwId;
    private boolean canDo;
    /**
     * Taken from topic in initView; the click callbacks and onActivityResult index it with the
     * adapter's positions.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;

    /**
     * Stores the three values as fragment arguments, which initData reads back; topic goes in
     * through putSerializable.
     */
    public static TopicAnswerFragment newInstance(String stuHwId, boolean canDo, CustomTopicResponse.ResultBean.MainListBean topic) {
        Bundle args = new Bundle();
        args.putString(KEY_STU_HW_ID, stuHwId);
        args.putSerializable(KEY_DATA, topic);
        args.putBoolean(KEY_IS_CAN_DO, canDo);
        TopicAnswerFragment fragment = new TopicAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CustomTopicResponse.ResultBean.MainListBean getTopic() {
        return topic;
    }

    public void setTopic(CustomTopicResponse.ResultBean.MainListBean topic) {
        this.topic = topic;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_answer_topic;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: null stuHwId and topic, and canDo
        // false.
        if (args != null) {
            stuHwId = args.getString(KEY_STU_HW_ID);
            topic = (CustomTopicResponse.ResultBean.MainListBean) args.getSerializable(KEY_DATA);
            canDo = args.getBoolean(KEY_IS_CAN_DO);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        TextView tvTitle = $(R.id.tv_title);
        TextView tvScore = $(R.id.tv_score);
        optionList = topic.getOptionList();
        // An empty option list returns before the title, score, recycler view and adapter are set
        // up.
        if (CommonUtils.isEmpty(optionList)) {
            return;
        }
        // Every option is scored like the first, so the full score is that score times the option
        // count, e.g. 2.5 × 4 options = 10.0, printed with one decimal.
        double score = topic.getOptionList().get(0).getScore();
        tvTitle.setText(StringUtils.num2Chinese(topic.getSort()) + "、" + topic.getSortTitle());
        tvScore.setText("(共" + topic.getOptionList().size() + "题，满分" + FormatUtils.formatFixed(score * optionList.size(), 1) + "分)");
        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets this fragment as its TopicActionListener, plus the topic's option count
        // and the canDo flag.
        adapter = new TopicAdapter(mActivity, this, topic.getOptionCount(), canDo);
        if (!CommonUtils.isEmpty(optionList)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
                adapter.add(optionListBean);
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                if (!CommonUtils.isEmpty(answerResList)) {
                    for (int i = 0; i < answerResList.size(); i++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(i);
                        // Lifts the option's sortOrder to the highest answer sortOrder, e.g.
                        // answers with 1 and 3 on an option at 0 give 3, so the next cropped image
                        // is numbered 4 and does not collide.
                        if (answerResListBean.getSortOrder() > optionListBean.getSortOrder()) {
                            optionListBean.setSortOrder(answerResListBean.getSortOrder());
                        }
                    }
                }
            }
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreState reads these back, falling back to the current values when a key is
        // missing.
        outState.putInt(KEY_DATA_POSITION, dataPosition);
        outState.putBoolean(KEY_SAVED_IS_CAN_DO, canDo);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        dataPosition = savedInstanceState.getInt(KEY_DATA_POSITION, dataPosition);
        canDo = savedInstanceState.getBoolean(KEY_SAVED_IS_CAN_DO, canDo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the first returned photo path goes straight to the crop screen.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> paths = data.getStringArrayListExtra(KEY_TAKE_PHOTO);
            String imgPath = paths.get(0);
            CropActivity.startCrop(this, imgPath, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String outCropPath = data.getStringExtra("output_path");
            if (outCropPath != null) {
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(dataPosition);
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                if (answerResList == null) {
                    answerResList = new ArrayList<>();
                }
                // The new image takes the next sortOrder, e.g. 3 becomes 4; the upload uses that
                // same number, and onClickClose later passes it to deleteUploadEntity with the
                // path and question id.
                optionListBean.setSortOrder(optionListBean.getSortOrder() + 1);
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answerResListBean.setResourcePath(outCropPath);
                answerResListBean.setSortOrder(optionListBean.getSortOrder());
                answerResListBean.setQuestionId(optionListBean.getId());
                answerResListBean.setResourceType(3);
                answerResList.add(answerResListBean);
                optionList.get(dataPosition).setAnswerResList(answerResList);
                adapter.notifyItemChanged(dataPosition);

                // Records the crop's input path in the cached list, moving an existing entry to
                // the end so the last element is always the latest input; any failure here is only
                // logged, so the image is still added and uploaded.
                try {
                    String inputPath = data.getStringExtra("input_path");//裁剪输入源文件
                    String cropKey = HomeworkCacheKey.getKey();
                    String cropValue = SharedPreferencesHelper.getString(getAppContext(), cropKey, null);
                    if (StringUtils.isEmpty(cropValue)) {
                        ArrayList<String> inputPaths = new ArrayList<>();
                        inputPaths.add(inputPath);
                        SharedPreferencesHelper.putString(getAppContext(), cropKey, StringUtils.serializeObject(inputPaths));
                    } else {
                        ArrayList<String> inputPaths = (ArrayList<String>) StringUtils.stringSerializeObject(cropValue);
                        if (inputPaths.contains(inputPath)) {
                            inputPaths.remove(inputPath);
                            inputPaths.add(inputPath);
                        } else {
                            inputPaths.add(inputPath);
                        }
                        SharedPreferencesHelper.putString(getAppContext(), cropKey, StringUtils.serializeObject(inputPaths));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Uploads the cropped file under the current user's token and id, this student
                // homework id, the option's id and its new sortOrder.
                UploadHelper.startUpload(getActivity(), outCropPath, UserManager.INSTANCE.getToken(), 3, optionListBean.getSortOrder(), "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, optionListBean.getId());
            }
        }
    }

    @Override
    public void onClickClose(int pos, int groupPosition) {
        // pos indexes the image inside the option at groupPosition; the upload entry is deleted by
        // path, question id and sortOrder before the image is removed, and an option without a
        // list is left as is.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionList.get(groupPosition).getAnswerResList();
        if (answerResList != null) {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(pos);
            UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
            answerResList.remove(pos);
            adapter.notifyItemChanged(groupPosition);
        }
    }

    @Override
    public void onClickImage(int pos, int groupPosition, boolean isCanDo) {
        // Collects the option's non-empty image paths in order and opens the preview at pos.
        ArrayList<String> imgs = new ArrayList<>();
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionList.get(groupPosition).getAnswerResList();
        if (!CommonUtils.isEmpty(answerResList)) {
            for (int i = 0; i < answerResList.size(); i++) {
                String resourcePath = answerResList.get(i).getResourcePath();
                if (!StringUtils.isEmpty(resourcePath)) {
                    imgs.add(resourcePath);
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), pos, imgs);
    }

    @Override
    public void onClickAdd(int count, int position) {
        // The position is stored before the limit check, so the next crop result goes to this
        // option; count is the option's current image number, and 9 or more shows a toast and
        // stops.
        this.dataPosition = position;
        if (count >= 9) {
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
            return;
        }
        // When cached crop inputs exist, the crop screen reopens on the last one with stuHwId
        // instead of the camera; an empty list or a failed read of the cached value falls back to
        // the camera.
        String cropKey = HomeworkCacheKey.getKey();
        String cropValue = SharedPreferencesHelper.getString(mActivity, cropKey, null);
        try {
            if (StringUtils.isEmpty(cropValue)) {
                AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
            } else {
                ArrayList<String> inputPaths = (ArrayList<String>) StringUtils.stringSerializeObject(cropValue);
                if (!CommonUtils.isEmpty(inputPaths)) {
                    String inputPath = inputPaths.get(inputPaths.size() - 1);
                    CropActivity.startCropWithId(this, inputPath, REQUEST_CROP, stuHwId);
                } else {
                    AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                }
            }
        } catch (Exception e) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        }

    }


}
