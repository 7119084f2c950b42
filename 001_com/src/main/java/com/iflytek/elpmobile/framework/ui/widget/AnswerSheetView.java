/*
 * Draws an answer sheet as a GridView of numbered buttons, one per AccessoryInfo, and relays cell
 * taps to a listener set by the owner. Either setter stores the list and activity type, resets
 * allAnswered, creates the adapter on first use and afterwards only notifies it;
 * setAccessoriesWithParse also sets the parse flag. As the grid draws, getView binds each cell
 * through bindItem. bindItem picks a drawable and text color from the video-parse state, activity
 * type, parse flag, subclass, result type and answer state, and it clears allAnswered for
 * unanswered cells. isAllAnswered and isVideoAnswerValid serve the dialog's submit checks.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

/**
 * 答题卡显示控件
 *
 */
public class AnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

  private AdapterView.OnItemClickListener itemClickListener;
  private GridView gridView;
  private AnswerSheetAdapter adapter;
  private ArrayList<AccessoryInfo> accessories;
  private Context context;
  /**
   * Reset to true by each setAccessories call and cleared only inside bindItem; isAllAnswered
   * also checks the items not bound yet.
   */
  private boolean allAnswered = true;
  /**
   * Defaults to Study until a setter runs; bindItem only distinguishes Parse, Collect and
   * everything else.
   */
  private ActivityType activityType = ActivityType.Study;
  /**
   * Changed only by setAccessoriesWithParse, so setAccessories keeps whatever value an earlier
   * call left.
   */
  private boolean parseEnabled = true;

  public AnswerSheetView(Context context) {
    super(context);
    initView();
  }

  public AnswerSheetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * 初始化视图
   */
  private void initView() {
    context = getContext();
    // Inflating with this view as root attaches the layout's children directly, which is why
    // findViewById on this view finds the grid.
    LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
    gridView = (GridView) findViewById(R.id.sheet_gridview);
    gridView.setOnItemClickListener(this);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * 试题是否全部完成
   */
  public boolean isAllAnswered() {
    // A null list skips the loop and returns the flag, which stays true until a bound cell is
    // unanswered. The list check and the flag can disagree: if a drawn cell was unanswered and the
    // answer is given later, this still returns false until the next setter call resets the flag.
    if (accessories != null) {
      for (AccessoryInfo accessory : accessories) {
        if (!QuestionParser.hasUserAnswer(accessory)) {
          return false;
        }
      }
    }
    return allAnswered;
  }

  /**
   * 视频试题作答是否有效
   */
  public boolean isVideoAnswerValid() {
    // Only VideoAccessoryInfo items count, and only a text answer equal to "0" fails. For example,
    // a video item answered "0" returns false, while a null, empty or "2" answer passes; null or
    // empty lists return true.
    if (accessories != null && accessories.size() > 0) {
      for (int i = 0; i < accessories.size(); i++) {
        AccessoryInfo accessoryInfo = accessories.get(i);
        if (accessoryInfo instanceof VideoAccessoryInfo) {
          if (!TextUtils.isEmpty(((VideoAccessoryInfo) accessoryInfo).getTextUserAnswer())
              && ((VideoAccessoryInfo) accessoryInfo).getTextUserAnswer().equals("0")) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * 设置试题数据及是否显示解析结果
   */
  public void setAccessoriesWithParse(ArrayList<AccessoryInfo> accessories,
                                      ActivityType type, boolean parseEnabled) {
    activityType = type;
    allAnswered = true;
    this.accessories = accessories;
    // The adapter is built once; later calls reuse it and ask the grid to redraw, and every cell
    // reads the new list through the shared field.
    if (adapter == null) {
      adapter = new AnswerSheetAdapter();
      gridView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    this.parseEnabled = parseEnabled;
  }

  public void setAccessories(ArrayList<AccessoryInfo> accessories,
                             ActivityType type) {
    activityType = type;
    allAnswered = true;
    this.accessories = accessories;
    if (adapter == null) {
      adapter = new AnswerSheetAdapter();
      gridView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    if (itemClickListener != null) {
      itemClickListener.onItemClick(parent, view, position, id);
    }
  }

  /**
   * 答题卡adapter（GridView中的每一个Item）
   */
  private class AnswerSheetAdapter extends BaseAdapter {

    private AnswerSheetViewHolder holder;

    @Override
    public Object getItem(int position) {
      return this.getAccessory(position);
    }

    @Override
    public int getCount() {
      // Reads the shared list; the adapter exists only after a setter has run, so a null list
      // passed to a setter fails here when the grid draws.
      return accessories.size();
    }

    public AccessoryInfo getAccessory(int position) {
      return accessories.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every item id is 0, so click listeners should identify items by position.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // holder is a single adapter field, reassigned on each getView before bindItem, so
        // bindItem always writes into the cell being returned.
        holder = new AnswerSheetViewHolder();
        convertView = View.inflate(context, R.layout.answer_sheet_item, null);
        holder.button = (Button) convertView.findViewById(R.id.btn_answer);
        convertView.setTag(holder);
      } else {
        holder = (AnswerSheetViewHolder) convertView.getTag();
      }
      bindItem(position);

      return convertView;
    }

    /**
     * 根据题目情况绑定GridView中相应的Item视图
     */
    private void bindItem(int position) {
      AccessoryInfo accessory = getAccessory(position);
      // These defaults are used when no branch below changes them; for example, a subjective
      // non-video item with an unrecognized result type keeps this drawable.
      int resourceId = R.drawable.option_btn_single_normal;
      String textColor = "#262729";
      boolean checkState = QuestionParser.isAnswerCorrect(accessory);
      boolean hasAnswer = QuestionParser.hasUserAnswer(accessory);
      // Items with a video parse use the _video drawable set; other items use the plain set with
      // the same state rules, apart from the Correction case below.
      if (accessory.hasVideoParse()) {    // 视频试题
        // 查看解析
        if (activityType == ActivityType.Parse) {
          // 未解析，显示为中立
          if (!parseEnabled) {
            resourceId = R.drawable.option_btn_single_unknown_video;
            textColor = "#ffffff";
          } // 是否主观试题，主观试题需要解析结果为准
          else if (accessory instanceof SubjectiveAccessoryInfo) {
            // Result types are matched case-sensitively; an unlisted value keeps the default
            // non-video drawable and only sets the text color.
            if (!TextUtils.isEmpty(accessory.getResultType())) {
              if (accessory.getResultType().equals("CORRECT")) { //正确
                resourceId = R.drawable.option_btn_single_checked_video;
                textColor = "#56d0ba";
              } else if (accessory.getResultType().equals("WRONG")) { //错误
                resourceId = R.drawable.answer_btn_wrong_video;
                textColor = "#56d0ba";
              } else if (accessory.getResultType().equals("HALFCORRECT")) { //半对
                resourceId = R.drawable.option_btn_halfright_checked_video;
                textColor = "#56d0ba";
              } else if (accessory.getResultType().equals("UNKNOWN")) { //中立
                // 未解析
                resourceId = R.drawable.option_btn_single_unknown_video;
                textColor = "#56d0ba";
              } else {
                textColor = "#56d0ba";
              }
            } else {
              // An empty result type leaves the default drawable with white text.
              textColor = "#ffffff";
            }
          } else {
            // For objective items, correct shows checked, unanswered shows normal, and answered
            // but wrong shows the wrong drawable.
            if (checkState) {
              resourceId = R.drawable.option_btn_single_checked_video;
              textColor = "#ffffff";
            } else {
              if (!hasAnswer) {
                resourceId = R.drawable.option_btn_single_normal_video;
                textColor = "#56d0ba";
              } else {
                resourceId = R.drawable.answer_btn_wrong_video;
                textColor = "#ffffff";
              }
            }
          }
        } else if (activityType == ActivityType.Collect) {
          // Collect always shows the neutral drawable, whatever the answer.
          resourceId = R.drawable.option_btn_single_normal_video;
          textColor = "#56d0ba";
        } else {
          // Any other type, such as HomeWork or Study, shows only answered versus unanswered.
          if (hasAnswer) {
            resourceId = R.drawable.option_btn_single_checked_video;
            textColor = "#ffffff";
          } else {
            resourceId = R.drawable.option_btn_single_normal_video;
            textColor = "#56d0ba";
          }
        }
      } else {
        if (activityType == ActivityType.Parse) {
          // 未解析
          if (!parseEnabled) {
            resourceId = R.drawable.option_btn_single_unknown;
            textColor = "#ffffff";
          } // 是否批改过，批改过则为中立态
          else if (accessory instanceof CorrectionAccessoryInfo) {
            resourceId = R.drawable.option_btn_single_unknown;
            textColor = "#ffffff";
          } // 是否主观试题，主观试题需要解析结果为准
          else if (accessory instanceof SubjectiveAccessoryInfo) {
            // The literal string "null" is treated like an empty result; an unlisted value keeps
            // the default drawable.
            if (TextUtils.isEmpty(accessory.getResultType()) || accessory.getResultType().equals("null")) {
              resourceId = R.drawable.option_btn_single_unknown;
            } else if (accessory.getResultType().equals("CORRECT")) { //正确
              resourceId = R.drawable.icon_assignment_option_right;
            } else if (accessory.getResultType().equals("WRONG")) { //错误
              resourceId = R.drawable.icon_assignment_option_wrong;
            } else if (accessory.getResultType().equals("HALFCORRECT")) { //半对
              resourceId = R.drawable.option_btn_halfright_checked;
            } else if (accessory.getResultType().equals("UNKNOWN")) { //中立
              // 未解析
              resourceId = R.drawable.option_btn_single_unknown;
            }
            // Applies to every subjective result, including the unknown and unlisted cases.
            textColor = "#ffffff";
          } else {
            if (checkState) {
              resourceId = R.drawable.icon_assignment_option_right;
              textColor = "#ffffff";
            } else {
              if (!hasAnswer) {
                resourceId = R.drawable.icon_assignment_option_normal;
                textColor = "#262729";
              } else {
                resourceId = R.drawable.icon_assignment_option_wrong;
                textColor = "#ffffff";
              }
            }
          }
        } else if (activityType == ActivityType.Collect) {
          resourceId = R.drawable.icon_assignment_option_normal;
          textColor = "#262729";
        } else {
          if (hasAnswer) {
            resourceId = R.drawable.icon_assignment_option_checked;
            textColor = "#262729";
          } else {
            resourceId = R.drawable.icon_assignment_option_normal;
            textColor = "#262729";
          }
        }
      }

      // Clears the shared flag only; nothing in binding sets it back to true.
      if (!hasAnswer) {
        allAnswered = false;
      }

      // The background is set first so the alpha below applies to the new drawable; 255 is opaque
      // and 128 about half.
      holder.button.setBackgroundResource(resourceId);
      // 根据白天、夜晚模式，调整背景的亮度
      if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
        holder.button.getBackground().setAlpha(255);
      } else {
        holder.button.getBackground().setAlpha(128);
      }

      // Labels are 1-based: position 0 shows "1".
      holder.button.setText(position + 1 + "");
      holder.button.setTextColor(Color.parseColor(textColor));

    }

  }

  private class AnswerSheetViewHolder {
    Button button;
  }
}
