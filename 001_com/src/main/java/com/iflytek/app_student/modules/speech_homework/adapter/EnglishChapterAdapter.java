/*
 * Shows the sentences of an English speaking chapter in a RecyclerView, one row per
 * EnglishChapterModel, and draws each row from the state its model reports. Waiting rows are
 * greyed out and have no controls. Every other row gets a highlighted background and a state line
 * for whichever of normal, playing, speaking, evaluating or result the model reports; result rows
 * also get a score tag and red marking of words. The play icon passes the model's audio URL list
 * to the listener set with setItemVoiceListener.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterActivity;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

public class EnglishChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition = 0;

    private List<EnglishChapterModel> items;
    private EnglishChapterActivity.OnItemVoiceClickListener itemVoiceListener;

    public EnglishChapterAdapter(List<EnglishChapterModel> items) {
        this.items = items;
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it reach the screen only
     * after the adapter is notified.
     */
    public List<EnglishChapterModel> getItems() {
        return items;
    }

    /**
     * The field is read when the icon is clicked, not when the row is bound, so setting or
     * replacing the listener later still affects rows already on screen.
     */
    public void setItemVoiceListener(EnglishChapterActivity.OnItemVoiceClickListener itemVoiceListener) {
        this.itemVoiceListener = itemVoiceListener;
    }

    @Override
    public int getItemCount() {
        // The size is read directly from the list given to the constructor, so that list must not
        // be null.
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's own layout params, so params are set
        // explicitly next to make each row fill the width and wrap its height.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stu_item_english_chapter, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);
        return new ChapterViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast always holds because onCreateViewHolder only creates ChapterViewHolder.
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        // Declared final so that the click listener created further down can capture it.
        final EnglishChapterModel model = items.get(i);

        viewHolder.tv_content.setText(model.getSentence());
        // Long sentences scroll inside the text view; scrollTo(0, 0) clears any offset left over
        // when a recycled holder showed another row.
        viewHolder.tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        viewHolder.tv_content.scrollTo(0, 0);
        // While a finger is down or moving on the text, the parent is asked not to intercept, so
        // drags scroll the sentence instead of the list; lifting the finger hands touches back.
        // Returning false lets the text view still handle each event itself.
        viewHolder.tv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Waiting rows show only a divider and grey text, with the state bar hidden.
        if (model.isWaiting()) {
            viewHolder.view_divider.setVisibility(View.VISIBLE);
            viewHolder.ll_main.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.ll_state.setVisibility(View.GONE);
            viewHolder.tv_content.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.view_divider.setVisibility(View.GONE);
            viewHolder.ll_main.setBackgroundResource(R.drawable.stu_shape_english_chapter_item_bg_current);
            viewHolder.ll_state.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));

            // The state checks run in this order and the first true one wins, so a model reporting
            // several states shows only the earliest of them.
            if (model.isStateNormal()) {
                viewHolder.iv_state_play.setVisibility(View.VISIBLE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("点击播放示范音");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isStatePlaying()) {
                viewHolder.iv_state_play.setVisibility(View.VISIBLE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("示范音朗读中...");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isSpeaking()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.VISIBLE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("录音中...");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isEvaluating()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.VISIBLE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("正在评测");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isResult()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已完成");
                viewHolder.tv_comment.setVisibility(View.VISIBLE);
                // Score bands are 90 and up, above 80, 60 and up, and the rest; the middle test is
                // strict, so 85 gets the level2 tag, exactly 80 falls to 合格 with level3, and 59
                // gets 待合格 with level4.
                if (model.getScore() >= 90) {
                    viewHolder.tv_comment.setText("优秀");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level1);
                } else if (model.getScore() > 80) {
                    viewHolder.tv_comment.setText("良好");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level2);
                } else if (model.getScore() >= 60) {
                    viewHolder.tv_comment.setText("合格");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level3);
                } else {
                    viewHolder.tv_comment.setText("待合格");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level4);
                }

                // Words whose state is not '0' (or that have no state) are marked red
                if (!StringUtils.isEmpty(model.getSentenceState())) {
                    String content = model.getSentence();
                    String[] contents = content.split(" ");
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    int offset = 0;
                    for (int j = 0; j < contents.length; j++) {
                        if (j > model.getSentenceState().length() - 1 || model.getSentenceState().charAt(j) != '0') {
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff5050"));
                            builder.setSpan(redSpan, offset, offset + contents[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        offset += contents[j].length() + 1;
                    }
                    // The spanned text replaces the plain sentence set at the start of binding.
                    viewHolder.tv_content.setText(builder);
                }
            }

            // Only rows that are not waiting get this listener; it forwards the bound model's
            // audio URL list and does nothing while no listener is set.
            viewHolder.iv_state_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemVoiceListener != null) {
                        itemVoiceListener.onItemVoiceClick(model.getAudioUrlList());
                    }
                }
            });
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Looks up every child view once per holder, so binding makes no findViewById calls.
     */
    private class ChapterViewHolder extends RecyclerView.ViewHolder {

        View view_divider;
        LinearLayout ll_main;
        LinearLayout ll_state;
        ImageView iv_state_play;
        ImageView iv_state_record;
        ImageView iv_state_finish;
        TextView tv_state;
        TextView tv_comment;
        TextView tv_content;

        private ChapterViewHolder(View itemView) {
            super(itemView);
            this.view_divider = itemView.findViewById(R.id.view_divider);
            this.ll_main = itemView.findViewById(R.id.ll_main);
            this.ll_state = itemView.findViewById(R.id.ll_state);
            this.iv_state_play = itemView.findViewById(R.id.iv_state_play);
            this.iv_state_record = itemView.findViewById(R.id.iv_state_record);
            this.iv_state_finish = itemView.findViewById(R.id.iv_state_finish);
            this.tv_state = itemView.findViewById(R.id.tv_state);
            this.tv_comment = itemView.findViewById(R.id.tv_comment);
            this.tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
