/*
 * Shows an English drama dialogue as chat bubbles in a RecyclerView, one row per
 * EnglishDramaModel. getItemViewType puts a row on the right or the left depending on whether it
 * is the player's line and on the playerOnRight flag, which togglePlayerSide flips.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder styles both sides the same
 * way apart from the bubble tail. Player lines get the user's avatar and a blue bubble, other
 * lines an AI avatar and a grey bubble, and only the last row, when it is not the player's, runs a
 * sound animation.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.EnglishDramaModel;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.List;

public class EnglishDramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    /**
     * true puts the player's lines on the right; false puts the other lines there instead.
     */
    private boolean playerOnRight = true;

    private List<EnglishDramaModel> items;

    public EnglishDramaAdapter(List<EnglishDramaModel> items) {
        this.items = items;
    }

    /**
     * Returns the adapter's own list, not a copy; appending to it shows up only after the adapter
     * is notified.
     */
    public List<EnglishDramaModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Equivalent to comparing playerOnRight with isPlayerRole, where equal means right.
        // Example: with playerOnRight true an AI line is TYPE_LEFT; after togglePlayerSide the
        // same line becomes TYPE_RIGHT.
        if (playerOnRight && items.get(position).isPlayerRole()) {
            return TYPE_RIGHT;
        } else if (!playerOnRight && !items.get(position).isPlayerRole()) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_LEFT) {
            // With a null parent the root's layout params are dropped, so full-width, wrap-height
            // params are set explicitly.
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stu_item_english_drama_left, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);
            return new DramaLeftViewHolder(convertView);
        } else if (i == TYPE_RIGHT) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stu_item_english_drama_right, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);
            return new DramaRightViewHolder(convertView);
        }
        // getItemViewType only returns TYPE_LEFT or TYPE_RIGHT, so this null is not reached for
        // view types from that method.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof DramaLeftViewHolder) {
            DramaLeftViewHolder viewHolder = (DramaLeftViewHolder) holder;
            EnglishDramaModel model = items.get(i);
            // Player rows never animate; the animation is stopped because a recycled holder may
            // still be running one started for an AI row.
            if (model.isPlayerRole()) {
                // Loads the current user's image into the round avatar through ImgLoader, passing
                // the same mipmap for both resource arguments.
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_blue_bg);
                viewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_left_blue);
                viewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                    viewHolder.animation.stop();
                }
            } else {
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.stu_english_drama_ai_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_gray_bg);
                viewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_left_white);
                viewHolder.tv_content.setText(model.getSentence());
                // Only the last row counts as the current AI line and gets dark text, a visible
                // sound icon and a started animation, while earlier AI rows are greyed and
                // stopped. Example: with 3 items and an AI line at index 2, only index 2 animates.
                // After a line is appended, the former last row must be rebound before its
                // animation stops.
                if (i == items.size() - 1) {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    viewHolder.iv_sound.setVisibility(View.VISIBLE);
                    // animation is null when the sound icon has no background, so every start and
                    // stop is guarded.
                    if (viewHolder.animation != null && !viewHolder.animation.isRunning()) {
                        viewHolder.animation.start();
                    }
                } else {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                        viewHolder.animation.stop();
                    }
                }
            }
            // Name and sentence are set after the branch for player and AI rows alike.
            viewHolder.tv_name.setText(model.getRole());
            viewHolder.tv_content.setText(model.getSentence());
        } else if (holder instanceof DramaRightViewHolder) {
            DramaRightViewHolder viewHolder = (DramaRightViewHolder) holder;
            EnglishDramaModel model = items.get(i);
            if (model.isPlayerRole()) {
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_blue_bg);
                viewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_right_blue);
                viewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                    viewHolder.animation.stop();
                }
            } else {
                ImgLoader.INSTANCE.loadCircleImage( R.mipmap.stu_english_drama_ai_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_gray_bg);
                viewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_right_white);
                if (i == items.size() - 1) {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    viewHolder.iv_sound.setVisibility(View.VISIBLE);
                    if (viewHolder.animation != null && !viewHolder.animation.isRunning()) {
                        viewHolder.animation.start();
                    }
                } else {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                        viewHolder.animation.stop();
                    }
                }
            }
            viewHolder.tv_name.setText(model.getRole());
            viewHolder.tv_content.setText(model.getSentence());
        }
    }

    /**
     * Only flips the flag; because the view types change, the caller must notify the adapter
     * before rows move to the other side.
     */
    public void togglePlayerSide() {
        this.playerOnRight = !this.playerOnRight;
    }

    /**
     * Holds the left layout's views; animation is the sound icon's background cast to
     * AnimationDrawable, null when there is no background, and the cast throws if the background
     * is another drawable type.
     */
    private class DramaLeftViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;
        AnimationDrawable animation;

        private DramaLeftViewHolder(View itemView) {
            super(itemView);
            this.iv_header = itemView.findViewById(R.id.iv_header);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.iv_sound = itemView.findViewById(R.id.iv_sound);
            this.tv_content = itemView.findViewById(R.id.tv_content);
            this.iv_tail = itemView.findViewById(R.id.iv_tail);
            this.animation = (AnimationDrawable) iv_sound.getBackground();
        }
    }

    /**
     * Same lookup as the left holder, for the right-hand layout.
     */
    private class DramaRightViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;
        AnimationDrawable animation;

        private DramaRightViewHolder(View itemView) {
            super(itemView);
            this.iv_header = itemView.findViewById(R.id.iv_header);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.iv_sound = itemView.findViewById(R.id.iv_sound);
            this.tv_content = itemView.findViewById(R.id.tv_content);
            this.iv_tail = itemView.findViewById(R.id.iv_tail);
            this.animation = (AnimationDrawable) iv_sound.getBackground();
        }
    }
}
