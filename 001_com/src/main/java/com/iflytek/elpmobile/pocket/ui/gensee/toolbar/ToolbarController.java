/*
 * Shows a tap-to-toggle status bar that hides itself 5 seconds after it appears, and wires the
 * back button to finish the activity. The constructor shows the bar and starts the timer. Each tap
 * on the bar or the toolbar cancels the pending hide before toggling, so a newly shown bar always
 * gets a fresh 5 seconds.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.BasePlayActivity;

public class ToolbarController implements View.OnClickListener{

	private Activity activity;
	private View toolbarView;
	private View statusBar;
	private Handler handler;
	
	public ToolbarController(Activity activity, View toolbarView) {
		this.activity = activity;
		
		this.toolbarView = toolbarView;
		this.toolbarView.setOnClickListener(this);
		
		statusBar = toolbarView.findViewById(R.id.tool_bar_status);
		this.toolbarView.findViewById(R.id.tool_bar_status).setOnClickListener(this);
		this.toolbarView.findViewById(R.id.btn_back_status).setOnClickListener(this);
        statusBar.setOnClickListener(this);

        handler = new Handler(Looper.getMainLooper());
		
		setToolbarVisible(false);
	}
	
	@Override
	public void onClick(View v) {
		final int vId = v.getId();
        if (R.id.btn_back_status == vId) {
            // BasePlayActivity gets onExitRoom before the activity finishes.
            if(activity instanceof BasePlayActivity){
                ((BasePlayActivity)activity).onExitRoom();
            }
            activity.finish();
        }
        else if(R.id.tool_bar_status == vId || toolbarView.getId() == vId){
            handler.removeCallbacks(hideToolbarTask);
            setToolbarVisible(statusBar.getVisibility() == View.VISIBLE);
        }

	}
	
	/**
	 * The flag is inverted: true hides the bar, and false shows it and schedules the hide task.
	 * Tapping a visible bar passes true and hides it.
	 */
	private void setToolbarVisible(boolean visible) {
		statusBar.setVisibility(visible ? View.GONE : View.VISIBLE);
		if (!visible) {
			handler.postDelayed(hideToolbarTask, 5000);
		}
	}
	
	private Runnable hideToolbarTask = new Runnable() {
		
		@Override
		public void run() {
			// Hides the bar only if it is still shown when the timer fires.
			if (statusBar.getVisibility() == View.VISIBLE) {
				setToolbarVisible(true);
			}
		}
	};
	
	public void cancelAutoHide(){
	    handler.removeCallbacksAndMessages(null);
	}
}
