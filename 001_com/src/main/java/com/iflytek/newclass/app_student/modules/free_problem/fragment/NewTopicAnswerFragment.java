/*
 * Shows one big question with its small questions and lets the student attach cropped answer
 * photos to each small question, then starts their upload. Arguments supply the homework id, the
 * can-do flag and the question; initData reads them and initView builds the title, the score line
 * and the adapter. When the adapter reports a tap, onClickAdd opens the camera or the cropper, and
 * onActivityResult chains camera, crop, a new answer entry and an upload. currentPosition links
 * the tap to the later result, and it is kept in saved instance state. Original photo paths are
 * stored in SharedPreferences under the user id and homework id; onClickAdd reads that list and
 * onActivityResult writes it.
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

public class NewTopicAnswerFragment extends BaseMvpFragment {

    /**
     * The crop screen's result codes 10000, 10001 and 10002 each send the student back to the
     * camera; any other result that carries data is treated as a finished crop.
     */
    public static final int REQUEST_CROP = 1002;
    private static final int REQUEST_TAKE_PHOTO = 1001;

    private static final String KEY_STU_HW_ID = "stu_hw_id";
    private static final String KEY_DATA = "data";
    private static final String KEY_IS_CAN_DO = "is_can_do";
    private static final String KEY_DATA_POSITION = "data_position";
    private static final String KEY_TAKE_PHOTO = "take_photo";

    private EasyRecyclerView recyclerView;
    private SmallTopicAdapter adapter;
    private TextView titleView, scoreView;

    /**
     * Small questions of the topic, taken from the arguments in initData and null when the topic
     * is absent. The same objects are handed to the adapter in initView, and the callbacks change
     * their answer lists before calling notifyItemChanged.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;
    private boolean canDo;
    private String stuHwId;
    /**
     * Index of the small question whose add button was tapped last. onClickAdd sets it and the
     * crop result reads it, so it must survive the trip through the camera and crop activities.
     */
    private int currentPosition;

    //最多支持上传几张
    private final int maxImageCount = 9;

    /**
     * Public and also exposed through a getter and setter; initData overwrites it from the
     * arguments.
     */
    public CustomTopicResponse.ResultBean.MainListBean topic;

    public CustomTopicResponse.ResultBean.MainListBean getTopic() {
        return topic;
    }

    public void setTopic(CustomTopicResponse.ResultBean.MainListBean topic) {
        this.topic = topic;
    }

    /**
     * @param canDo 当前题目是否能做
     */
    public static NewTopicAnswerFragment newInstance(String stuHwId, boolean canDo, CustomTopicResponse.ResultBean.MainListBean bean) {
        // The question travels as a Serializable, so initData gets back its own deserialized
        // object, not the caller's instance.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STU_HW_ID, stuHwId);
        bundle.putBoolean(KEY_IS_CAN_DO, canDo);
        bundle.putSerializable(KEY_DATA, bean);
        NewTopicAnswerFragment fragment = new NewTopicAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_answer_topic_new;
    }

    @Override
    public void initData() {
        // With no arguments, stuHwId and topic stay null and optionList stays null, so initView
        // shows the "no question" text and an adapter with zero options.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            stuHwId = bundle.getString(KEY_STU_HW_ID);
            canDo = bundle.getBoolean(KEY_IS_CAN_DO);
            topic = (CustomTopicResponse.ResultBean.MainListBean) bundle.getSerializable(KEY_DATA);
            if (topic != null) {
                optionList = topic.getOptionList();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        titleView = $(R.id.tv_title);
        scoreView = $(R.id.tv_score);
        recyclerView = $(R.id.recycler_view);
        if (topic != null) {
            //题目标题格式：一、小题标题；
            titleView.setText(StringUtils.num2Chinese(topic.getSort()) + "、" + topic.getSortTitle());
            // Full marks are the first small question's score times the count, e.g. 4 small
            // questions whose first score is 2.5 give "(共4题，满分10.0分)".
            if (!CommonUtils.isEmpty(optionList)) {
                scoreView.setText("(共" + optionList.size() + "题，满分" + DecimalUtils.round(optionList.get(0).getScore() * optionList.size(), 1) + "分)");
            } else {
                scoreView.setText("(共0题，满分0.0分)");
            }
        } else {
            titleView.setText("无题目信息");
            scoreView.setText("");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Option count is 0 when there is no topic.
        adapter = new SmallTopicAdapter(mActivity, callBack, topic == null ? 0 : topic.getOptionCount(), canDo);
        if (!CommonUtils.isEmpty(optionList)) {
            //小题的sortOrder取其答案资源中最大的sortOrder
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean smallTopicBean : optionList) {
                // The loop raises each small question's sortOrder to the largest sortOrder among
                // its answers, e.g. answers 1, 2, 5 lift it to 5, so the next crop result numbers
                // its image 6.
                adapter.add(smallTopicBean);
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerList = smallTopicBean.getAnswerResList();
                if (!CommonUtils.isEmpty(answerList)) {
                    for (int i = 0; i < answerList.size(); i++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerList.get(i);
                        if (answerResListBean.getSortOrder() > smallTopicBean.getSortOrder()) {
                            smallTopicBean.setSortOrder(answerResListBean.getSortOrder());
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

    private SmallTopicAdapter.CallBack callBack = new SmallTopicAdapter.CallBack() {
        @Override
        public void onClickClose(int pos, int tag) {
            // tag is the small question's index and pos is the image's index in that question's
            // answer list. The pending upload entry is deleted before the item is removed, and
            // then only that row is redrawn.
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> list = optionList.get(tag).getAnswerResList();
            if (list != null) {
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = list.get(pos);
                UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
                list.remove(pos);
                adapter.notifyItemChanged(tag);
            }
        }

        @Override
        public void onClickImage(int pos, int tag, boolean canDo) {
            // Only non-empty resource paths go to the preview, which opens at pos.
            ArrayList<String> images = new ArrayList<>();
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> list = optionList.get(tag).getAnswerResList();
            if (!CommonUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    String href = list.get(i).getResourcePath();
                    if (!StringUtils.isEmpty(href)) {
                        images.add(href);
                    }
                }
            }
            ImagePreviewActivity.actionStart(getActivity(), pos, images);
        }

        @Override
        public void onClickAdd(int size, int tag) {
            // Stored before any activity is launched so the crop result can find the right small
            // question.
            currentPosition = tag;
            //防止一直添加超过指定张数
            if (size >= maxImageCount) {
                ToastHelper.showCommonToast(getActivity(), "最多支持添加" + maxImageCount + "张图片");
            } else {
                //有保存的原图路径时直接裁切最后一张，否则进入拍摄
                String key = UserManager.INSTANCE.getUserId() + "-" + stuHwId;
                // The stored value is a serialized list of original photo paths. When it is
                // non-empty, the newest path is cropped directly. An empty value, an empty list or
                // a deserialization failure falls back to the camera.
                String result = SharedPreferencesHelper.getString(mActivity, key, null);
                try {
                    if (!StringUtils.isEmpty(result)) {
                        ArrayList<String> paths = (ArrayList<String>) StringUtils.stringSerializeObject(result);
                        if (!CommonUtils.isEmpty(paths)) {
                            CropActivity.startActivityForDirect(NewTopicAnswerFragment.this, paths.get(paths.size() - 1), REQUEST_CROP, stuHwId);
                        } else {
                            AnotherTakePhotoActivity.startForResult(NewTopicAnswerFragment.this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                        }
                    } else {
                        AnotherTakePhotoActivity.startForResult(NewTopicAnswerFragment.this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                    }
                } catch (Exception e) {
                    //反序列化失败时重新启动拍摄
                    AnotherTakePhotoActivity.startForResult(NewTopicAnswerFragment.this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
                }
            }
        }
    };

    /**
     * Fragment fields are lost if the host is recreated while the camera or cropper is in front,
     * so the target index and can-do flag are written out here and read back in onRestoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_DATA_POSITION, currentPosition);
        outState.putBoolean(KEY_IS_CAN_DO, canDo);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        currentPosition = savedInstanceState.getInt(KEY_DATA_POSITION, currentPosition);
        canDo = savedInstanceState.getBoolean(KEY_IS_CAN_DO, canDo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns its paths under KEY_TAKE_PHOTO, and only the first one is sent to the
        // cropper.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(KEY_TAKE_PHOTO);
            CropActivity.startActivity(this, result.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            // All three special crop codes do the same thing: reopen the camera.
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, KEY_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            // output_path holds the cropped file and input_path the original photo. Nothing
            // happens if output_path is missing.
            String resultPath = data.getStringExtra("output_path");
            if (resultPath != null) {
                // currentPosition was set in onClickAdd or restored from saved state.
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean searchSmallTopicBean = optionList.get(currentPosition);
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> searchAnswerList = searchSmallTopicBean.getAnswerResList();
                if (searchAnswerList == null) {
                    searchAnswerList = new ArrayList<>();
                }
                // The small question's sortOrder is raised first and then copied to the new answer
                // and passed to the upload, e.g. 5 becomes 6 for all three.
                searchSmallTopicBean.setSortOrder(searchSmallTopicBean.getSortOrder() + 1);
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answerResListBean.setResourcePath(resultPath);
                answerResListBean.setSortOrder(searchSmallTopicBean.getSortOrder());
                answerResListBean.setQuestionId(searchSmallTopicBean.getId());
                // Type 3 is the value RevisingSubjectiveQuestionFragment files into its
                // original-answer image list.
                answerResListBean.setResourceType(3);
                searchAnswerList.add(answerResListBean);
                // Set back explicitly because the list may have just been created when
                // getAnswerResList returned null.
                optionList.get(currentPosition).setAnswerResList(searchAnswerList);
                adapter.notifyItemChanged(currentPosition);
                //裁切后才上传文件
                try {
                    // The original path is put last in the stored list, which is the entry
                    // onClickAdd crops next time.
                    String originPath = data.getStringExtra("input_path");
                    // 以下代码保存拍摄的原图路径到本地
                    String key = UserManager.INSTANCE.getUserId() + "-" + stuHwId;
                    String result = SharedPreferencesHelper.getString(getAppContext(), key, null);
                    ArrayList<String> dataList;
                    if (StringUtils.isEmpty(result)) {
                        dataList = new ArrayList<>();
                        dataList.add(originPath);
                    } else {
                        dataList = (ArrayList<String>) StringUtils.stringSerializeObject(result);
                        //这段代码的意思是，如果包含图片path，重新插入到最后，保证最后一张图片对应的信息一直在该集合的最后位置
                        if (dataList.contains(originPath)) {
                            // remove(Object) drops the first equal path, so the path ends up once
                            // at the end; e.g. [a, b, c] with b becomes [a, c, b].
                            dataList.remove(originPath);
                            dataList.add(originPath);
                        } else {
                            dataList.add(originPath);
                        }
                    }
                    // Any failure while reading or writing the stored list is only printed, and
                    // the upload below still starts.
                    SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(dataList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The upload runs after the answer entry is added and after the original path is
                // saved, using the same incremented sortOrder and the small question's id.
                UploadHelper.startStuUpload(getActivity(), resultPath, UserManager.INSTANCE.getToken(), 3, searchSmallTopicBean.getSortOrder(), UserManager.INSTANCE.getSchoolId(), UserManager.INSTANCE.getUserId(), stuHwId, 3, searchSmallTopicBean.getId());
            }
        }
    }
}
