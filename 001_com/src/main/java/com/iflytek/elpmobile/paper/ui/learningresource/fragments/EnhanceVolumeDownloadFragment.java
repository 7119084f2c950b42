/*
 * Lists the current user's downloaded papers in two tabs, one sorted by time and one by subject,
 * and lets the user select and delete them. The papers list is loaded from a FileDownloader and
 * filtered by user id, and it reaches both list fragments through their arguments and through
 * every notify message. Selection is stored on the SeparatePaperDTO objects themselves. The header
 * button, the check-all and delete buttons and incoming dispatcher messages all read and write
 * those same flags, then push the list back to the fragments.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

public class EnhanceVolumeDownloadFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Argument keys put into each list fragment's Bundle, and the action codes sent to the list
     * fragments as Message.what.
     */
    public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
    public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";
    public static final int LIST_ACTION_SELECT=1;
    public static final int LIST_ACTION_DELETE=2;


    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private HeadView headView;
    private TextView checkAllView;
    private TextView deleteView;
    private LinearLayout bottomLayout;
    private ExceptionalSituationPromptView promptView;

    private TabPagerAdapter pagerAdapter;
    /**
     * Filled only by setupTabs, time tab first; it stays empty when there were no papers, and then
     * setEditMode and notifyListFragments reach no fragment.
     */
    private List<EnhanceVolumeDownloadListFragment> listFragments=new ArrayList<>();

    private FileDownloader downloadManager;
    /**
     * The list shared with the fragments; loadUserPapers clears and refills this same instance
     * instead of replacing it.
     */
    private List<SeparatePaperDTO> papers=new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Papers are loaded before any view exists, so initContent can choose between the tabs and
        // the empty prompt.
        loadUserPapers();
    }

    /**
     * Keeps only tasks whose stored user id equals the current one. If the user id cannot be read
     * it stays empty, and only tasks saved with an empty user id are listed.
     */
    private void loadUserPapers(){
        papers.clear();
        String userId="";
        try {
            userId= CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (downloadManager==null){
            downloadManager=new FileDownloader(getActivity(), SeparatePaperDTO.class);
        }
        // Each task is cast to SeparatePaperDTO, the class given to the downloader.
        for (Object task:downloadManager.getAllTasks()){
            SeparatePaperDTO dto = (SeparatePaperDTO) task;
            if (userId.equals(dto.getUserId()))
                papers.add(dto);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused; a reused view still attached to an old parent is detached
        // first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_secret_paper_download, container, false);
            initContent();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initContent(){
        bindViews();

        // With no papers, no tabs are built and the edit button is hidden, so edit mode cannot be
        // entered.
        if (CollectionUtils.isEmpty(papers)){
            headView.setRightVisibility(View.GONE);
            promptView.showTextWithImage("没有下载的文档", R.drawable.exception_empty_secret_download);
        }else{
            setupTabs();
            setEditMode(false);
        }
    }

    private void setupTabs(){
        List<TabItem> tabItems=new ArrayList<TabItem>();

        EnhanceVolumeDownloadListFragment temp = new EnhanceVolumeDownloadListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SORT_BY_TIME_KEY, true);
        // Both tabs get the same papers list and differ only in the sort flag; the cast holds
        // because papers is created as an ArrayList.
        args.putParcelableArrayList(DOWNLOAD_LIST_KEY, (ArrayList<? extends Parcelable>) papers);
        temp.setArguments(args);
        tabItems.add(new TabItem(temp,"按时间排序"));
        listFragments.add(temp);

        temp = new EnhanceVolumeDownloadListFragment();
        args = new Bundle();
        args.putParcelableArrayList(DOWNLOAD_LIST_KEY, (ArrayList<? extends Parcelable>) papers);
        args.putBoolean(SORT_BY_TIME_KEY, false);
        temp.setArguments(args);
        tabItems.add(new TabItem(temp,"按科目排序"));
        listFragments.add(temp);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void bindViews(){
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);

        headView = (HeadView) rootView.findViewById(R.id.head_back_view);
        headView.setTitle("下载列表");
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View headView, View view) {
                // The visibility of the view passed to this callback picks the direction: not
                // visible turns edit mode on, visible turns it off.
                if (view.getVisibility() != View.VISIBLE) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                }
            }
        });

        promptView= (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);

        checkAllView = (TextView) rootView.findViewById(R.id.check_all);
        checkAllView.setOnClickListener(this);
        deleteView = (TextView) rootView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        bottomLayout= (LinearLayout) rootView.findViewById(R.id.bottom_layout);
    }

    /**
     * Leaving edit mode clears every selection flag and greys out the delete button. Entering it
     * only swaps the header text and shows the bottom bar. In both directions the mode is passed
     * to each list fragment.
     */
    private void setEditMode(boolean edit) {
        if (edit) {
            headView.setRightText("取消");
        } else {
            headView.setRightImageResource(R.drawable.paper_download_delete_icon);
        }
        if (!edit) {
            if (!CollectionUtils.isEmpty(papers)) {
                for (SeparatePaperDTO item : papers) {
                    item.setSelect(false);
                }
                deleteView.setEnabled(false);
                deleteView.setTextColor(Color.parseColor("#A5A9AF"));
            }
        }
        bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        for (EnhanceVolumeDownloadListFragment fragment:listFragments){
            fragment.setCheckable(edit);
        }
    }

    @Override
    public void onFragmentResume() {

    }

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

    /**
     * 20003 recomputes whether any paper is selected and sets the delete button to enabled with
     * the highlight colour or disabled with grey. 49, 50 and 51, the codes DownloadPaperHelper's
     * listeners send, only refresh the lists.
     */
    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what){
            case 20003:
                boolean hasSelected = false;
                for (SeparatePaperDTO paper : papers) {
                    if (paper.isSelect()) {
                        hasSelected = true;
                        break;
                    }
                }
                deleteView.setEnabled(hasSelected);
                deleteView.setTextColor(Color.parseColor(hasSelected ? "#FF673E" : "#A5A9AF"));
                notifyListFragments(LIST_ACTION_SELECT);
                break;
            case 49:
            case 50:
            case 51:
                notifyListFragments(LIST_ACTION_SELECT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class TabItem{
        public Fragment fragment;
        public String title;

        public TabItem(Fragment fragment,String title){
            this.fragment=fragment;
            this.title=title;
        }
    }

    /**
     * Its pages are the fixed fragments built in setupTabs.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<TabItem> items=new ArrayList<>();

        FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fragmentManager,List<TabItem> tabItems) {
            super(fragmentManager);
            this.items=tabItems;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so the pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            return items.get(i).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).title;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is logged instead of propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        /**
         * Returning null means no saved page state is handed back for restoring.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.check_all) {
            selectOrUnSelectAll();
        } else if (viewId == R.id.delete) {
            // The cancel button gets a null command; only confirm deletes.
            MessageBox.createDialog(getContext(), "提示信息", "取消", "确定", "您确认要删除吗？", null, new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    deleteSelected();
                }
            });
        }
    }

    /**
     * Selects every paper if at least one is unselected; otherwise clears them all. With three
     * papers and two selected, all three become selected and delete turns on. With all three
     * selected, all are cleared and delete turns off. An empty list leaves delete off.
     */
    private void selectOrUnSelectAll(){
        boolean hasSelected = false;
        if (!CollectionUtils.isEmpty(papers)) {
            for (SeparatePaperDTO paper:papers){
                if (!paper.isSelect()){
                    hasSelected=true;
                    break;
                }
            }
            for (SeparatePaperDTO paper:papers){
                paper.setSelect(hasSelected);
            }
        }

        deleteView.setEnabled(hasSelected);
        deleteView.setTextColor(Color.parseColor(hasSelected ? "#FF673E" : "#A5A9AF"));
        notifyListFragments(LIST_ACTION_SELECT);
    }

    /**
     * Downloads are deleted while the selection flags are still set on the old entries. The list
     * is then reloaded and edit mode closes, which clears the flags on the reloaded entries, and
     * the fragments get the new list. Message 555 goes to two paper screens. An empty result hides
     * the edit button and the tabs and shows the empty prompt.
     */
    private void deleteSelected(){
        cancelSelectedDownloads();
        loadUserPapers();

        setEditMode(false);
        notifyListFragments(LIST_ACTION_DELETE);

        sendRefreshMessages();
        if (CollectionUtils.isEmpty(papers)) {
            headView.setRightVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
            promptView.showTextWithImage("没有下载的文档", R.drawable.exception_empty_secret_download);
        }
    }

    private void sendRefreshMessages(){
        Message message = new Message();
        message.what = 555;
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, message);
    }

    /**
     * downloadManager is set by loadUserPapers in onFragmentCreate before this can run. A failure
     * deleting one paper is swallowed, so the remaining selected papers are still deleted.
     */
    private void cancelSelectedDownloads(){
        for (SeparatePaperDTO paper:papers){
            if (paper.isSelect()){
                try {
                    downloadManager.delete(paper.getId());
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Calls each list fragment's onMessageMsg directly, with a new Message whose what is the
     * action and whose obj is the shared papers list.
     */
    private void notifyListFragments(int action){
        for (EnhanceVolumeDownloadListFragment fragment:listFragments){
            Message msg=new Message();
            msg.what = action;
            msg.obj = papers;
            fragment.onMessageMsg(msg);
        }
    }
}
