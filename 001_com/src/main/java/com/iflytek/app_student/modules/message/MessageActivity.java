/*
 * Lists the current user's messages from the local greenDAO database in a pull-to-refresh list.
 * Each refresh reloads the whole list from the database, replaces the adapter contents and stops
 * the refresh indicator. "Clear all" asks for confirmation, deletes the user's stored messages and
 * triggers a refresh. Tapping an item marks it viewed in the database, posts a WorkRefreshEvent
 * and opens HomeActivity. initEvent ends with autoRefresh, which does the first load.
 */
package com.iflytek.app_student.modules.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.message.adapter.MessageAdapter;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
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
    EasyRecyclerView recyclerView;
    MessageAdapter adapter;
    /**
     * Shared between onRefresh and onItemClick; an adapter position maps into this list because
     * both hold the same items in the same order.
     */
    List<MessageStudentEntity> messages = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    private int pageIndex;
    private static int PAGE_SIZE = 10;//每页分页数量

    public static void start(Context context){
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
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
        recyclerView = $(R.id.erv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        refreshLayout = $(R.id.srl_message_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                pageIndex = 0;
                // Selects only the current user's rows, sorted by send time newest first; for send
                // times 3, 1, 2 the query returns 3, 2, 1.
                messages = DBUtil.getDaoSession().getMessageStudentEntityDao()
                        .queryBuilder()
                        .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                        .orderDesc(MessageStudentEntityDao.Properties.MessageSendTime)
                        .list();
                // An empty result only switches the recycler view to its empty view.
                if (CommonUtils.isEmpty(messages)) {
                    recyclerView.showEmpty();
                }else {
                    // Reverses the list in place, so the example 3, 2, 1 is shown as 1, 2, 3,
                    // oldest first.
                    Collections.reverse(messages);//数据逆序展示
                    // Clearing first makes each refresh replace the list rather than append to it.
                    adapter.clear();
                    adapter.addAll(messages);
                    adapter.notifyDataSetChanged();
                }
                // Runs in both branches so the refresh indicator stops whether or not rows were
                // found.
                refreshLayout.finishRefresh();
            }
        });
        $(R.id.tv_btn_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-button dialog; the left button does nothing beyond closing, and only the
                // right button deletes.
                CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "确定要删除所有消息吗？", "取消", "好的");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {
                    }

                    @Override
                    public void onRightClicked() {
                        // Removes only the current user's stored messages, matching the list shown.
                        DBUtil.getDaoSession().getMessageStudentEntityDao()
                                .queryBuilder()
                                .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        // Reruns onRefresh, which now finds no rows for this user and shows the
                        // empty view.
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
        // Registered before autoRefresh so items are clickable as soon as the first load fills the
        // adapter.
        adapter.setOnItemClickListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions past the end of messages, so a click cannot index beyond the list.
        if (position < messages.size()) {
            MessageStudentEntity entity = messages.get(position);
            // The entity comes from the query, so it carries its database key and update writes
            // the viewed flag back to that row.
            entity.setIsViewed(true);
            DBUtil.getDaoSession().getMessageStudentEntityDao().update(entity);
            // Notifies EventBus subscribers of a WorkRefreshEvent before the activity switches to
            // HomeActivity.
            EventBus.getDefault().post(new WorkRefreshEvent(1, 0));
            HomeActivity.start(this);
        }
    }
}
