/*
 * Shows the lines of a drama as chat bubbles in one of two row layouts, left or right. The side
 * comes from playerOnRight: the player's lines sit on the side the flag names and every other line
 * sits on the opposite side. Player lines get the user's avatar, a blue bubble and white text.
 * Other lines get the AI avatar and a gray bubble; among them only the line at the last position
 * shows the sound icon with its running frame animation, while earlier ones are dimmed.
 * toggleSides flips the flag, and since view types are read from it at bind time, rows on screen
 * switch sides only once they are bound again.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.adapter;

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
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class EnglishDramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;

    /**
     * True puts the player's lines on the right and the rest on the left; false swaps them.
     */
    private boolean playerOnRight = true;   // 参演人员显示在右侧

    private List<EnglishDramaModel> dramaList;

    public EnglishDramaAdapter(List<EnglishDramaModel> cachedLineModels) {
        this.dramaList = cachedLineModels;
    }

    public List<EnglishDramaModel> getDramaList() {
        return dramaList;
    }


    @Override
    public int getItemCount() {
        return dramaList.size();
    }

    /**
     * For example, with playerOnRight false, a player line falls through both tests and returns
     * VIEW_TYPE_LEFT, while an AI line matches the second test and goes right.
     */
    @Override
    public int getItemViewType(int position) {

        if (playerOnRight && dramaList.get(position).isPlayerRole()) {
            return VIEW_TYPE_RIGHT;
        } else if (!playerOnRight && (!dramaList.get(position).isPlayerRole())) {
            return VIEW_TYPE_RIGHT;
        } else {
            return VIEW_TYPE_LEFT;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields these two values, so this adapter never reaches the null
        // return below.
        if (viewType == VIEW_TYPE_LEFT) {
            // A null parent drops the XML root's layout params, so width and height are set by
            // hand on the next line, the same way for both sides.
            View leftInflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_english_drama_left, null, false);
            leftInflateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LeftItemViewHolder(leftInflateView);
        } else if (viewType == VIEW_TYPE_RIGHT) {
            View rightInflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_english_drama_right, null, false);
            rightInflateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RightItemViewHolder(rightInflateView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The left and right branches match step for step apart from the tail images, which point
        // toward their own side.
        if (holder instanceof LeftItemViewHolder) {
            final LeftItemViewHolder leftItemViewHolder = (LeftItemViewHolder) holder;

            EnglishDramaModel englishDramaModel = dramaList.get(position);
            if (englishDramaModel.isPlayerRole()) {
                // 当前玩家，和右侧显示一样
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, leftItemViewHolder.iv_header);
                leftItemViewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_blue_bg);
                leftItemViewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_left_blue);
                leftItemViewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                // Player rows hide the sound icon and stop any animation still running from a
                // recycled holder that last showed the final AI line.
                leftItemViewHolder.iv_sound.setVisibility(View.INVISIBLE);

                if (leftItemViewHolder.animation != null && leftItemViewHolder.animation.isRunning()) {
                    leftItemViewHolder.animation.stop();
                }

            } else {
                // AI配音
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.stu_english_drama_ai_avatar, leftItemViewHolder.iv_header);
                leftItemViewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_gray_bg);
                leftItemViewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_left_white);

                leftItemViewHolder.tv_content.setText(englishDramaModel.getSentence());
                // Only the last position animates. The animation starts or stops only here, so
                // when a line is appended, the row that was last keeps animating until it is bound
                // again.
                if (position == dramaList.size() - 1) {
                    // 动画
                    leftItemViewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    leftItemViewHolder.iv_sound.setVisibility(View.VISIBLE);
                    // The running check avoids restarting an animation already in progress;
                    // animation is null when the sound icon has no background.
                    if (leftItemViewHolder.animation != null && !leftItemViewHolder.animation.isRunning()) {
                        leftItemViewHolder.animation.start();
                    }

                } else {
                    leftItemViewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    leftItemViewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (leftItemViewHolder.animation != null && leftItemViewHolder.animation.isRunning()) {
                        leftItemViewHolder.animation.stop();
                    }

                }
            }


            // Role name and sentence are set after the branch, for player and AI lines alike.
            leftItemViewHolder.tv_name.setText(englishDramaModel.getRole());
            leftItemViewHolder.tv_content.setText(englishDramaModel.getSentence());

        } else if (holder instanceof RightItemViewHolder) {
            final RightItemViewHolder rightItemViewHolder = (RightItemViewHolder) holder;

            EnglishDramaModel englishDramaModel = dramaList.get(position);
            // Same handling as the player case of the left row, with the right-pointing blue tail.
            if (englishDramaModel.isPlayerRole()) {
                // 当前玩家，和左侧显示一样
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage(), R.mipmap.stu_english_drama_chang_avatar, R.mipmap.stu_english_drama_chang_avatar, rightItemViewHolder.iv_header);
                rightItemViewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_blue_bg);
                rightItemViewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_right_blue);
                rightItemViewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                rightItemViewHolder.iv_sound.setVisibility(View.INVISIBLE);

                if (rightItemViewHolder.animation != null && rightItemViewHolder.animation.isRunning()) {
                    rightItemViewHolder.animation.stop();
                }

            } else {
                // AI配音
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.stu_english_drama_ai_avatar, rightItemViewHolder.iv_header);
                rightItemViewHolder.tv_content.setBackgroundResource(R.drawable.stu_english_drama_item_gray_bg);
                rightItemViewHolder.iv_tail.setBackgroundResource(R.mipmap.stu_english_drama_tail_right_white);

                // Same last-position rule as the left row: the final AI line is dark and animated,
                // and earlier ones are dimmed with their animation stopped.
                if (position == dramaList.size() - 1) {
                    // 动画
                    rightItemViewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    rightItemViewHolder.iv_sound.setVisibility(View.VISIBLE);
                    if (rightItemViewHolder.animation != null && !rightItemViewHolder.animation.isRunning()) {
                        rightItemViewHolder.animation.start();
                    }

                } else {
                    rightItemViewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    rightItemViewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (rightItemViewHolder.animation != null && rightItemViewHolder.animation.isRunning()) {
                        rightItemViewHolder.animation.stop();
                    }
                }
            }

            rightItemViewHolder.tv_name.setText(englishDramaModel.getRole());
            rightItemViewHolder.tv_content.setText(englishDramaModel.getSentence());

        }
    }

    /**
     * Nothing here notifies the adapter; rows change side only when RecyclerView rebinds them and
     * calls getItemViewType again.
     */
    public void toggleSides() {
        playerOnRight = !playerOnRight;
    }

    /**
     * Caches the left row's views. The sound icon's background is cast to AnimationDrawable, so
     * the layout has to give it a frame animation or no background at all.
     */
    private class LeftItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;

        AnimationDrawable animation;

        private LeftItemViewHolder(View itemView) {
            super(itemView);

            iv_header = itemView.findViewById(R.id.iv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_sound = itemView.findViewById(R.id.iv_sound);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_tail = itemView.findViewById(R.id.iv_tail);

            animation = (AnimationDrawable) iv_sound.getBackground();

        }
    }

    /**
     * Mirror of the left holder for right-side rows, with the same cast of the sound icon's
     * background.
     */
    private class RightItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;

        AnimationDrawable animation;

        private RightItemViewHolder(View itemView) {
            super(itemView);

            iv_header = itemView.findViewById(R.id.iv_header);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_sound = itemView.findViewById(R.id.iv_sound);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_tail = itemView.findViewById(R.id.iv_tail);

            animation = (AnimationDrawable) iv_sound.getBackground();
        }
    }

}
