/*
 * Renders one feed item as expandable text above a grid of images. initView looks up the grid and
 * the text view, and updateView then binds the inherited mThreadInfo. It applies the click type
 * and read colour, and binds the title or content with the shared expand-state array at mPosition.
 * It then builds a NineGridViewClickAdapter from every cover image, or else from every plain image
 * URL. The grid's tag holds the id of the item that last received an adapter, so binding the same
 * item again keeps the existing adapter.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.NineGridViewClickAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ExpandableTextView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ClickType;

import java.util.ArrayList;

/**
 * 显示 "审问中" FeedInfo项目内容 （9张网格图类型）
 *
 */
public class NineGridItemView<T> extends ImageThreadItemView {

    private NineGridView gridView;
    private ExpandableTextView contentText;

    /**
     * The same caller-owned array passed in as isCollapsed. It is handed to bindState together
     * with mPosition.
     */
    private SparseBooleanArray expandStates;

    public NineGridItemView(Context context, T t, PageCallback pageCallback, SparseBooleanArray isCollapsed) {
        super(context, t, pageCallback);

        this.expandStates = isCollapsed;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_content_nine_grid_layout, this);
        gridView = (NineGridView) findViewById(R.id.thread_list_item_gird_image);
        contentText = (ExpandableTextView) findViewById(R.id.thread_list_item_middle_content);
    }

    @Override
    public void updateView() {
        //  FeedInfo标题 设置高度及展开点击点类型
        if (ClickType.DISABLE  == ClickType.getDefineByValue(mThreadInfo.options.clickType )) {
            // options is read without a null check, so a bound item must carry non-null options.
            // DISABLE passes false to setHideButton, and any other result passes true.
            contentText.setHideButton(false);
        } else {
            contentText.setHideButton(true);
        }
        // 设置是否已读状态，已读为灰色显示
        if (mThreadInfo.isIsRead()) {
            // Read items use color_a5a9af and unread ones color_262729. Both branches set a
            // colour, so no earlier colour remains.
            contentText.setContentTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            contentText.setContentTextColor(getResources().getColor(R.color.color_262729));
        }
        // 显示标题
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            // The title comes first, then mixContent.content. If both are empty, the text view is
            // hidden and bindState is skipped.
            contentText.bindState(mThreadInfo.title, expandStates, mPosition);
            contentText.setVisibility(View.VISIBLE);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            contentText.bindState(mThreadInfo.mixContent.content, expandStates, mPosition);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        if (mThreadInfo.mixContent != null) {
            // Filled only when a new adapter is built. When the tag already matches, the list
            // stays empty and unused.
            ArrayList<ImageInfo> imageItems = new ArrayList<>();
            if(mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0){
                // coverImages take priority over images, and every element is used, not only the
                // first.
                gridView.setVisibility(View.VISIBLE);
                //  根据id 判断次信息内容加载过 避免重复加载
                if(gridView.getTag()== null || !gridView.getTag().equals(mThreadInfo.id)){
                    // The adapter is rebuilt only when the tag is unset or differs from
                    // mThreadInfo.id. For example, binding the item with id 42 twice builds one
                    // adapter; the second call only makes the grid visible.
                    for (int i = 0; i < mThreadInfo.mixContent.coverImages.size() ; i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        // Each cover supplies thumbnailX120 as the thumbnail and originalUrl as
                        // the big image.
                        imageInfo.setThumbnailUrl(mThreadInfo.mixContent.coverImages.get(i).thumbnailX120);
                        imageInfo.setBigImageUrl(mThreadInfo.mixContent.coverImages.get(i).originalUrl);
                        imageItems.add(imageInfo);
                    }
                    gridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageItems,mThreadInfo));
                    // Set after the adapter, so the next bind with the same id skips the loop.
                    gridView.setTag(mThreadInfo.id);
                }
            }else if(mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0){
                gridView.setVisibility(View.VISIBLE);
                if(gridView.getTag()== null || !gridView.getTag().equals(mThreadInfo.id)){
                    for (int i = 0; i < mThreadInfo.mixContent.images.size() ; i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        // A plain URL has no separate thumbnail, so it is used for both sizes.
                        imageInfo.setThumbnailUrl(mThreadInfo.mixContent.images.get(i));
                        imageInfo.setBigImageUrl(mThreadInfo.mixContent.images.get(i));
                        imageItems.add(imageInfo);
                    }
                    gridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageItems,mThreadInfo));
                    gridView.setTag(mThreadInfo.id);
                }
            }else {
                // Hiding the grid leaves its tag and adapter in place. A later bind of the same id
                // with images therefore reuses that adapter.
                gridView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
    }


}
