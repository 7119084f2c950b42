/*
 * Shows a dialog that fetches the grade list from the network, lays it out in a three-column grid
 * grouped by section, and hands the chosen grade's code and name to a listener when confirm is
 * tapped. The constructor inflates the layout and starts the fetch right away. While loading or
 * after a failure, the prompt view is shown; a failure offers a refresh that reruns the same
 * request. gradeList is filled by the network callback and read by the confirm click, so confirm
 * can find a selection only after a successful load. The listener is read only at click time, so
 * setListener may be called after construction.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.model.SectionGradeInfo;
import com.iflytek.elpmobile.smartlearning.ui.adapter.SectionGradeAdapter;
import com.iflytek.elpmobile.smartlearning.ui.adapter.SectionSpanSizeLookup;

import java.util.ArrayList;

/**
 *@Description:选择年级dialog
 */
public class GradeSelectDialog extends Dialog implements View.OnClickListener{

    /**
     * Used for the network call, the adapter, the toast and the width dimension in show().
     */
    private Context context;
    private ExceptionalSituationPromptView promptView;
    private RecyclerView recyclerView;
    private SectionGradeAdapter gradeAdapter;
    /**
     * Sections parsed from the server reply; null until the first successful load.
     */
    private ArrayList<SectionGradeInfo> gradeList;
    private TextView confirmButton;

    /**
     * When null, confirm still finds the selected grade but reports it to nobody.
     */
    private GradeSelectListener listener;

    /**
     * isAdmin true makes the dialog non-cancelable and shows the head image; false lets it be
     * cancelled and hides the image.
     */
    public GradeSelectDialog(@NonNull Context context, boolean isAdmin) {
        super(context, R.style.MyDialog);
        this.context = context;
        initView(isAdmin);
    }

    /**
     * Takes the given theme instead of MyDialog and always follows the isAdmin = true path.
     */
    public GradeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(true);
    }

    /**
     * Outside touches are turned off here, before the cancelable flag is chosen by isAdmin.
     */
    private void initView(boolean isAdmin){
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.setgrade_pop_up);
        promptView = findViewById(R.id.prompt_view);
        recyclerView = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

        if(isAdmin){
            //不可取消,可见提示
            setCancelable(false);
            findViewById(R.id.img_head).setVisibility(View.VISIBLE);
        }else{
            //可取消,隐藏提示
            setCancelable(true);
            findViewById(R.id.img_head).setVisibility(View.GONE);
        }
        loadGrades();

    }

    private void loadGrades(){
        // The loading prompt stays until onSuccess hides it or onFailed replaces it with a refresh
        // prompt.
        promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
        AppEngine.getInstance().getNetworkManager().getGradeList(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                promptView.hidePrompt();
                // The reply's toString() is parsed as a JSON array of sections.
                gradeList = new Gson().fromJson(object.toString(),
                        new TypeToken<ArrayList<SectionGradeInfo>>() {
                        }.getType());
                // Marks every grade whose code equals the stored tag's grade code, so the user's
                // current grade shows preselected; skipped when no tag info is stored. Example: a
                // stored code "07" marks each "07" entry in any section.
                if (!CollectionUtils.isEmpty(gradeList) && UserManager.getInstance().getTagInfo()!=null) {
                    for (int i = 0; i < gradeList.size(); i++) {
                        if (!CollectionUtils.isEmpty(gradeList.get(i).getGradeData())) {
                            for (int j = 0; j < gradeList.get(i).getGradeData().size(); j++) {
                                if (gradeList.get(i).getGradeData().get(j).getGradeCode().equals(UserManager.getInstance().getTagInfo().getGradeCode())) {
                                    //默认选择选中的年级
                                    gradeList.get(i).getGradeData().get(j).setSelected(true);
                                }
                            }
                        }
                    }
                }
                // Builds the adapter and grid only while none exists; SectionSpanSizeLookup gets
                // both the adapter and the manager to decide each item's span out of 3.
                if (gradeAdapter == null) {
                    gradeAdapter = new SectionGradeAdapter(context, gradeList);
                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                    gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(gradeAdapter, gridLayoutManager));
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(gradeAdapter);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Shows the server message with a refresh button that calls loadGrades again,
                // which starts over at the loading prompt.
                promptView.showTextWithButton(s, 0, "刷新",
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadGrades();
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // Reports the first selected grade in section order and returns; if the list is
                // not loaded or nothing is selected, it falls through to the toast.
                if(gradeList!=null){
                    for(SectionGradeInfo gradeInfo:gradeList){
                        // Sections whose grade data is null are skipped.
                        if(gradeInfo.getGradeData()==null)
                            continue;
                        for(SectionGradeInfo.GradeDataBean gradeDataBean:gradeInfo.getGradeData()){
                            if(gradeDataBean.isSelected()){
                                if(listener!=null)
                                    listener.onGradeSelected(gradeDataBean.getGradeCode(),gradeDataBean.getGradeName());
                                return;
                            }
                        }
                    }
                }
                CustomToast.showToast(context,"您未选择年级。",1);
                break;
        }
    }

    @Override
    public void show() {
        // Runs after super.show() on each show, so the fixed size applies to the shown window:
        // width is the px620 dimension and height is 75% of OSUtils.getLimitedHeight(), e.g. 1600
        // gives 1200 px.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width=context.getResources().getDimensionPixelSize(R.dimen.px620);
        lp.height = (int) (OSUtils.getLimitedHeight() * 0.75);
        window.setAttributes(lp);
    }

    public void setListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the code and name of the grade that was selected when confirm was tapped.
     */
    public interface GradeSelectListener{

        void onGradeSelected(String gradeCode, String gradeName);
    }
}
