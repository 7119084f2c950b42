/*
 * Frame that holds a picture grid and a large-picture view, and shows the grid only when there are
 * images to display. The constructor adds the large-picture view and keeps it hidden. The grid is
 * added only by createGrid, which must run before showImages or showMixImages because both use it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.List;

public class PictureLayout extends FrameLayout {

    /** 内部所包含的控件，动态添加 */
    private PictureGridView pictureGrid; // 在动态列表中使用的图片列表演示控件
    private PlaygroundPicture playgroundPicture; // 在详细信息中使用的大图显示控件
    private Context context;

    public PictureLayout(Context context) {
        this(context, null);
    }

    public PictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        playgroundPicture = new PlaygroundPicture(this.context);
        playgroundPicture.setVisibility(View.GONE);
        this.addView(playgroundPicture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 显示新的纯图片列表，从Cache中提取显示 */
    public void showImages(List<String> imagesPath, ThreadInfo dynamicInfo, boolean enableWave) {
        // Both children are hidden first, so an empty list leaves nothing visible inside this
        // layout, while the layout's own visibility stays as it was.
        pictureGrid.setVisibility(View.GONE);
        playgroundPicture.setVisibility(View.GONE);
        if (imagesPath.size() > 0) {
            pictureGrid.showImages(imagesPath, dynamicInfo, enableWave);
            pictureGrid.setVisibility(View.VISIBLE);
            // The layout itself is switched on as well, so a hidden PictureLayout shows again once
            // images arrive.
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示新的图文列表 从Cache中提取显示
     * 
     * @param mixImages
     * @param dynamicInfo
     * @param enableWave
     */
    public void showMixImages(List<ThreadInfo.MixImages> mixImages, ThreadInfo dynamicInfo, boolean enableWave) {
        pictureGrid.setVisibility(View.GONE);
        playgroundPicture.setVisibility(View.GONE);
        if (mixImages.size() > 0) {
            pictureGrid.showMixImages(mixImages, dynamicInfo, enableWave);
            pictureGrid.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建图片列表控件对象
     * @param isPreParserView 是否为预览View
     */
    public void createGrid(boolean isPreParserView) {
        // Each call creates and adds another grid, and only the newest one is kept in pictureGrid.
        pictureGrid = new PictureGridView(context, isPreParserView);
        pictureGrid.setVisibility(View.GONE);
        addView(pictureGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

}
