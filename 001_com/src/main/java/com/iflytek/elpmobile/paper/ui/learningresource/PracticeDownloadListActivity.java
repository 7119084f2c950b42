/*
 * Shows the downloaded exercises of one type that belong to the current child, in two tabs that
 * order them by time and by subject, and lets the user select and delete them. onCreateActivity
 * reads the type from the intent, filters DownloadManager's list into downloadList, then builds
 * the two PracticeDownloadFragment pages. Selection lives on the items in downloadList. Edit mode,
 * select-all and deletion change those flags, then push MSG_REFRESH_LIST or MSG_DELETE_LIST to
 * every fragment with downloadList as the message object. After a deletion the activity also sends
 * a type-specific message to three other screens and a plugin dispatcher.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app.zxcorelib.widget.DialogHelper;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.manager.MessageManager;
import com.iflytek.elpmobile.framework.plugin.interfaces.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.LearningCenterActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PracticeDownloadPageAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.PracticeDownloadFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.DownloadManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

public class PracticeDownloadListActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * 刷新下载列表
     */
    public static final int MSG_REFRESH_LIST = 0x01;
    /**
     * 移除下载列表文件
     */
    public static final int MSG_DELETE_LIST = 0x02;


    /**
     * Argument keys put into each fragment's Bundle: the sort flag is true for the time tab and
     * false for the subject tab, and the list key holds downloadList.
     */
    public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
    public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";

    private HeadView headView;
    private ExceptionalSituationPromptView promptView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private View bottomLayout;
    private TextView checkAllView;
    private TextView deleteView;
    private View containerView;

    private PracticeDownloadPageAdapter pageAdapter;
    /**
     * 当前页面列表
     */
    private ArrayList<RecExerciseInfo> downloadList = new ArrayList<>();
    /**
     * fragment列表 {@link PracticeDownloadFragment}
     */
    private List<PracticeDownloadFragment> fragments = new ArrayList<>();



    /**
     * 当前列表类型（FREQ 或 HOT）
     */
    private String exerciseType;

    //================================================外部接口===================================================

    public static void start(Context context, String exerciseType) {
        // The type travels as the "exerciseType" extra read back in onCreateActivity.
        Intent intent = new Intent(context, PracticeDownloadListActivity.class);
        intent.putExtra("exerciseType", exerciseType);
        context.startActivity(intent);
    }

    //================================================系统调用===================================================

    @Override
    public void onCreateActivity(Bundle intent) {
        setContentView(R.layout.activity_practice_download_list);

        Intent data = getIntent();
        if (data != null) {
            exerciseType = data.getStringExtra("exerciseType");
        }
        initViews();

        // The list has to be filtered before setupFragments checks it for emptiness and hands it
        // to the pages.
        loadDownloadList();

        setupFragments();
    }


    //================================================初始化视图===================================================

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        containerView = findViewById(R.id.container_view);
        bottomLayout = findViewById(R.id.bottom_layout);

        // 全选
        checkAllView = (TextView) findViewById(R.id.check_all);
        checkAllView.setOnClickListener(this);
        // 删除
        deleteView = (TextView) findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        headView.setTitle("下载列表");
        headView.setOnHeadClickListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view1) {
                // Edit mode is entered when the second view passed in is not visible and left
                // otherwise.
                if (view1.getVisibility() != View.VISIBLE) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                }
            }
        });

        promptView.showException(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    /**
     * 加载数据
     */
    private void loadDownloadList() {
        downloadList.clear();
        List<RecExerciseInfo> allList = DownloadManager.getInstance().getDownloadList();
        // An empty store shows the empty prompt here, and setupFragments shows it again because
        // the filtered list is then also empty.
        if (CollectionUtils.isEmpty(allList)) {
            headView.setRightViewVisibility(View.GONE);
            containerView.setVisibility(View.GONE);
            promptView.showEmpty("没有下载的文档",R.drawable.exception_empty_secret_download);
        } else {
            try {
                // If the child id cannot be read, the exception is only logged and downloadList
                // stays empty, which leads to the empty prompt.
                String childId = CommonUserInfo.getInstance().getChildId();
                for (RecExerciseInfo info : allList) {
                    // An item is kept only when both its child id and its exercise type equal the
                    // current ones.
                    if (TextUtils.equals(info.getChildId(), childId)
                            && TextUtils.equals(info.exerciseType, exerciseType)) {
                        downloadList.add(info);
                    }
                }
            } catch (CommonUserInfo.UserInfoException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 创建页面
     */
    private void setupFragments() {
        if (CollectionUtils.isEmpty(downloadList)) {
            // 页面为空   弹出空页面
            headView.setRightViewVisibility(View.GONE);
            containerView.setVisibility(View.GONE);
            promptView.showEmpty("没有下载的文档",R.drawable.exception_empty_secret_download);
        } else {
            promptView.hide();
            containerView.setVisibility(View.VISIBLE);
            setEditMode(false);
            // Both pages get the same list entry in their arguments and differ only in the sort
            // flag.
            ArrayList<Pair<String, Fragment>> fragmentList = new ArrayList<>(2);

            // 第一个 按时间排序
            PracticeDownloadFragment f1 = new PracticeDownloadFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean(SORT_BY_TIME_KEY, true);
            bundle1.putSerializable(DOWNLOAD_LIST_KEY, downloadList);
            f1.setArguments(bundle1);
            fragmentList.add(new Pair<String, Fragment>("按时间排序", f1));
            fragments.add(f1);

            // 第二个  按科目排序
            PracticeDownloadFragment f2 = new PracticeDownloadFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean(SORT_BY_TIME_KEY, false);
            bundle2.putSerializable(DOWNLOAD_LIST_KEY, downloadList);
            f2.setArguments(bundle2);
            fragmentList.add(new Pair<String, Fragment>("按科目排序", f2));
            fragments.add(f2);

            pageAdapter = new PracticeDownloadPageAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pageAdapter);
            tabStrip.setViewPager(viewPager);
        }
    }


    //================================================系统回调===================================================

    @Override
    public boolean onMessage(Message msg) {
        // Codes 600 to 602 refresh the pages only for the FREQ type and 604 to 606 only for HOT.
        // 608 recomputes the delete button from the selection. Other codes do nothing, and true is
        // returned for every code.
        switch (msg.what) {
            case 600:
            case 601:
            case 602:
                if (TextUtils.equals(exerciseType, PracticeActivity.ExerciseType.FREQ.getType())) {
                    sendMessageToFragments(MSG_REFRESH_LIST);
                }
                break;
            case 604:
            case 605:
            case 606:
                if (TextUtils.equals(exerciseType, PracticeActivity.ExerciseType.HOT.getType())) {
                    sendMessageToFragments(MSG_REFRESH_LIST);
                }
                break;
            case 608:
                // 根据是否有选中项更新删除按钮
                boolean flag = false;
                // The delete button is enabled and takes the first color when at least one item is
                // selected. For example, 0 of 5 selected disables it and shows the second color.
                for (RecExerciseInfo info : downloadList) {
                    if (info.isSelected()) {
                        flag = true;
                        break;
                    }
                }
                deleteView.setEnabled(flag);
                deleteView.setTextColor(Color.parseColor(flag ? "#FF673E" : "#A5A9AF"));
                sendMessageToFragments(MSG_REFRESH_LIST);
                break;
        }
        return true;
    }


    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onFragmentMessage(int what, Object... params) {

    }

    //================================================内部逻辑===================================================

    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            headView.setRightText("取消");
        } else {
            headView.setRightImage(R.drawable.paper_download_delete_icon);
        }
        // Leaving edit mode clears every selection and disables the delete button, so the next
        // edit session starts with nothing selected.
        if (!isEdit && !CollectionUtils.isEmpty(downloadList)) {
            // 重置勾选操作
            for (RecExerciseInfo info : downloadList) {
                info.setSelected(false);
            }
            deleteView.setEnabled(false);
            deleteView.setTextColor(Color.parseColor("#A5A9AF"));
        }
        bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // 更新子页面
        sendMessageToFragments(MSG_REFRESH_LIST);
    }


    //===================================================点击操作================================================

    @Override
    public void onClick(View v) {
        // Deletion runs only from the confirm callback of the dialog.
        switch (v.getId()) {
            case R.id.check_all:
                // 全选操作
                toggleCheckAll();
                break;
            case R.id.delete:
                // 删除
                DialogHelper.showConfirmDialog(this, "提示信息", "取消", "确定",
                        "您确认要删除吗？",
                        null,
                        new DialogHelper.ConfirmCallback() {
                            @Override
                            public void commandHandler() {
                                // 确认操作
                                deleteSelected();
                            }
                        });
                break;
        }
    }

    /**
     * 删除选中的下载资源
     */
    private void deleteSelected() {
        // The order matters. Items are removed from DownloadManager, the list is rebuilt from it,
        // edit mode is reset, and only then are the fragments and other screens told, so every
        // receiver sees the reduced list.
        removeSelectedDownloads();

        loadDownloadList();

        setEditMode(false);

        sendMessageToFragments(MSG_DELETE_LIST);

        notifyOtherPages();

        // 当前页面没有文件，页面提示
        if (CollectionUtils.isEmpty(downloadList)) {
            headView.setRightViewVisibility(View.GONE);
            containerView.setVisibility(View.GONE);
            promptView.showEmpty("没有下载的文档",R.drawable.exception_empty_secret_download);
        }
    }

    /**
     * 通知其他页面进行更新
     */
    private void notifyOtherPages() {
        Message msg = Message.obtain();
        if (TextUtils.equals(exerciseType, PracticeActivity.ExerciseType.FREQ.getType())) {
            // 603 is sent for FREQ and 607 for any other type, including a null one.
            msg.what = 603;
        } else {
            msg.what = 607;
        }
        ((MessageManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(PracticeActivity.class, msg);
        ((MessageManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(PracticeIntroduceActivity.class, msg);
        ((MessageManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(LearningCenterActivity.class, msg);
        // The same Message object is handed to the three MessageManager targets and then to the
        // plugin dispatcher.
        PlugActivatorManager
                .getInstance()
                .getActivator(1, MessageDispatcher.class)
                .dispatchMessage(msg);
    }

    /**
     * 全选
     */
    private void toggleCheckAll() {
        // If every item is already selected, all are cleared; otherwise all become selected. For
        // example, 3 of 5 selected turns into 5 of 5 with the button enabled. An empty list keeps
        // flag true, so the button ends up disabled.
        boolean flag = true;
        if (!CollectionUtils.isEmpty(downloadList)) {
            for (RecExerciseInfo info : downloadList) {
                if (!info.isSelected()) {
                    flag = false;
                    break;
                }
            }
            // 进行反转操作
            for (RecExerciseInfo info : downloadList) {
                info.setSelected(!flag);
            }
        }
        deleteView.setEnabled(!flag);
        deleteView.setTextColor(Color.parseColor(flag ? "#A5A9AF" : "#FF673E"));
        sendMessageToFragments(MSG_REFRESH_LIST);
    }

    /**
     * Each fragment gets its own obtained Message, but all of them carry downloadList as obj.
     */
    private void sendMessageToFragments(int what) {
        for (PracticeDownloadFragment fragment : fragments) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = downloadList;
            fragment.onMessageMsg(message);
        }
    }


    //===================================================数据操作==================================================



    /**
     * 移除已经选中的下载列表
     */
    private void removeSelectedDownloads() {
        // Removes by id from DownloadManager only; downloadList keeps the items until
        // loadDownloadList runs.
        for (RecExerciseInfo info : downloadList) {
            if (info.isSelected()) {
                DownloadManager.getInstance().remove(info.getId());
            }
        }
    }


}
