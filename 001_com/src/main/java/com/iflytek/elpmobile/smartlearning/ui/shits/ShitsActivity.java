/*
 * Runs the screen for writing and publishing a post: a text editor, a toolbar and a color picker,
 * with InputMode recording whether the soft keyboard, the picker or neither is showing. Closing a
 * toolbar panel moves that mode one step, swapping the window's soft-input flags and pinning or
 * releasing the editor's layout weight. Tapping the header's right view, at most once per 1000 ms,
 * locks the header and toolbar, hands the text and a FontStyle JSON for fontColor to the toolbar,
 * and starts the send. The toolbar then calls back onSent or onSendEnded, which unlock the
 * controls; onSent also parses the reply into a ThreadInfo, dispatches it and closes the screen.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DialogUtils;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.Throttle;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.parser.ReplyParser;
import com.iflytek.elpmobile.smartlearning.ui.shits.stats.ShitsPageTracker;
import com.iflytek.elpmobile.smartlearning.ui.shits.color.ColorPickerView;
import com.iflytek.elpmobile.smartlearning.ui.shits.font.FontStyle;
import com.iflytek.elpmobile.smartlearning.ui.shits.keyboard.KeyboardLinearLayout;
import com.iflytek.elpmobile.smartlearning.ui.shits.keyboard.PreImeEditText;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ShitsToolbar;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说发表视图类
 */
public class ShitsActivity extends BaseActivity implements HeadView.OnHeadViewClickListener, ToolbarView.ToolbarListener{
	
	ShitsToolbar toolbar = null;
	PreImeEditText contentEditText = null;

	private HeadView headView = null;
	
	private Throttle throttle = null;
	
	private View leftView = null;
	
	private View rightView = null;
	
	private TextView rightTextView = null;
	
    ColorPickerView colorPicker;
    
    /**
     * Hex color string preselected in the picker at start and wrapped in a FontStyle when
     * publishing; like the other package-private fields here, it can be reached from the handler
     * classes in this package.
     */
    String fontColor = "#666666";
    
    /**
     * Starts as KEYBOARD; toggleColorPicker and setInputMode move it between the three states, and
     * onBackPressed branches on it.
     */
    InputMode inputMode = InputMode.KEYBOARD;

	private String pageType;

    private KeyboardLinearLayout keyboardLayout;

    /**
     * Minimum gap between accepted publish taps; the throttle is marked when a send starts and
     * again in onSendEnded.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shits_layout);
		// Both init methods look views up by id, so they must run after setContentView.
		initInputViews();
		initHeadView();
		throttle = new Throttle();
        // May be null when the launching intent has no such extra; it is passed unchanged to the
        // toolbar on send.
        pageType = getIntent().getStringExtra("pageType");
	}
	
	private void initInputViews() {
        contentEditText = (PreImeEditText) findViewById(R.id.shits_post_content_tx);
        toolbar = (ShitsToolbar) findViewById(R.id.shits_post_tool_bar);
        toolbar.setListener(this);
        toolbar.setOnDismissListener(new ToolbarDismissHandler(this));
        contentEditText.setHint("说上几句吧...");
        contentEditText.setOnClickListener(new EditorClickHandler(this));
        contentEditText.setBackKeyListener(new BackKeyHandler(this));
        colorPicker = (ColorPickerView) findViewById(R.id.shits_color_picker_view);
        colorPicker.setListener(new ColorSelectHandler(this));
        // Preselects the starting fontColor so the picker and the field agree before any selection
        // is made.
        colorPicker.selectColor(fontColor);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.shits_layout_root);
        keyboardLayout.setKeyboardListener(new KeyboardVisibilityHandler(this));
    }
	
	private void initHeadView() {
		headView = (HeadView) findViewById(R.id.shits_head_view);
		headView.setOnHeadViewClickListener(this);
		headView.setTitle("写说说");
		headView.setLeftText("取消");
		headView.setRightText("发表");
		leftView = headView.findViewById(R.id.head_left_view);
		rightView = headView.findViewById(R.id.head_right_view);
		headView.setLeftTextColor(Color.parseColor("#9b9b9b"));
		headView.setTitleColor(Color.parseColor("#666666"));
		headView.setRightTextColor(Color.parseColor("#48ccb4"));
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the toolbar; this activity does not inspect requestCode itself.
        toolbar.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onBackPressed() {
        // With the picker open, back only closes it to NONE; with nothing open it asks for
        // confirmation; in KEYBOARD mode nothing runs here and super is not called, so the screen
        // stays open.
        if(inputMode == InputMode.COLOR_PICKER) {
            setInputMode(InputMode.NONE);
        } else if(inputMode == InputMode.NONE) {
            DialogUtils.showConfirmDialog(this, "提示",
                    "取消", "确定", "你确定要放弃发表么？", null, new BackDiscardHandler(this));
        }
	}

    /**
     * Only NONE is handled: it hides the picker and keyboard, restores resize-mode soft input and
     * lets the editor take the free space again; any other value changes nothing.
     */
    private void setInputMode(InputMode inputMode) {
        if(inputMode == InputMode.NONE) {
            colorPicker.setVisibility(View.GONE);
            hideKeyboard(contentEditText);
            // Replaces the ALWAYS_HIDDEN and ADJUST_PAN flags that toggleColorPicker sets while
            // the picker is shown.
            getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.inputMode = InputMode.NONE;
            toolbar.setImageVisibility(View.VISIBLE);
            expandEditor();
            if(this.inputMode == InputMode.NONE) {
                // ExpandEditorRunnable is queued to run 500 ms later on the toolbar view, after
                // the immediate expandEditor call above.
                toolbar.postDelayed(new ExpandEditorRunnable(this), 500);
            }
        }

    }

    // This screen's id; the framework base screen declares no activityId to override.
	public byte activityId() {
		return 13;
	}
	
	@Override
	public void onLeftViewClick() {
        LeftDiscardHandler leftViewClickHandler = new LeftDiscardHandler(this);
        DialogUtils.showConfirmDialog(this, "提示",
				"取消", "确定", "你确定要放弃发表么？", new LeftCancelHandler(this), leftViewClickHandler);
	}

	@Override
	public void onRightViewClick(View view, View view2) {
		// The header passes its views on each click; they are kept so onSent and onSendEnded can
		// unlock them and restore the text color.
		rightView = view;
		rightTextView = (TextView) view2;
		// Example: a tap at 0 ms passes and marks the throttle; a second tap at 600 ms fails
		// because 1000 ms have not passed; after onSendEnded marks again, the next accepted tap
		// must come 1000 ms after that.
		if(throttle != null && throttle.isIntervalPassed(CLICK_INTERVAL_MS)) {
			// Header views and toolbar input stay locked, and the publish text greyed, until
			// onSent or onSendEnded unlocks them.
			rightView.setClickable(false);
			leftView.setClickable(false);
			toolbar.setInputEnabled(false);
			((TextView)view2).setTextColor(Color.parseColor("#9b9b9b"));
			throttle.mark();
			// Text and style are both handed to the toolbar before sendAsComplaint is called with
			// the stored views and pageType.
			toolbar.replyToLandlord(contentEditText.getText().toString());
			FontStyle fontStyle = new FontStyle(fontColor);
			toolbar.replyTo(fontStyle.toJson());
			toolbar.sendAsComplaint(rightView, view2, pageType);
		}
	}
	
	@Override
	public void onSent(Object result, String complaint) {
		// Null checks cover callbacks that arrive before any publish tap has stored the header
		// views; the restored color matches the one set in initHeadView.
		if(rightView != null) {
			rightView.setClickable(true);
		}
		if(leftView != null) {
			leftView.setClickable(true);
		}
		if(toolbar != null) {
			toolbar.setInputEnabled(true);
		}
		if(rightTextView != null) {
			rightTextView.setTextColor(Color.parseColor("#48ccb4"));
		}
		ThreadInfo threadInfo = parseThreadInfo(result);
		// One pooled Message with what 3 carries the ThreadInfo, which may be null, and is sent
		// twice through the dispatcher from service 0, with targets 17 and 26.
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = threadInfo;
		((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0)).sendMessage((byte) 17, msg);
		((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0)).sendMessage((byte) 26, msg);
		// The screen closes once the message is dispatched, whether or not parsing produced a
		// ThreadInfo.
		this.finish();
	}

	@Override
	public void onSendEnded() {
		if(rightView != null) {
			rightView.setClickable(true);
		}
		if(leftView != null) {
			leftView.setClickable(true);
		}
		if(toolbar != null) {
			toolbar.setInputEnabled(true);
		}
		if(rightTextView != null) {
			rightTextView.setTextColor(Color.parseColor("#48ccb4"));
		}
		if(throttle != null) {
			throttle.mark();
		}
	}
	
	/**
	 * Returns null when result is null, errorCode is nonzero, a required key is missing (the
	 * JSONException is only logged) or ReplyParser gives null; otherwise the parsed thread.
	 * Example: an object with errorCode 0 and a result object goes to ReplyParser with createTime,
	 * which optLong reads as 0 when absent. A result that is not a JSONObject fails the cast with
	 * ClassCastException.
	 */
	private ThreadInfo parseThreadInfo(Object result) {
		ThreadInfo threadInfo = null;
		JSONObject reObj = (JSONObject) result;
		if(reObj != null) {
	        try {
	        	int errorCode = reObj.getInt("errorCode");
	        	if(errorCode != 0) {
	        		return threadInfo;
	        	}
	        	
	        	JSONObject resultObj = reObj.getJSONObject("result");
	        	threadInfo = ReplyParser.parse(resultObj, resultObj.optLong("createTime"));
	        	if(threadInfo == null) {
	        		return threadInfo;
	        	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return threadInfo;
	}

    /**
     * Returns null when the string does not parse; the exception is only logged.
     */
    private JSONObject toJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

	@Override
	public void onResume() {
		super.onResume();
        // Page tracking and the analytics start and resume calls here pair with the end and pause
        // calls in onPause.
        ShitsPageTracker.track();
		MobclickAgent.onPageStart("ShitsActivity");
		MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShitsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPanelClosed() {
        toggleColorPicker();
    }

    /**
     * Transitions: COLOR_PICKER goes to KEYBOARD, while KEYBOARD and NONE both go to COLOR_PICKER.
     */
    private void toggleColorPicker() {
        if(inputMode == InputMode.COLOR_PICKER) {
            showKeyboard(contentEditText);
            inputMode = InputMode.KEYBOARD;
            // Pinning the editor at its current measured height with weight 0 keeps its size fixed
            // while keyboard and picker swap; the picker itself is hidden 300 ms later by
            // HideColorPickerRunnable.
            setEditorHeight(contentEditText.getMeasuredHeight());
            colorPicker.postDelayed(new HideColorPickerRunnable(this), 300);
        } else if(inputMode == InputMode.KEYBOARD) {
            hideKeyboard(contentEditText);
            colorPicker.setVisibility(View.VISIBLE);
            // ALWAYS_HIDDEN keeps the keyboard down while the picker is visible, and ADJUST_PAN
            // pans the window instead of resizing it.
            getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            inputMode = InputMode.COLOR_PICKER;
            setEditorHeight(contentEditText.getMeasuredHeight());
        } else if(inputMode == InputMode.NONE) {
            // From NONE the toolbar image is hidden and, unlike the KEYBOARD branch, the editor
            // height is not pinned.
            toolbar.setImageVisibility(View.GONE);
            colorPicker.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            inputMode = InputMode.COLOR_PICKER;
        }
    }

    private void hideKeyboard(TextView editText) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showKeyboard(TextView editText) {
        final Context context = editText.getContext();
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // EditorHeightRunnable is queued on the picker view to run 300 ms after the keyboard
        // request.
        colorPicker.postDelayed(new EditorHeightRunnable(this), 300);
    }

    /**
     * Edits the editor's existing params in place; weight 0 lets the fixed height stand instead of
     * a weight share of the LinearLayout.
     */
    private void setEditorHeight(int height) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEditText.getLayoutParams();
        layoutParams.height = height;
        layoutParams.weight = 0;
    }

    /**
     * Weight 1 gives the editor the remaining space; any height set earlier by setEditorHeight is
     * left as is.
     */
    final void expandEditor() {
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) contentEditText.getLayoutParams();
        layoutParams1.weight = 1;
    }

    private void setColorPickerHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorPicker.getLayoutParams();
        lp.height = height;
        lp.weight = 0;
    }

    /**
     * NONE means no input panel, KEYBOARD the soft keyboard, COLOR_PICKER the picker with the
     * keyboard forced hidden.
     */
    enum InputMode {
        NONE,
        KEYBOARD,
        COLOR_PICKER
    }

}
