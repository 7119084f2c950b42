/*
 * Shows a grid of up to nine answer photos for one homework question and lets the student add
 * photos through a camera-then-crop flow, or delete them. initData merges two sources into
 * displayModels: server answers from a redo, filtered by per-resource SharedPreferences flags, and
 * local upload records from the database. It sorts them by sortOrder and appends an "add"
 * placeholder tile. The inner Adapter renders these models, and onActivityResult inserts each
 * newly cropped photo, starts its upload and refreshes the grid. HomeworkDetail and TopicDetail
 * carry the homework into the fragment as Parcelables.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchLayoutManager;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NestDownFragment extends BaseMvpFragment {

    /**
     * Request codes let onActivityResult tell a camera result from a crop result.
     */
    private static final int    REQUEST_TAKE_PIC = 1000;
    private static final int    REQUEST_CROP     = 1001;
    private static final String HOMEWORK_KEY     = "KEY_HOMEWORK";
    /**
     * Extra key under which the take-photo screen returns its list of captured paths.
     */
    private static final String TAKE_PIC_KEY     = "KEY_TAKE_PIC";
    /**
     * A model whose localPath equals this value is the placeholder tile, not a photo; every check
     * compares localPath against it with equals.
     */
    public static final  String ADD_TAG          = "add";

    /**
     * The homework travels in the arguments bundle because initData reads it back with
     * getArguments(), so the fragment must be built through this method.
     */
    public static NestDownFragment newInstance(HomeworkDetail homeworkDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(HOMEWORK_KEY, homeworkDetail);
        NestDownFragment nestDownFragment = new NestDownFragment();
        nestDownFragment.setArguments(bundle);
        return nestDownFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_nest_down;
    }

    private HomeworkDetail     homeworkDetail;
    private RecyclerView       recyclerView;
    /**
     * The add tile, when present, is kept as the last element; onActivityResult and the delete
     * handler rely on that position.
     */
    private List<AdapterModel> displayModels = new ArrayList<>();//所有要展示的图片
    /**
     * Holds every server answer, including ones the student has hidden, sorted ascending so the
     * last element has the highest sortOrder.
     */
    private List<AdapterModel> redoModels    = new ArrayList<>();//请求返回的原来的数据
    /**
     * Set in initData and read when binding the add tile and when building the view.
     */
    private boolean canAnswer;

    /**
     * Every lookup in this class except the delete handler indexes topicDetails with this value,
     * and nothing here changes it from 0.
     */
    private int topicIndex = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "mHomeworkDetail", the same key onRestoreState reads.
        outState.putParcelable("mHomeworkDetail", homeworkDetail);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            homeworkDetail = savedInstanceState.getParcelable("mHomeworkDetail");
        }
    }

    @Override
    public void initData() {
        homeworkDetail = getArguments().getParcelable(HOMEWORK_KEY);
        //1.redo
        if (homeworkDetail.isRedo && !CommonUtils.isEmpty(homeworkDetail.topicDetails.get(topicIndex).stuAnswerList)) {
            for (HomeworkDetailResponse.Result.QuesResList resList : homeworkDetail.topicDetails.get(topicIndex).stuAnswerList) {
                AdapterModel adapterModel = new AdapterModel(resList.resourcePath);
                adapterModel.resourceId = resList.resourceId;
                adapterModel.sortOrder = resList.sortOrder;
                redoModels.add(adapterModel);
                if (SharedPreferencesHelper.getBoolean(mActivity, getSpKeyPrefix() + resList.resourceId, true)) {
                    displayModels.add(adapterModel);
                }
            }
            // Sorted so onActivityResult can take the last element as the highest existing
            // sortOrder.
            Collections.sort(redoModels);
        }

        //2.数据库
        canAnswer = homeworkDetail.currentTime < homeworkDetail.endTime|| homeworkDetail.isAllowMakeUp ||  homeworkDetail.isRedo;
        if (canAnswer) {
            // Local photos are loaded only when answering is allowed, and each keeps the sortOrder
            // stored with its record.
            List<UploadEntity> entityList = queryUploadEntities(homeworkDetail.topicDetails.get(topicIndex));
            if (!CommonUtils.isEmpty(entityList)) {
                for (UploadEntity entity : entityList) {
                    AdapterModel adapterModel = new AdapterModel(entity.local_path);
                    adapterModel.sortOrder = entity.sortOrder;
                    displayModels.add(adapterModel);
                }
            }
        }
        // Sorting merges redo and local photos by sortOrder, and it happens before the placeholder
        // is appended, so the placeholder ends up last.
        Collections.sort(displayModels);
        //3.add
        if (CommonUtils.getCollectionSize(displayModels) < 9) {
            displayModels.add(new AdapterModel(ADD_TAG));
        }

        //保存个人答题id
        HomeworkSession.stuHwId = homeworkDetail.stuHwId;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.rv_punch_card);
        recyclerView.setLayoutManager(new PunchLayoutManager(mActivity, true));
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0, 10, 5, 5));
        recyclerView.setAdapter(new Adapter());
        // The toast appears each time the view is built for a homework that can no longer be
        // answered.
        if (!canAnswer) {
            ToastHelper.showToast(mActivity, "已过期练习仅供查看，不支持作答哦~");
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * One grid tile. localPath is a photo path or ADD_TAG, and resourceId is set only for answers
     * that came from the server.
     */
    public class AdapterModel implements Comparable<AdapterModel> {

        public String localPath;
        public int    sortOrder;
        public String resourceId;

        public AdapterModel(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public int compareTo(@NonNull AdapterModel o) {
            // Orders ascending by sortOrder; for example, 2 against 5 gives -3, so the tile with 2
            // comes first.
            return sortOrder - o.sortOrder;
        }
    }

    public class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final AdapterModel adapterModel = displayModels.get(position);
            if (ADD_TAG.equals(adapterModel.localPath)) {
                holder.v_add.setVisibility(View.VISIBLE);
                holder.fl_img.setVisibility(View.GONE);

                // When answering is closed, the add tile shows a disabled icon and gets no click
                // listener, so tapping it does nothing.
                if (!canAnswer) {
                    holder.iv_add.setImageResource(R.mipmap.ic_add_punch_disable);
                } else {
                    holder.iv_add.setImageResource(R.mipmap.ic_add_punch_enable);
                    holder.v_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The captured photo comes back to onActivityResult under
                            // REQUEST_TAKE_PIC.
                            AnotherTakePhotoActivity.startForResult(NestDownFragment.this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
                        }
                    });
                }

            } else {
                holder.fl_img.setVisibility(View.VISIBLE);
                holder.v_add.setVisibility(View.GONE);
                ImgLoader.INSTANCE.loadImage(adapterModel.localPath, holder.iv_item);
                holder.iv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //查看大图
                        ImagePreviewActivity.actionStart(holder.itemView.getContext(), position,
                                getLocalPaths());
                    }
                });
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //标记
                        if(homeworkDetail.isRedo && !CommonUtils.isEmpty(redoModels) && !TextUtils.isEmpty(adapterModel.resourceId)){
                            for (AdapterModel model : redoModels){
                                if(adapterModel.resourceId.equals(model.resourceId)){
                                    SharedPreferencesHelper.putBoolean(mActivity,getSpKeyPrefix()+adapterModel.resourceId,false);
                                    break;
                                }
                            }

                        }
                        //数据库
                        UploadHelper.deleteUploadEntity(adapterModel.localPath, homeworkDetail.topicDetails.get(0).id, adapterModel.sortOrder);//删除数据库文件
                        // Removes by the position captured when this holder was bound.
                        displayModels.remove(position);

                        //add
                        if (displayModels.size() < 9 &&
                                !displayModels.get(displayModels.size() - 1).localPath
                                        .equals(ADD_TAG)) {
                            displayModels.add(new AdapterModel(ADD_TAG));
                        }
                        // A full refresh rebinds every holder, so the positions captured by the
                        // click listeners match the shortened list again.
                        notifyDataSetChanged();
                    }
                });

            }
        }


        @Override
        public int getItemCount() {
            return CommonUtils.getCollectionSize(displayModels);
        }
    }


    /**
     * Collects photo paths in display order, leaving out the placeholder; ImagePreviewActivity
     * receives this list.
     */
    private ArrayList<String> getLocalPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (AdapterModel adapterModel : displayModels) {
            if (!ADD_TAG.equals(adapterModel.localPath)) {
                list.add(adapterModel.localPath);
            }
        }

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is not added directly: its first path is sent to crop, and the crop
        // result decides what happens next.
        if (requestCode == REQUEST_TAKE_PIC && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra(TAKE_PIC_KEY);
            //跳转crop
            CropActivity.startActivity(this, list.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            //继续拍照
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        }else if(requestCode == REQUEST_CROP &&  resultCode == 10001){
            // Result codes 10001 and 10002, like 10000 before them, reopen the camera without
            // adding a photo.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        }else if(requestCode == REQUEST_CROP &&  resultCode == 10002){
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        }else if (requestCode == REQUEST_CROP && data != null) {
            // The cropped file's path is what gets uploaded and shown; if it is missing, nothing
            // is added.
            String path = data.getStringExtra("output_path");
            if (path != null) {
                TopicDetail topicDetail = homeworkDetail.topicDetails.get(topicIndex);
                List<UploadEntity> list = queryUploadEntities(topicDetail);
                // New photos go after the highest existing order. The query sorts descending, so
                // with records 4, 2 and 0 the new value is 5. With no records it follows the last
                // redo answer, so answers 0, 1 and 2 give 3. Otherwise it is 0.
                int sortOrder;
                if (CommonUtils.isEmpty(list)) {
                    sortOrder = 0;
                    if (homeworkDetail.isRedo && !CommonUtils.isEmpty(redoModels)) {
                        AdapterModel adapterModel = redoModels.get(redoModels.size() - 1);
                        sortOrder = adapterModel.sortOrder + 1;
                    }
                } else {
                    sortOrder = list.get(0).sortOrder + 1;
                }
                try {
                    //记录原图路径，已存在则移到末尾
                    String path2 = data.getStringExtra("input_path");
                    String key = PhotoCacheKeys.getCacheKey();
                    String imageIds = SharedPreferencesHelper.getString(getAppContext(), key, null);

                    ArrayList<String> idList;
                    if (StringUtils.isEmpty(imageIds)) {
                        idList = new ArrayList<>();
                        idList.add(path2);
                    } else {
                        idList = (ArrayList<String>) StringUtils.stringSerializeObject(imageIds);
                        if (idList.contains(path2)) {
                            idList.remove(path2);
                            idList.add(path2);
                        } else {
                            idList.add(path2);
                        }
                    }
                    SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(idList));

                    //数据库
                    UploadHelper.startStuUpload(getActivity(), path, UserManager.INSTANCE.getToken(), 3, sortOrder,
                            UserManager.INSTANCE.getSchoolId(), UserManager.INSTANCE.getUserId(), homeworkDetail.stuHwId,
                            3, topicDetail.id);
                    //页面
                    AdapterModel adapterModel = new AdapterModel(path);
                    adapterModel.sortOrder = sortOrder;
                    // Nine items with an add button means 8 photos plus the placeholder, so the
                    // placeholder is replaced and the grid becomes 9 photos. Otherwise the photo
                    // goes just before the placeholder; for example, 3 photos plus add gives index
                    // 3.
                    if (displayModels.size() == 9) {//满足添加的进来
                        displayModels.remove(displayModels.size() - 1);
                        displayModels.add(adapterModel);
                    } else {
                        displayModels.add(displayModels.size() - 1, adapterModel);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    ToastHelper.showCommonToast(mActivity, "拍照出错，请重试");
                }
            }
        }
    }

    /**
     * Returns the upload records for this homework, the current user and the given question, with
     * the highest sortOrder first.
     */
    private List<UploadEntity> queryUploadEntities(TopicDetail topicDetail) {
        return DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(homeworkDetail.stuHwId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                UploadEntityDao.Properties.Question_id.eq(topicDetail.id)).
                orderDesc(UploadEntityDao.Properties.SortOrder).list();
    }

    /**
     * Each item layout holds both an add tile and an image frame; the adapter shows one and hides
     * the other.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView iv_item, iv_add;
        public View      v_add, fl_img, iv_delete;

        public Holder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item_punch_card);
            v_add = itemView.findViewById(R.id.rl_add_punch_card);
            fl_img = itemView.findViewById(R.id.fl_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_add = itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so
     * the two must change together.
     */
    public static class HomeworkDetail implements Parcelable {

        public List<TopicDetail> topicDetails;
        public String  stuHwId;
        public boolean overDue;
        public long    currentTime;
        public long    endTime;
        public boolean isAllowMakeUp;
        public boolean isRedo;//是否订正


        /**
         * Booleans are stored as bytes, and any nonzero byte reads back as true.
         */
        protected HomeworkDetail(Parcel in) {
            topicDetails = in.createTypedArrayList(TopicDetail.CREATOR);
            stuHwId = in.readString();
            overDue = in.readByte() != 0;
            currentTime = in.readLong();
            endTime = in.readLong();
            isAllowMakeUp = in.readByte() != 0;
            isRedo = in.readByte() != 0;
        }

        public HomeworkDetail() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each TopicDetail writes its id and its student answers.
            dest.writeTypedList(topicDetails);
            dest.writeString(stuHwId);
            dest.writeByte((byte) (overDue ? 1 : 0));
            dest.writeLong(currentTime);
            dest.writeLong(endTime);
            dest.writeByte((byte) (isAllowMakeUp ? 1 : 0));
            dest.writeByte((byte) (isRedo ? 1 : 0));
        }

        public static final Creator<HomeworkDetail> CREATOR = new Creator<HomeworkDetail>() {
            @Override
            public HomeworkDetail createFromParcel(Parcel in) {
                return new HomeworkDetail(in);
            }

            @Override
            public HomeworkDetail[] newArray(int size) {
                return new HomeworkDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Leaves out topicDetails.
            return "HomeworkDetail{" +
                    "stuHwId='" + stuHwId + '\'' +
                    ", overDue=" + overDue +
                    ", currentTime=" + currentTime +
                    ", endTime=" + endTime +
                    ", isAllowMakeUp=" + isAllowMakeUp +
                    ", isRedo=" + isRedo +
                    '}';
        }
    }

    public static class TopicDetail implements Parcelable {

        public String id;// questionId
        /**
         * Answers from the server, each with a resource path, id and sortOrder, which initData
         * turns into redo models.
         */
        public List<HomeworkDetailResponse.Result.QuesResList> stuAnswerList;// 学生答案

        /**
         * stuAnswerList is parcelled as its JSON, so a TopicDetail rebuilt from a Parcel keeps it.
         */
        protected TopicDetail(Parcel in) {
            id = in.readString();
            stuAnswerList = new Gson().fromJson(in.readString(), new TypeToken<List<HomeworkDetailResponse.Result.QuesResList>>() {}.getType());
        }

        public TopicDetail(String id, List<HomeworkDetailResponse.Result.QuesResList> stuAnswerList) {
            this.id = id;
            this.stuAnswerList = stuAnswerList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            // Gson serializes the list to one string, which the Parcel constructor parses back
            // with a TypeToken for the same element type.
            dest.writeString(new Gson().toJson(stuAnswerList));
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
    }

    /**
     * Builds "userId-stuHwId-", and a resourceId is appended to it, so hide flags are kept
     * separate for each user and each homework.
     */
    public String getSpKeyPrefix(){
        return UserManager.INSTANCE.getUserId() + "-" + homeworkDetail.stuHwId+"-";
    }

}
