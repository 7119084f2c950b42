/*
 * Renders one comment in a feed's comment list: the commenter's avatar, name and relative time,
 * the text with a coloured "@name" prefix when it is a reply, a like count and icon, and any
 * attached images in rows of three. bindComment fills everything from a Comment and then builds an
 * ImagePagerAdapter over that comment's thumbnails. Tapping a thumbnail hands that adapter to the
 * OnCommentActionListener, which owns the pager that shows it; tapping a full-size page calls
 * onItemClick again. Tapping the like area sends a like request through CommunityManager, passing
 * a CommentLikeListener for this view and comment.
 */
package com.iflytek.elpmobile.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.R;
import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedCommentItem extends RelativeLayout implements View.OnClickListener {
    private SquareImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView likeCountView;
    private LinearLayout imageContainer;

    private RelativeLayout likeArea;
    private ImageView likeIcon;

    private List<ImageView> imageViews;

    /**
     * onItemClick fires on thumbnail and full-size taps alike; onAdapterReady follows it only for
     * thumbnail taps and carries this comment's adapter.
     */
    public interface OnCommentActionListener {
        public void onItemClick();

        public void onAdapterReady(ImagePagerAdapter adapter);
    }

    OnCommentActionListener itemListener;

    ImagePagerAdapter imageAdapter;

    Comment comment;

    /**
     * Must be set before any image is tapped, since the click handlers call it without a null
     * check.
     */
    public void setItemListener(OnCommentActionListener listener) {
        itemListener = listener;
    }

    private Context context;

    public FeedCommentItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FeedCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList<ImageView>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.feed_comment_item, this, true);

        avatarView = (SquareImageView) findViewById(R.id.avatar);
        timeView = (TextView) findViewById(R.id.time_text);

        likeArea = (RelativeLayout) findViewById(R.id.like_layout);
        likeArea.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.like_count_text);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        nameView = (TextView) findViewById(R.id.name_text);
        contentView = (TextView) findViewById(R.id.content_text);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
    }

    public void bindComment(FeedItem usedWith, Comment comment) {
        // A fresh list means the adapter built at the end sees only this comment's images, even
        // when the view is bound again for another comment.
        imageViews = new ArrayList<ImageView>();
        this.comment = comment;
        // 用户信息
        ImageLoader2.displayImage(comment.creator.iconUrl, avatarView,
                ImageLoader2.buildOptions(comment.creator.gender == CommUser.Gender.MALE ? R.drawable.default_avatar_male
                        : R.drawable.default_avatar_female, true, true));
        nameView.setText(comment.creator.name);
        // Relies on this.comment being set just above, because updateLikeState reads the field
        // rather than a parameter.
        updateLikeState();
        timeView.setText(formatTime(comment.createTime));

        // A non-empty replyCommentId marks a reply, and the replied-to author's name is then read
        // from childComment, which must be present. The coloured span covers "@" plus that name
        // and nothing else, framed by "回复" before and the text after.
        if (!TextUtils.isEmpty(comment.replyCommentId)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("回复");
            String content = "@" + comment.childComment.creator.name;
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#06C1AE")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spanString);
            ssb.append("："+comment.text);
            contentView.setText(ssb);
        } else {
            contentView.setText(comment.text);
        }

        // 填充九宫格图片
        imageContainer.removeAllViews();
        int sr_size = comment.imageUrls.size();
        // Same rounding up as the header: 4 images give 4 % 3 = 1, so 4 / 3 + 1 = 2 rows.
        int row = (sr_size % 3 == 0 ? sr_size / 3 : sr_size / 3 + 1);
        for (int i = 0; i < row; i++) {
            LinearLayout container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.feed_image_row, null);

            for (int j = 0; j < 3; ++j) {
                // 处理多张图片时,最后一行可能不足一行的情况
                int count = i * 3 + j;
                if (count >= sr_size) break;
                final ImageView imgView = (ImageView) container.getChildAt(j);
                ImageLoader2.displayImage(comment.imageUrls.get(count).middleImageUrl, imgView, ImageLoader2.buildOptions(true, true));
                imgView.setScaleType(ScaleType.FIT_XY);

                imageViews.add(imgView);
                // The handler reads imageAdapter when tapped, not when created, so it gets the
                // adapter assigned at the end of bindComment.
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.onItemClick();
                        itemListener.onAdapterReady(imageAdapter);
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.image_row_margin_top);
            imageContainer.addView(container, params);
        }

        // Built after the loop, once imageViews holds every thumbnail of this comment.
        imageAdapter = new ImagePagerAdapter(this.context);
    }

    /**
     * Parses the time with the SS pattern from DateTimeUtils rather than as raw milliseconds, then
     * applies the same buckets: under a minute seconds, under an hour minutes, under a day hours,
     * otherwise month-day and time. E.g. 30,000 ms ago gives min 0, so "30秒前". Null yields an
     * empty string.
     */
    private String formatTime(String utcTime) {
        String time = "";

        if (utcTime != null) {
            long ts = DateTimeUtils.parseTimeMillis(DateTimeUtils.DateFormater.SS.getValue(), utcTime);
            Date curDate = new Date(System.currentTimeMillis());
            Date date = new Date(ts);
            long diff = curDate.getTime() - ts;
            long sec = diff / 1000;
            long min = diff / (60 * 1000);
            long hour = diff / (60 * 60 * 1000);

            if (min < 1) {
                time = String.valueOf(sec) + "秒前";
            } else if (min < 60) {
                time = String.valueOf(min) + "分钟前";
            } else if (hour < 24) {
                time = String.valueOf(hour) + "小时前";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm");
                time = sdf.format(date);
            }
        }

        return time;
    }

    @Override
    public void onClick(View view) {
        if (view == likeArea) {
            onCommentClicked(comment);
        }
    }

    /**
     * Refreshes the count, colour and icon from comment.likeCount and comment.liked; needs comment
     * set, and must be called again after those fields change.
     */
    final void updateLikeState() {
        likeCountView.setText(String.valueOf(comment.likeCount));
        likeCountView.setTextColor(comment.liked ? Color.parseColor("#F14806")
                : Color.parseColor("#969696"));
        likeIcon.setImageResource(comment.liked ? R.drawable.ic_liked
                : R.drawable.ic_like);
    }

    /**
     * A null comment, as before the first bindComment, makes the like click a no-op.
     */
    private void onCommentClicked(final Comment comment) {
        if (comment != null) {
            CommunityManager.getInstance().likeComment(getContext(), comment, new CommentLikeListener(this, comment));
        }
    }

    /**
     * Public so listeners can receive it through onAdapterReady; each page is a plain ImageView
     * made from the thumbnail at that position.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<ImageView> views;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            views = new ArrayList<ImageView>(imageViews.size());
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        public Object getItem(int position) {
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            // Keeps views in step with the pages the pager currently holds.
            views.remove(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = new ImageView(context);
            // Reuses the thumbnail's bitmap; a thumbnail that has not loaded yet gives a blank
            // page.
            BitmapDrawable drawable = (BitmapDrawable) imageViews.get(position).getDrawable();

            view.setScaleType(ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onItemClick();
                }
            });

            if (drawable != null) {
                view.setImageBitmap(drawable.getBitmap());
            }

            views.add(view);
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    }
}
