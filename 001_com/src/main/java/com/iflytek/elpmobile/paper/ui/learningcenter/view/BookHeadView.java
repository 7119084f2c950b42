/*
 * Shows the header of the learning-center textbook column: the chosen book's cover, subject and
 * version name, blind-spot and mastery-score counts, plus an optional title bar and help entry.
 * The layout is inflated once in the constructor. showBookDetail then either fills it or switches
 * to the no-book tip. bindConfigMenu wires the score area and help tip to plugin launches
 * described by a server config menu. setSubject should be called before showBookDetail so the
 * subject name shows, and before a learning-statistics tap, which reads the subject code. The
 * score-area tap reads bookCode at tap time, so it uses the last non-null book shown.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app.zxcorelib.widget.TipDialog;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.exam.widget.CustomMaskDialog;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookDetail;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 指定教材概要信息布局
 * 学习中心-教材-主栏目头部
 *
 */
public class BookHeadView extends RelativeLayout implements View.OnClickListener {

    private ImageView bookImage;
    private TextView subjectNameView;
    private TextView bookVersionView;
    private View changeBookLayout;

    private TextView anchorStateNumView;
    private TextView anchorScoreView;
    private TextView anchorRemainSpotView;

    private TextView anchorTotalScoreView;
    private ImageView questionIcon; //问号图标

    private View noBookTipLayout;
    private View anchorLayout;

    private View titleBarLayout;
    private View howToUseTip;

    // 是否显示引导遮罩
    private boolean guideEnabled;
    /**
     * Only takes effect once showAnchorGuide runs from showBookDetail and its layout callback
     * re-reads the field, so set it before showing the detail.
     */
    public void setGuideEnabled(boolean guideEnabled){
        this.guideEnabled = guideEnabled;
    }

    /**
     * Code of the last non-null BookDetail passed to showBookDetail; a null detail leaves it
     * unchanged. It is added as bookCode to the blind-spot and learning-statistics launch
     * parameters.
     */
    private String bookCode ;

    public BookHeadView(Context context) {
        this(context, null);
    }

    public BookHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating here means every child view field is set before any public method can run.
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches view_book_head directly to this RelativeLayout, so the returned root is this
        // view and the lookups below search its new children.
        View rootView = inflater.inflate(R.layout.view_book_head, this, true);

        howToUseTip = rootView.findViewById(R.id.tv_tip_help);
        titleBarLayout = rootView.findViewById(R.id.rl_title_bar);
        bookImage = (ImageView) rootView.findViewById(R.id.iv_book);
        subjectNameView = (TextView) rootView.findViewById(R.id.tv_subject_name);
        bookVersionView = (TextView) rootView.findViewById(R.id.tv_book_version);
        changeBookLayout = rootView.findViewById(R.id.layout_change_book);
        anchorStateNumView = (TextView) rootView.findViewById(R.id.anchor_state_num);
        anchorRemainSpotView = (TextView) rootView.findViewById(R.id.anchor_state_remain_spot);
        anchorScoreView = (TextView) rootView.findViewById(R.id.tv_anchor_score);

        anchorTotalScoreView = (TextView) rootView.findViewById(R.id.tv_anchor_total_score);
        questionIcon = (ImageView) rootView.findViewById(R.id.iv_question);
        noBookTipLayout = rootView.findViewById(R.id.layout_no_book_tip);
        anchorLayout = rootView.findViewById(R.id.layout_anchor);
        // Built once and reused for every cover load. The same default drawable covers loading, an
        // empty URL and a failure, and RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        bookImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; a cover tap before setListener does nothing.
                if (null != listener) {
                    listener.onBookImageClick();
                }
            }
        });
        questionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.show(v.getContext(),"详 情","仅统计当前教材下已测评的小节\n1.盲点：综合历次作业、考试及图谱作答数据得出的掌握程度较低的知识点；\n2.知识点：点击小节目录可进入图谱页查看相应知识点，点击知识点可查看详情并进行针对性练习；\n3.掌握得分：综合各个已测评完成的小节下的知识点掌握程度计算得分" , "我知道了" , null);
            }
        });
    }

    /**
     * 展示学习中心引导遮罩
     */
    private void showAnchorGuide(){
        // 首次引导
        boolean hasShowedGuide = PreferenceUtils.getBoolean(UserManager.getInstance().getUserId() + "learning_mask", false);
        // The preference key is the user id followed by learning_mask, so the flag is kept per
        // user. A listener is added when either guideEnabled is true or the guide has not been
        // shown. The callback only shows the mask when both hold; otherwise it removes itself on
        // its first layout pass.
        if (guideEnabled || !hasShowedGuide) {
            bookImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Re-read at layout time rather than reusing the earlier value, since several
                    // showBookDetail calls can each register a listener.
                    boolean hasShowedGuide = PreferenceUtils.getBoolean(UserManager.getInstance().getUserId() + "learning_mask", false);

                    if (guideEnabled && !hasShowedGuide) {
                        Rect rect = new Rect();
                        bookImage.getGlobalVisibleRect(rect);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Waits until the cover has a non-zero visible width and starts inside the
                        // screen width. Until then the listener stays registered and the check
                        // repeats on the next layout pass. Example: before the first measure the
                        // rect is empty with width 0, so nothing is shown yet; a rect starting at
                        // left 300 on a 1080-pixel-wide screen passes.
                        if(rect.width() > 0 && rect.left < dm.widthPixels){
                            LearningCenterMaskView maskView = new LearningCenterMaskView(getContext());
                            // The mask is centred on the cover, the same view whose tap goes to
                            // HeadActionListener.
                            maskView.highlightView(bookImage);
                            CustomMaskDialog dialog = new CustomMaskDialog(getContext()).createContentView(maskView).allowCanceledOnTouchOutside(true);
                            // Turns off the dialog window's default dimming; a tap outside the
                            // content cancels the dialog.
                            dialog.getWindow().setDimAmount(0f);
                            // The key given to showOnce is the same one read from PreferenceUtils
                            // above.
                            dialog.showOnce(UserManager.getInstance().getUserId() + "learning_mask");

                            // Removed only after the mask is shown, so each listener shows it at
                            // most once.
                            bookImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    } else {
                        // Guide not wanted: unregister on the first callback so it does not run on
                        // every later layout.
                        bookImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Set by the host. It supplies the displayed subject name and, for the learning-statistics
     * launch, the subject code.
     */
    private SubjectBean subject;

    public void setSubject(SubjectBean subject){
        this.subject = subject;
    }

    /**
     * Assigned in initViews from the constructor, before any cover load in showBookDetail.
     */
    private DisplayImageOptions imageOptions;

    /**
     * 填充教材具体的数据
     * @param bookDetail
     */
    public void showBookDetail(BookDetail bookDetail){
        // No book chosen: hide the detail views, show the no-book tip and placeholder cover, and
        // skip the guide.
        if(bookDetail == null){
            setContentVisible(false);
            bookImage.setImageResource(R.drawable.book_no_choose);
            return;
        }
        bookCode = bookDetail.getCode() ;
        setContentVisible(true);
        // Without a subject, the name view keeps whatever text it had.
        if(subject != null){
            subjectNameView.setText(subject.getName());
        }

        bookVersionView.setText(bookDetail.getName());
        // Loads the cover asynchronously through Universal Image Loader, with memory and disk
        // caching from imageOptions.
        ImageLoader.getInstance().displayImage(bookDetail.getBookUrl(), bookImage, imageOptions);
        // Each count is shown as a pair of views. For example, remaining blind spots 3 sits beside
        // "/12" found, and score 80 beside "/100" total.
        anchorRemainSpotView.setText(bookDetail.getRemainBlindSpot());
        anchorStateNumView.setText("/" + bookDetail.getFindAnchorSpot());
        anchorScoreView.setText(bookDetail.getBookMasterScore());
        anchorTotalScoreView.setText("/" + bookDetail.getTotalScore());

        // Called after the content is made visible so the layout callback can measure the cover.
        showAnchorGuide();
    }

    public interface HeadActionListener{
        void onBookImageClick();
    }

    /**
     * Receives cover taps; may stay null.
     */
    private HeadActionListener listener;
    public void setListener(HeadActionListener listener){
        this.listener = listener;
    }

    /**
     * 是否显示主要内容
     * @param visible true-主要内容可见 false-主要内容不可见且提示教材未选择
     */
    public void setContentVisible(boolean visible){
        // GONE makes hidden views take no space. The no-book tip always gets the opposite
        // visibility, so one of the two states shows at a time.
        int visibility = visible ? VISIBLE : GONE;
        anchorLayout.setVisibility(visibility);
        questionIcon.setVisibility(visibility);
        subjectNameView.setVisibility(visibility);
        bookVersionView.setVisibility(visibility);
        changeBookLayout.setVisibility(visibility);

        noBookTipLayout.setVisibility(visible ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * A null config leaves existing click handlers and bar visibility untouched.
     */
    public void bindConfigMenu(final ServerConfigMenu config){
        if(null == config){
            return ;
        }
        // The handler reads the config and bookCode when tapped, not when bound.
        anchorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject info = config.getInfo();
                if(null != info){
                    try {
                        // getJSONObject throws JSONException when the key is missing or not an
                        // object. That case, and a missing productParams, ends in the catch below,
                        // and the tap does nothing visible.
                        JSONObject entry = info.getJSONObject("blindSpotEntry");
                        if(null != entry){
                            String productTag = entry.optString("productTag");
                            JSONObject params = entry.getJSONObject("productParams");
                            if(!TextUtils.isEmpty(productTag) && null != params){
                                String module = params.optString("module");
                                // Only the blind-spot list and learning-statistics modules get
                                // extra parameters; any other module launches with productParams
                                // as configured. Example: module zxb_learning_statistics gets both
                                // bookCode and subjectCode added.
                                if (TextUtils.equals("zxb_blind_spot_list",module)) {
                                    // 盲点 添加bookCode
                                    params.put("bookCode" , bookCode);
                                }
                                if(TextUtils.equals("zxb_learning_statistics",module)){
                                    // 学习统计
                                    params.put("bookCode" , bookCode);
                                    params.put("subjectCode" , subject.getCode());
                                }

                                // activate receives the tag and the serialized params; when it
                                // returns false, a toast says the feature is not supported.
                                if(!PlugActivatorManager.getInstance().activate(getContext() , productTag , params.toString())){
                                    CustomToast.show(getContext(),"暂不支持该功能",0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // isShowHeader controls the whole title bar, and isShowHowToUse is only consulted when the
        // bar is shown. With the header off, the help tip keeps its previous visibility and
        // listener.
        if(config.isShowHeader()){
            titleBarLayout.setVisibility(VISIBLE);
            if(config.isShowHowToUse()){
                howToUseTip.setVisibility(VISIBLE);
                howToUseTip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The help tip can be visible yet disabled: any status other than 1 shows
                        // a toast and returns before the config is read.
                        if(config.getStatus() != 1){
                            // 使用帮助按钮是否可用 根据status值确定
                            CustomToast.show(view.getContext(), "暂不支持此功能", 2000);
                            return ;
                        }
                        JSONObject info = config.getInfo();
                        if(null != info){
                            try {
                                JSONObject entry = info.getJSONObject("howToUseEntry");
                                if(null != entry){
                                    String productTag = entry.optString("productTag");
                                    JSONObject params = entry.getJSONObject("productParams");

                                    if(!TextUtils.isEmpty(productTag) && null != params){
                                        // Unlike the score area, the help entry launches with
                                        // productParams unchanged.
                                        if(!PlugActivatorManager.getInstance().activate(getContext() , productTag , params.toString())){
                                            CustomToast.show(getContext(),"暂不支持该功能",0);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }else {
                howToUseTip.setVisibility(GONE);
            }
        }else {
            titleBarLayout.setVisibility(GONE);
        }
    }
}
