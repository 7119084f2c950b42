/*
 * Shows one main homework question with its sub-questions in a list, and lets the student attach
 * photographed answers to each sub-question. Arguments from newInstance are read in initData, then
 * initView builds the adapter, which calls back into onClickAdd, onClickImage and onClickClose.
 * onClickAdd records the row in dataPosition and either sends the newest cached photo straight to
 * cropping or opens the camera. onActivityResult chains camera to crop, and a crop that returns an
 * output path appends a new answer resource to the row at dataPosition, moves the camera path to
 * the end of the shared-preferences photo list and starts an upload. dataPosition and canDo are
 * kept across state saving so a crop result after recreation lands on the right row.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.SmallTopicAdapter;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.app_student.utils.DecimalUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SmallTopicAdapter.CallBack routes the adapter's add, preview and delete taps into
 * this fragment, with adapter positions used as indexes into optionList.
 */
public class TopicAnswerFragment extends BaseMvpFragment implements SmallTopicAdapter.CallBack {
    /**
     * Also used as the extra key under which the camera returns its list of photo paths.
     */
    private static final String ARG_TAKE_PHOTO = "take_photo";
    /**
     * Request code given to CropActivity and matched in onActivityResult.
     */
    public static final int REQUEST_CROP = 1002;
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final String ARG_STU_HW_ID = "stu_hw_id";
    private static final String ARG_DATA = "data";
    private static final String ARG_CAN_DO = "is_can_do";
    /**
     * 当前添加图片的小题下标
     */
    private int dataPosition;
    private SmallTopicAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Set in initView from topic; callbacks index it by adapter position, which works because
     * initView adds rows to the adapter in this list's order.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;

    public CustomTopicResponse.ResultBean.MainListBean getTopic() {
        return topic;
    }

    public void setTopic(CustomTopicResponse.ResultBean.MainListBean topic) {
        this.topic = topic;
    }

    /**
     * 试题内容
     */
    public CustomTopicResponse.ResultBean.MainListBean topic;
    /**
     * Passed to CropActivity and to the upload.
     */
    private String stuHwId;
    private boolean canDo;
    private static final String KEY_MDATAPOSITION = "KEY_MDATAPOSITION";
    private static final String KEY_IsCanDo = "KEY_IsCanDo";

    /**
     * The topic travels as a Serializable argument and is read back in initData.
     */
    public static TopicAnswerFragment newInstance(String stuHwId, boolean canDo, CustomTopicResponse.ResultBean.MainListBean topic) {
        Bundle args = new Bundle();
        args.putString(ARG_STU_HW_ID, stuHwId);
        args.putSerializable(ARG_DATA, topic);
        args.putBoolean(ARG_CAN_DO, canDo);
        TopicAnswerFragment fragment = new TopicAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_answer_topic;
    }

    @Override
    public void initData() {
        // Without arguments the fields keep their defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuHwId = arguments.getString(ARG_STU_HW_ID);
            topic = (CustomTopicResponse.ResultBean.MainListBean) arguments.getSerializable(ARG_DATA);
            canDo = arguments.getBoolean(ARG_CAN_DO);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        TextView tvTitle = $(R.id.tv_title);
        TextView tvscore = $(R.id.tv_score);
        // With no sub-questions this returns before the title, score, recycler view and adapter
        // are set.
        optionList = topic.getOptionList();
        if (CommonUtils.isEmpty(optionList)) {
            return;
        }
        // Uses the first sub-question's score for all of them; with 4 sub-questions at 2.5 the
        // total is 2.5 × 4 = 10.0, passed to DecimalUtils.format with 1.
        double scoreDouble = topic.getOptionList().get(0).getScore();
        // num2Chinese turns the sort number into a Chinese numeral, joined to the sort title by
        // "、".
        tvTitle.setText(StringUtils.num2Chinese(topic.getSort()) + "、" + topic.getSortTitle());
        tvscore.setText("(" + "共" + topic.getOptionList().size() + "题，满分" + DecimalUtils.format(scoreDouble * optionList.size(), 1) + "分)");
        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new SmallTopicAdapter(mActivity, this, topic.getOptionCount(), canDo);
        if (!CommonUtils.isEmpty(optionList)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
                adapter.add(optionListBean);
                // Raises each sub-question's sortOrder to the largest sortOrder among its existing
                // answers; answers ordered 1 and 3 on a row with sortOrder 0 leave it at 3, so the
                // next photo becomes 4.
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                if (!CommonUtils.isEmpty(answerResList)) {
                    for (int i = 0; i < answerResList.size(); i++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(i);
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

    /**
     * dataPosition must survive recreation because the crop result arrives after the camera and
     * crop screens and is applied to that row.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MDATAPOSITION, dataPosition);
        outState.putBoolean(KEY_IsCanDo, canDo);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // A missing key keeps the current value.
        dataPosition = savedInstanceState.getInt(KEY_MDATAPOSITION, dataPosition);
        canDo = savedInstanceState.getBoolean(KEY_IsCanDo, canDo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned photo is sent on to cropping.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            ArrayList<String> takePhotoComplete = data.getStringArrayListExtra(ARG_TAKE_PHOTO);
            CropActivity.startActivity(this, takePhotoComplete.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            // 裁剪失败时重新拍照
            AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            // Result codes 10001 and 10002 restart the camera just as 10000 does.
            AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String outPutPath = data.getStringExtra("output_path");
            if (outPutPath == null) {
                return;
            }
            // dataPosition was set by onClickAdd before the camera or crop was opened.
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(dataPosition);
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResListBeanList = optionListBean.getAnswerResList();
            // A new list is attached back to the sub-question below.
            if (answerResListBeanList == null) {
                answerResListBeanList = new ArrayList<>();
            }
            // Increment first, then give the new answer that value: sortOrder 4 makes this answer
            // 5. The same value goes to the upload, so onClickClose can later find the upload
            // entry by path, question id and sort order.
            optionListBean.setSortOrder(optionListBean.getSortOrder() + 1);
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
            answerResListBean.setResourcePath(outPutPath);

            answerResListBean.setSortOrder(optionListBean.getSortOrder());
            answerResListBean.setQuestionId(optionListBean.getId());
            answerResListBean.setResourceType(3);
            answerResListBeanList.add(answerResListBean);
            optionList.get(dataPosition).setAnswerResList(answerResListBeanList);
            // Only this sub-question's row is redrawn.
            adapter.notifyItemChanged(dataPosition);
            // The camera's original path is moved to, or appended at, the end of the cached photo
            // list, whose last element onClickAdd reuses; [a, b, c] with b becomes [a, c, b]. A
            // failure here is printed and the upload still starts.
            try {
                String camerOutPutPath = data.getStringExtra("input_path");
                String key = PhotoCacheKeys.getPhotoListKey();
                String photoList = SharedPreferencesHelper.getString(getAppContext(), key, null);
                ArrayList<String> takePhotoCompleteList;
                if (StringUtils.isEmpty(photoList)) {
                    takePhotoCompleteList = new ArrayList<>();
                    takePhotoCompleteList.add(camerOutPutPath);
                } else {
                    takePhotoCompleteList = (ArrayList<String>) StringUtils.stringSerializeObject(photoList);
                    if (takePhotoCompleteList.contains(camerOutPutPath)) {
                        takePhotoCompleteList.remove(camerOutPutPath);
                        takePhotoCompleteList.add(camerOutPutPath);
                    } else {
                        takePhotoCompleteList.add(camerOutPutPath);
                    }
                }
                SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(takePhotoCompleteList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upload starts after the answer is in the local list, keyed by the sub-question
            // id and the sortOrder just assigned.
            UploadHelper.startStuUpload(getActivity(), outPutPath, UserManager.INSTANCE.getToken(), 3, optionListBean.getSortOrder(), "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, optionListBean.getId());
        }
    }

    /**
     * Deletes the upload entry before removing the answer, and leaves the row's sortOrder
     * unchanged, so later photos keep counting upward instead of reusing numbers.
     */
    @Override
    public void onClickClose(int answerIndex, int adapterPosition) {

        CustomTopicResponse.ResultBean.MainListBean.OptionListBean childOption = optionList.get(adapterPosition);
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = childOption.getAnswerResList();
        if (answerResList == null) {
            return;
        }
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(answerIndex);
        UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
        answerResList.remove(answerIndex);
        adapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void onClickImage(int imageIndex, int adapterPosition, boolean showDelete) {
        // Collects only non-empty paths of the tapped sub-question's answers for the preview,
        // which opens at imageIndex.
        ArrayList<String> imageContentList = new ArrayList<>();
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean childOption = optionList.get(adapterPosition);
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = childOption.getAnswerResList();
        if (!CommonUtils.isEmpty(answerResList)) {
            for (int i = 0; i < answerResList.size(); i++) {
                String path = answerResList.get(i).getResourcePath();
                if (!StringUtils.isEmpty(path)) {
                    imageContentList.add(path);
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), imageIndex, imageContentList);
    }


    @Override
    public void onClickAdd(int size, int adapterPosition) {
        // Set before the limit check so the chosen row is remembered on both branches.
        dataPosition = adapterPosition;
        // Nine is the cap: a row that already has 9 images shows a toast and opens nothing.
        if (size >= 9) {
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
            return;
        } else {
            String key = PhotoCacheKeys.getPhotoListKey();
            String photoList = SharedPreferencesHelper.getString(mActivity, key, null);
            try {
                // A non-empty cached photo list sends its newest (last) path directly to cropping
                // along with stuHwId; an empty list, a missing value or a deserialization error
                // opens the camera instead.
                if (!StringUtils.isEmpty(photoList)) {
                    ArrayList<String> takePhotoCompleteList = (ArrayList<String>) StringUtils.stringSerializeObject(photoList);
                    if (!CommonUtils.isEmpty(takePhotoCompleteList)) {
                        String imagePath = takePhotoCompleteList.get(takePhotoCompleteList.size() - 1);
                        CropActivity.startActivityForDirect(this, imagePath, REQUEST_CROP, stuHwId);
                    } else {
                        AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                    }
                } else {
                    AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                }
            } catch (Exception e) {
                AnotherTakePhotoActivity.startForResult(this, ARG_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
            }
        }
    }
}
