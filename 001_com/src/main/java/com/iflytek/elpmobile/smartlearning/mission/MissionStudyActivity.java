/*
 * Presents study material for one knowledge point before its questions: a video and a list of
 * study cards. Both are fetched through MissionDataManager, with this activity registered as data
 * and error listener. Each load callback sets videoStatus or cardsStatus and calls refreshLayout.
 * refreshLayout does nothing until both have answered, then dismisses the loading dialog and
 * chooses which panels to show. If both loads fail, the question screen opens by itself after
 * three seconds unless start or retry is pressed first. Rotating to landscape gives the video the
 * whole screen, and back in portrait refreshLayout restores the panels; startPassActivity forwards
 * the mission identifiers to QuestionKnowledgePassActivity and finishes this page.
 */
package com.iflytek.elpmobile.smartlearning.mission;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeDataListener;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeErrorListener;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.smartlearning.mission.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.mission.model.MissionDataManager;
import com.iflytek.elpmobile.smartlearning.mission.model.StudyCardData;
import com.iflytek.elpmobile.smartlearning.mission.view.MissionStudyCardView;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionKnowledgePassActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoPlayer;
import com.iflytek.elpmobile.smartlearning.videostudy.view.PageEventListener;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionStudyActivity extends BaseActivitywithTitle
        implements View.OnClickListener, KnowledgeDataListener,
        KnowledgeErrorListener, HeadViewListener,
        PageEventListener, MediaPlayer.OnCompletionListener {

	@Override
	public byte activityId() {
		return 40;
	}

	/**
	 * The inflated page is kept in pageView so onCreate can look up the page's own content frame
	 * from it rather than from the window.
	 */
	@Override
	protected View loadContentView() {
		pageView = LayoutInflater.from(this).inflate(R.layout.activity_mission_study, null);
		return pageView;
	}

	@Override
	protected void loadDataBeforeView() {
		// requestWindowFeature must run before any content view is set, so this hook has to stay
		// ahead of loadContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		//音量键控制媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The launching intent must carry extras. "knowledge" may be absent, and then onCreate
		// starts no loading.
		Bundle data = getIntent().getExtras();
		knowledge = (KnowledgeItem) data.getSerializable("knowledge");
		mode = data.getInt("mode", 0);
		// Logs event FD12002 with a source label matching the mode; modes other than 0, 1 and 2
		// log nothing.
		if(mode==0){
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "在自由闯关模式下从任务列表进入");
			MobclickAgent.onEvent(this, "FD12002", map);
		}else if(mode==1){
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "在挑战闯关模式下从任务列表进入");
			MobclickAgent.onEvent(this, "FD12002", map);
		}else if(mode==2){
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "从考试报告进入");
			MobclickAgent.onEvent(this, "FD12002", map);
		}
	}

	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);

	        headView.setTitle("知识点解析");
	        headView.setRightVisibility(View.GONE);
	        headView.setListener(this);

	        // The page's own content frame: the title screen's frame around the page has the same id.
	        contentLayout = (LinearLayout) pageView.findViewById(R.id.content);
	        videoView = (VideoPlayView) findViewById(R.id.video);
	        videoView.setControlListener(this);
	        videoView.setCompletionListener(this);
	        vipLayout = (RelativeLayout) findViewById(R.id.vip_frame);
	        vipButton = (ImageView) findViewById(R.id.to_be_vip);
	        vipButton.setOnClickListener(this);
	        scrollView = (ScrollView) findViewById(R.id.content_frame);
	        cardContainer = (LinearLayout) findViewById(R.id.cards);
	        startButton = (TextView) findViewById(R.id.start_pass);
	        startButton.setOnClickListener(this);
	        errorImage = (ImageView) findViewById(R.id.title);
	        bottomImage = (ImageView) findViewById(R.id.bottom);
	        errorLayout = (LinearLayout) findViewById(R.id.load_error_frame);
	        retryButton = (TextView) findViewById(R.id.retry);
	        retryButton.setOnClickListener(this);

	        // Without a knowledge item, both statuses stay 0 and refreshLayout never passes its
	        // early return, so the page keeps its initial layout and no dialog appears.
	        if (knowledge != null) {
	            // Showing the dialog here and dismissing it in refreshLayout both happen under
	            // dialogLock.
	            synchronized (dialogLock) {
	                mLoadingDialog.show("正在加载");
	            }
	            // Registers the activity twice with the same knowledge code, once as error
	            // listener and once as data listener; the casts pick the matching overload.
	            MissionDataManager.getInstance().load(knowledge.getKnowledgeCode(), (KnowledgeErrorListener)this);
	            MissionDataManager.getInstance().load(knowledge.getKnowledgeCode(), (KnowledgeDataListener)this);
	        }
	        
	        // The listener is enabled only when the device can report orientation, and onDestroy
	        // disables it.
	        orientationListener = new VideoLengthTask(this, getApplicationContext());
	        if(orientationListener.canDetectOrientation()) {
	        	Logger.debug("MissionStudyActivity");
	        	orientationListener.enable();
	        }
	        else {
	        	Logger.debug("MissionStudyActivity");
	        	orientationListener.disable();
	        }
	        //记录进入关卡日志
	        StudyEngine engine = (StudyEngine)EngineManager.getInstance().getEngine((byte) 1);
	        engine.recordAction(UserInfo.getUserId(), "enter_task_level", "/app/enter/task/level");
	    }
	    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);

	        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	headView.setVisibility(View.GONE);
	        	scrollView.setVisibility(View.GONE);
	        	bottomImage.setVisibility(View.GONE);

	        	// Padding is cleared so the full-screen video reaches the edges; the portrait
	        	// branch puts the bottom padding back.
	        	contentLayout.setPadding(0, 0, 0, 0);
	        	
	        	RelativeLayout.LayoutParams rlp =
	        			new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        	videoView.setLayoutParams(rlp);
	        	videoView.setOrientationMode(0);
	        }
	        else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	headView.setVisibility(View.VISIBLE);
	        	
	        	// refreshLayout, rather than a plain show, brings the panels back, so a failed
	        	// card list stays hidden. Before both loads finish it returns early, and the
	        	// panels stay as landscape left them.
	        	refreshLayout();

	        	contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.mission_study_bottom_padding));
	        	
	            RelativeLayout.LayoutParams rlp =
	            		new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.study_card_video_phone_height));
	            videoView.setLayoutParams(rlp);
	            videoView.setOrientationMode(1);
	        }
	    }

		@Override
		public final void onOrientationRequest(int target) {
			if(target == 0) {
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    	} else if (target == 1) {
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	}
	    	
			pendingOrientation = 0;
		}
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        // A first back press in landscape only returns to portrait, and in portrait it closes
	        // the page; either way the press is consumed. Held-down repeats and other keys go to
	        // the base class.
	        boolean result = true;
	        if (event.getAction() == KeyEvent.ACTION_DOWN
	                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0)
	        {
	        	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        		Logger.debug("MissionStudyActivity");
	        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        		
	        		pendingOrientation = 0;
	        	}
	        	else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        		Logger.debug("MissionStudyActivity");
	        		finish();
	        	}
	        	
	        } else
	        {
	            result = super.onKeyDown(keyCode, event);
	        }
	        return result;
	    }

	    /**
	     * Tells the video view its host is visible and starts Umeng page timing; onPause undoes
	     * both.
	     */
	    @Override
	    protected void onResume()
	    {
	        super.onResume();
	        videoView.onHostShown();
	        MobclickAgent.onPageStart("MissionStudyActivity");
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    protected void onPause()
	    {
	        super.onPause();
	        videoView.onHostHidden();
	        MobclickAgent.onPageEnd("MissionStudyActivity");
	        MobclickAgent.onPause(this);
	    }

	    @Override
	    protected void onDestroy()
	    {
	        // Removes any pending hideTask so a delayed jump cannot open the question screen after
	        // this activity is gone. It also releases the shared VideoPlayer obtained with the
	        // application context.
	        super.onDestroy();

	        handler.removeCallbacks(hideTask);
	        VideoPlayer.getInstance(getApplicationContext()).release();
	        
	        if (orientationListener != null) {
	        	orientationListener.disable();
	        }
	    }

	    @Override
	    public void onLeftViewClick()
	    {
	        finish();
	    }

	    @Override
	    public void onRightViewClick(View customView, View actionBarView)
	    {
	    }

	    @Override
	    public void onClick(View v)
	    {
	        // Start and retry both cancel the three-second jump first, so startPassActivity is not
	        // run again later by hideTask.
	        if (v == startButton || v == retryButton)
	        {
	        	handler.removeCallbacks(hideTask);
	            startPassActivity();
	        } else if (v == vipButton)
	        {
	        	// Opens the VIP introduction as a student with the current membership state, then
	        	// closes this page.
	        	VipIntroduceActivity.launch(this, VipIntroduceActivity.EnterRole.Student.ordinal(), UserInfo.getInstance().isVip(), "FROM_MISSION_STUDY_VIDEO");
	        	finish();
	        }
	    }
	    
	    /**
	     * Forwards missionId, subjectId and examId unchanged from the incoming intent, plus the
	     * knowledge item. isRelateVideo is true only when the video loaded (videoStatus 1), and
	     * isChallenging only in mode 1. Finishing afterwards keeps this page off the back stack.
	     * If starting throws, the exception is caught and this page stays open.
	     */
	    final void startPassActivity() {
    		try
            {
    			Intent intent = new Intent(MissionStudyActivity.this, QuestionKnowledgePassActivity.class);
    			intent.putExtra("missionId", getIntent().getStringExtra("missionId"));
    			intent.putExtra("knowledge", knowledge);
    			intent.putExtra("subjectId", getIntent().getStringExtra("subjectId"));
    			intent.putExtra("examId", getIntent().getStringExtra("examId"));
    			intent.putExtra("isRelateVideo", videoStatus==1); 
    			intent.putExtra("isChallenging", mode==1);
    			String sendInfo = "startPass" + " isChallenging = "
    					+ getIntent().getBooleanExtra("isChallenging", false);
    			Logger.debug("MissionStudyActivity");
    			startActivity(intent);
    			finish();
	    	} catch (Exception e)
	        {
	    		
	        }
	    }

	    @Override
	    public void onCompletion(MediaPlayer mp) {
	        videoView.onResume();
	    }

	    @Override
	    public final void onVideoLoaded(List<LeleVideoDetailInfo> videos)
	    {
	    	Logger.debug("MissionStudyActivity");
	        videoStatus = 1;
	    	refreshLayout();

	        video = videos.get(0);
	        videoView.setVideoDetail(video, false);
	    }

	    @Override
	    public final void onVideoLoadFailed()
	    {
	    	Logger.debug("MissionStudyActivity");
	        videoStatus = 2;
	    	refreshLayout();
	    }

	    @Override
	    public final void onCardsLoaded(List<StudyCardData> cards)
	    {
	    	Logger.debug("MissionStudyActivity");
	        cardsStatus = 1;
	    	refreshLayout();

	        this.cards = cards;
	        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        int margin = getResources().getDimensionPixelSize(R.dimen.mission_study_list_margin);
	        llp.topMargin = margin;
	        for(StudyCardData card : this.cards) {
	            MissionStudyCardView cardView = new MissionStudyCardView(this);
	            cardView.bindCard(card);
	            cardView.setExpandListener(cardClickListener);
	            cardContainer.addView(cardView, llp);
	        }
	    }

	    @Override
	    public final void onCardsLoadFailed()
	    {
	    	Logger.debug("MissionStudyActivity");
	        cardsStatus = 2;
	    	refreshLayout();
	    }

	    /**
	     * Posted by refreshLayout 3000 ms after both loads fail, so the user is moved on from the
	     * error page; onClick and onDestroy remove it.
	     */
	    private Runnable hideTask = new Runnable()
	    {
	        @Override
	        public void run()
	        {
	            startPassActivity();
	        }
	    };

	    /**
	     * Example: video 1 with cards 2 shows the video, the VIP frame for non-members, the bottom
	     * image and the start button, and hides the card list. Video 2 with cards 1 shows the
	     * error image and the cards only.
	     */
	    private void refreshLayout() {
	        if (videoStatus == 0 || cardsStatus == 0) {
	            return;
	        }

	        synchronized (dialogLock) {
				mLoadingDialog.dismiss();
			}
	        
	        // Both loads failed: the error page replaces the content and the delayed jump is
	        // scheduled.
	        if (videoStatus == 2 && cardsStatus == 2)
	        {
	            errorLayout.setVisibility(View.VISIBLE);
	            contentLayout.setVisibility(View.GONE);
	            handler.postDelayed(hideTask, 3000);
	        } else if (videoStatus == 2)
	        {
	            errorImage.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            vipLayout.setVisibility(View.GONE);
	            scrollView.setVisibility(View.VISIBLE);
	        } else if (cardsStatus == 2)
	        {
	            videoView.setVisibility(View.VISIBLE);
	            // The VIP frame shows only for non-members, and isVip keeps the membership value
	            // read at this point.
	            vipLayout.setVisibility(UserInfo.getInstance().isVip() ? View.GONE : View.VISIBLE);
	            scrollView.setVisibility(View.GONE);
	            bottomImage.setVisibility(View.VISIBLE);
	            startButton.setVisibility(View.VISIBLE);
	            isVip = UserInfo.getInstance().isVip();
	        } else
	        {
	            videoView.setVisibility(View.VISIBLE);
	            vipLayout.setVisibility(UserInfo.getInstance().isVip() ? View.GONE : View.VISIBLE);
	            scrollView.setVisibility(View.VISIBLE);
	            isVip = UserInfo.getInstance().isVip();
	        }

	    }

	    /**
	     * Expand listener shared by every card view built in onCardsLoaded.
	     */
	    private View.OnClickListener cardClickListener = new FullscreenListener(this);
	    private KnowledgeItem knowledge;
	    private LeleVideoDetailInfo video;

	    private ScrollView scrollView;
	    LinearLayout cardContainer;
	    TextView startButton;
	    private RelativeLayout vipLayout;

	    private View pageView;
	    private LinearLayout contentLayout;
	    private VideoPlayView videoView;
	    private ImageView errorImage;
	    private ImageView bottomImage;
	    private LinearLayout errorLayout;
	    private TextView retryButton;
	    private ImageView vipButton;

	    private List<StudyCardData> cards;

	    // 0--加载中，1--加载成功，2--加载失败
	    private int videoStatus = 0;
	    private int cardsStatus = 0;
	    /**
	     * Bound to the thread that creates the activity; it carries the delayed hideTask.
	     */
	    private Handler handler = new Handler();
	    
	    private int mode; // 0--自由闯关模式，1--挑战闯关模式，2--从考试报告进入
	    
	    boolean isVip = false;
	    /**
	     * A string used only as the monitor around showing and dismissing the loading dialog.
	     */
	    private final String dialogLock = "dialogLocker";
	    
	    int orientationHint = 1;
	    int pendingOrientation = 0;
	    
	    /**
	     * Created and enabled in onCreate, and disabled in onDestroy.
	     */
	    private OrientationEventListener orientationListener;
	}
