/*
 * Turns a list of chapter sentence models into one kind of RecyclerView row and styles each row
 * from the model's state flags. Waiting rows are greyed with a divider and no state bar. Other
 * rows get the highlighted background and a state bar whose icon and label follow the first true
 * check among normal, playing, speaking, evaluating and result. Result rows also get a score tag
 * and red-marked words driven by the model's per-word state string. The host passes in the record
 * button height, which pads the last row, and an item listener that receives the play icon tap
 * with the model's audio URL list.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishChapterActivity;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

public class EnglishChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedIndex = 0;

    private List<EnglishChapterModel> chapters;

    /**
     * Called when the play icon of a non-waiting row is tapped; while it is null, those taps do
     * nothing.
     */
    private EnglishChapterActivity.OnItemListener itemListener;

    /** Height of the record button that floats over the bottom of the list (0 until measured). */
    private int recordButtonHeight;

    public EnglishChapterAdapter(List<EnglishChapterModel> chapters) {
        this.chapters = chapters;
    }

    public List<EnglishChapterModel> getChapters() {
        return chapters;
    }


    /**
     * Read only while binding, so a last row already on screen keeps its old padding until it is
     * bound again.
     */
    public void setRecordButtonHeight(int recordButtonHeight) {
        this.recordButtonHeight = recordButtonHeight;
    }

    public void setOnItemListener(EnglishChapterActivity.OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so the next line
        // gives the row full width and content height by hand.
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_english_chapter, null, false);
        inflateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever builds ItemViewHolder.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Holders are recycled, so the padding below is set on every row, zero on all but the
        // last; without the zero, a row that was once last would keep the gap.
        final EnglishChapterModel chapterModel = chapters.get(position);
        // The last row keeps clear of the record button.
        itemHolder.itemView.setPadding(0, 0, 0, position == chapters.size() - 1 ? recordButtonHeight : 0);

        // Plain text is set first on every bind, which also drops red spans left from an earlier
        // result row; the result branch may replace it with a styled copy.
        itemHolder.tv_content.setText(chapterModel.getSentence());
        // Lets a long sentence scroll inside its own box; the scrollTo call resets the offset a
        // recycled view may still hold.
        itemHolder.tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        itemHolder.tv_content.scrollTo(0, 0);
        itemHolder.tv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 滑动TextView时不让父布局拦截触摸事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the TextView, so its scrolling movement
                // method still runs.
                return false;
            }
        });

        // Checked first, so a waiting model is greyed whatever its other state flags say.
        if (chapterModel.isWaiting()) {
            itemHolder.view_divider.setVisibility(View.VISIBLE);
            itemHolder.ll_main.setBackgroundColor(Color.TRANSPARENT);
            itemHolder.ll_state.setVisibility(View.GONE);
            itemHolder.tv_content.setTextColor(Color.parseColor("#999999"));
        } else {
            itemHolder.view_divider.setVisibility(View.GONE);
            itemHolder.ll_main.setBackgroundResource(R.drawable.stu_shape_english_chapter_item_bg_current);
            itemHolder.ll_state.setVisibility(View.VISIBLE);
            itemHolder.tv_content.setTextColor(Color.parseColor("#333333"));

            // Only the first true flag in this chain picks the icon and label; normal and playing
            // share the play icon, and speaking and evaluating share the record icon.
            if (chapterModel.isStateNormal()) {
                itemHolder.iv_state_play.setVisibility(View.VISIBLE);
                itemHolder.iv_state_record.setVisibility(View.GONE);
                itemHolder.iv_state_finish.setVisibility(View.GONE);
                itemHolder.tv_state.setText("点击播放示范音");
                itemHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (chapterModel.isStatePlaying()) {
                itemHolder.iv_state_play.setVisibility(View.VISIBLE);
                itemHolder.iv_state_record.setVisibility(View.GONE);
                itemHolder.iv_state_finish.setVisibility(View.GONE);
                itemHolder.tv_state.setText("示范音朗读中...");
                itemHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (chapterModel.isSpeaking()) {
                itemHolder.iv_state_play.setVisibility(View.GONE);
                itemHolder.iv_state_record.setVisibility(View.VISIBLE);
                itemHolder.iv_state_finish.setVisibility(View.GONE);
                itemHolder.tv_state.setText("录音中...");
                itemHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (chapterModel.isEvaluating()) {
                itemHolder.iv_state_play.setVisibility(View.GONE);
                itemHolder.iv_state_record.setVisibility(View.VISIBLE);
                itemHolder.iv_state_finish.setVisibility(View.GONE);
                itemHolder.tv_state.setText("正在评测");
                itemHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (chapterModel.isResult()) {
                itemHolder.iv_state_play.setVisibility(View.GONE);
                itemHolder.iv_state_record.setVisibility(View.GONE);
                itemHolder.iv_state_finish.setVisibility(View.VISIBLE);
                itemHolder.tv_state.setText("已完成");
                itemHolder.tv_comment.setVisibility(View.VISIBLE);

                // Score bands: 90 and up is level 1, 81 to 89 is level 2, 60 to 80 is level 3, and
                // below 60 is level 4. For example, 80 fails the > 80 test and lands on level 3,
                // while 90 lands on level 1.
                if (chapterModel.getScore() >= 90) {
                    itemHolder.tv_comment.setText("优秀");
                    itemHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level1);
                } else if (chapterModel.getScore() > 80) {
                    itemHolder.tv_comment.setText("良好");
                    itemHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level2);
                } else if (chapterModel.getScore() >= 60) {
                    itemHolder.tv_comment.setText("合格");
                    itemHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level3);
                } else {
                    itemHolder.tv_comment.setText("待合格");
                    itemHolder.tv_comment.setBackgroundResource(R.drawable.stu_english_chapter_tag_level4);
                }
                if (!StringUtils.isEmpty(chapterModel.getSentenceState())) {
                    String[] split = chapterModel.getSentence().split(" ");
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(chapterModel.getSentence());
                    int offset = 0;
                    // 超出sentenceState长度的单词同样标色
                    for (int i = 0; i < split.length; i++) {
                        if (i > chapterModel.getSentenceState().length() - 1 || chapterModel.getSentenceState().charAt(i) != '0') {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5050")), offset, offset + split[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        offset += split[i].length() + 1;
                    }
                    itemHolder.tv_content.setText(spannableString);
                }
            }

            // Bound only on non-waiting rows; the captured model is the one for this bind, so the
            // tap sends that row's audio URL list.
            itemHolder.iv_state_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemVoiceClick(chapterModel.getAudioUrlList());
                    }
                }
            });

        }

    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        View view_divider;
        LinearLayout ll_main;
        LinearLayout ll_state;
        ImageView iv_state_play;
        ImageView iv_state_record;
        ImageView iv_state_finish;
        TextView tv_state;
        TextView tv_comment;

        TextView tv_content;

        private ItemViewHolder(View itemView) {
            super(itemView);
            view_divider = itemView.findViewById(R.id.view_divider);
            ll_main = itemView.findViewById(R.id.ll_main);
            ll_state = itemView.findViewById(R.id.ll_state);
            iv_state_play = itemView.findViewById(R.id.iv_state_play);
            iv_state_record = itemView.findViewById(R.id.iv_state_record);
            iv_state_finish = itemView.findViewById(R.id.iv_state_finish);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_comment = itemView.findViewById(R.id.tv_comment);

            tv_content = itemView.findViewById(R.id.tv_content);

        }
    }

}
