/*
 * Card view that shows recommended learning resources. On attaching to a window, and on
 * reloadData, it asks its presenter for recommendation cards filtered by subject code and date,
 * and for the filter catalogue. Results return through the requestRec methods, which fill the
 * header texts, colours, backgrounds and list adapter. Every one of these results, success or
 * failure, also calls the host's ItemViewClickListener with this view. subjectCode and date are
 * shared state: each card response overwrites them and each filter choice replaces them. The
 * subject code is also stored per student, so later loads reuse it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecCardAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RecommendFilterDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 推荐资源卡片
 */

public class RecommendResourceView extends MvpLinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        RecommendResourceMvpContract.RecommendResourceView2, RecommendResourceCallback, RecommendFilterDialog.OnFilterListener {

    private NoScrollListView listView;
    private TextView recMarkView;       // 推荐语
    private TextView titleView;         // 卡片标题
    private TextView descView;          // 卡片描述
    private TextView subjectView;
    private TextView alertView;
    private LinearLayout subjectLayout; // 科目层
    private LinearLayout titleLayout;
    private LinearLayout topLayout;     // 标题层
    private LinearLayout bottomLayout;  // 底部背景层

    private RecCardAdapter adapter;
    /**
     * Subject filter sent with each card request. It is read from preferences at init and on
     * reload, then replaced by each card response and each filter choice.
     */
    private String subjectCode = "";
    /**
     * Set only by a filter choice; shown in the subject label when a card request fails.
     */
    private String subjectName = "";
    /**
     * Date filter sent with card requests. It starts empty and comes only from the last card
     * response or filter choice; it is never read from preferences.
     */
    private String date = "";
    /**
     * When false, list taps show a toast instead of opening the item.
     */
    private boolean itemClickEnabled = true;

    /**
     * Catalogue handed to the filter dialog; stays null until a catalogue request succeeds.
     */
    private RecCatalog recCatalog;
    /**
     * Passed, together with the tapped item, to RecCardActionHelper.
     */
    private RecCard recCard;            // 卡片详细信息

    /**
     * Host listener told after every catalogue or card result; when null, results only update this
     * view.
     */
    private ItemViewClickListener callback;

    private RecommendFilterDialog filterDialog;


    public RecommendResourceView(Context context) {
        super(context);
        // Each constructor inflates the children, because onAttachedToWindow and every presenter
        // callback use them without null checks.
        initViews();
    }

    public RecommendResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /** The name the learning-centre menu builder uses for setItemClickEnabled. */
    public void setUseStatus(boolean enabled) {
        setItemClickEnabled(enabled);
    }

    public void setItemClickEnabled(boolean clickEnabled){
        itemClickEnabled = clickEnabled;
    }

    @Override
    public void setCallback(ItemViewClickListener callback) {
        this.callback = callback;
    }

    /**
     * Inflates the layout with attach set to true, so its children are added to this LinearLayout.
     * It then restores the remembered subject and wires the click handlers. One filter dialog is
     * created here and reused on every subject tap.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.rocommend_resource_view, this, true);
        String userId = UserManager.getInstance().getStudentUserId();
        // The key is a fixed prefix plus the student user id, so each student keeps a separate
        // remembered subject; onFilterSelected writes the same key.
        subjectCode = PrefsStore.getString3("key_recommend_card_subject_code" + userId, "");       //上一次筛选的学科

        listView = (NoScrollListView) findViewById(R.id.listView);
        recMarkView = (TextView) findViewById(R.id.rec_resource_mark);
        titleView = (TextView) findViewById(R.id.rec_resource_title);
        descView = (TextView) findViewById(R.id.rec_resource_des);
        subjectView = (TextView) findViewById(R.id.rec_resource_subject);
        subjectLayout = (LinearLayout) findViewById(R.id.rec_resource_subject_layout);
        titleLayout = (LinearLayout) findViewById(R.id.rec_resource_title_layout);
        alertView = (TextView) findViewById(R.id.text_alert);
        subjectLayout.setOnClickListener(this);

        filterDialog = new RecommendFilterDialog(getContext());
        filterDialog.setOnFilterListener(this);
        listView.setOnItemClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.rec_resource_top);
        bottomLayout = (LinearLayout) findViewById(R.id.rec_resource_bottom);
    }

    /**
     * Every attach starts a card request with the current subject and date, plus a catalogue
     * request. The casts hold because createPresenter returns newPresenter(), whose declared type
     * is the contract presenter.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCards(getContext(), subjectCode, date);
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadCatalog(getContext());
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Public and non-final, so a subclass can supply another contract presenter; the casts in this
     * class rely on this return type.
     */
    public RecommendResourceMvpContract.RecommendResourcePresenter newPresenter() {
        return new RecommendResourcePresenter();
    }

    /**
     * Stores the catalogue for the next time the filter dialog opens, then notifies the host.
     */
    @Override
    public void requestRecCatalogSuccess(RecCatalog catalog) {
        recCatalog = catalog;
        if (callback != null) {
            callback.onItemClick(this);
        }
    }

    /**
     * Any earlier catalogue is kept. The host is notified exactly as on success.
     */
    @Override
    public void requestRecCatalogFailure() {
        if (callback != null) {
            callback.onItemClick(this);
        }
    }

    /**
     * The host is notified before the card fields are applied. Blank title, subtitle or subject
     * name keep whatever text the views already showed.
     */
    @Override
    public void requestRecCardSuccess(RecCard card) {
        if (callback != null) {
            callback.onItemClick(this);
        }

        if (card != null) {
            recCard = card;
            // With a recommendation line, the title sits px10 below it. Without one, the line is
            // hidden and the title gets a px65 top margin instead.
            if (!TextUtils.isEmpty(recCard.tips)) {
                recMarkView.setText(recCard.tips);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px10);
                titleLayout.setLayoutParams(layoutParams);
                recMarkView.setVisibility(VISIBLE);
            } else {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px65);
                titleLayout.setLayoutParams(layoutParams);
                recMarkView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(recCard.title)) {
                titleView.setText(recCard.title);
            }
            if (!TextUtils.isEmpty(recCard.subtitle)) {
                descView.setText(recCard.subtitle);
            }
            if (!TextUtils.isEmpty(recCard.subjectName)) {
                subjectView.setText(recCard.subjectName);
            }
            // A colour string Color.parseColor rejects is ignored and the previous colour stays.
            // An empty one falls back to the built-in default colour.
            if (!TextUtils.isEmpty(recCard.titleColor)) {
                try {
                    titleView.setTextColor(Color.parseColor(recCard.titleColor));
                } catch (Exception e) {
                }
            } else {
                titleView.setTextColor(Color.parseColor("#633100"));
            }
            if (!TextUtils.isEmpty(recCard.subtitleColor)) {
                try {
                    descView.setTextColor(Color.parseColor(recCard.subtitleColor));
                } catch (Exception e) {
                }
            } else {
                descView.setTextColor(Color.parseColor("#7E3F00"));
            }
            // The next card request, reload and filter dialog start from the date and subject the
            // server returned.
            date = recCard.date;
            subjectCode = recCard.subjectCode;

            // 背景信息
            applyCardBackground(card);
        }

        // A missing or empty item list shows the waiting message. A non-empty list makes the list
        // visible again, since requestRecCardFailure may have hidden it.
        if (card.list == null || card.list.size() == 0) {
            alertView.setVisibility(VISIBLE);
            alertView.setText("正在努力帮你推荐\n先去学点儿别的吧~");
        } else {
            listView.setVisibility(VISIBLE);
            alertView.setVisibility(GONE);
        }
        // A new adapter is built on every response, so positions in onItemClick always index the
        // latest list.
        adapter = new RecCardAdapter(getContext(), card.list);
        listView.setAdapter(adapter);
    }

    /**
     * Header and bottom each use their remote image when a URL is present, or else a bundled
     * drawable. Only the bottom image is treated as a nine-patch.
     */
    private void applyCardBackground(RecCard card) {
        if (card != null) {
            // 应用头部背景
            if (card.backgroundImg != null && !TextUtils.isEmpty(card.backgroundImg.header)) {
                loadBackgroundImage(card.backgroundImg.header, topLayout, false);
            } else {
                topLayout.setBackgroundResource(R.drawable.recommend_card_top) ;
            }

            // 应用底部背景
            if (card.backgroundImg != null && !TextUtils.isEmpty(card.backgroundImg.bottom)) {
                loadBackgroundImage(card.backgroundImg.bottom, bottomLayout, true);
            }else {
                bottomLayout.setBackgroundResource(R.drawable.recommend_card_bg) ;
            }
        }
    }

    /**
     * Loads the URL asynchronously with Universal Image Loader and no target view. Only a
     * completed, non-null bitmap changes the background; on failure or cancellation the layout
     * keeps its current one.
     */
    private void loadBackgroundImage(String url, final LinearLayout target, final boolean isNinePatch) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    if (isNinePatch) {
                        applyNinePatchBackground(target, bitmap);
                    } else {
                        applyBitmapBackground(target, bitmap);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * The background is set only when the bitmap carries a valid nine-patch chunk; otherwise the
     * layout keeps its existing background. The empty Rect gives the drawable zero padding.
     */
    private void applyNinePatchBackground(LinearLayout target, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                NinePatchDrawable patchy = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                target.setBackgroundDrawable(patchy);
            }
        }
    }

    /**
     * The header image is used as a plain BitmapDrawable, stretched to the layout's bounds.
     */
    private void applyBitmapBackground(LinearLayout target, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            target.setBackgroundDrawable(drawable);
        }
    }


    /**
     * Shows the filtered subject name, or blank if no filter was chosen, and hides the list behind
     * a network message. It then notifies the host. The in-memory date is left unchanged.
     */
    @Override
    public void requestRecCardFailure() {
        subjectView.setText(TextUtils.isEmpty(subjectName) ? "" : subjectName);
        alertView.setVisibility(VISIBLE);
        alertView.setText("目前网络不佳，请刷新");
        listView.setVisibility(GONE);
        if (callback != null) {
            callback.onItemClick(this);
        }
    }

    /**
     * Re-reads the stored subject for the current student, keeps the in-memory date, and requests
     * both cards and catalogue again.
     */
    @Override
    public void reloadData() {
        String userId = UserManager.getInstance().getStudentUserId();
        subjectCode = PrefsStore.getString3("key_recommend_card_subject_code" + userId, "");       //上一次筛选的学科
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCards(getContext(), subjectCode, date);
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadCatalog(getContext());
    }

    /**
     * Only the subject layout is given this listener. The dialog receives the current catalogue,
     * which is null until it has loaded, along with the current date and subject code.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rec_resource_subject_layout) {
            LearningResourceClickRecord.resetClickFlag();
            OperateRecord.reportLearningV2User1002();
            filterDialog.showWithCatalog(recCatalog, date, subjectCode);
        }
    }

    /**
     * Updates the filter fields and reports the choice. It stores only the subject code under the
     * per-student key; the date is not stored. It then requests cards again, but not the
     * catalogue.
     */
    @Override
    public void onFilterSelected(String subjectCode, String subjectName, String date) {
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
        OperateRecord.reportLearningV2Month1007(subjectCode, date);
        String userId = UserManager.getInstance().getStudentUserId();
        PrefsStore.putString2("key_recommend_card_subject_code" + userId, this.subjectCode);
        this.date = date;
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCards(getContext(), this.subjectCode, this.date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        if(!itemClickEnabled){
            CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
        }else{
            LearningResourceClickRecord.resetClickFlag();
            // The cast relies on the adapter built in requestRecCardSuccess holding CardItem
            // entries.
            RecCard.CardItem cardItem = (RecCard.CardItem)adapter.getItem(position);
            RecCardActionHelper.handleCardClick(getContext(), recCard, cardItem);
        }
    }
}
