/*
 * Shows a paged list of compositions filtered by type and theme, plus a detail view for one
 * composition, by swapping two fragments in one container. User actions arrive from the fragments
 * through the listener methods, which update typeId, themeId, pageNumber or detailId and ask
 * CompositionModel for data. The model answers through the CompositionCallback methods, which only
 * post messages, so all fragment and dialog updates run in messageHandler. Each reply carries the
 * keys it was requested with and is dropped unless they still match the current ones. pageNumber
 * is the page asked for; shownPageNumber is the page on screen.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.CompositionCallback;
import com.iflytek.elpmobile.smartlearning.composition.CompositionDetail;
import com.iflytek.elpmobile.smartlearning.composition.CompositionModel;
import com.iflytek.elpmobile.smartlearning.composition.CompositionPage;

@SuppressLint("HandlerLeak")
public class CompositionActivity extends FragmentActivity implements LoadingDialog.OnDismissListener, CompositionCallback, CompositionDetailFragment.DetailFragmentListener, CompositionListFragment.ListFragmentListener {
    private static final String TAG = "CompositionActivity";
    private static final int FIRST_PAGE = 1;//第一页
    private static final int PAGE_SIZE = 20;//分页大小

    /**
     * List replies carry a CompositionPage in obj; failures carry the error code in arg1, and
     * detail failures carry the id in obj.
     */
    private static final int MSG_LIST_LOADED = 0;// 文章列表加到到本地
    private static final int MSG_LIST_FAILED = 1;// 文章列表加载失败
    private static final int MSG_DETAIL_LOADED = 2;// 文章内容加到到本地
    private static final int MSG_DETAIL_FAILED = 3;// 文章内容加载失败

    private CompositionModel compositionModel;

    private String typeId;
    private String themeId;
    private int pageNumber;
    /**
     * Last page that actually reached the list. pageNumber falls back to it when a requested page
     * comes back empty or fails.
     */
    private int shownPageNumber = FIRST_PAGE;

    private String detailId;

    private CompositionListFragment listFragment;// 列表view
    private CompositionDetailFragment detailFragment;// 详情view

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition);

        showListFragment();                
        // Posted, so loadData runs after onCreate returns; listFragment is already created by
        // then.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
               loadData();
            }
        });
    }

    /**
     * 加载类型、主题、文章
     */
    private void loadData() {
        // compositionModel is first created here, so every later use of it depends on loadData
        // having run. The current type and theme are read from the model, and the first page is
        // requested before the type and theme selectors are filled.
        showLoading();
        compositionModel = new CompositionModel(this);

        //显示第一页
        typeId = compositionModel.getTypeId();
        themeId = compositionModel.getThemeId();
        pageNumber = FIRST_PAGE;
        requestPage();

        listFragment.setTypes(compositionModel.getTypes(), typeId);
        listFragment.setThemes(compositionModel.getThemes(), themeId);
    }

    private void showListFragment() {
        if(listFragment == null) {
            listFragment = new CompositionListFragment();
            listFragment.setListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.composition_root, listFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showDetailFragment() {
        if(detailFragment == null) {
            detailFragment = new CompositionDetailFragment();
            detailFragment.setListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.composition_root, detailFragment);
        // Only the detail goes on the back stack, so popBackStack in popDetail returns to the
        // list.
        transaction.addToBackStack("CompositionDetailFragment");
        transaction.commitAllowingStateLoss();        
    }

    @Override
    public void onCompositionsLoaded(CompositionPage page) {
        Message.obtain(messageHandler, MSG_LIST_LOADED, page).sendToTarget();
    }

    @Override
    public void onCompositionFailed(int errorCode, String error, String typeId, String themeId, int pageNumber) {
        // A failure has no page, so a placeholder page carries the request keys through the same
        // staleness check as a success.
        CompositionPage page = new CompositionPage();
        page.setTypeId(typeId);
        page.setThemeId(themeId);
        page.setPageNumber(pageNumber);
        Message.obtain(messageHandler, MSG_LIST_FAILED, errorCode, 0, page).sendToTarget();
    }

    @Override
    public void onDetailLoaded(CompositionDetail composition) {
        Message.obtain(messageHandler, MSG_DETAIL_LOADED, composition).sendToTarget();
    }

    @Override
    public void onDetailFailed(int errorCode, String error, String id) {
        Message.obtain(messageHandler, MSG_DETAIL_FAILED, errorCode, 0, id).sendToTarget();
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage what = " + msg.what);
            switch (msg.what) {
            case MSG_LIST_LOADED:
                hideLoading();
                CompositionPage page = (CompositionPage)msg.obj;
                // Example: the list shows page 3 and the user taps next, so pageNumber is 4. An
                // empty page 4 shows the "no more" tip and resets pageNumber to 3; a filled page 4
                // is shown and shownPageNumber becomes 4.
                if(typeId.equals(page.getTypeId()) && themeId.equals(page.getThemeId()) && pageNumber == page.getPageNumber()) {
                    if(page.getCompositions().size() == 0) {
                        String tip = (pageNumber == FIRST_PAGE ? "暂时没有相关作文" : "没有更多作文了");
                        CustomToast.show(CompositionActivity.this, tip, 3000);
                        listFragment.finishLoading();
                        pageNumber = shownPageNumber;
                    } else {
                        listFragment.showPage(page);
                        shownPageNumber = pageNumber;
                    }
                }
                break;
            case MSG_LIST_FAILED:
                hideLoading();
                page = (CompositionPage)msg.obj;
                if(typeId.equals(page.getTypeId()) && themeId.equals(page.getThemeId()) && pageNumber == page.getPageNumber()) {
                    CustomToast.show(CompositionActivity.this, msg.arg1, null, 2000);
                    listFragment.finishLoading();
                    // Same rollback as an empty page, so the next prev or next counts from the
                    // page actually on screen.
                    pageNumber = shownPageNumber;
                }
                break;
            case MSG_DETAIL_LOADED:
                hideLoading();
                CompositionDetail detail = (CompositionDetail)msg.obj;
                // Replies for any id other than the one last opened are ignored.
                if(detail.getId().equals(detailId)) {
                    detailFragment.setDetail(detail);
                }
                break;
            case MSG_DETAIL_FAILED:
                hideLoading();
                String id = (String)msg.obj;
                if(id.equals(detailId)) {
                    CustomToast.show(CompositionActivity.this, msg.arg1, null, 2000);
                    // A failed detail would leave the detail fragment empty, so the view goes back
                    // to the list.
                    popDetail();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void changeType(String typeId) {
        //切换文章类型
        this.typeId = typeId;

        // A new type restarts paging at page 1 for both counters, and the model learns the new
        // type before the request is sent.
        pageNumber = FIRST_PAGE;
        shownPageNumber = FIRST_PAGE;
        compositionModel.setTypeId(typeId);

        showLoading();
        requestPage();
    }

    @Override
    public void changeTheme(String themeId) {
        //切换文章主题
        this.themeId = themeId;

        // Same reset as changeType, but for the theme.
        pageNumber = FIRST_PAGE;
        shownPageNumber = FIRST_PAGE;
        compositionModel.setThemeId(themeId);

        showLoading();
        requestPage();
    }

    @Override
    public void prevPage() {
        // Example: from page 2 this requests page 1. On page 1 nothing is requested and the
        // fragment's loading state is ended.
        if(hasPrevPage()) {
            pageNumber--;
            requestPage();
        } else {
            Toast.makeText(CompositionActivity.this, "已经是第一页了", Toast.LENGTH_SHORT).show();
            listFragment.finishLoading();
        }
    }

    @Override
    public void nextPage() {
        if(hasNextPage()) {
            pageNumber++;
            requestPage();
        } else {
            Toast.makeText(CompositionActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            listFragment.finishLoading();
        }
    }

    private void requestPage() {
        compositionModel.requestCompositions(typeId, themeId, pageNumber, PAGE_SIZE);
    }

    private boolean hasPrevPage() {
        return pageNumber > FIRST_PAGE;
    }

    /**
     * Because this is always true, the end of the list is found only when a requested page comes
     * back empty.
     */
    private boolean hasNextPage() {
        //总是允许请求下一页
        return true;
    }

    @Override
    public void showDetail(String detailId) {
        showDetailFragment();
        showLoading();
        // Set before the request so the reply can be matched in messageHandler.
        this.detailId = detailId;
        compositionModel.requestDetail(detailId);
    }

    @Override
    public void popDetail() {
        hideLoading();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void previousDetail() {
        // The neighbour is requested relative to detailId; detailId itself is not changed here.
        compositionModel.requestPreviousDetail(detailId);
    }

    @Override
    public void nextDetail() {
        compositionModel.requestNextDetail(detailId);
    }

    private void showLoading() {
        // A new dialog is made only when none is showing, so repeated calls don't stack dialogs.
        if(loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(this);
            loadingDialog.show("正在加载");
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();  //隐藏loadingDialog
            // Cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onDismiss(int dismissReason) {
        // Only dismiss reasons 1 and 2 cancel the model's pending request, and the reason is
        // passed along; any other reason leaves the request running.
        if(dismissReason == 2
                || dismissReason == 1) {
            compositionModel.cancelRequest(dismissReason);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the activity goes away.
        hideLoading();
    }

}
