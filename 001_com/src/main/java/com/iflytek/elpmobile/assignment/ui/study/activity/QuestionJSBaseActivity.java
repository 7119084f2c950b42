/*
 * Shows exercise questions from a web page bundled in the app's assets and connects that page to
 * native controls: header buttons, a tool panel, a page-number popup, screenshot sharing and
 * collecting. Native code drives the page by loading "javascript:" URLs. The page reports back
 * through dispatch with "&&"-separated strings, which set the current page index, topic id,
 * collected flag and title, or supply the list for the popup. onInitViews creates the tool panel
 * and title view and reads the intent extras used by the share and collection requests. Subclasses
 * set activityType, which decides whether back asks for confirmation and whether collection
 * changes are broadcast.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.ToolPanel;
import com.iflytek.elpmobile.assignment.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PageListPopup;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public abstract class QuestionJSBaseActivity extends WebBaseActivity implements View.OnClickListener,
  AdapterView.OnItemClickListener, PageListPopup.PageListListener {
  protected static final String jsPrefix = "javascript:";
  protected String subjectId = "";
  protected int categoryType = 0;
  protected String knowledgeId = "";
  protected int pageIndex = 0;
  protected String topicId = "";
  protected boolean collected = false;
  /**
   * Time of the last share tap, used to drop repeated taps that come less than 500 ms apart.
   */
  private long lastClickTime = 0;
  protected String topicSetName;
  protected ActivityType activityType = ActivityType.Study;// Activity的类型
  protected LinearLayout leftButtonLayout;
  protected LinearLayout panelButtonLayout;
  // 试题编号弹出的列表
  protected PageListPopup pageListPopup;
  /**
   * Set from the second and third parts of an "upload" message from the page.
   */
  protected String uploadData1;
  protected String uploadData2;
  /**
   * Page labels for the popup, taken from the bracketed list in an "upload" message.
   */
  protected String[] pageList;
  protected TextView titleView;
  protected LinearLayout backButtonLayout;
  protected boolean dayMode = true;
  protected static final String assetBaseUrl = "file:///android_asset/";
  protected static final String exerciseIndexPath = "zxb/Exercise/Html/ExerIndex.html";
  private ToolPanel toolPanel;

  private String submitTime;
  
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.panel_button) {
      togglePanel();
    } else if (id == R.id.share_button) {// 截图
      shareScreenshot();
    } else if (id == R.id.collect_button) {// 收藏
      toggleCollection();
    } else if (id == R.id.left_button || id == R.id.submit_button) {
      // Only asks the page to run querySelectedJsonArray; nothing more happens here.
      webView.loadUrl("javascript:" + "querySelectedJsonArray()");
    } else if (id == R.id.back_button) {// 返回
      onBackPressed();
    }
  }

  private void showPageListPopup() {
    if (pageListPopup == null) {
      pageListPopup = new PageListPopup(this);
      pageListPopup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
      pageListPopup.setPageListListener((PageListPopup.PageListListener) this);
    }
    pageListPopup.show(pageList,activityType);
  }

  private void shareScreenshot() {
    long current = System.currentTimeMillis();
    // 500毫秒内的重复点击不处理
    if ((current - lastClickTime) < 500) {
      lastClickTime = current;
      return;
    }
    lastClickTime = current;
    // For example, topicId "t1" and subjectId "s2" give "t1[divide]s2".
    String shareParam = String.format("%s[divide]%s", topicId, subjectId);
    try {
      ShareUtils.shareImageWithText(this, EnumContainer.SharedType.st_Practice, captureWebPicture(), shareParam);
    } catch (Exception e) {
      CustomToast.show(this, "操作失败，请重试", 2000);
    } catch (OutOfMemoryError e) {
      CustomToast.show(this, "操作失败，请重试", 2000);
    }
  }

  private void toggleCollection() {
    // The collected flag picks between saving and deleting the record; the toast appears before
    // the request has finished.
    if (!collected) {
      CustomToast.show(this, "已收藏", 2000);
      NetworkManager collService = 
          (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
      collService.saveOperateRecord("collection", subjectId, topicId, UserManager.getInstance()
          .getToken(), new NetworkApi.RequestCallback2() {
        @Override
        public void onTokenAccess(boolean success, String token) {
          if (success) {
            toggleCollection();
          }
        }

        @Override
        public void onSuccess(Object result) {
          // The flag is updated first so that the page call, the broadcast and the tool panel all
          // see the new value, e.g. updateCollectedStatus(2,true).
          collected = true;
          webView.loadUrl(jsPrefix
              + String.format("updateCollectedStatus(%s,%s)", pageIndex, collected));
          notifyParseCollected();
          updateCollectState(collected);
        }

        @Override
        public void onFailed(int err, String msg) {
          CustomToast.show(QuestionJSBaseActivity.this, "操作失败，请重试", 2000);
        }
      });
    } else {
      CustomToast.show(this, "已取消收藏", 2000);
      NetworkManager collService =
          (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
      collService.deleteOperateRecord("collection", topicId, UserManager.getInstance().getToken(),
          new NetworkApi.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String token) {
              if (success) {
                toggleCollection();
              }
            }

        @Override
        public void onSuccess(Object result) {
          collected = false;
          webView.loadUrl(jsPrefix
              + String.format("updateCollectedStatus(%s,%s)", pageIndex, collected));
          notifyParseCollected();
            updateCollectState(collected);
        }

        @Override
          public void onFailed(int err, String msg) {
        }
      });
    }
  }
  
  private void notifyParseCollected() {
    // Only the Parse screen broadcasts the change, as message 15 with a body like "abc&&1" (1 =
    // collected, 0 = not).
    if (activityType == ActivityType.Parse) {
      Message msg = Message.obtain();
      msg.obj = topicId + "&&" + (collected?"1":"0");
      msg.what = 15;
      ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).dispatchMessage(msg);
    }
  }

  private Bitmap captureWebPicture() {
    Picture picture = webView.capturePicture();
    // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 5000 page needs about 21.6 MB; this is why
    // shareScreenshot also catches OutOfMemoryError.
    Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    picture.draw(c);
    return b;
  }

  @Override
  protected String getUrl() {
    return assetBaseUrl + exerciseIndexPath;
  }

  @Override
  protected void onInitViews() {
    // Attaching the header to contentLayout (true) returns the root, so the header's buttons can
    // be found on headerView.
    View headerView = getLayoutInflater().inflate(R.layout.question_title_bar, contentLayout, true);
    leftButtonLayout = (LinearLayout) headerView.findViewById(R.id.left_button);
    leftButtonLayout.setOnClickListener(this);
    leftButtonLayout.setVisibility(View.VISIBLE);

    panelButtonLayout = (LinearLayout) headerView.findViewById(R.id.panel_button);
    panelButtonLayout.setOnClickListener(this);
    panelButtonLayout.setVisibility(View.VISIBLE);

    // The back button and the title are looked up on the whole activity, not on the header.
    backButtonLayout = (LinearLayout) findViewById(R.id.back_button);
    backButtonLayout.setOnClickListener(this);

    toolPanel = new ToolPanel(this, panelButtonLayout);
    toolPanel.attach(this);
    
    titleView = (TextView)findViewById(R.id.title_text);
    
    readIntentExtras();
  }

  @Override
  public void onBackPressed() {
    // Study and KnowledgePass ask for confirmation before leaving; cancel does nothing, and the
    // dialog's theme comes from the day-mode preference, which defaults to true.
    if (activityType == ActivityType.Study || activityType == ActivityType.KnowledgePass) {
      CustomDialog.DialogButtonListener okListener = new CustomDialog.DialogButtonListener() {
        @Override
        public void commandHandler() {
          QuestionJSBaseActivity.this.finish();
        }
      };

      CustomDialog.DialogButtonListener cancelListener = new CustomDialog.DialogButtonListener() {
        @Override
        public void commandHandler() {
        }
      };
      
      CustomDialog.show(
          this, 
          "提示", 
          "取消", 
          "确定", 
          "确定要退出练习？",
          PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true),
          cancelListener, 
          okListener);
    } else {
      finish();
    }
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    // Each field keeps its default when its extra is missing.
    if (intent.hasExtra("subjectId")) subjectId = intent.getStringExtra("subjectId");
    if (intent.hasExtra("categoryType")) categoryType = intent.getIntExtra("categoryType", 0);
    if (intent.hasExtra("bookOrKonwLedgeId")) knowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
    if (intent.hasExtra("topicSetName")) topicSetName = getIntent().getStringExtra("topicSetName");
    if (intent.hasExtra("submitTime")) submitTime = intent.getStringExtra("submitTime");
  }

  protected void updateCollectState(boolean collected) {
    toolPanel.setCollected(collected);
  }

  protected void updateProgress(int progress) {
    // The null check lets progress updates arrive before onInitViews has created the panel.
    if (toolPanel != null) {
      toolPanel.setProgress(progress);
    }
  }

  private void togglePanel() {
    // Only opens the panel; a second tap does not close it.
    if (!toolPanel.isShowing()) {
      toolPanel.show();
    }
  }

  public void setPageTitle(String pageTitle) {
    if (titleView.getVisibility() == View.GONE) {
      titleView.setVisibility(View.VISIBLE);
    }
    // For example, "3/10" is shown as "(3/10)".
    titleView.setText("(" + pageTitle + ")");
  }

  @Override
  public void dispatch(Object obj){
    
    // The first "&&" part names the command and the remaining parts carry its data.
    String msg = (String) obj;
    
    String[] parts = msg.split("&&");

    if(parts == null || parts.length == 0){
      return;
    }
    
    if("updateTitle".equals(parts[0])){
      if(parts.length > 1){
        try {
          JSONObject obj2 = new JSONObject(parts[1]);
          String pageTitle = obj2.optString("pageTitle");
          // The number before "/" is 1-based, so pageTitle "3/10" gives pageIndex 2.
          pageIndex = Integer.valueOf(pageTitle.split("/")[0]) - 1;
          topicId = obj2.optString("topicID");
          // optBoolean returns false when "collected" is missing.
          collected = obj2.optBoolean("collected");
          setPageTitle(pageTitle);
          
          updateCollectState(collected);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }else if ("upload".equals(parts[0])) {
      if(parts.length > 1){
        uploadData1 = parts[1];
      }
      if(parts.length > 2){
        uploadData2 = parts[2];
      }
      if(parts.length > 3){
        //最后一个参数是list数组如：[1|2|3|4|5]
        parts[3] = parts[3].substring(1, parts[3].length() - 1);//截去首尾
        pageList = parts[3].split("\\|");//"\\|"表示正则表达式中的单纯的“|”字符
      }
      showPageListPopup();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    pageListPopup.dismiss();
    // The list position starts at 0, so the third item calls jump2(2).
    webView.loadUrl(jsPrefix + String.format("jump2(%d)", position));//从0开始
  }
  
  protected String getCategoryTopicName(){
    String name;
    // 6 and any other value not listed fall back to the same name as 0.
    switch (categoryType) {
    case 0:
      name = "t06contentPractise";
      break;
    case 1:
      name = "t03KnowledgePractise";
      break;
    case 2:
      name = "t08knowledgeCardPractise";
      break;
    case 3:
      name = "t07intelligentDiagnosis";
      break;
    case 4:
      name = "t09WeekExercise";
      break;
    case 5:
      name = "t05WrongTopicPackagePractise";
      break;
    case 7:
      name = "t12Mission";
      break;
    default:
      name = "t06contentPractise";
      break;
    }
    return name;
  }
}
