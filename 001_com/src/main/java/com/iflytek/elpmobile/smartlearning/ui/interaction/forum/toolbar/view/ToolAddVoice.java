/*
 * Records a voice clip while a button is held and stores its duration and a fixed cache-file path
 * in the shared Draft. Touch events post start and stop messages to a handler owned by this view,
 * which drives the VoiceRecorder. The recorder's onRecorded callback swaps the record button for a
 * playback view. The playback view's onStop callback clears the voice from the draft and swaps
 * back. setDraft and setUiHandler must be called before recording.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model.Draft;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.record.VoiceRecorder;

public class ToolAddVoice extends LinearLayout
        implements 
        Handler.Callback,
        View.OnTouchListener, 
        VoiceRecorder.RecordListener,
        AudioPlay.StopListener{
	
    /**
     * These codes go only to voiceHandler, so they do not clash with the ToolbarView codes of the
     * same values, which are sent to the toolbar's handler.
     */
    private static final int MSG_START_RECORD = 200; 
    private static final int MSG_STOP_RECORD = 201;
	

    /**
     * 录音临时文件地址
     */
    public static final String TEMP_AUDIO_PATH = AppContext.getCacheDirPath() + "audio_temp.mp3";
    
    /**
     * 上下文环境
     */
    private Context context = null;
    
    /**
     * 录音按钮
     */
    private Button recordButton = null;
    
    /**
     * 重新录音按钮
     */
    private AudioPlay playbackView = null;
    
    /**
     * 当前正在编辑的草稿
     */
    private Draft draft = null;
    
    /**
     * 录音工具
     */
    private VoiceRecorder voiceRecorder = null;
    
    /**
     * 最后一次停止录音的时间
     */
    private long lastStopTime = 0L;

    /**
     * 消息通知器
     */
    private Handler uiHandler = null;
    private Handler voiceHandler = null;
    
    /**
     * 绑定消息中心
     * @param h
     */
    public void setUiHandler(Handler h){
        uiHandler = h;
    }
    
    /**
     * 设置当前的草稿
     * @param d
     */
    public void setDraft(Draft d){
        draft = d;
    }
    
    /**
     * True from the press until the stop message is handled or the recorder reports back. While it
     * is true, only release and cancel events get through.
     */
    private boolean recording = false;

	public ToolAddVoice(Context context) {
		super(context,null);
		this.context = context;
		initViews();
		
		voiceRecorder = new VoiceRecorder(this.context);
		voiceRecorder.setListener(this);
	}
	
	public ToolAddVoice(Context context, AttributeSet set){
		super(context,set);
		this.context = context;
		initViews();
		
		// Both constructors create the recorder.
		voiceRecorder = new VoiceRecorder(this.context);
		voiceRecorder.setListener(this);
	}

	private void initViews() {
		this.addView(LayoutInflater.from(context).inflate(R.layout.tool_add_voice, null), new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		recordButton = (Button)this.findViewById(R.id.tool_record_btn);
		recordButton.setOnTouchListener(this);
		
		playbackView = (AudioPlay)this.findViewById(R.id.tool_repeat_record);
		playbackView.setCallback(this);
		
		// Start and stop are posted here so the recorder runs after the touch event has been
		// dispatched, on the looper of the thread that built the view.
		voiceHandler = new Handler(this);
	}
	
	/**
	 * 录音完毕回调
	 * @param time
	 */
    private void onRecordFinished(int time){
    	recording = false;
    	// A zero duration stores nothing and leaves the record button showing.
    	if(time != 0){
    		uiHandler.sendEmptyMessage(ToolbarView.MSG_SHOW_PROGRESS);
    		draft.setVoiceDuration(time);
    		draft.setVoicePath(TEMP_AUDIO_PATH);
    		recordButton.setVisibility(GONE);
    		playbackView.setVisibility(VISIBLE);
    		playbackView.showDuration(time);
    	}
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    
		// 录音中只处理抬起和取消事件，并防止频繁启动
		if ((!recording
				|| event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
				&& System.currentTimeMillis() - lastStopTime >= 1000L) {
			
		    // The 1000 ms gap also gates this switch. Example: released at t = 5000 ms, a press at
		    // 5600 is ignored, and one at 6000 starts recording.
		    switch (event.getAction()) {
	    		case MotionEvent.ACTION_DOWN:
	    			recording = true;
	    			voiceHandler.sendEmptyMessage(MSG_START_RECORD);
	    			break;
	    		case MotionEvent.ACTION_UP:
	    		case MotionEvent.ACTION_CANCEL:
	    			lastStopTime = System.currentTimeMillis();
	    			voiceHandler.sendEmptyMessage(MSG_STOP_RECORD);
	    			break;
		    }
		}

		// Every event is consumed so the button receives the whole gesture, including the release.
		return true;
	}
    
    /*-----------------------------------------------------------------------------
     * 公开方法
     *---------------------------------------------------------------------------*/
    public void releaseRecorder(){
    	// Called by the toolbar whenever another panel opens or the voice panel closes; it also
    	// stops playback.
    	voiceRecorder.release();
    	playbackView.stop();
    }

	@Override
	public void onRecorded(int time) {
		onRecordFinished(time);
	}

	@Override
	public void onStop() {
		uiHandler.sendEmptyMessage(ToolbarView.MSG_HIDE_PROGRESS);
		// Zeroes the duration and clears the voice so the draft carries no old clip, then shows
		// the record button again.
		draft.setVoiceDuration(0);
		draft.clearVoice();
		recordButton.setVisibility(VISIBLE);
		playbackView.setVisibility(GONE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case MSG_START_RECORD:
			voiceRecorder.start();
			break;
		case MSG_STOP_RECORD:
			voiceRecorder.stop();
			recording = false;
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
