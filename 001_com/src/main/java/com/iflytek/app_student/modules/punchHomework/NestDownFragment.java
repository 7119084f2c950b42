/*
 * Manages the photo answers for one homework topic as a grid of up to nine images, plus an add
 * tile while there is room. Its argument is a parcelable HomeworkDetail. initData builds
 * adapterModels from earlier answers when redoing and from local upload records, and
 * PunchCardAdapter renders that list. Tapping the add tile opens a camera activity whose photo is
 * cropped; onActivityResult then records the path, starts an upload and inserts the image. A
 * delete hides a redo image through a per-resource preference flag and removes the local upload
 * record.
 */
package com.iflytek.app_student.modules.punchHomework;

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
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NestDownFragment extends BaseMvpFragment {
    private static final String HOMEWORK_KEY = "KEY_HOMEWORK";
    /**
     * Extra key passed to the camera activity and used to read its returned list of photo paths.
     */
    private static final String TAKE_PIC_KEY = "KEY_TAKE_PIC";
    private static final int REQUEST_TAKE_PIC = 1000;
    private static final int REQUEST_CROP = 1001;
    /**
     * localPath value of the trailing add tile; it is not a file path and getLocalPaths filters it
     * out.
     */
    public static final String ADD_MARK = "add";

    /**
     * Set in initData: true when the homework is before its end time, allows make-up, or is a
     * redo. It gates the add tile's click and the expiry toast.
     */
    private boolean canSubmit;
    /**
     * Never reassigned in this class, so the fragment works on the first topic.
     */
    private int topicIndex = 0;
    private HomeworkDetail homework;
    /**
     * Grid rows in ascending sortOrder, followed by one ADD_MARK entry while there are fewer than
     * nine images.
     */
    private List<AdapterModel> adapterModels = new ArrayList<>();
    /**
     * Every prior answer image of a redo, including ones hidden by a delete, sorted ascending. Its
     * last entry gives the next sortOrder when there are no upload records.
     */
    private List<AdapterModel> redoModels = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * The detail travels as a parcelable argument so the fragment can rebuild it when it is
     * recreated.
     */
    public static NestDownFragment newInstance(HomeworkDetail homeworkDetail) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(HOMEWORK_KEY, homeworkDetail);
        NestDownFragment fragment = new NestDownFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_nest_down;
    }

    @Override
    public void initData() {
        homework = getArguments().getParcelable(HOMEWORK_KEY);
        boolean canRedo = homework.isRedo;
        // 订正时加载学生答案图片
        if (canRedo && !CommonUtils.isEmpty(homework.topicDetails.get(topicIndex).stuAnswerList)) {
            for (HomeworkDetailResponse.HomeworkDetail.ResourceItem item : homework.topicDetails.get(topicIndex).stuAnswerList) {
                AdapterModel adapterModel = new AdapterModel(item.resourcePath);
                adapterModel.resourceId = item.resourceId;
                adapterModel.sortOrder = item.sortOrder;
                redoModels.add(adapterModel);
                // A redo image is shown unless its flag under userId-stuHwId-resourceId was set
                // false by a delete; the default true shows images that were never deleted.
                // redoModels keeps all of them either way.
                if (SharedPreferencesHelper.getBoolean(mActivity, getSpKeyPrefix() + item.resourceId, true)) {
                    adapterModels.add(adapterModel);
                }
            }
            Collections.sort(redoModels);
        }

        // 没过期或者可以补做或者可以订正，可以提交
        canSubmit = homework.currentTime < homework.endTime || homework.isAllowMakeUp || homework.isRedo;
        // 获取上传记录中的图片
        if (canSubmit) {
            // Records arrive highest sortOrder first; the sort below merges them with redo images
            // into ascending order.
            List<UploadEntity> uploadedEntities = queryUploadEntities(homework.topicDetails.get(topicIndex));
            if (!CommonUtils.isEmpty(uploadedEntities)) {
                for (UploadEntity uploadedEntity : uploadedEntities) {
                    AdapterModel adapterModel = new AdapterModel(uploadedEntity.local_path);
                    adapterModel.sortOrder = uploadedEntity.sortOrder;
                    adapterModels.add(adapterModel);
                }
            }
        }
        Collections.sort(adapterModels);
        //未到最大图片张数就添加一个添加按钮
        if (CommonUtils.getCollectionSize(adapterModels) < 9) {
            // For example, 3 images give 4 rows with the add tile last; 9 or more images leave no
            // add tile.
            adapterModels.add(new AdapterModel(ADD_MARK));
        }

        // Stores the homework id in a shared static field.
        StuConstant.stu_hw_id = homework.stuHwId;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.rv_punch_card);
        recyclerView.setLayoutManager(new PunchLayoutManager(mActivity, true));
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0, 10, 5, 5));
        recyclerView.setAdapter(new PunchCardAdapter());
        // Homework that is past its end time, with no make-up and no redo, stays viewable, but the
        // user is told it cannot be answered.
        if (!canSubmit) {
            ToastHelper.showToast(mActivity, "已过期练习仅供查看，不支持作答哦~");
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Collects image paths in grid order without the add tile; since the tile sits last, an
     * image's grid position equals its index here.
     */
    private ArrayList<String> getLocalPaths() {
        final ArrayList<String> localPaths = new ArrayList<>();
        for (AdapterModel model : adapterModels) {
            if (!ADD_MARK.equals(model.localPath)) {
                localPaths.add(model.localPath);
            }
        }
        return localPaths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: its first photo path goes to cropping, whose result returns as
        // REQUEST_CROP.
        if (requestCode == REQUEST_TAKE_PIC && data != null) {
            CropActivity.startCrop(this, data.getStringArrayListExtra(TAKE_PIC_KEY).get(0), REQUEST_CROP);
        } else if ((requestCode == REQUEST_CROP && resultCode == 10000)
                || (requestCode == REQUEST_CROP && resultCode == 10001)
                || (requestCode == REQUEST_CROP && resultCode == 10002)) {
            // These three crop result codes send the user back to the camera instead of accepting
            // an image.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && data != null) {
            final String path = data.getStringExtra("output_path");
            if (path != null) {
                final TopicDetail topic = homework.topicDetails.get(topicIndex);
                List<UploadEntity> uploadedEntities = queryUploadEntities(topic);
                // Next sortOrder is one past the first upload record, which is the highest because
                // queryUploadEntities sorts descending. With no records it is one past the last
                // redo image for a redo, otherwise 0. For example, records 2, 1, 0 give 3.
                int sortOrder = 0;
                if (CommonUtils.isEmpty(uploadedEntities)) {
                    if (homework.isRedo && !CommonUtils.isEmpty(redoModels)) {
                        sortOrder = redoModels.get(redoModels.size() - 1).sortOrder + 1;
                    }
                } else {
                    sortOrder = uploadedEntities.get(0).sortOrder + 1;
                }
                try {
                    // The uncropped input path is moved to the end of a serialized list in shared
                    // preferences under HomeworkCacheKey, so each path appears once, with the
                    // latest last.
                    final String inputPath = data.getStringExtra("input_path");
                    String key = HomeworkCacheKey.getKey();
                    String cacheString = SharedPreferencesHelper.getString(getAppContext(), key, null);
                    ArrayList<String> arrayList = null;
                    if (StringUtils.isEmpty(cacheString)) {
                        arrayList = new ArrayList<>();
                        arrayList.add(inputPath);
                    } else {
                        // A cache string that does not deserialize to a list throws here and lands
                        // in the catch below.
                        arrayList = (ArrayList<String>) StringUtils.stringSerializeObject(cacheString);
                        if (arrayList.contains(inputPath)) {
                            arrayList.remove(inputPath);
                            arrayList.add(inputPath);
                        } else {
                            arrayList.add(inputPath);
                        }
                    }
                    SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(arrayList));

                    // Starts the upload of the cropped file with the new sortOrder, the current
                    // user and school, the homework id and the topic id.
                    UploadHelper.startUpload(getActivity(), path, UserManager.INSTANCE.getToken(), 3, sortOrder,
                            ((StudentUserModel) UserManager.INSTANCE.getCurrentUserModel()).getSchoolId(),
                            UserManager.INSTANCE.getUserId(), homework.stuHwId, 3, topic.id);
                    AdapterModel adapterModel = new AdapterModel(path);
                    adapterModel.sortOrder = sortOrder;

                    // With 8 images plus the add tile (size 9), the tile is dropped and the new
                    // image takes its place, leaving 9 images. Otherwise the image goes just
                    // before the tile.
                    if (adapterModels.size() == 9) {
                        adapterModels.remove(adapterModels.size() - 1);
                        adapterModels.add(adapterModel);
                    } else {
                        adapterModels.add(adapterModels.size() - 1, adapterModel);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    ToastHelper.showCommonToast(mActivity, "拍照出错，请重试");
                }
            }
        }
    }

    /**
     * Local upload records for this homework, the current user and the given topic, with the
     * highest sortOrder first.
     */
    private List<UploadEntity> queryUploadEntities(TopicDetail topic) {
        List<UploadEntity> list = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(homework.stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                        UploadEntityDao.Properties.Question_id.eq(topic.id))
                .orderDesc(UploadEntityDao.Properties.SortOrder).list();

        return list;
    }

    /**
     * Prefix for per-user, per-homework preference keys; user u1 and homework h2 give "u1-h2-",
     * and a resource id is appended.
     */
    public String getSpKeyPrefix() {
        return UserManager.INSTANCE.getUserId() + "-"
                + homework.stuHwId + "-";
    }

    /**
     * Parcelable homework fields this fragment needs. The Parcel constructor must read fields in
     * exactly the order writeToParcel writes them, with booleans carried as one byte each.
     */
    public static class HomeworkDetail implements Parcelable {
        public List<TopicDetail> topicDetails;
        public String stuHwId;
        public boolean overDue;
        public boolean isAllowMakeUp;
        public boolean isRedo;
        public long endTime;
        public long currentTime;

        public HomeworkDetail() {
        }

        protected HomeworkDetail(Parcel in) {
            topicDetails = in.createTypedArrayList(TopicDetail.CREATOR);
            stuHwId = in.readString();
            overDue = in.readByte() != 0;
            isAllowMakeUp = in.readByte() != 0;
            isRedo = in.readByte() != 0;
            endTime = in.readLong();
            currentTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(topicDetails);
            dest.writeString(stuHwId);
            dest.writeByte((byte) (overDue ? 1 : 0));
            dest.writeByte((byte) (isAllowMakeUp ? 1 : 0));
            dest.writeByte((byte) (isRedo ? 1 : 0));
            dest.writeLong(endTime);
            dest.writeLong(currentTime);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }

    /**
     * One topic's id and the student's prior answers. The answers cross the parcel as a Gson JSON
     * string, and the TypeToken restores the generic list type lost to erasure.
     */
    public static class TopicDetail implements Parcelable {
        public String id;
        public List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> stuAnswerList;

        public TopicDetail(String id, List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> stuAnswerList) {
            this.id = id;
            this.stuAnswerList = stuAnswerList;
        }

        protected TopicDetail(Parcel in) {
            id = in.readString();
            stuAnswerList = new Gson().fromJson(in.readString(), new TypeToken<List<HomeworkDetailResponse.HomeworkDetail.ResourceItem>>() {}.getType());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(new Gson().toJson(stuAnswerList));
        }

        @Override
        public int describeContents() {
            return 0;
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
     * One grid cell: onBindViewHolder shows either the image frame (fl_img) or the add tile
     * (v_add), never both.
     */
    public class PunchCardHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item;
        public View v_add;
        public View iv_delete;
        public ImageView iv_add;
        public View fl_img;

        public PunchCardHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item_punch_card);
            v_add = itemView.findViewById(R.id.rl_add_punch_card);
            fl_img = itemView.findViewById(R.id.fl_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_add = itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * One grid row. localPath holds an upload file path, a redo answer's resourcePath, or
     * ADD_MARK; resourceId is set only for redo answers.
     */
    public class AdapterModel implements Comparable<AdapterModel> {
        public String localPath;
        public int sortOrder;
        public String resourceId;

        public AdapterModel(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public int compareTo(@NonNull AdapterModel o) {
            // Ascending by sortOrder; the add tile keeps sortOrder 0 but is appended after
            // sorting, so it is not moved.
            return this.sortOrder - o.sortOrder;
        }
    }

    /**
     * Renders adapterModels directly, so each change to that list is followed by
     * notifyDataSetChanged.
     */
    public class PunchCardAdapter extends RecyclerView.Adapter<PunchCardHolder> {

        @NonNull
        @Override
        public PunchCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PunchCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PunchCardHolder holder, final int position) {
            final AdapterModel adapterModel = adapterModels.get(position);
            if (ADD_MARK.equals(adapterModel.localPath)) {
                holder.v_add.setVisibility(View.VISIBLE);
                holder.fl_img.setVisibility(View.GONE);
                // While submitting is closed, the add tile shows a disabled icon and gets no click
                // listener.
                if (!canSubmit) {
                    holder.iv_add.setImageResource(R.mipmap.ic_add_punch_disable);
                } else {
                    holder.iv_add.setImageResource(R.mipmap.ic_add_punch_enable);
                    holder.v_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the camera step that onActivityResult continues through
                            // cropping and upload.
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
                    public void onClick(View v) {
                        // The preview opens at this row's position in getLocalPaths, which matches
                        // because the add tile is last.
                        com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity.actionStart(
                                holder.itemView.getContext(), position, getLocalPaths());
                    }
                });

                //删除照片
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //订正图片删除, 用于下次显示
                        if (homework.isRedo && !CommonUtils.isEmpty(redoModels) && !TextUtils.isEmpty(adapterModel.resourceId)) {
                            for (AdapterModel redoModel : redoModels) {
                                if (adapterModel.resourceId.equals(redoModel.resourceId)) {
                                    SharedPreferencesHelper.putBoolean(mActivity, getSpKeyPrefix() + adapterModel.resourceId, false);
                                    break;
                                }
                            }
                        }
                        // The record is looked up by path, the first topic's id and this image's
                        // sortOrder.
                        UploadHelper.deleteUploadEntity(adapterModel.localPath, homework.topicDetails.get(0).id, adapterModel.sortOrder);
                        // position is the one captured at bind time; notifyDataSetChanged below
                        // rebinds every row, so later clicks capture fresh positions.
                        adapterModels.remove(position);

                        // Adds the tile back when the grid drops below nine and its last row is an
                        // image; for example, 9 images minus one delete gives 8 images plus the
                        // tile.
                        if (adapterModels.size() < 9) {
                            if (!adapterModels.get(adapterModels.size() - 1).localPath.equals(ADD_MARK)) {
                                adapterModels.add(new AdapterModel(ADD_MARK));
                            }
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CommonUtils.getCollectionSize(adapterModels);
        }
    }
}
