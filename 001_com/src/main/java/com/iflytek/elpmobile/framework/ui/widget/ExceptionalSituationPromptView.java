/*
 * Overlays a prompt layer on top of whatever children this FrameLayout holds, for a loading state,
 * a load-failure state, or a custom text, image and button. Each public show call hides the
 * current layer, may store a click listener, and builds a PromptModel with buildPromptModel.
 * updatePromptView then copies that model into the inflated views. The layer is inflated but not
 * attached; the first time setPromptVisibility makes it visible, setPromptOnTop adds it, and the
 * addView override sets promptAdded once the tagged layer is a child. keepOnTop,
 * promptClickListener and promptAdded together decide whether the layer goes first or last in the
 * child order, and animationDrawable tracks the loading animation between a show and the next
 * hide.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class ExceptionalSituationPromptView extends FrameLayout implements View.OnClickListener {

    /** view 对应的 tag */
    private final String viewTag = "PROMPT_VIEW";

    /** 图片的正常宽高 */
    private final int normalImageSize = getResources().getDimensionPixelSize(R.dimen.px240);

    /** loading图片的宽高 */
    private final int loadingImageSize = getResources().getDimensionPixelSize(R.dimen.px168);

    /** 根布局 */
    private LinearLayout rootLayout;

    /**
     * Inner container of the prompt; its LinearLayout margins, together with the gravity set on
     * rootLayout, decide where the prompt sits.
     */
    private LinearLayout contentView;

    private ImageView promptImage;
    private TextView promptText;
    private Button promptButton;

    /** viewModel */
    private PromptModel promptModel;

    /** 动画对象 */
    private AnimationDrawable animationDrawable;

    /** 异常提示view下的按钮点击监听 */
    private OnPromptClickListener promptClickListener;

    /** 记录异常状态 */
    private ExceptionType exceptionType = ExceptionType.LOADING;

    /** 带默认颜色的背景就设置为null */
    private Integer backgroundColor = null;

    /** 默认提示页显示在最上层 */
    private boolean keepOnTop = true;

    /**
     * Set by the addView override once the tagged prompt layer is a child, and never reset in this
     * class; after that, setPromptOnTop returns early when the requested position already matches
     * keepOnTop.
     */
    private boolean promptAdded = false;

    /**
     * With null attributes, obtainStyledAttributes returns defaults, so promptType reads as 0 and
     * the stored model starts as LOADING.
     */
    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the prompt views, then reads the XML attributes into a prompt model. The model is
     * only stored, so a view declared in XML shows nothing until refreshPrompt or a show call runs
     * updatePromptView.
     */
    public ExceptionalSituationPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        readAttributes(attrs);
    }

    /**
     * Inflated with attachToRoot false, so the layer stays out of the child list until
     * setPromptOnTop adds it at the right index.
     */
    private void initViews() {
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.exception_situation_prompt_view, this, false);
        rootLayout.setTag(viewTag);
        contentView = (LinearLayout) rootLayout.findViewById(R.id.prompt_content_view);
        promptImage = (ImageView) rootLayout.findViewById(R.id.prompt_image);
        promptText = (TextView) rootLayout.findViewById(R.id.prompt_text);
        promptButton = (Button) rootLayout.findViewById(R.id.prompt_btn);
        promptButton.setOnClickListener(this);
        // 不拦截触摸事件
        rootLayout.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * promptType defaults to 0, which ExceptionType.getType maps to LOADING. Any number other than
     * 0 or 1 gives null, which buildPromptModel treats as a custom prompt that uses
     * promptImageSrc. The TypedArray is recycled before the model is built because only the copied
     * values are needed.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExceptionalSituationPromptView);

        int promptType = typedArray.getInt(R.styleable.ExceptionalSituationPromptView_promptType, 0);
        String promptString = typedArray.getString(R.styleable.ExceptionalSituationPromptView_promptTextString);
        String promptBtnText = typedArray.getString(R.styleable.ExceptionalSituationPromptView_promptBtnString);
        int imgSrcId = typedArray.getResourceId(R.styleable.ExceptionalSituationPromptView_promptImageSrc, 0);

        typedArray.recycle();

        buildPromptModel(ExceptionType.getType(promptType), promptString, promptBtnText, imgSrcId);
    }

    /**
     * 设置重心以及 prompt 内容view的边距（使用边距，配合重心就可以设置其位置）
     * @param gravity
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setGravityAndMargins(int gravity, int left, int top, int right, int bottom) {
        rootLayout.setGravity(gravity);
        setContentMargins(left, top, right, bottom);
    }

    /**
     * 设置 prompt 内容view的边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setContentMargins(int left, int top, int right, int bottom) {
        // The cast expects contentView to sit inside a LinearLayout; if it has no layout params,
        // the margins are dropped without error.
        LinearLayout.LayoutParams parmes = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (parmes != null) {
            parmes.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 生成指定异常类型的提示内容（不刷新视图）
     * @param type
     */
    public void showType(ExceptionType type) {
        // Replaces only promptModel and exceptionType. The visible layer keeps its old content
        // until refreshPrompt is called, and that call displays this model.
        buildPromptModel(type, null, null, 0);
    }

    /**
     * 刷新提示
     */
    public void refreshPrompt() {
        // Hiding first stops any running loading animation, then updatePromptView shows the stored
        // model again, such as the one set by showType or read from XML.
        hidePrompt();

        // 展示异常提示
        updatePromptView();
    }

    /**
     * 展示指定异常类型
     * @param type
     */
    public void showExceptionType(ExceptionType type) {
        showTypeWithText(type, null);
    }

    /**
     * 展示异常类型以及异常描述
     * @param type
     * @param text
     */
    public void showTypeWithText(ExceptionType type, String text) {
        showTypeWithButton(type, text, null, null);
    }

    /**
     * 展示异常类型以及异常描述（利用文本资源）
     * @param type
     * @param textResId
     */
    public void showTypeWithTextRes(ExceptionType type, int textResId) {
        // An unknown resource id makes getString throw Resources.NotFoundException before anything
        // is hidden or changed; the same holds for every Res variant below.
        showTypeWithText(type, getResources().getString(textResId));
    }

    /**
     * 展示异常类型以及异常描述（利用文本资源），还有按钮描述
     * @param type
     * @param textResId
     * @param btnTextResId
     * @param listener 按钮点击监听
     */
    public void showTypeWithTextResButtonRes(ExceptionType type, int textResId, int btnTextResId, OnPromptClickListener listener) {
        showTypeWithButton(type, getResources().getString(textResId), getResources().getString(btnTextResId), listener);
    }

    /**
     * 展示异常类型以及异常描述，还有按钮
     * @param type
     * @param text
     * @param btnText
     * @param listener
     */
    public void showTypeWithButton(ExceptionType type, String text, String btnText, OnPromptClickListener listener) {
        // Hiding first stops a running loading animation before the new model may replace the
        // image.
        hidePrompt();

        // A null listener is ignored, so a listener passed to an earlier show call stays stored
        // and still receives button clicks.
        setPromptClickListener(listener);

        // imgSrcId is 0 here because typed prompts choose their image in buildPromptModel. For
        // example, LOAD_FAILED with null texts gets the network error text, the reload button text
        // and the network error image.
        buildPromptModel(type, text, btnText, 0);
        updatePromptView();
    }

    /**
     * 展示文本提示
     * @param text
     */
    public void showText(String text) {
        // Image id 0 makes updatePromptView hide the image, and no button text hides the button,
        // so only the text remains.
        showTextWithImage(text, 0);
    }

    /**
     * 展示文本提示（文本解析为资源）
     * @param textResId
     */
    public void showTextRes(int textResId) {
        showText(getResources().getString(textResId));
    }

    /**
     * 展示文本提示以及图片
     * @param text
     * @param imgResId
     */
    public void showTextWithImage(String text, int imgResId) {
        showTextWithButton(text, imgResId, null, null);
    }

    /**
     * 展示文本提示以及图片（文本解析为资源）
     * @param textResId
     * @param imgResId
     */
    public void showTextResWithImage(int textResId, int imgResId) {
        showTextWithImage(getResources().getString(textResId), imgResId);
    }

    /**
     * 展示文本提示以及图片（文本解析为资源），同时有个按钮可做操作
     * @param textResId
     * @param imgResId
     * @param btnTextResId 按钮文本资源
     * @param listener 按钮点击监听
     */
    public void showTextResWithButtonRes(int textResId, int imgResId, int btnTextResId, OnPromptClickListener listener) {
        showTextWithButton(getResources().getString(textResId), imgResId, getResources().getString(btnTextResId), listener);
    }

    /**
     * 同时展示文本提示、图片以及按钮
     * @param text
     * @param imgResId
     * @param btnText
     * @param listener
     */
    public void showTextWithButton(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        hidePrompt();

        setPromptClickListener(listener);

        // A null type makes buildPromptModel pass the caller's text, image id and button text
        // through unchanged at the normal image size; a null or empty btnText hides the button.
        buildPromptModel(null, text, btnText, imgResId);
        updatePromptView();
    }

    /**
     * 隐藏异常提示view
     */
    public void hidePrompt() {
        if (rootLayout != null) {
            setPromptVisibility(View.GONE);
        }
        stopAnimation();
    }

    /**
     * 设置异常提示view下的点击监听
     * 设置点击监听会默认将提示层置于最顶，以处理点击事件
     * @param promptClickListener
     */
    public void setPromptClickListener(OnPromptClickListener promptClickListener) {
        // Null is ignored rather than clearing the field. Once set, a listener can only be
        // replaced, and it keeps setPromptOnTop placing the layer on top.
        if (promptClickListener == null) {
            return;
        }
        this.promptClickListener = promptClickListener;
        // 更新最上层的标志量（同时更新置顶）
        if (promptAdded) {
            setPromptOnTop(true);
        } else {
            keepOnTop = true;
        }
    }

    /**
     * 设置提示层在最上层，还是第一层
     * 调用setPromptOnTop(false)，并且调用setPromptClickListener(null)会将提示层置底
     * 设置提示层置于最顶的标志量，设置为true以后不管调不调用setPromptClickListener(null)，提示层都会在最顶层
     * @param onTop
     */
    public void setPromptOnTop(boolean onTop) {
        // Once the layer is attached, asking for the position already recorded does nothing.
        // Before it is attached, the call always proceeds, so the first show attaches the layer.
        if (promptAdded && onTop == keepOnTop) {
            return;
        }

        keepOnTop = onTop;

        // If there are existing children, the layer is removed and added again, either at the end
        // (drawn last, above the content) or at index 0 (drawn first, under it). Example: with two
        // content children and onTop true, the layer ends up at index 2.
        if (getChildCount() > 0 && rootLayout != null) {

            // 重新设置位置
            removeView(rootLayout);
            // A stored click listener overrides onTop=false so the button stays above the content.
            // keepOnTop is then set to match where the layer actually went.
            if (onTop || promptClickListener != null) {
                keepOnTop = true;
                // After the layer is removed, the count can be zero, and then the plain addView
                // appends it as the only child.
                if (getChildCount() > 0) {
                    addView(rootLayout, getChildCount());
                }else {
                    addView(rootLayout);
                }
            }else {
                keepOnTop = false;
                addView(rootLayout, 0);
            }

        }else {
            // With no children, the layer becomes the only child, so it is recorded as on top
            // whatever onTop was.
            addView(rootLayout);
            keepOnTop = true;
        }
    }

    /**
     * 设置提示层内容根布局颜色
     * @param color
     */
    public void setCustomBackgroundColor(int color) {
        // Boxed so that null can mean "not set". It takes effect on the next updatePromptView and
        // overrides the defaults for both the loading and the non-loading background.
        backgroundColor = color;
    }

    /**
     * 生成异常状态描述类
     * @param type
     * @param promptText 若此项不为空，以此为准
     * @param promptBtnText 按钮描述，只有此值不为空，才展示按钮
     * @param imgSrcId 图片资源，仅在异常类型为空时生效
     */
    private void buildPromptModel(ExceptionType type, String promptText, String promptBtnText, int imgSrcId) {
        // Every model starts at the normal image size; only the LOADING branch changes it.
        PromptModel model = new PromptModel();
        model.setImgSize(normalImageSize, normalImageSize);

        // A null type skips the switch, so the caller's text, button text and image id pass
        // through unchanged.
        if (type != null) {
            switch (type) {
            case LOADING:
                model.setImgSize(loadingImageSize, loadingImageSize);

                if (TextUtils.isEmpty(promptText)) {
                    promptText = getResources().getString(R.string.exception_loading);
                }

                // 加载模式没有 button 按钮
                promptBtnText = null;

                // For both typed states the caller's imgSrcId is replaced, so a custom image only
                // works with a null type.
                imgSrcId = R.drawable.loading_big;
                break;
            case LOAD_FAILED:
                if (TextUtils.isEmpty(promptText)) {
                    promptText = getResources().getString(R.string.exception_network_error);
                }
                if (TextUtils.isEmpty(promptBtnText)) {
                    promptBtnText = getResources().getString(R.string.exception_btn_text_reload);
                }

                imgSrcId = R.drawable.excepion_network_error;
                break;
            default:
                break;
            }
        }
        model.setImgSrcId(imgSrcId);
        model.setPromptText(promptText);
        model.setPromptBtnText(promptBtnText);

        promptModel = model;
        // exceptionType can become null here; updatePromptView then uses the styling for
        // non-loading prompts.
        exceptionType = type;
    }

    /**
     * 根据 viewModel 更新相关视图
     */
    private void updatePromptView() {

        if (promptModel != null) {
            // Becoming visible runs setPromptOnTop, which attaches the layer the first time and
            // reorders it afterwards.
            setPromptVisibility(View.VISIBLE);

            promptText.setText(promptModel.getPromptText());
            promptImage.setImageResource(promptModel.getImgSrcId());
            promptButton.setText(promptModel.getPromptBtnText());
            if (TextUtils.isEmpty(promptModel.getPromptText())) {
                promptText.setVisibility(View.GONE);
            }else {
                promptText.setVisibility(View.VISIBLE);
            }

            if (promptModel.getImgSrcId() == 0) {
                promptImage.setVisibility(View.GONE);
            }else {
                // The image box takes the model's pixel size: loadingImageSize on both sides for
                // LOADING, normalImageSize otherwise.
                ViewGroup.LayoutParams parmas = promptImage.getLayoutParams();
                parmas.width = promptModel.getImgWidth();
                parmas.height = promptModel.getImgHeight();

                promptImage.setLayoutParams(parmas);
                promptImage.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(promptModel.getPromptBtnText())) {
                promptButton.setVisibility(View.GONE);
            }else {
                promptButton.setVisibility(View.VISIBLE);
            }

            // 针对展示不同类型异常，设置不同的样式
            if (exceptionType != null && exceptionType == ExceptionType.LOADING) {
                if(backgroundColor != null) {
                    rootLayout.setBackgroundColor(backgroundColor);
                }else {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f5f7));
                }
                // Must run after setImageResource so that startAnimation's getDrawable sees the
                // loading drawable just set.
                startAnimation();
            }else {
                if (backgroundColor != null) {
                    rootLayout.setBackgroundColor(backgroundColor);
                }else {
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // The frame animation starts only when the current drawable is an AnimationDrawable; other
        // images stay still.
        promptImage.clearAnimation();
        Drawable drawable = promptImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
            if(animationDrawable != null)
            	animationDrawable.start();
        }
    }

    /**
     * 结束动画
     */
    private void stopAnimation() {
        // Only a running animation is stopped and released; hidePrompt calls this before every new
        // show.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * 设置影藏还是展示
     * @param visibility
     */
    private void setPromptVisibility(int visibility) {

        // Only showing changes the child order; hiding just sets GONE and leaves the layer where
        // it is.
        if (visibility == View.VISIBLE) {
            // 如果展示，保持最外层
            setPromptOnTop(keepOnTop);
        }

        rootLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Only the prompt button is registered with this listener, so the check filters nothing
        // else in practice.
        if (v == promptButton) {
            if (promptClickListener != null) {
                promptClickListener.promptClick();
            }
        }
    }

    /**
     * ViewGroup's other addView overloads all end in this one, so the tagged layer sets
     * promptAdded however it is added.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() != null && child.getTag().equals(viewTag)) {
            promptAdded = true;
        }
    }

    // Other names the callers use for the calls above.
    public void show() { refreshPrompt(); }

    public void hide() { hidePrompt(); }

    /**
     * Like showType, this only rebuilds the model; the layer changes on the next refreshPrompt.
     */
    public void setExceptionType(ExceptionType type) { showType(type); }

    public void show(ExceptionType type) { showExceptionType(type); }

    public void showException(ExceptionType type) { showExceptionType(type); }

    public void show(ExceptionType type, String text) { showTypeWithText(type, text); }

    public void showPrompt(ExceptionType type, String text) { showTypeWithText(type, text); }

    public void showTypeWithMessage(ExceptionType type, String text) { showTypeWithText(type, text); }

    public void showPrompt(String text, int imgResId) { showTextWithImage(text, imgResId); }

    public void showEmpty(String text, int imgResId) { showTextWithImage(text, imgResId); }

    public void showMessage(String text, int imgResId) { showTextWithImage(text, imgResId); }

    public void showImage(String text, int imgResId) { showTextWithImage(text, imgResId); }

    public void showPrompt(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showPromptWithButton(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showPromptWithAction(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showMessageWithAction(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showImageWithButton(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showException(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    public void showError(String text, int imgResId, String btnText, OnPromptClickListener listener) {
        showTextWithButton(text, imgResId, btnText, listener);
    }

    /**
     * Both report the prompt layer's own visibility flag, not this view's visibility.
     */
    public boolean isShowing() { return isPromptVisible(); }

    public boolean isPromptShowing() { return isPromptVisible(); }

    public void setOnPromptClickListener(OnPromptClickListener listener) { setPromptClickListener(listener); }

    /** true keeps the prompt layer on top (see setPromptOnTop). */
    public void setPromptEnabled(boolean onTop) { setPromptOnTop(onTop); }

    public void setup(boolean onTop) { setPromptOnTop(onTop); }

    /**
     * Changes the visibility of this whole view, content children included, not just the prompt
     * layer.
     */
    public void setVisible(boolean visible) { setVisibility(visible ? VISIBLE : GONE); }

    public boolean isPromptVisible() {
        return (rootLayout != null && rootLayout.getVisibility() == VISIBLE);
    }

    /**
     * True only between a LOADING show and the next hide, while the frame animation runs.
     */
    public boolean isAnimating() {
        return isPromptVisible() && (animationDrawable != null && animationDrawable.isRunning());
    }

    /**
     * Redirected to the prompt layer, so this FrameLayout's own background is untouched.
     * updatePromptView repaints the layer on every show, so use setCustomBackgroundColor for a
     * color that lasts.
     */
    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * Holder for the text, image id, image size and button text that buildPromptModel resolves and
     * updatePromptView applies; the size stays 0 unless setImgSize is called.
     */
    private class PromptModel {
        /** 提示语句描述 */
        private String promptText;
        /** 图片资源 id */
        private int imgSrcId;
        /** 图片宽度 */
        private int imgWidth;
        /** 图片高度 */
        private int imgHeight;
        /** 按钮描述 */
        private String promptBtnText;

        public PromptModel() {

        }

        public PromptModel(int srcId, String text) {
            this.imgSrcId = srcId;
            promptText = text;
        }

        public PromptModel(int srcId, String text, String btnText) {
            this.imgSrcId = srcId;
            promptText = text;
            promptBtnText = btnText;
        }

        public String getPromptBtnText() {
            return promptBtnText;
        }


        public void setPromptBtnText(String promptBtnText) {
            this.promptBtnText = promptBtnText;
        }

        public int getImgSrcId() {
            return imgSrcId;
        }

        public void setImgSrcId(int srcId) {
            this.imgSrcId = srcId;
        }

        public String getPromptText() {
            return promptText;
        }

        public void setPromptText(String text) {
            this.promptText = text;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgSize(int width, int height) {
            this.imgWidth = width;
            this.imgHeight = height;
        }
    }


    /**
     * 异常提示view下的按钮点击监听
     */
    public interface OnPromptClickListener {
        /**
         * Called from onClick when the prompt button is tapped, on each tap.
         */
        void promptClick();
    }

    /**
     * 异常情况类型
     */
    public enum ExceptionType {
        /** 加载*/
        LOADING(0),
        /** 加载失败 */
        LOAD_FAILED(1);

        /**
         * Numeric code that getType matches against the promptType XML attribute.
         */
        private int value;

        private ExceptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps 0 to LOADING and 1 to LOAD_FAILED; any other value returns null, which
         * buildPromptModel treats as a custom prompt.
         */
        public static ExceptionType getType(int value) {
            if (value == LOADING.getValue()) {
                return LOADING;
            }else if (value == LOAD_FAILED.getValue()) {
                return LOAD_FAILED;
            }
            return null;
        }
    }
}
