/*
 * Lists the logged-in user's messages, read from the local greenDAO database, in a pull-to-refresh
 * list. Every refresh re-queries all of this user's rows and fills both the adapter and the
 * messages field in the same order, so a click position indexes into messages. Clear-all deletes
 * the rows and then refreshes. Tapping a message marks it viewed, posts a refresh event and opens
 * the home screen.
 */
package com.iflytek.newclass.app_student.modules.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.HomeActivity;
import com.iflytek.newclass.app_student.modules.message.adapter.MessageAdapter;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.MessageStudentEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseMvpActivity implements RecyclerArrayAdapter.OnItemClickListener {
    private static int pageSize = 10;
    SmartRefreshLayout refreshLayout;
    EasyRecyclerView recyclerView;
    MessageAdapter adapter;
    /**
     * Holds the same list object the adapter was last filled from; onItemClick looks items up in
     * it by position.
     */
    List<MessageStudentEntity> messages = new ArrayList<>();
    private int page;

    public static void start(Context caller) {
        Intent intent = new Intent(caller, MessageActivity.class);
        caller.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_message;
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(getAppContext());
    }

    @Override
    public void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.erv_container);
        LinearLayoutManager manager = new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_message_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                // Selects only rows whose UserId is the current user, newest send time first.
                messages = DBUtil.getDaoSession().getMessageStudentEntityDao().queryBuilder()
                        .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                        .orderDesc(MessageStudentEntityDao.Properties.MessageSendTime).list();
                // With no rows, the empty view is shown and the adapter's old contents are left in
                // place.
                if (CommonUtils.isEmpty(messages)) {
                    recyclerView.showEmpty();
                } else {
                    // Reverses in place, so the list shown runs oldest first. Because messages is
                    // that same list, adapter positions and messages indexes stay aligned: query
                    // send times 3,2,1 become 1,2,3 in both.
                    Collections.reverse(messages);
                    adapter.clear();
                    adapter.addAll(messages);
                    adapter.notifyDataSetChanged();
                }
                // Ends the refresh animation on both branches, empty or not.
                refreshlayout.finishRefresh();
            }
        });
        $(R.id.tv_btn_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button cancels and does nothing; only the right button deletes.
                CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "确定要删除所有消息吗？", "取消", "好的");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onRightClicked() {
                        // Deletes only the current user's stored messages, the rows the refresh
                        // query reads.
                        DBUtil.getDaoSession().getMessageStudentEntityDao().queryBuilder()
                                .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        // Reloads from the database through onRefresh, so the list reflects the
                        // deletion.
                        refreshLayout.autoRefresh();
                    }
                });
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
            }
        });
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(this);
        // Starts the first load by triggering the refresh listener set above.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores a position past the end of messages.
        if (position < messages.size()) {
            MessageStudentEntity messageStudentEntity = messages.get(position);
            messageStudentEntity.setIsViewed(true);
            // Persists the viewed flag by updating the existing row.
            DBUtil.getDaoSession().getMessageStudentEntityDao().update(messageStudentEntity);
            // Tells EventBus subscribers to refresh before the home screen is opened.
            EventBus.getDefault().post(new WorkRefreshEvent(1, 0));
            HomeActivity.startHome(MessageActivity.this);
        }
    }
}
