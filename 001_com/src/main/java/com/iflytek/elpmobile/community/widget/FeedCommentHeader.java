/*
 * Shows the top of a feed detail screen: the author's avatar, name and relative post time, the
 * first topic name in colour before the feed text, the feed's images in rows of three, and a likes
 * tab and a comments tab. bindFeed fills every view from a FeedItem and records each thumbnail in
 * imageViews. bindViewPager must be called before any thumbnail is tapped, because the tap handler
 * uses the pager and adapter it sets. Tapping a thumbnail opens the shared ViewPager at that
 * image, and tapping the full-size image clears the adapter again. Tab clicks switch which
 * indicator is visible, which is the selected-tab state isCommentSelected reads, and report the
 * change to an OnTabSelectListener.
 */
package com.iflytek.elpmobile.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedCommentHeader extends RelativeLayout implements View.OnClickListener {
    private SquareImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView likeCountView, commentCountView;
    private View likeIndicator, commentIndicator;
    private LinearLayout imageContainer;

    private List<ImageView> imageViews;

    ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;

    static int TAB_LIKE = 0;
    static int TAB_COMMENT = 1;

    /**
     * Called only when the selected tab actually changes, not when the current tab is clicked
     * again.
     */
    public interface OnTabSelectListener {
        public void onLikeSelected();
        public void onCommentSelected();
    }

    private OnTabSelectListener tabListener;
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabListener = listener;
    }

    int currentTab = TAB_COMMENT;

    private Context context;

    public FeedCommentHeader(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FeedCommentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList<ImageView>();
        setBackgroundColor(Color.WHITE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.feed_comment_header, this, true);

        avatarView = (SquareImageView) findViewById(R.id.avatar);
        timeView = (TextView) findViewById(R.id.time_text);

        commentCountView = (TextView) findViewById(R.id.comment_count_text);
        commentCountView.setOnClickListener(this);
        commentIndicator = findViewById(R.id.comment_indicator);

        likeCountView = (TextView) findViewById(R.id.like_count_text);
        likeCountView.setOnClickListener(this);
        likeIndicator = findViewById(R.id.like_indicator);

        nameView = (TextView) findViewById(R.id.name_text);
        contentView = (TextView) findViewById(R.id.content_text);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);

        // 默认评论
        selectComment();
    }

    /**
     * The adapter reads imageViews live, so its page count follows whatever bindFeed has added,
     * even after this call.
     */
    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        pagerAdapter = new ImagePagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
    }

      /**
       * Expects feed.creator, imageUrls and a topics list with at least one entry to be non-null;
       * only topics.get(0) is shown.
       */
      public void bindFeed(FeedItem feed) {
        // 用户信息
        ImageLoader2.displayImage(feed.creator.iconUrl, avatarView,
                ImageLoader2.buildOptions(feed.creator.gender == CommUser.Gender.MALE ? R.drawable.default_avatar_male
                        : R.drawable.default_avatar_female, true, true));
        nameView.setText(feed.creator.name);
        commentCountView.setText("评论  " + String.valueOf(feed.commentCount));
        likeCountView.setText("赞  " + String.valueOf(feed.likeCount));
        timeView.setText(formatTime(feed.publishTime));

        // Topic和内容
        SpannableString  str = new SpannableString(feed.topics.get(0).name + " " +  feed.text);
        // The span covers exactly the topic name's characters, leaving the space and the feed text
        // in the default colour.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#06C1AE")), 0, feed.topics.get(0).name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(str);

        // 填充九宫格图片
        imageContainer.removeAllViews();
        int sr_size = feed.imageUrls.size();
        // Rows are the image count divided by three, rounded up: 7 images give 7 % 3 = 1, so 7 / 3
        // + 1 = 3 rows, the last holding one image.
        int row = (sr_size % 3 == 0 ? sr_size / 3 : sr_size / 3 + 1);
        for (int i = 0; i < row; i++) {
            // Each row layout must hold at least three ImageView children, addressed by index j.
            LinearLayout container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.feed_image_row, null);

            for (int j = 0; j < 3; ++j) {
                // 处理多张图片时,最后一行可能不足一行的情况
                int count = i * 3 + j;
                // Slots past the last image in the final row are left as the row layout defines
                // them, with no image or click handler.
                if (count >= sr_size) break;

                ImageView imgView = (ImageView) container.getChildAt(j);
                ImageLoader2.displayImage(feed.imageUrls.get(count).middleImageUrl, imgView, ImageLoader2.buildOptions(true, true));
                imgView.setScaleType(ScaleType.FIT_XY);

                imageViews.add(imgView);
                // Copied into a final local so the handler keeps this image's overall index, e.g.
                // row 1, column 2 gives 1 * 3 + 2 = 5.
                final int current = count;

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the adapter again brings back the pages that a tap on a
                        // full-size image removed, then jumps to the tapped image.
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(current);
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.image_row_margin_top);
            imageContainer.addView(container, params);
        }
    }


    /**
     * Treats the string as epoch milliseconds; Long.valueOf throws NumberFormatException for
     * anything else. Under a minute shows seconds, under an hour minutes, under a day hours:
     * 5,400,000 ms ago gives min 90 and hour 1, so "1小时前". Older posts show month-day and time,
     * and null gives an empty string.
     */
    private String formatTime(String utcTime) {
        String time = "";

        if (utcTime != null) {
            long ts = Long.valueOf(utcTime);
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


    private void selectLike() {
        // The visibility check makes a click on the tab that is already selected do nothing, so
        // the listener is not called twice.
        if (likeIndicator.getVisibility() != VISIBLE) {
            likeCountView.setTextColor(Color.parseColor("#656565"));
            likeIndicator.setVisibility(View.VISIBLE);
            commentCountView.setTextColor(Color.parseColor("#969696"));
            commentIndicator.setVisibility(View.INVISIBLE);
            if (tabListener != null) {
                tabListener.onLikeSelected();
            }
        }
    }

    private void selectComment() {
        if (commentIndicator.getVisibility() != VISIBLE) {
            commentCountView.setTextColor(Color.parseColor("#656565"));
            commentIndicator.setVisibility(View.VISIBLE);
            likeCountView.setTextColor(Color.parseColor("#969696"));
            likeIndicator.setVisibility(View.INVISIBLE);

            if (tabListener != null) {
                tabListener.onCommentSelected();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == likeCountView) {
            selectLike();
        } else if (view == commentCountView) {
            selectComment();
        }
    }

    /**
     * Returns the first thumbnail's bitmap, or null when the feed had no images; the image view's
     * drawable must be a BitmapDrawable by then.
     */
    public Bitmap getFirstImage() {
        if (imageContainer.getChildCount() > 0) {
            LinearLayout layout = (LinearLayout)imageContainer.getChildAt(0);
            if (layout.getChildCount() > 0) {
                ImageView child = (ImageView)layout.getChildAt(0);
                return ((BitmapDrawable)child.getDrawable()).getBitmap();
            }
        }
        return null;
    }

    public void setLikeCount(int count) {
        likeCountView.setText("赞  " + String.valueOf(count));
    }

    public void setCommentCount(int count) {
        commentCountView.setText("评论  " + String.valueOf(count));
    }

    /**
     * Reads the same indicator visibility that selectComment and selectLike set.
     */
    public boolean isCommentSelected() {
        if (commentIndicator.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Pages mirror imageViews one to one, each a new ScaleImageView built from the thumbnail at
     * that position.
     */
    class ImagePagerAdapter extends PagerAdapter {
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

        /**
         * Removes the page from the pager and from views, which tracks the pages currently alive.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            views.remove(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ScaleImageView view = new ScaleImageView(context);
            // Reuses the bitmap already shown in the thumbnail instead of loading the URL again; a
            // thumbnail still without a drawable gives an empty page.
            BitmapDrawable drawable = (BitmapDrawable) imageViews.get(position).getDrawable();

            view.setScaleType(ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the adapter takes every page out of the pager, which works as
                    // closing the full-size view.
                    viewPager.setAdapter(null);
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
