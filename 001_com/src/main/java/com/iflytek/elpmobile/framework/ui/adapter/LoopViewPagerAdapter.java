/*
 * Concrete looping adapter that shows one banner image per AdInfo and keeps a row of dot
 * indicators in step with the page. The base class calls setCurrentIndicator from onPageSelected
 * to move the activated dot. notifyDataSetChanged first rebuilds the padded pages in the base
 * class, then records the current real position and rebuilds the dots if their number changed.
 * Touches go through a GestureDetector, and a confirmed single tap reports the current real
 * position to OnBannerClickListener.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * Held as the list the caller passed in; after changing its contents the caller must call
     * notifyDataSetChanged.
     */
    private final List<AdInfo> adInfos;
    private DisplayImageOptions displayOptions;
    private final ViewGroup indicatorContainer;
    /**
     * Real index of the shown banner, used both for the activated dot and for click reports.
     */
    private int currentPosition;
    private OnBannerClickListener listener;

    final GestureDetector gestureDetector;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBannerClick(currentPosition);
            }
        }
    };

    @Override
    public Object getItem(int position) {
        return getAdInfo(position);
    }

    public LoopViewPagerAdapter(ViewPager viewPager, List<AdInfo> adInfos, ViewGroup indicatorContainer) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        this.adInfos = adInfos;
        displayOptions = ImageLoader2.getDisplayOptions(R.drawable.banner_default);
        // Tap detection uses the pager's context; events reach it through onTouch.
        gestureDetector = new GestureDetector(viewPager.getContext(), new SingleTapListener());
    }

    private void initIndicators() {
        int count = indicatorContainer.getChildCount();
        // Dots are rebuilt only when their count differs from the ad count and there is more than
        // one ad, so a single banner gets no dots.
        if ((count != this.adInfos.size()) && (this.adInfos.size() > 1)) {
            indicatorContainer.removeAllViews();
            Resources res = indicatorContainer.getResources();
            int widthSize = res.getDimensionPixelOffset(R.dimen.px12);
            int marginSize = res.getDimensionPixelOffset(R.dimen.px12);
            for (int i = 0; i < this.getRealCount(); i++) {
                ImageView imageView = new ImageView(indicatorContainer.getContext());
                // Alpha on the 0-255 scale, so 180 is partly transparent.
                imageView.setAlpha(180);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthSize, widthSize);
                lp.setMargins(marginSize, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                imageView.setLayoutParams(lp);
                imageView.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                // setActivated exists from API 11 (Honeycomb); below that no dot is marked.
                if ((i == currentPosition) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                    imageView.setActivated(true);
                }
                indicatorContainer.addView(imageView);
                count = indicatorContainer.getChildCount();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder2 viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager, container, false);
            viewHolder = new ViewHolder2();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivBanner);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // position is a real index into adInfos, as supplied by the base adapter.
        AdInfo adInfo = this.adInfos.get(position);
        try {
            ImageLoader2.display(adInfo.getImgUri(), viewHolder.imageView, displayOptions);
        } catch (OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }
        return convertView;
    }

    @Override
    public void setCurrentIndicator(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Both the old and the new index must be valid children; for example, with 3 dots,
            // moving from 2 to 0 checks that 3 > 2.
            if (indicatorContainer.getChildCount() > (currentPosition > position ? currentPosition : position)) {
                this.indicatorContainer.getChildAt(currentPosition).setActivated(false);
                this.indicatorContainer.getChildAt(position).setActivated(true);
            }
        }
        // Recorded even when no dots exist, so click reports stay correct.
        this.currentPosition = position;
    }

    @Override
    public int getRealCount() {
        return this.adInfos.size();
    }

    public AdInfo getAdInfo(int position) {
        if ((adInfos == null) || (adInfos.size() == 0)) {
            return null;
        }
        return this.adInfos.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Must follow the base refresh, which may have moved the pager to position 1 before the
        // real position is read.
        currentPosition = getRealPosition();
        initIndicators();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each event feeds the detector and also the base handler, so taps are detected while
        // auto-scroll still pauses and resumes.
        gestureDetector.onTouchEvent(event);
        return super.onTouch(v, event);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout passes without a second tap; returning true
            // marks the tap as handled.
            if (listener != null) {
                listener.onBannerClick(currentPosition);
            }
            return true;
        }
    }

    /** viewpager点击监听器 */
    public interface OnBannerClickListener {

        /**
         * Receives the real index of the tapped banner.
         */
        public void onBannerClick(int position);
    }

    public static class ViewHolder2 {

        ImageView imageView;
        TextView titleView;
    }
}
