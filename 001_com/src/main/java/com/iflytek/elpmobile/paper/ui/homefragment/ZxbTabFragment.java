/*
 * Hosts one child fragment chosen from the JSON string in its "extra" argument, or a prompt view
 * when there is nothing to show. After the view is inflated once, loadArguments hands the extra to
 * parseExtra, whose productParams module and type either open a child directly or go through
 * loadServerConfig. loadServerConfig shows a loading prompt, makes sure the learning-center
 * configuration is available and lets showTargetFragment decide. Every show method ends in
 * showFragment, which adds the child to the container and records it as currentFragment, the
 * receiver of forwarded messages. A failed config request shows a retry prompt that runs
 * loadServerConfig again.
 */
package com.iflytek.elpmobile.paper.ui.homefragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LearningCenterFragment;
import com.iflytek.elpmobile.paper.utils.LearningCenterConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxbTabFragment extends BaseFragment {

    private View rootView;
    private String title;

    // UI
    private ExceptionalSituationPromptView promptView;
    private View container;

    /**
     * Last child added by showFragment; null until one is shown.
     */
    private Fragment currentFragment;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so a later onCreateFragmentView returns the same
        // view and does not parse the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zxb_tab, container, false);
            // initViews must run first because every path out of loadArguments touches promptView
            // or container.
            initViews();
            loadArguments();
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Messages reach only the most recently shown child, and only when it extends
        // BaseFragment; before any child is shown they are dropped.
        if (currentFragment != null && currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onMessageMsg(msg);
        }
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_zxb_tab_fragment);
        container = rootView.findViewById(R.id.fragment_zxb_container);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String extra = bundle.getString("extra");
            title = bundle.getString("title");
            // A non-empty extra returns here whatever parseExtra decides, so the no-data prompt
            // covers only a missing bundle or an empty extra.
            if (!TextUtils.isEmpty(extra)) {
                parseExtra(extra);
                return;
            }
        }
        showNoData();
    }

    /**
     * 解析extra参数中的productParams
     */
    private void parseExtra(final String extra) {

        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject != null && jsonObject.has("productParams")) {
                    JSONObject productParams = jsonObject.optJSONObject("productParams");

                    if (productParams != null && productParams.has("module")) {
                        String module = productParams.optString("module");
                        // optString yields an empty string when type is absent, which takes the
                        // direct branches below. Example: module "zxb_entry_study_material" with
                        // type "study_center" goes through the server config, and with any other
                        // type goes straight to the learning-resource page.
                        String type = productParams.optString("type");

                        if ("zxb_entry_vip_introduction".equals(module)) {
                            if (TextUtils.equals(type, "study_center")) {
                                loadServerConfig();
                            } else {
                                showZhixuebaoFragment();
                            }
                        } else if ("zxb_entry_study_material".equals(module)) {// 学习材料进入
                            // When the tab config hides learning resources, this module shows
                            // nothing at all.
                            if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
                                if (TextUtils.equals(type, "study_center")) {
                                    loadServerConfig();
                                } else {
                                    showLearningResourceFragment();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void showFragment(Fragment fragment) {
        promptView.hide();
        container.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A fragment that is already added is not added again, and currentFragment changes
            // only when the transaction is built.
            if (fragment != null && fragmentTransaction != null && !fragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_zxb_container, fragment);
                fragmentTransaction.show(fragment);
                // commitAllowingStateLoss does not throw when the host state has already been
                // saved, which can happen when this runs from the asynchronous config callback.
                fragmentTransaction.commitAllowingStateLoss();
                currentFragment = fragment;
            }
        }
    }

    /**
     * 显示无数据图片
     */
    private void showNoData() {
        container.setVisibility(View.GONE);
        promptView.showImage("暂时没有学习资源,我们正在努力\n                  为你准备呢~", R.drawable.paper_search_no_data);
    }

    private void showNetworkError() {
        container.setVisibility(View.GONE);
        promptView.showImageWithButton("智学小子正忙，请稍后重试~", R.drawable.excepion_network_error, "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // The retry requests again only when the network is up; otherwise the error prompt
                // stays and a toast explains why.
                if (OSUtils.isNetworkAvailable(mContext)) {
                    loadServerConfig();
                } else {
                    CustomToast.show(mContext, "网络不可用", 0);
                }
            }
        });
    }

    /**
     * 请求服务器配置
     */
    private void loadServerConfig() {
        // The loading prompt stays until showFragment hides it or showNetworkError replaces it.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // A config that is already valid is used at once. Otherwise the request result picks
        // either the target fragment or the network error. Both callbacks skip the UI once the
        // fragment is no longer added.
        if (LearningCenterConfig.getInstance().checkConfig()) {
            showTargetFragment();
        } else {
            LearningCenterConfig.getInstance().getServerConfigMenu(new LearningCenterConfig.OnServerConfigMenuListener() {
                @Override
                public void onServerConfigMenuLoadSuccess() {
                    if (isAdded()) {
                        showTargetFragment();
                    }
                }

                @Override
                public void onServerConfigMenuLoadFailed(int type, String msg) {
                    if (isAdded()) {
                        showNetworkError();
                    }
                }
            });
        }
    }

    /**
     * 根据配置展示fragment
     */
    private void showTargetFragment() {
        // Order of choice: the new learning center when the config enables it, else the
        // learning-resource page for STUDENT_ONLY builds, else the Zhixuebao page.
        if (LearningCenterConfig.getInstance().isLaunchNewLearningCenter()) {
            showLearningCenterFragment();
        } else {
            if (AppConstants.appType == AppType.STUDENT_ONLY) {
                showLearningResourceFragment();
            } else {
                showZhixuebaoFragment();
            }
        }
    }

    private void showZhixuebaoFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("MainTabZXB", true);

        Fragment fragment = new ZhixuebaoWholeFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void showLearningCenterFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("MainTabZXB", true);
        bundle.putString("title", title);
        Fragment fragment = new LearningCenterFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void showLearningResourceFragment() {
        Bundle bundle = new Bundle();
        // Unlike the other two pages, this one gets no "MainTabZXB" flag and takes its title under
        // "KEY_TITLE" instead of "title".
        bundle.putString("KEY_TITLE", title);
        // Fully qualified because the simple name LearningCenterFragment is already imported for
        // the other learning-center class.
        Fragment fragment = new com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }
}
