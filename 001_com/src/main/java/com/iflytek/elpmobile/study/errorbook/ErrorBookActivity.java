/*
 * Shows an error book with up to two tabs, held in a FragmentTabHost whose own tab strip is
 * hidden, so two TextViews act as the visible switch. On create it shows a loading prompt and
 * requests a menu list. A non-empty string reply is parsed, cached under a per-user key and
 * applied. A failed request replays the cached list for the same key instead. applyMenus adds one
 * tab per menu whose productParams.module matches a known tag, then shows either the two-button
 * switch or a single plain title. The prompt's retry click runs the whole load again.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * =======================================
 * 智学错题集  Activity 包含FragmentTabHost
 * 可分页 智学错题   图片错题
 * =======================================
 */

public class ErrorBookActivity extends BaseFragmentActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener
{
    /**
     * Passed as the menu request's second argument and also used as the prefix of the per-user
     * cache key.
     */
    private final String forbidKeyPrefix = "ERROR_BOOK_FORBID";
    private FragmentTabHost tabHost;
    private LinearLayout tabContainer;
    private TextView zhixueButton;
    private TextView imgButton;
    private ExceptionalSituationPromptView promptView;
    /**
     * Must equal the "module" value in a menu's productParams to create this tab; it is also the
     * tag used to look the fragment up later.
     */
    private final String zxTabTag = "zxb_zx_errorBook"; // 标签页tag 智学错题
    private final String uploadTabTag = "zxb_upload_errorBook"; // 标签页tag 图片错题

    @Override
    public void onCreateActivity(Bundle bundle)
    {
        setContentView(R.layout.activity_error_book);
        initViews();
    }

    private void initViews()
    {
        // 返回按钮
        View back = findViewById(R.id.head_left_view);
        back.setOnClickListener(this);
        // 标签页 按钮容器
        tabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);
        zhixueButton = (TextView) findViewById(R.id.btn_zhixue_errorbook);
        zhixueButton.setOnClickListener(this);
        imgButton = (TextView) findViewById(R.id.btn_img_errorbook);
        imgButton.setOnClickListener(this);
        tabHost = (FragmentTabHost) findViewById(R.id.erroe_book_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // With the strip hidden, tabs change only through selectTab, driven by the two buttons.
        tabHost.getTabWidget().setVisibility(View.GONE); // 隐藏tab
        tabHost.getTabWidget().setDividerDrawable(null);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        loadMenus();
    }

    @Override
    public void onDestroyActivity()
    {
        // Cancels pending requests registered under this activity's hash code string, so callbacks
        // from the menu request are not delivered after destroy.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity()
    {

    }

    @Override
    public void onResumeActivity()
    {

    }

    @Override
    public boolean onMessage(Message msg)
    {
        return false;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.head_left_view)
        {
            finish();
        }
        else if (id == R.id.btn_zhixue_errorbook)
        {
            // The tab report is sent on every click, even when selectTab then does nothing because
            // the tab is already current.
            OperateRecord.reportErrorBookTab1001(getResources().getString(R.string.str_errorbook_for_zhixue));
            selectTab(0);
        }
        else if (id == R.id.btn_img_errorbook)
        {
            OperateRecord.reportErrorBookTab1001(getResources().getString(R.string.str_errorbook_for_img));
            selectTab(1);
        }
    }

    private void selectTab(int index)
    {
        // Clicking the current tab changes nothing. For index 1 the container gets the
        // right-selected background, the left text gets the selected color and the right text
        // turns white; any other index gets the mirrored left styling.
        if (index != tabHost.getCurrentTab())
        {
            int resId = R.drawable.bg_error_tab_sel_left;
            int leftTextColor = R.color.white;
            int rightTextColor = R.color.txt_paper_errorbook_tab_sel_color;
            if (index == 1)
            {
                resId = R.drawable.bg_error_tab_sel_right;
                leftTextColor = R.color.txt_paper_errorbook_tab_sel_color;
                rightTextColor = R.color.white;
            }
            tabContainer.setBackgroundResource(resId);
            zhixueButton.setTextColor(getResources().getColor(leftTextColor));
            imgButton.setTextColor(getResources().getColor(rightTextColor));
            tabHost.setCurrentTab(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results with request code 0 are dropped; all others go to the fragment registered under
        // the upload tab tag.
        if (requestCode != 0)
        {
            getSupportFragmentManager().findFragmentByTag(uploadTabTag).onActivityResult(requestCode, resultCode, intent);
        }
    }

    // 构建缓存key
    private String buildForbidKey()
    {
        // Students in an organization are keyed by student user id; otherwise the parent id is
        // used when parent info exists.
        String key = "";
        if (UserManager.getInstance().isHasOrg())
        {
            key = forbidKeyPrefix + UserManager.getInstance().getStudentUserId();
        }
        else if (UserManager.getInstance().getParentInfo() != null)
        {
            key = forbidKeyPrefix + UserManager.getInstance().getParentInfo().getId();
        }
        return key;
    }

    private void loadMenus()
    {
        // The loading prompt stays until applyMenus or showNetworkError replaces it.
        promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        AppEngine.getInstance().getNetworkManager().requestMenuList(this, forbidKeyPrefix, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data)
            {
                // A non-string result returns early, so the loading prompt remains on screen.
                if (!(data instanceof String))
                {
                    return;
                }
                else if (!TextUtils.isEmpty(data.toString()))
                {
                    List<LearningCenterMenu> menuList = LearningCenterMenu.parseMenuList(data.toString());
                    // 缓存数据
                    CacheManager.getInstance().put(buildForbidKey(), menuList);
                    applyMenus(menuList);
                }
                else
                {
                    showNetworkError();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                // Returns null when nothing is cached for this key; applyMenus then shows the
                // network error with a retry button.
                List<LearningCenterMenu> menuList = (List<LearningCenterMenu>) CacheManager.getInstance().get(buildForbidKey());
                applyMenus(menuList);
            }
        });
    }

    private void showNetworkError()
    {
        promptView.showTextWithButton(getResources().getString(R.string.exception_network_error), R.drawable.excepion_network_error,
                "重新加载", this);
    }

    private void applyMenus(List<LearningCenterMenu> menuList)
    {
        // A null or empty list falls through to the network error prompt.
        if (menuList != null && menuList.size() > 0)
        {
            // Counts the tabs added and picks which button receives the menu title: 0 labels the
            // left button, 1 labels the right one. Labels therefore follow menu order, not the
            // tag.
            int index = 0;
            for (LearningCenterMenu menu : menuList)
            {
                try
                {
                    if (menu.otherInfo == null)
                    {
                        continue;
                    }
                    // A malformed otherInfo throws JSONException, which is caught per menu, so
                    // only that entry is skipped.
                    JSONObject otherJson = new JSONObject(menu.otherInfo);
                    JSONObject productParamJson = otherJson.optJSONObject("productParams");
                    if (productParamJson == null)
                    {
                        continue;
                    }
                    String tag = productParamJson.optString("module");
                    String isShowPhotoBtn = productParamJson.optString("isShowPhotographBtn");

                    if (TextUtils.equals(tag, zxTabTag))
                    {
                        // The tab is added only when the fragment manager holds no fragment with
                        // this tag.
                        if (getSupportFragmentManager().findFragmentByTag(zxTabTag) == null)
                        {
                            if (index == 0)
                                zhixueButton.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "智学错题");
                            else if (index == 1)
                                imgButton.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "上传错题");

                            tabHost.addTab(tabHost.newTabSpec(zxTabTag).setIndicator(tag),
                                    ErrorBookZXFragment.class, null); // 智学错题
                            index++;
                        }
                    }
                    else if (TextUtils.equals(tag, uploadTabTag))
                    {
                        Bundle bundle = new Bundle();
                        // Only the exact string "1" enables the photo button; a missing key makes
                        // optString return an empty string, which gives false.
                        if (TextUtils.equals(isShowPhotoBtn, "1"))
                        {
                            bundle.putBoolean("isShowPhotographBtn", true);
                        }
                        else
                        {
                            bundle.putBoolean("isShowPhotographBtn", false);
                        }
                        if (getSupportFragmentManager().findFragmentByTag(uploadTabTag) == null)
                        {
                            if (index == 0)
                                zhixueButton.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "智学错题");
                            else if (index == 1)
                                imgButton.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "上传错题");

                            index++;
                            // Here index is incremented before addTab, unlike the other branch;
                            // the label choice above already used the old value.
                            tabHost.addTab(tabHost.newTabSpec(uploadTabTag).setIndicator(tag),
                                    PictureErrorTopicFragment.class, bundle);// 图片错题
                        }
                    }
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Example: menus for both tags give index 2, so the switch is shown. The first addTab
            // already made tab 0 current, so selectTab(0) returns without styling, which is why
            // the left background is set just before it.
            if (index > 1)
            {
                promptView.hidePrompt();
                tabContainer.setBackgroundResource(R.drawable.bg_error_tab_sel_left);
                imgButton.setVisibility(View.VISIBLE);
                selectTab(0);
                // Reports the first tab as viewed, matching a click on the left button.
                OperateRecord.reportErrorBookTab1001(getResources().getString(R.string.str_errorbook_for_zhixue));
            }
            else
            {
                // Zero or one tab was added; the single remaining button is restyled as a plain
                // bold title and the right button is hidden.
                promptView.hidePrompt();
                setDefaultTabStyle("");
            }
        }
        else
        {
            showNetworkError();
        }
    }

    private void setDefaultTabStyle(String title)
    {
        // An empty title keeps whatever label applyMenus already set.
        if (!TextUtils.isEmpty(title))
            zhixueButton.setText(title);
        zhixueButton.setTextColor(getResources().getColor(R.color.black));
        zhixueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.px32));
        zhixueButton.getPaint().setFakeBoldText(true);
        imgButton.setVisibility(View.GONE); // 隐藏图片错题按钮
        tabContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void promptClick()
    {
        // Retry from the error prompt repeats the full load, including the loading prompt and the
        // cache fallback.
        loadMenus();
    }

    @Override
    public void onFragmentMessage(int messageID, Object... args)
    {

    }
}
