/*
 * Base activity that places a subclass's content view under a shared title bar. onCreateActivity,
 * called from BaseFragmentActivity.onCreate, first runs prepareContent. It then inflates a layout
 * holding a HeadView header and a RelativeLayout content area, and adds the view from
 * createContentView to that area. The remaining lifecycle and fragment-message hooks are empty
 * defaults, and onMessage always returns false.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class BaseFragmentActivitywithTitle extends BaseFragmentActivity{

    /**
     * 标题控件的视图对象
     */
    protected HeadView headView;
    /**
     * 内容控件的父视图对象
     */
    private RelativeLayout contentLayout;

    /**
     * prepareContent runs before setContentView, so headView and the layout views are still null
     * during it.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        prepareContent();
        initLayout();
    }

    /**
     * 初始化界面，添加界面视图
     */
    private void initLayout(){
        //获取外部框架
        setContentView(R.layout.base_with_title_activity);
        //获取标题视图控件对象
        headView = (HeadView)findViewById(R.id.base_header);
        // Parent that receives the subclass's content view.
        contentLayout = (RelativeLayout) findViewById(R.id.base_content);
        //添加内容控件
        View contentView = createContentView();
        // A null content view leaves the content area empty.
        if(contentView!=null)
        {
            // The content view is stretched to fill the whole content area.
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(contentView, lParams);
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {

        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... object) {

    }

    /**
     * 创建内容控件,不同的Activity可能有不同的视图实现过程
     * 该控件会被添加到内容控件的父视图中
     * @return 内容控件的视图对象
     */
    abstract protected View createContentView();

    /**
     * 在内容控件创建之前所作的准备工作
     */
    abstract protected void prepareContent();
}
