/*
 * Lets a student add cropped photos as new answers to each option of one topic, show them in a
 * list, upload them, and merge them back into the topic. initView turns every option into an
 * ImgModel that is held both by the adapter and by imgModels, so images added later show up in the
 * list. onClickAdd records the option index and opens either the crop screen on the most recently
 * cached original photo or the camera. A camera result is passed on to crop, and a crop result is
 * stored as a new answer for that option, its original path is cached, and an upload starts. New
 * answers stay apart from the option's existing answers until collectAnswers appends them, and
 * initView reads mainTopic, so initData or setMainTopic must have set it first.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.CorrectImageAdapter;
import com.iflytek.app_student.modules.free_problem.adapter.TopicAdapter;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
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

import java.util.ArrayList;
import java.util.List;

public class StuCorrectFragment extends BaseMvpFragment implements CorrectImageAdapter.CorrectImageListener, TopicAdapter.TopicActionListener {

    /**
     * The same key is given to the camera screen when it starts and is read back from its result
     * as a list of paths.
     */
    private final static String takePhotoKey = "take_photo"; //从相机得到的文件路径
    private final static String stuHwIdKey = "stu_hw_id";
    private final static String dataKey = "data";
    private final static String currentPositionKey = "current_position";
    /**
     * Request codes that onActivityResult uses to tell the camera result from the crop result.
     */
    private final static int takePhotoRequestCode = 1001;
    public final static int cropRequestCode = 1002;

    private EasyRecyclerView recyclerView;
    private CorrectImageAdapter adapter;
    /**
     * Set from the arguments in initData or by setMainTopic; initView reads its option list, and
     * collectAnswers changes and returns it.
     */
    private CustomTopicResponse.ResultBean.MainListBean mainTopic;
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;
    /**
     * Option index set by onClickAdd before the camera or crop opens; the crop result is stored
     * against it. It is also kept in the saved instance state.
     */
    private int currentPosition; //当前的位置
    private String stuHwId; //stu_hw_id
    //用来保存新增的答案
    private List<ImgModel> imgModels;

    /**
     * The topic travels as a Serializable argument and is read back in initData, together with the
     * student homework id that later goes to every upload.
     */
    public static StuCorrectFragment newInstance(String stuHwId, CustomTopicResponse.ResultBean.MainListBean mainTopic) {
        Bundle bundle = new Bundle();
        bundle.putString(stuHwIdKey, stuHwId);
        bundle.putSerializable(dataKey, mainTopic);
        StuCorrectFragment fragment = new StuCorrectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //把新增的答案合并到题目中并返回
    public CustomTopicResponse.ResultBean.MainListBean collectAnswers() {
        // For each option index, the option is marked revised and submitted when its ImgModel has
        // reviseStatus 3, and then that option's new answers are added. This needs imgModels to
        // match the option list index for index, which initView ensures. Example: an option with 2
        // existing answers and 1 new image comes out with 3 answers.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> list = mainTopic.getOptionList();
        for (int position = 0; position < list.size(); position++) {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = list.get(position);
            if (imgModels.get(position).reviseStatus == 3) {
                optionListBean.setReviseStatus(3);
                optionListBean.setIsSubmitted(true);
            }
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
            if (!CommonUtils.isEmpty(answerResList)) {
                // Copies of the new-answer list are added or set, so the topic does not share the
                // ImgModel's list.
                answerResList.addAll(new ArrayList<>(imgModels.get(position).newAnsweresList));
            } else {
                optionListBean.setAnswerResList(new ArrayList<>(imgModels.get(position).newAnsweresList));
            }
        }
        return mainTopic;
    }


    /**
     * Only replaces the field; the rows already built in initView are not rebuilt.
     */
    public void setMainTopic(CustomTopicResponse.ResultBean.MainListBean mainTopic) {
        this.mainTopic = mainTopic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the option index so that a crop result arriving after the fragment is recreated
        // still goes to the option the student chose.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(currentPositionKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(currentPositionKey, currentPosition);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_correct_topic;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            stuHwId = bundle.getString(stuHwIdKey);
            mainTopic = (CustomTopicResponse.ResultBean.MainListBean) bundle.getSerializable(dataKey);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        TextView tvTitle = $(R.id.tv_title);
        TextView tvScore = $(R.id.tv_score);
        // With no options the single score is taken as 0. Full score is the first option's score
        // times the option count, cut to an int: 2.5 × 3 = 7.5 shows as 7.
        double singleScore = CommonUtils.isEmpty(mainTopic.getOptionList()) ? 0 : mainTopic.getOptionList().get(0).getScore();
        optionList = mainTopic.getOptionList();
        // The title is the sort number converted by num2Chinese, followed by the sort title.
        tvTitle.setText(StringUtils.num2Chinese(mainTopic.getSort()) + "、" + mainTopic.getSortTitle());
        tvScore.setText("(共" + mainTopic.getOptionList().size() + "题，满分" + (int) (singleScore * optionList.size()) + "分)");
        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CorrectImageAdapter(getActivity(), this);
        // Each option gets its own empty list for new answers; the same ImgModel object goes into
        // both the adapter and imgModels, so changes made through imgModels show up once a row is
        // notified.
        imgModels = new ArrayList<>();
        if (!CommonUtils.isEmpty(optionList)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean bean : optionList) {
                ImgModel imgModel = new ImgModel(bean, new ArrayList<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean>());
                adapter.add(imgModel);
                imgModels.add(imgModel);
            }
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera's data is checked here, not its result code; the first returned path is
        // sent to the crop screen.
        if (requestCode == takePhotoRequestCode && data != null) {//拍照返回
            ArrayList<String> crops = data.getStringArrayListExtra(takePhotoKey);
            /*
            截图
             */
            CropActivity.startCrop(this, crops.get(0), cropRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == 10000) {
            AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
        } else if (requestCode == cropRequestCode && data != null) {
            String path = data.getStringExtra("output_path");
            String originalPath = null;
            if (path != null) {
                //保存数据源到当前的position
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(currentPosition);
                // The option's sortOrder is raised first, so each new image takes the next number.
                // Example: an option at 2 goes to 3, and the new answer and its upload both get 3.
                optionListBean.setSortOrder(optionListBean.getSortOrder() + 1);
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answerResListBean.setResourcePath(path);
                answerResListBean.setSortOrder(optionListBean.getSortOrder());
                answerResListBean.setQuestionId(optionListBean.getId());
                // Added only to the ImgModel's new list, not to the option's own answer list,
                // until collectAnswers merges them.
                answerResListBean.setResourceType(7);
                imgModels.get(currentPosition).newAnsweresList.add(answerResListBean);
                adapter.notifyItemChanged(currentPosition);
                try {
                    // Records the uncropped input path in a list kept in SharedPreferences under
                    // the homework cache key. A path already in the list is moved to the end, so
                    // the last element is always the newest; onClickAdd reopens crop on that
                    // element. Any error here is caught, so the upload below still starts.
                    originalPath = data.getStringExtra("input_path");
                    String cacheKey = HomeworkCacheKey.getKey();
                    String oldStr = SharedPreferencesHelper.getString(getAppContext(), cacheKey, null);
                    ArrayList<String> orignalPathCache = null;
                    if (StringUtils.isEmpty(oldStr)) {
                        orignalPathCache = new ArrayList<>();
                        orignalPathCache.add(originalPath);
                    } else {
                        orignalPathCache = (ArrayList<String>) StringUtils.stringSerializeObject(oldStr);
                        if (orignalPathCache.contains(originalPath)) {
                            orignalPathCache.remove(originalPath);
                            orignalPathCache.add(originalPath);
                        } else {
                            orignalPathCache.add(originalPath);
                        }
                    }
                    SharedPreferencesHelper.putString(getAppContext(), cacheKey, StringUtils.serializeObject(orignalPathCache));
                } catch (Exception e) {

                }

                // The path, option id and sortOrder passed here are the same values that
                // onClickClose later gives to deleteUploadEntity.
                UploadHelper.startUpload(getActivity(), path, UserManager.INSTANCE.getToken(), 7, optionListBean.getSortOrder(),
                        "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, optionListBean.getId()
                );
            }
        }
    }

    @Override
    public void onClickClose(int imgModelPosition, int adapterPosition) {
        if (imgModels != null) {
            ImgModel imgModel = imgModels.get(adapterPosition);
            if (imgModel != null) {
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = imgModel.newAnsweresList.get(imgModelPosition);
                if (answerResListBean != null) {
                    String deleteItem = answerResListBean.getResourcePath();
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> list = imgModel.mOptionListBean.getAnswerResList();
                    if (!CommonUtils.isEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getResourcePath().equals(deleteItem)) {
                                list.remove(answerResListBean);
                                break;
                            }
                        }
                    }
                    UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
                    imgModel.newAnsweresList.remove(answerResListBean);
                    adapter.notifyItemChanged(adapterPosition);
                }
            }
        }
    }

    @Override
    public void onClickImage(int tappedPosition, int parentAdapterPosition, boolean isDetele) {
        ArrayList<String> urls = new ArrayList<>();
        urls.clear();
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResListBeans = null;
        if (isDetele) {
            ImgModel imgModel = imgModels.get(parentAdapterPosition);
            answerResListBeans = imgModel.newAnsweresList;
            if (!CommonUtils.isEmpty(answerResListBeans)) {
                for (int i = 0; i < answerResListBeans.size(); i++) {
                    String path = answerResListBeans.get(i).getResourcePath();
                    if (!StringUtils.isEmpty(path)) {
                        urls.add(path);
                    }
                }
            }
        } else {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(parentAdapterPosition);
            answerResListBeans = optionListBean.getAnswerResList();
            if (!CommonUtils.isEmpty(answerResListBeans)) {
                for (int i = 0; i < answerResListBeans.size(); i++) {
                    String path = answerResListBeans.get(i).getResourcePath();
                    if (!StringUtils.isEmpty(path)) {
                        urls.add(path);
                    }
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), tappedPosition, urls);
    }

    @Override
    public void onClickAdd(int answersSize, int currentPosition) {
        // The position is stored before the limit check, so it is updated even when the toast
        // blocks adding.
        this.currentPosition = currentPosition;
        // answersSize comes from the adapter; at 9 or more only a toast is shown.
        if (answersSize >= 9) { //最多只能支持9张
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
        } else {
            String cacheKey = HomeworkCacheKey.getKey();
            String oldStr = SharedPreferencesHelper.getString(mActivity, cacheKey, null);
            try {
                // When the cached list of original photos is non-empty, crop reopens on its last
                // element with the homework id. An empty cache, no cache, or any error while
                // reading it opens the camera instead.
                if (!StringUtils.isEmpty(oldStr)) {
                    ArrayList<String> orignalPathCache = (ArrayList<String>) StringUtils.stringSerializeObject(oldStr);
                    if (!CommonUtils.isEmpty(orignalPathCache)) {
                        CropActivity.startCropWithId(this, orignalPathCache.get(orignalPathCache.size() - 1),
                                cropRequestCode,
                                stuHwId);
                    } else {
                        AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
                    }
                } else {
                    AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
                }
            } catch (Exception e) {
                AnotherTakePhotoActivity.startForResult(this, takePhotoKey, takePhotoRequestCode);
            }
        }

    }

    /**
     * Pairs one option with the images added to it in this screen. reviseStatus starts at 1, and
     * collectAnswers treats the value 3 as submitted.
     */
    public class ImgModel {

        public CustomTopicResponse.ResultBean.MainListBean.OptionListBean mOptionListBean;

        public List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList; //新增的答案

        public int reviseStatus = 1; //1是默认

        ImgModel(CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean,
                 List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList) {
            this.mOptionListBean = optionListBean;
            this.newAnsweresList = newAnsweresList;
        }
    }
}
