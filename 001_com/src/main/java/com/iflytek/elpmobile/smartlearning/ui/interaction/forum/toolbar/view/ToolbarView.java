/*
 * Hosts the forum reply and post bar: a text input, a send label, and three tool panels for voice,
 * pictures and emoji, of which at most one is open. One Draft, created in the constructor, is
 * shared with the voice and picture tools along with toolHandler, so all input gathers in it. A
 * send runs from onClick or onClear through submitText to sendContent. sendContent checks the
 * draft, strips anchor tags, percent-encodes the text and hands the draft to SendRequest.
 * onRequestSuccess or onRequestFailure then hides the progress tip, re-enables the send label and
 * tells the SendCallback.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingTip;
import com.iflytek.elpmobile.framework.utils.ClickIntervalGuard;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model.Draft;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper.SendRequest;

public class ToolbarView extends FrameLayout implements View.OnClickListener, 
														View.OnFocusChangeListener,
														SendRequest.ResultListener,
														ComentEditText.ClearListener{
    
    /**
     * Minimum gap, in milliseconds, given to the click guard between two sends.
     */
    private static final long DOUBLE_CLICK_INTERVAL_MS = 1000l;
    
    /*---------------------------------------------------------------
     * constants
     *--------------------------------------------------------------*/
    public static final int MSG_SHOW_PROGRESS = 200;
    /**
     * Message codes the child tools send to toolHandler; ToolAddVoice and ToolAddPicture refer to
     * them by these names.
     */
    public static final int MSG_HIDE_PROGRESS = 201;
    public static final int MSG_PICTURES_ADDED = 202;
    public static final int MSG_PICTURES_CLEARED = 203;
    
    /*---------------------------------------------------------------
     * Fields
     *--------------------------------------------------------------*/
    private Context context = null;
	
	private TextView rightText = null;
	
	private ComentEditText inputEdit = null;
	
	private RelativeLayout inputLayout = null;
	
	private LinearLayout toolsLayout = null;
	
	ImageView voiceButton = null;
	ImageView pictureButton = null;
	private ImageView emojiButton = null;
		
	/**
	 * 事件回调
	 */
	private SendCallback listener = null;
	
	/**
	 * 当前草稿
	 */
	private Draft draft = null;
	
	/**
	 * 发送信息防重复提交工具类
	 */
	private ClickIntervalGuard clickGuard = null;
	
	/**
	 * 添加图片工具页面
	 */
	private ToolAddPicture pictureTool = null;
	
	/**
	 * 添加录音工具页面
	 */
	private ToolAddVoice voiceTool = null;
	
    /**
     * 添加表情工具页面
     */
	private ToolAddEmoji     emojiTool = null;

    /**
     * 消息中心
     */
	private Handler toolHandler = null;
	
	private LoadingTip progressDialog = null;
	
	/*---------------------------------------------------------------
	 * Constructor
	 *--------------------------------------------------------------*/
	public ToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		this.context = context;	
		// Created before initViews so initToolViews can hand the same instance to the voice and
		// picture tools.
		draft = new Draft();
		initViews();
	}

	public ToolbarView(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * 初始化各空间组件
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(inflater.inflate(R.layout.parent_shits_toolbar_view, null), params);
		
		inputLayout = (RelativeLayout)findViewById(R.id.layout_input);
		toolsLayout = (LinearLayout)findViewById(R.id.layout_tools);
		rightText = (TextView)findViewById(R.id.toolbar_right_tx);
		inputEdit = (ComentEditText)findViewById(R.id.toolbar_input_et); 
		
		/*---------------------------------------------------------------------
		 * 输入框绑定事件
		 *--------------------------------------------------------------------*/
		inputEdit.setClearListener(this);
		inputEdit.setOnClickListener(this);	
		inputEdit.setOnFocusChangeListener(this);
		
		voiceButton = (ImageView)findViewById(R.id.tool_bar_voice_imgv);
		voiceButton.setOnClickListener(this);
		
		pictureButton = (ImageView)findViewById(R.id.toolbar_add_img);
		pictureButton.setOnClickListener(this);
		
		emojiButton = (ImageView)findViewById(R.id.tool_bar_emoji_imgv);
		emojiButton.setOnClickListener(this);
		
        toolHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_SHOW_PROGRESS:
                        break;
                    case MSG_HIDE_PROGRESS:
                        break;
                    case MSG_PICTURES_ADDED:
                        break;
                    case MSG_PICTURES_CLEARED:
                        break;
                }
            }
		  
		};
		initToolViews();
	}

	/**
	 * 初始化工具按钮
	 */
	private void initToolViews () {
			voiceTool = (ToolAddVoice)findViewById(R.id.tool_bar_voice);
			voiceTool.setUiHandler(toolHandler);
			voiceTool.setDraft(draft);
			pictureTool = (ToolAddPicture)findViewById(R.id.tool_bar_picture);
			pictureTool.setHandler(toolHandler);
			pictureTool.setDraft(draft);
			
			// The emoji tool gets its target EditText later, from showVoiceEntry, showInputOnly,
			// startReply, startReplyTo or the setupEditText methods.
			emojiTool = (ToolAddEmoji)findViewById(R.id.tool_bar_emoji);
	}
	
	
	public void setListener(SendCallback listener) {
		this.listener = listener;
	}
    /*---------------------------------------------------------------------------
     * 
     * 从外部可访问的方法
     * 
     *--------------------------------------------------------------------------*/
	/**
	 * 显示录音按钮
	 */
    protected void showVoiceEntry() {
        voiceButton.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
        emojiTool.setInputEditText(inputEdit);
    }
	
	/**
	 * 获取当前草稿
	 * @return
	 */
	protected Draft getDraft(){
		// Makes a new draft only when the field is null; the constructor already creates one, so
		// this normally returns the shared instance.
		if(draft  == null){
			draft = new Draft();
		}
		return draft;
	}
    
    /**
     * 显示本文输入框和回复按钮
     */
    protected void showInputOnly() {
    	// Creating the guard and registering the send listener here is what enables sending. Until
    	// one of these entry methods runs, clickGuard is null and send taps do nothing.
    	clickGuard = new ClickIntervalGuard();
        inputLayout.setVisibility(VISIBLE);
        toolsLayout.setVisibility(GONE);
        rightText.setOnClickListener(this);
        emojiTool.setInputEditText(inputEdit);
    }
    
	/**
	 * 打开输入模式，比如显示键盘等。
	 * @param floor
	 */
	public void startReply(String floor) {
		clickGuard = new ClickIntervalGuard();
		inputLayout.setVisibility(VISIBLE);
		toolsLayout.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
		// Clears any earlier text so the reply starts empty, then shows the keyboard on the input.
		inputEdit.getEditableText().clear();
		inputEdit.setHint("回复楼主:");
		KeyboardUtils.showKeyboard(context, inputEdit);
		emojiTool.setInputEditText(inputEdit);
	}

	public void startReplyTo(String name) {
		clickGuard = new ClickIntervalGuard();
		inputLayout.setVisibility(VISIBLE);
		toolsLayout.setVisibility(VISIBLE);
		rightText.setOnClickListener(this);
		inputEdit.getEditableText().clear();
		inputEdit.setHint("回复" + name + ":");
		KeyboardUtils.showKeyboard(context, inputEdit);
		emojiTool.setInputEditText(inputEdit);
	}
	
	public void setHintText(String hint) {
		inputEdit.setHint(hint);
	}

	/*---------------------------------------------------------------
	 * 公共方法
	 *--------------------------------------------------------------*/
	/**
	 * 弹出键盘
	 */
	public void openKeyboard(){
	    KeyboardUtils.showKeyboard(context, inputEdit);
	}
	
	public void setupEditText(EditText e){
	    emojiTool.setInputEditText(e);
	}
	
	public void setupEditTexts(EditText title, EditText content){
	    emojiTool.setInputEditTexts(title, content);
	}
	
    /*---------------------------------------------------------------------------
     * 
     * 外部事件回调检查
     * 
     *--------------------------------------------------------------------------*/
	protected void submitText() {
		
		// Copies the input text into the draft's content (an empty box yields "") and sends it
		// with the complaints message type.
		StringBuffer sb = new StringBuffer();
		String hint = inputEdit.getHint().toString();
 		String inputText = inputEdit.getText().toString();	    		
 		if (!TextUtils.isEmpty(inputText)) 
			sb.append(inputText);
		
		draft.setContent(sb.toString());
		
 		sendContent(rightText, EnumContainer.RingMessageType.complaints);
	}
	
	/**
	 * 发送文本内容
	 */
	public void sendContent(View clickView, EnumContainer.RingMessageType type) {
	    
		// Despite the names, title holds the draft's content and content holds the draft's title.
		// Both are trimmed before the checks below.
		String title = draft.getContent().trim();
		String content = draft.getTitle().trim();
		
		// The match is lazy and does not cross newlines, so it removes each link on its own and
		// keeps the text between. "x <a href=\"u\">1</a> y <a href=\"v\">2</a> z"
		// becomes "x  y  z".
		String title2 = title.replaceAll("<a.*?href=\".*?\">.*?</a>", "");
		String content2 = content.replaceAll("<a.*?href=\".*?\">.*?</a>", "");
		
		//非评论时检查是否有标题
		if(TextUtils.isEmpty(content2) && draft.getToolbarType() != ToolbarType.COMMENT){
			// Re-enables the send label, because onClick made it unclickable before calling in.
			// Without this, a rejected send would leave the label unable to send again.
			clickView.setClickable(true);
			CustomToast.showRes(getContext(), R.string.no_title_msg, 3000);
			return;
		}
		
		//正文和附件都为空时不允许发送
		if(TextUtils.isEmpty(title2) && TextUtils.isEmpty(draft.getImagesText()) && TextUtils.isEmpty(draft.getVoicePath())){
			// A send needs text, images or a voice clip. With all three empty it is refused for
			// every toolbar type; only the toast differs.
			clickView.setClickable(true);
			
			if(draft.getToolbarType() == ToolbarType.COMMENT){
				CustomToast.showRes(getContext(), R.string.no_reply_content_msg, 3000);
			}else{
				CustomToast.showRes(getContext(), R.string.no_content_msg, 3000);
			}
			return;
		}
		 
		// The stripped text is percent-encoded before being stored back, e.g. "a b" becomes
		// "a%20b", so the draft holds encoded text from here on.
		String t = Uri.encode(title2);
		draft.setContent(t);
		String f = Uri.encode(content2);
		draft.setTitle(f);
		
		draft.setMessageType(type.name());
		draft.setMessageType(type.name());
		
		SendRequest requestTool = new SendRequest();
		requestTool.setCallback(this);
		// The progress tip stays up until onRequestSuccess or onRequestFailure hides it.
		showSendingProgress();
		requestTool.send(draft, false);
	}

	@Override
	public void onClick(View v) {
	    
	    // Every click first drops focus from the input and hides the soft keyboard, before the
	    // per-button handling.
	    if (context instanceof Activity ) {
	        inputEdit.clearFocus();
		    KeyboardUtils.hideKeyboard((Activity) context);
		}
		
		switch (v.getId()) {
		
			// 发送本文
			case R.id.toolbar_right_tx:
				// Needs a guard from one of the entry methods and a passed interval. The label is
				// then disabled until a request callback or a rejected send re-enables it, and the
				// click time is recorded after submitting.
				if(clickGuard != null && clickGuard.isIntervalPassed(DOUBLE_CLICK_INTERVAL_MS)){
					rightText.setClickable(false);
					submitText();
					clickGuard.recordClick();
				}
				break;
			
		case R.id.toolbar_input_et:
			// Tapping the input shows the tools row without opening any panel.
			toolsLayout.setVisibility(VISIBLE);
			break;

		case R.id.tool_bar_voice_imgv: // 显示录音按钮
			// Each tool button toggles its panel. Opening one hides the keyboard and the other two
			// panels; closing the voice panel also releases the recorder.
			if(voiceTool.getVisibility() != View.VISIBLE){
				KeyboardUtils.hideKeyboard((Activity)getContext());
				voiceTool.setVisibility(VISIBLE);
				pictureTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}else{
			    voiceTool.releaseRecorder();
			    voiceTool.setVisibility(View.GONE);
				pictureTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}
			break;
		case R.id.tool_bar_emoji_imgv: // 显示emoji表情
			if (emojiTool.getVisibility() != View.VISIBLE  ) {
				KeyboardUtils.hideKeyboard((Activity)getContext());
			    emojiTool.setVisibility(View.VISIBLE);
				pictureTool.setVisibility(View.GONE);
				// Opening the emoji or picture panel releases the recorder before hiding the voice
				// panel.
				voiceTool.releaseRecorder();
				voiceTool.setVisibility(View.GONE);
			} else {
                pictureTool.setVisibility(View.GONE);
                voiceTool.setVisibility(View.GONE);
                emojiTool.setVisibility(View.GONE);
            }
			break;
		case R.id.toolbar_add_img:  //打开相机或相册
			if(pictureTool.getVisibility() != View.VISIBLE  ){
				KeyboardUtils.hideKeyboard((Activity)getContext());
				pictureTool.setVisibility(View.VISIBLE);
				voiceTool.releaseRecorder();
				voiceTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}else{
				pictureTool.setVisibility(View.GONE);
				voiceTool.setVisibility(View.GONE);
				emojiTool.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Gaining focus shows the tools row and closes every panel, releasing the recorder.
		if(hasFocus){
			showToolsPanel();
		}
		
	}
	@Override
	public void onClear() {
		// The clear callback sends through the same click guard as the send label, but does not
		// disable the label.
		if (clickGuard != null && clickGuard.isIntervalPassed(DOUBLE_CLICK_INTERVAL_MS)) {
			submitText();
			clickGuard.recordClick();
		}
	}
	
	/**
	 * 成功发送后清空输入工具
	 */
	private void clearInputAfterSend(){
	    // Only comment bars are reset. For other types, the voice clip, pictures and text stay in
	    // place after a successful send.
	    if(draft.getToolbarType() == ToolbarType.COMMENT){
            
    	    //重置界面
    	    if(voiceTool != null){
                // onStop clears the voice from the draft and brings back the record button.
                voiceTool.onStop();
                voiceTool.setVisibility(View.GONE);
            }
    	    
            if(pictureTool != null){
                pictureTool.resetPictures();
                pictureTool.setVisibility(View.GONE);
            }
            inputEdit.setText("");
            KeyboardUtils.hideKeyboard((Activity)getContext());
	    }
	}

	public void onActivityResult(int arg0, int arg1, Intent arg2) {
       // Activity results are forwarded only to the picture tool, so the host Activity must pass
       // them in here.
       pictureTool.onActivityResult(arg0, arg1, arg2);
	}
	
	/**
	 * 显示
	 */
	private void showSendingProgress(){
		// Created on the first send and reused afterwards; it needs an Activity context.
		if(progressDialog == null)
		    progressDialog = new LoadingTip((Activity)getContext());
		progressDialog.show("正在发表，请稍等...");
	}
	
	/**
	 * 取消
	 */
	private void hideSendingProgress(){
	    if(progressDialog != null )
	        progressDialog.dismiss();
	}
	
	/**
	 * 调用者的监听接口
	 */
	public static interface SendCallback{
		void onSendSucceeded(Object info);
		void onSendFailed();
	}
	
	/**
	 * 工具栏发送请求成功回调
	 */
	@Override
	public void onRequestSuccess(Object info) {
		Log.i("forumdev4","toolbarview sendsuccess");
		hideSendingProgress();
		// The listener is told last, after resetPictures and clearInputAfterSend have run.
		pictureTool.resetPictures();
		if(draft.getToolbarType() == ToolbarType.COMMENT){
		    CustomToast.showRes(getContext(), R.string.send_reply_success_msg, 3000);
		}else{
		    CustomToast.showRes(getContext(), R.string.send_post_success_msg, 3000);
		}
		// Re-enabled here because onClick disabled it when the send started.
		rightText.setClickable(true);
		// 发送成功后再清除数据
		
	    clearInputAfterSend();
		
		if(listener != null){
			listener.onSendSucceeded(info);
		}
	}

	@Override
	public void onRequestFailure() {
		Log.i("forumdev4","toolbarview fail");
		hideSendingProgress();
		if(draft.getToolbarType() == ToolbarType.COMMENT){
            CustomToast.showRes(getContext(), R.string.send_reply_failure_msg, 3000);
        }else{
            CustomToast.showRes(getContext(), R.string.send_post_failure_msg, 3000);
        }
    	// The label is re-enabled on failure too, so the user can try again.
    	rightText.setClickable(true);
		if(listener != null){
			listener.onSendFailed();
		}
	}
	
    /**
     * 工具栏类型
     *
     */
    public static enum ToolbarType{
    	/**
    	 * The draft's toolbar type decides whether a title is required, which toasts appear, and
    	 * whether input is cleared after a send.
    	 */
    	COMMENT, 
    	SHITS
    }
    
    /**
     * 显示工具栏的工具面板
     */
    public void showToolsPanel(){
    	// Shows the tools row but closes all three panels.
    	toolsLayout.setVisibility(View.VISIBLE);
    	pictureTool.setVisibility(View.GONE);
		voiceTool.releaseRecorder();
		voiceTool.setVisibility(View.GONE);
		emojiTool.setVisibility(View.GONE);
	}
    
    /**
     * Hides the row and every panel, releasing the recorder the same way.
     */
    public void hideToolsPanel(){
    	toolsLayout.setVisibility(View.GONE);
    	pictureTool.setVisibility(View.GONE);
    	voiceTool.releaseRecorder();
		voiceTool.setVisibility(View.GONE);
		emojiTool.setVisibility(View.GONE);
	}
}
