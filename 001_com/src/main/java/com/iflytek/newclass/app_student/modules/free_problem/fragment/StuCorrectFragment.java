/*
 * Lets a student add photographed answers to each sub-question of one big question, then hands the
 * merged result back through collectAnswers. initView builds one ImgModel per option-list entry in
 * the same order, so one index means the same sub-question in optionList, imgModels and the
 * adapter rows. Tapping add records the row in currentPosition, then opens either the crop screen
 * on the last cached photo or the photo taker. onActivityResult chains photo taker to crop,
 * appends the cropped image to that row's ImgModel, caches the original path and starts an upload,
 * while adapter callbacks remove or preview images.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.CorrectTopicAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.SmallTopicAdapter;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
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
 * Serves as the callback for both adapters. It is built through newInstance so that initData finds
 * the question and answer id in its arguments.
 */
public class StuCorrectFragment extends BaseMvpFragment implements CorrectTopicAdapter.CallBack, SmallTopicAdapter.CallBack {
    private static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQUEST_CROP = 1002;
    private static final String TAKE_PHOTO_KEY = "take_photo";
    /**
     * 学生答案主键id
     */
    private String stuHwId;
    private static final String STU_HW_ID_KEY = "stu_hw_id";

    private static final String DATA_KEY = "data";
    private static final String CURRENT_POSITION_KEY = "current_position";
    /**
     * Read from the arguments in initData or replaced through setTopicBean. collectAnswers writes
     * the session's images into this same object and returns it.
     */
    private CustomTopicResponse.ResultBean.MainListBean topicBean;
    private CorrectTopicAdapter adapter;
    /**
     * Set in initView to topicBean's option list and indexed by row position in every callback.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;

    /**
     * Holds one model per optionList element, index-aligned with it. It stays null until initView
     * runs.
     */
    private List<ImgModel> imgModels;
    private EasyRecyclerView recyclerView;

    /**
     * Row that the pending photo and crop flow belongs to. It is saved in onSaveInstanceState and
     * restored in onCreate, so a result that arrives after the fragment is recreated still lands
     * on the right row.
     */
    private int currentPosition;

    /**
     * initData reads both values back under the same keys.
     */
    public static StuCorrectFragment newInstance(String stuHwId, CustomTopicResponse.ResultBean.MainListBean bean) {
        Bundle args = new Bundle();
        args.putString(STU_HW_ID_KEY, stuHwId);
        args.putSerializable(DATA_KEY, bean);
        StuCorrectFragment fragment = new StuCorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires initView to have run, and topicBean's option list must still line up index by index
     * with imgModels. For each sub-question, a model reviseStatus of 3 marks the bean revised and
     * submitted. The session's new images are appended after any existing answers, or become the
     * answer list when there were none. Either way the bean holds the same answer objects as
     * newAnsweresList, which onClickClose relies on when it removes one.
     */
    public CustomTopicResponse.ResultBean.MainListBean collectAnswers() {
        //更新topicBean中的数据
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = topicBean.getOptionList();
        for (int i = 0; i < optionList.size(); i++) {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean subBean = optionList.get(i);
            if (imgModels.get(i).reviseStatus == 3) {
                subBean.setReviseStatus(3);
                subBean.setIsSubmitted(true);
            }
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = subBean.getAnswerResList();
            if (!CommonUtils.isEmpty(answerResList)) {
                answerResList.addAll(new ArrayList<>(imgModels.get(i).newAnsweresList));
            } else {
                subBean.setAnswerResList(new ArrayList<>(imgModels.get(i).newAnsweresList));
            }
        }
        return topicBean;
    }

    public void setTopicBean(CustomTopicResponse.ResultBean.MainListBean topicBean) {
        this.topicBean = topicBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only currentPosition is restored here; the rest is rebuilt from the arguments.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_POSITION_KEY, currentPosition);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_correct_topic;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuHwId = arguments.getString(STU_HW_ID_KEY);
            // initView expects topicBean to be set here or by setTopicBean before it runs.
            topicBean = (CustomTopicResponse.ResultBean.MainListBean) arguments.getSerializable(DATA_KEY);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        TextView tvTitle = $(R.id.tv_title);
        TextView tvScore = $(R.id.tv_score);
        // With no sub-questions the single score is taken as 0.
        double singleScore = CommonUtils.isEmpty(topicBean.getOptionList()) ? 0 : topicBean.getOptionList().get(0).getScore();
        optionList = topicBean.getOptionList();
        // Title is the sort number written as a Chinese numeral, followed by the sort title.
        tvTitle.setText(StringUtils.num2Chinese(topicBean.getSort()) + "、" + topicBean.getSortTitle());
        // Full score assumes every sub-question is worth the first one's score: 4 sub-questions at
        // 2.5 give 10. The int cast drops any fraction, so 3 × 2.5 shows as 7.
        tvScore.setText("(共" + topicBean.getOptionList().size() + "题，满分" + ((int) (singleScore * optionList.size())) + "分)");

        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CorrectTopicAdapter(getActivity(), this);
        imgModels = new ArrayList<>();
        // Each model starts with an empty list of new images; existing answers stay on the option
        // bean.
        if (!CommonUtils.isEmpty(optionList)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean ql : optionList) {
                ImgModel imgModel = new ImgModel(ql, new ArrayList<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean>());
                adapter.add(imgModel);
                imgModels.add(imgModel);
            }
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Per-row state for one sub-question: its bean plus the images added in this session, kept
     * apart from the bean's own answer list until collectAnswers merges them. reviseStatus starts
     * at 1, and collectAnswers acts only on 3.
     */
    public class ImgModel {
        public int reviseStatus= 1;
        public CustomTopicResponse.ResultBean.MainListBean.OptionListBean mOptionListBean;
        public List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList;

        ImgModel(CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean, List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList) {
            mOptionListBean = optionListBean;
            this.newAnsweresList = newAnsweresList;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo taker returns a list, and only its first photo is passed on to cropping.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(TAKE_PHOTO_KEY);
            CropActivity.startActivity(StuCorrectFragment.this, photos.get(0), REQUEST_CROP);

        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            // 回到拍照
            AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && data != null) {
            String path = data.getStringExtra("output_path");
            if (path != null) {
                // The row was fixed earlier by onClickAdd through currentPosition.
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean subQuestionLabel = optionList.get(currentPosition);
                // The sub-question's sortOrder works as a counter. Bumping it first gives each new
                // image the next number: 2 becomes 3, and the image is stored with 3.
                subQuestionLabel.setSortOrder(subQuestionLabel.getSortOrder() + 1);
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answerResListBean.setResourcePath(path);
                answerResListBean.setSortOrder(subQuestionLabel.getSortOrder());
                answerResListBean.setQuestionId(subQuestionLabel.getId());
                answerResListBean.setResourceType(7);
                // The image goes only into the session list, not the bean's answer list, and the
                // row is redrawn to show it.
                imgModels.get(currentPosition).newAnsweresList.add(answerResListBean);
                adapter.notifyItemChanged(currentPosition);
                // 缓存原图路径
                try {
                    String inputPath = data.getStringExtra("input_path");
                    String key = PhotoCacheKeys.getPhotoCacheKey();
                    String photoStr = SharedPreferencesHelper.getString(getAppContext(), key, null);
                    ArrayList<String> photos;
                    if (StringUtils.isEmpty(photoStr)) {
                        photos = new ArrayList<>();
                        photos.add(inputPath);
                    } else {
                        photos = (ArrayList<String>) StringUtils.stringSerializeObject(photoStr);
                        // Removing and then re-adding moves an already cached path to the end. The
                        // list therefore stays ordered by last use, and onClickAdd picks its last
                        // element.
                        if (photos.contains(inputPath)) {
                            photos.remove(inputPath);
                            photos.add(inputPath);
                        } else {
                            photos.add(inputPath);
                        }
                    }
                    SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(photos));
                } catch (Exception ignored) {

                }
                // The upload is keyed by path, question id and sortOrder, the same three values
                // onClickClose later passes to deleteUploadEntity.
                UploadHelper.startStuUpload(getActivity(), path, UserManager.INSTANCE.getToken(), 7, subQuestionLabel.getSortOrder(), "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, subQuestionLabel.getId());
            }
        }
    }

    @Override
    public void onClickClose(int position, int respondsPosition) {
        if (imgModels != null) {
            ImgModel imgModel = imgModels.get(respondsPosition);
            if (imgModel != null) {
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = imgModel.newAnsweresList.get(position);
                if (answerResListBean != null) {
                    String resourcePath = answerResListBean.getResourcePath();
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> oldAnswerResList = imgModel.mOptionListBean.getAnswerResList();
                    // If collectAnswers already merged this image into the sub-question's answer
                    // list, a path match there removes that same object too.
                    if (!CommonUtils.isEmpty(oldAnswerResList)) {
                        for (int i = 0; i < oldAnswerResList.size(); i++) {
                            if (oldAnswerResList.get(i).getResourcePath().equals(resourcePath)) {
                                oldAnswerResList.remove(answerResListBean);
                                break;
                            }
                        }
                    }
                    // Drops the upload entry registered in onActivityResult, then removes the
                    // image from the session list and redraws the row.
                    UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
                    imgModel.newAnsweresList.remove(answerResListBean);
                    adapter.notifyItemChanged(respondsPosition);
                }
            }
        }
    }

    @Override
    public void onClickImage(int position, int respondsImgPosition, boolean isOnlyOldAnswers) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.clear();
        if (isOnlyOldAnswers) {
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> resList = imgModels.get(respondsImgPosition).newAnsweresList;
            if (!CommonUtils.isEmpty(resList)) {
                for (int i = 0; i < resList.size(); i++) {
                    String url = resList.get(i).getResourcePath();
                    if (!StringUtils.isEmpty(url)) {
                        imgList.add(url);
                    }
                }
            }
        } else {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionBean = optionList.get(respondsImgPosition);
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionBean.getAnswerResList();
            if (!CommonUtils.isEmpty(answerResList)) {
                for (int i = 0; i < answerResList.size(); i++) {
                    CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean ar = answerResList.get(i);
                    String url = ar.getResourcePath();
                    if (!StringUtils.isEmpty(url)) {
                        imgList.add(url);
                    }
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), position, imgList);
    }

    @Override
    public void onClickAdd(int imageOrder, int position) {
        currentPosition = position;
        if (imageOrder >= 9) {
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
        } else {
            String key = PhotoCacheKeys.getPhotoCacheKey();
            String photoStr = SharedPreferencesHelper.getString(mActivity, key, null);
            // If the cache of original photos is non-empty, its most recent entry (the last one)
            // goes straight to cropping and the camera is skipped. No cache, an empty list or a
            // failure while reading it opens the photo taker instead.
            try {
                if (!StringUtils.isEmpty(photoStr)) {
                    ArrayList<String> photos = (ArrayList<String>) StringUtils.stringSerializeObject(photoStr);
                    if (!CommonUtils.isEmpty(photos)) {
                        CropActivity.startActivityForDirect(StuCorrectFragment.this, photos.get(photos.size() - 1), REQUEST_CROP, stuHwId);
                    } else {
                        AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
                    }
                } else {
                    AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
                }
            } catch (Exception ignored) {
                AnotherTakePhotoActivity.startForResult(StuCorrectFragment.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
            }
        }
    }
}
