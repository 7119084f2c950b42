package com.iflytek.elpmobile.smartlearning.ui.study;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;

/**
 * The question pages of the TopicViewPager: one MaterialQtView per page (sub question), with the
 * question's material and the pager's listeners; a material page takes the height and scroll its
 * question had on the other pages. Every page is rebuilt when the pager's set changes.
 */
public class TopicPagerAdapter extends PagerAdapter {
    private final TopicViewPager pager;

    public TopicPagerAdapter(TopicViewPager pager) {
        this.pager = pager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AccessoryInfo accessory = pager.mAccessories.get(position);
        MaterialQtView page = new MaterialQtView(pager.mContext, pager.mActivityType, pager.mSubjectId,
                pager.mQuestios.get(accessory.getTopicIndex()), accessory, position, pager.mIsShowMyAnswer);
        page.setScrollListener(pager.mUiChangeListener);
        page.setOptionListener(pager.mSelectListener);
        page.setSubjectiveListener(pager.mPhotoClickListener);
        page.loadMaterial();
        String topicId = page.getTopicId();
        if (topicId != null) {
            ScrollInfo height = pager.mScrollHeightMap.get(topicId);
            if (height != null) {
                page.setContainerHeight(height.y);
            }
            ScrollInfo scroll = pager.mScrollInfoMap.get(topicId);
            if (scroll != null) {
                page.scrollContent(scroll.x, scroll.y);
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pager.mAccessories == null ? 0 : pager.mAccessories.size();
    }
}
