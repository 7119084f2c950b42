/*
 * Shows a list of posts for one of four circles chosen from a dropdown, with the title bar naming
 * the current choice, and lets the user reply through a bottom comment toolbar. The tab index
 * selects both the title in tabTitles and the EnumContainer.RingType with that ordinal, which is
 * set on the RingPage before each refresh. A result from the list page reveals the input bar,
 * opens the keyboard and prefills the toolbar; after a reply is sent or the send ends, data is
 * refreshed on a new background thread. Dispatcher messages 3 and 19 also reload or update the
 * page.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.component.RingTypeDropdown;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ContentPage;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownListPage;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.RingPage;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说历史列表视图
 */
public class SpitslotActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, RingTypeDropdown.OnSelectListener, ToolbarView.ToolbarListener, DropdownListPage.OnResultListener{
	
	/**
	 * 返回按钮
	 */
	private LinearLayout goBackLayout;

	private Button actionButton;

    private LinearLayout titleBar;
    /**
     * Index into tabTitles and RingType.values(); it must stay below the length of both, or the
     * array lookups throw.
     */
    private int selectedIndex;
    /**
     * Position i pairs with RingType ordinal i, so index 2 shows 班级圈 and selects
     * RingType.values()[2].
     */
    private String[] tabTitles = {"操场", "年级圈", "班级圈", "我的说说"};

    private TextView titleText;
    private ImageView arrowIcon;

    private RingTypeDropdown ringTypeDropdown;

    /**
     * 底部输入框容器
     */
    private LinearLayout inputToolBar;

    /**
     * 工具条
     */
    private CommentToolbar commentToolbar;
    private EditText toolbarInput;
    private PopupWindow popup;
    
    /**
     * 内容页面
     */
    private ContentPage contentPage;
    private LinearLayout contentContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talkbarpage);
		initViews();
	}

    private void initViews() {
        selectedIndex = 0;
        goBackLayout = (LinearLayout)findViewById(R.id.imageViewGoBack);
		goBackLayout.setOnClickListener(this);
        actionButton = (Button)findViewById(R.id.talkbar_action_btn);
        actionButton.setOnClickListener(this);
        titleBar = (LinearLayout)findViewById(R.id.talkbar_title_bar);
        titleBar.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.talkbar_title);
        arrowIcon = (ImageView)findViewById(R.id.talkbar_arrow);
        contentContainer = (LinearLayout)findViewById(R.id.talkbar_content);

        // Only a RingPage is created here, which the RingPage casts in the methods below rely on.
        if(contentPage == null) {
            contentPage = new RingPage(this, null, this);
        }
        titleText.setText(tabTitles[selectedIndex]);
        contentContainer.addView(contentPage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        commentToolbar = (CommentToolbar) findViewById(R.id.post_tool_bar);
        commentToolbar.setListener(this);
        // The input field is found inside the toolbar so onResult can focus it and open the
        // keyboard on it.
        toolbarInput = (EditText) commentToolbar.findViewById(R.id.toolbar_input_et);
        inputToolBar = (LinearLayout)findViewById(R.id.pnlInputToolBar);

        initDropdown();
    }

    private void initDropdown() {
        ringTypeDropdown = new RingTypeDropdown(this);
        ringTypeDropdown.setItems(tabTitles);
        // The casts pick which listener interface this activity is registered as.
        ringTypeDropdown.setOnSelectListener((RingTypeDropdown.OnSelectListener) this);
        ringTypeDropdown.setOnDismissListener((PopupWindow.OnDismissListener) this);
    }

    @Override
	public void onClick(View view) {
		// Only the back area acts, closing the screen; every other id falls to default.
		switch (view.getId())
		{
		case R.id.imageViewGoBack:
			finish();
			break;
		default:
			break;
		}
	}

    private void refreshRingType() {
        RingPage ringPage = (RingPage) contentPage;
        // Applies the current index as a RingType and reloads the page.
        EnumContainer.RingType ringType = EnumContainer.RingType.values()[selectedIndex];
        ringPage.setRingType(ringType);
        ringPage.refresh();
    }
	
	@Override
	public boolean onMessage(Message message) {
		switch (message.what) {
		case 3:
			// For what 3, the first tab reloads in full; other tabs hand message.obj to the page
			// instead.
			if(selectedIndex == 0) {
				RingPage ringPage = (RingPage) contentPage;
		        EnumContainer.RingType ringType = EnumContainer.RingType.values()[selectedIndex];
		        ringPage.setRingType(ringType);
		        ringPage.refresh();
			} else {
				if(contentPage != null)
	        		contentPage.onDataReceived(message.obj);
			}
			break;
        // Reloads with the current ring type.
        case 19:
            refreshRingType();
            break;
		}
		// Returns false for every message.
		return false;
	}

	// This screen's id; the framework base screen declares no activityId to override.
	public byte activityId() {
		return 17;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SpitslotActivity");
    	MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpitslotActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemSelected(int type) {
        RingPage ringPage = ((RingPage) contentPage);
        if(!ringPage.isLoading()) {
            selectedIndex = type;
            titleText.setText(tabTitles[selectedIndex]);
            EnumContainer.RingType ringType = EnumContainer.RingType.values()[selectedIndex];
            ringPage.setRingType(ringType);
            ringPage.refresh();
        }
    }

    @Override
    public void onDismiss() {
        // Resets the title arrow when the dropdown closes.
        arrowIcon.setImageResource(R.drawable.ring_arrow_down);
    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onResult(String reply) {
        showInputBar();
        toolbarInput.requestFocus();
        KeyboardUtils.showKeyboard(this, toolbarInput);
        commentToolbar.setContent(reply);
    }

    private void showInputBar() {
        inputToolBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSent(Object result, String complaint) {
        JSONObject jsonObject = (JSONObject) result;
        try {
            if(jsonObject.getInt("errorCode") != 0)
                return;
            JSONObject obj = jsonObject.getJSONObject("result");
            String id = obj.optString("parentId");
            contentPage.onReplySent(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshData();
    }

    private void refreshData() {
        // Each call starts a new thread running RefreshDataRunnable with this activity.
        new Thread(new RefreshDataRunnable(this)).start();
    }

    @Override
    public void onSendEnded() {
        // Refreshes with no check of the send's outcome.
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the comment toolbar unchanged.
        commentToolbar.handleActivityResult(requestCode, resultCode, data);
    }
}
