/*
 * Hosts two tab fragments, tagged "volume" and "library", in one container and switches between
 * them with a radio group. On the first view creation it loads paper types into the spinner and
 * loads the subject list. Once subjects arrive, both tabs are added and the first radio button is
 * checked. Host messages are forwarded to whichever tabs exist. The download button posts a
 * message to VolumeHandler, which opens DownloadListActivity. Search opens
 * SecretPaperSearchActivity with the subject and tab that are currently shown.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.SpinnerView;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class EnhanceVolumeFragment extends BaseFragment {

    protected ExceptionalSituationPromptView promptView; // 加载页面
    private SpinnerView spinnerView; // 筛选分类
    private RadioGroup radioGroup; // 切换按钮
    private View rootView;

    /**
     * Filled by loadSubjects and shared with both tabs. findSubjectByTag indexes it by a tab's
     * current page.
     */
    private ArrayList<SubjectBean> subjects = new ArrayList<>();
    /**
     * Created in onFragmentCreate, so sendDownloadMessage depends on that having run.
     */
    private VolumeHandler handler;

    @Override
    public void onFragmentPause() {
    }

    @Override  
    public View onFragmentDestroyView() {
        return null;  
    }

    @Override
    public void onFragmentDestroy() {
    }
    
    @Override
    public void onMessageMsg(Message msg) {
        // Each tab that has been added gets the same message; a tab that is not there yet is
        // skipped.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            TabVolumeFragment vf = (TabVolumeFragment) fragmentManager.findFragmentByTag("volume");
            TabLibraryPageFragment fragment = (TabLibraryPageFragment) fragmentManager.findFragmentByTag("library");

            if (fragment != null) {
                fragment.onMessageMsg(msg);
            }

            if (vf != null) {
                vf.onMessageMsg(msg);
            }
        }
    }

    private void initData() {
    }

    /**
     * The number of papers downloading (message 44 of the host): shown on the download entry
     * when it is a text view, nothing when 0.
     */
    public void updateCornerCount(int count) {
        // The view is looked up on each call. Before the first view creation rootView is null, and
        // nothing changes.
        View download = rootView == null ? null : rootView.findViewById(R.id.download);
        if (download instanceof android.widget.TextView) {
            ((android.widget.TextView) download).setText(count > 0 ? "下载(" + count + ")" : "下载");
        }
    }

    /**
     * A host message without data (555 papers changed, 34 VIP state changed): both tabs hear it.
     */
    public void handleMessage(int what) {
        // Only what is set, so the tabs receive a message whose obj is null.
        Message msg = Message.obtain();
        msg.what = what;
        onMessageMsg(msg);
    }

    public final void sendDownloadMessage() {
        // The activity is opened from the handler's handleMessage, not directly from the click.
        Message msg = handler.obtainMessage();
        msg.what = VolumeHandler.WHAT_OPEN_DOWNLOAD;
        handler.sendMessage(msg);
    }
    
    @Override  
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Stays empty if the child id cannot be read, so the key below is then the bare prefix.
        String uId = "";
        try {
            uId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // 记录本次进入页面的日期
        String date = DateTimeUtils.formatNow(DateTimeUtils.DateFormater.DD.getValue());

        // 清除"新"标记
        PrefsStore.saveBoolean("KEY_IS_NEW_VOLUME", Boolean.valueOf(false));

        // Today's date is formatted and parsed back with the same pattern, so the saved value
        // keeps only what that pattern holds. It is stored per child id.
        PrefsStore.saveValue("KEY_SHOW_NEW_VOLUME" + uId,
                DateTimeUtils.parseDate(DateTimeUtils.DateFormater.DD.getValue(), date));
        
        
        handler = new VolumeHandler(this);
        initData();
    }

    @Override  
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound and both network loads started only on the first creation; later
        // calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enhance_volume, container, false);
            bindListeners();
            loadTypes();
            loadSubjects(); // 查询科目
        }

        // A reused rootView may still be attached to its old container, and a view can have only
        // one parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override  
    public void onFragmentResume() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
  
    private void bindListeners() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        spinnerView = (SpinnerView) rootView.findViewById(R.id.paper_type);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        // Each branch shows one tab and hides the other. If the tabs are not added yet, both calls
        // do nothing. A check id of -1 from clearCheck matches neither branch.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fragmentManager = getChildFragmentManager();
                if (checkedId == group.getChildAt(0).getId()) {
                    TabVolumeFragment vf = (TabVolumeFragment) fragmentManager.findFragmentByTag("volume");
                    TabLibraryPageFragment fragment = (TabLibraryPageFragment) fragmentManager.findFragmentByTag("library");
                    showFragment(fragmentManager, vf);
                    hideFragment(fragmentManager, fragment);
                    
                    // 打点: 推荐tab页
                    OperateRecord.reportTab1009("推荐");
                } else if (checkedId == group.getChildAt(1).getId()) {
                    TabVolumeFragment vf = (TabVolumeFragment) fragmentManager.findFragmentByTag("volume");
                    TabLibraryPageFragment fragment = (TabLibraryPageFragment) fragmentManager.findFragmentByTag("library");
                    showFragment(fragmentManager, fragment);
                    hideFragment(fragmentManager, vf);
                    
                    // 打点: 卷库tab页
                    OperateRecord.reportTab1009("卷库");
                }
            }
        });
        
        // The spinner is hidden but still receives items and selections; a selection is passed to
        // the library tab through updateType.
        spinnerView.setVisibility(View.GONE);
        // 返回按钮
        rootView.findViewById(R.id.head_back_img).setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {
                EnhanceVolumeFragment.this.getActivity().finish();
            }
        });
        // 自助下载管理
        rootView.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {
                EnhanceVolumeFragment.this.sendDownloadMessage();
                
                // 打点: 下载按钮点击量
                OperateRecord.reportLearningVip1011();
            }
        });
        // 筛选类别
        spinnerView.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {  
            @Override  
            public void onItemSelected(TypeBean typeBean) {
                // If the library tab is not added yet, the selection is not applied anywhere, but
                // a non-null type is still reported.
                TabLibraryPageFragment fragment = (TabLibraryPageFragment) getChildFragmentManager().findFragmentByTag("library");
                if (fragment != null) {
                    fragment.updateType(typeBean);
                }
                
                // 打点: 筛选量
                if (null != typeBean) {
                    OperateRecord.reportExamType1015(typeBean.getName());
                }
            }
        });
        // 搜索事件
        rootView.findViewById(R.id.secret_paper_search).setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {
                // The subject is taken from the visible tab's current page. If no button is
                // checked, or the tab is missing or has page -1, subject stays null and nothing
                // opens.
                SubjectBean subject = null;
                int tabPos = 0; // 1:推荐; 2:卷库
                if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(0).getId()) {
                    subject = findSubjectByTag("volume");
                    tabPos = 1;
                } else if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(1).getId()) {
                    subject = findSubjectByTag("library");
                    tabPos = 2;
                }

                if (subject != null) {
                    // 打点: 搜索时所在的科目和tab
                    OperateRecord.reportLearningV2Tab1008(subject.getCode(), tabPos);
                    SecretPaperSearchActivity.start(EnhanceVolumeFragment.this.getActivity(), tabPos, subject);
                }
            }
        });
    }

    /**
     * Each tab is added only when its tag is missing and subjects is non-empty, so an empty
     * subject list leaves the container empty. The library tab takes the spinner's current
     * selection.
     */
    private void addTabFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        TabVolumeFragment vf = (TabVolumeFragment) fragmentManager.findFragmentByTag("volume");
        TabLibraryPageFragment fragment = (TabLibraryPageFragment) fragmentManager.findFragmentByTag("library");

        if (fragment == null && subjects.size() > 0) {
            addFragment(fragmentManager, new TabLibraryPageFragment(subjects, spinnerView.getSelected()), "library");
        }

        if (vf == null && subjects.size() > 0) {
            addFragment(fragmentManager, new TabVolumeFragment(subjects), "volume");
        }
    }

    /**
     * Asks both tabs to reload their current page. For subjectCode 34 only the volume tab
     * refreshes.
     */
    public void refreshTabs(int subjectCode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            TabVolumeFragment vf = (TabVolumeFragment) fragmentManager.findFragmentByTag("volume");
            TabLibraryPageFragment fragment = (TabLibraryPageFragment) fragmentManager.findFragmentByTag("library");
            if (subjectCode != 34 && fragment != null) {
                fragment.refreshCurrent();            
            }
            if (vf != null) {
                vf.refreshCurrent();
            }
        }
    }

    /**
     * 加载试卷类型
     */
    private void loadTypes() {
        // On failure the spinner is left unchanged. Parse errors are only printed.
        AppEngine.getInstance().getNetworkManager().getPaperTypes(getContext(), new NetworkCallbacks.ResultListener() {
            @Override  
            public void onSuccess(Object data) {
                if (data != null && data instanceof String) {
                    try {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<ArrayList<TypeBean>>() {  
                        }.getType();
                        // The JSON string is parsed into TypeBean objects with a Gson TypeToken
                        // because the list's element type is generic.
                        ArrayList<TypeBean> typeBeans = gson.fromJson(data.toString(), type);
                        if (spinnerView != null) {
                            spinnerView.setItems(typeBeans);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override  
            public void onFailed(int i, String s) {
                
            }
        });
    }

    /**
     * 加载科目信息列表
     */
    private void loadSubjects() {
        // The loading prompt stays until success or failure replaces it.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // 加载科目信息接口
        AppEngine.getInstance().getNetworkManager().getSubjects(getContext(), "secretPaper", new NetworkCallbacks.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof String) {
                    try {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<ArrayList<SubjectBean>>() {
                        }.getType();
                        ArrayList<SubjectBean> subjectBeans = gson.fromJson(data.toString(), type);
                        // A null parse result keeps the previous subjects, but the UI steps below
                        // still run.
                        if (subjectBeans != null) {
                            subjects.clear();
                            subjects.addAll(subjectBeans);
                        }
                        // 页面仍然有效时才更新界面
                        if (getActivity() != null && !isDetached()) {
                            // Clearing the check first makes check fire the listener even when the
                            // first button was already checked, so the volume tab is shown and the
                            // library tab hidden.
                            addTabFragments();
                            promptView.hidePrompt();
                            radioGroup.clearCheck();
                            radioGroup.check(radioGroup.getChildAt(0).getId());
                        }
                        
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        // A parse error is handled like a network failure, which shows the retry
                        // prompt.
                        onFailed(-1, "");
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Nothing is shown once the fragment has lost its activity or is detached.
                if (getActivity() != null && !isDetached()) {
                    promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                    promptView.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            // A retry reloads both the types and the subjects.
                            loadTypes();
                            loadSubjects();
                        }
                    });
                }
            }
        });
    }

    /**
     * The transaction runs synchronously; a null fragment from a tag lookup is ignored.
     */
    private void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * A null manager or fragment, or a fragment that is already added, leaves the container as it
     * is.
     */
    private void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An already-added fragment is not added again. The transaction goes on the back stack,
        // where commitNow is not permitted, so it is committed and then executed at once.
        if (fragment != null && transaction != null && !fragment.isAdded()) {
            transaction.add(R.id.fragment_container, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    private SubjectBean findSubjectByTag(String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) return null;

        // Stays -1 for a fragment of any other type, and then no subject is returned.
        int currentItem = -1;
        if (fragment instanceof TabVolumeFragment) {
            TabVolumeFragment volumeFragment = (TabVolumeFragment) fragment;
            currentItem = volumeFragment.getCurrentPage();
        } else if (fragment instanceof TabLibraryPageFragment) {
            TabLibraryPageFragment libraryFragment = (TabLibraryPageFragment) fragment;
            currentItem = libraryFragment.getCurrentPage();
        }

        if (currentItem == -1) {
            return null;
        }

        // The index is the tab's current page, used directly as a position in subjects, which both
        // tabs were built from.
        return subjects.get(currentItem);
    }

    /**
     * The fragment is held through a WeakReference, so a queued message does not keep it alive;
     * once it is collected, messages are dropped.
     */
    class VolumeHandler extends Handler {

        /**
         * This is the only what value acted on; any other value falls through to default.
         */
        static final int WHAT_OPEN_DOWNLOAD = 0;
        
        private WeakReference<EnhanceVolumeFragment> fragmentRef;
        
        public VolumeHandler(EnhanceVolumeFragment fragment) {
            fragmentRef= new WeakReference<EnhanceVolumeFragment>(fragment);
        }
        
        @Override  
        public void handleMessage(Message msg) {
            EnhanceVolumeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch(msg.what) {
                    case WHAT_OPEN_DOWNLOAD:
                        // 统计自助下载计数
                        EventReporter.MiscEvents.sendSelfLearning_1040(getActivity());
                        
                        // DownloadListActivity is started with an empty extras bundle.
                        Intent download = new Intent(getActivity(), 
                                DownloadListActivity.class);
                        download.putExtras(new Bundle());
                        getActivity().startActivity(download);
                        break;
                        
                    default:
                        break;
                }
            }
        }
    }
}
