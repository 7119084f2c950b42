/*
 * Assembles one HomeHeadView section by section: each add call gets a view for a ViewTag value
 * from HomeViewFactory and appends it, and every call returns this so calls can be chained before
 * build. Popular, hot-thread-head, secret-paper and brushing-practice sections are added only when
 * no child carries that tag yet. Otherwise the existing child is shown again, so a section hidden
 * by hideViewsByTag comes back instead of being added twice.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.smartlearning.ui.navigation.HomeHeadView;
import com.iflytek.elpmobile.smartlearning.ui.navigation.home.HomeViewFactory;

public class ConcreteBuilder extends HomeHeadBuilder {

    private Context context;
    /**
     * Created once per builder and changed by every call; build returns this same instance, so
     * calls made after build still change the returned view.
     */
    private HomeHeadView headView;

    public ConcreteBuilder(Context context){
        this.context = context;
        headView = new HomeHeadView(this.context);
    }

    @Override
    public HomeHeadBuilder addBanner() {
        headView.addHomeView(HomeViewFactory.createView(context, ViewTag.BANNER.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addAppMenu() {
        headView.addHomeView(HomeViewFactory.createView(context, ViewTag.APP_MENU.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addPopularBanner() {
        headView.addHomeView(HomeViewFactory.createView(context, ViewTag.POPULAR_BANNER.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addPopular() {
        // showSectionIfPresent returns true only when the tag is absent; when it is present, it
        // has already made the existing view visible, so no new view is created.
        if(showSectionIfPresent(ViewTag.POPULAR.getValues())){
            headView.addHomeView(HomeViewFactory.createView(context, ViewTag.POPULAR.getValues()));
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addHotThreadHead() {
        if(showSectionIfPresent(ViewTag.HOT_THREAD_HEAD.getValues())){
            headView.addHomeView(HomeViewFactory.createView(context, ViewTag.HOT_THREAD_HEAD.getValues()));
        }
        return this;
    }

    @Override
    public HomeHeadBuilder removeViewsByTag(String tag) {
        // Children that are not BaseHomeView have no tag to compare and are skipped.
        for(int i=0;i<headView.getChildCount();i++){
            if(headView.getChildAt(i) instanceof BaseHomeView){
                if(TextUtils.equals(((BaseHomeView)headView.getChildAt(i)).getmViewTag(),tag)){
                    headView.removeViewAt(i);
                    // Removing a child shifts later children left, so the index steps back to
                    // check the same slot again; with matching children at 0 and 1, i=0 removes
                    // the first, i goes to -1 and then 0, and the second is removed too.
                    i--;
                }
            }
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addSecretPaper(String tag) {
        if(showSectionIfPresent(ViewTag.SECRET_PAPER.getValues())){
            headView.addHomeView(HomeViewFactory.createView(context, ViewTag.SECRET_PAPER.getValues()),tag);
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addBrushingPractices(String tag) {
        if(showSectionIfPresent(ViewTag.BRUSHING_PRACTICES.getValues())){
            headView.addHomeView(HomeViewFactory.createView(context, ViewTag.BRUSHING_PRACTICES.getValues()),tag);
        }
        return this;
    }

    @Override
    public HomeHeadBuilder hideViewsByTag(String tag) {
        for(int i=0;i<headView.getChildCount();i++){
            if(headView.getChildAt(i) instanceof BaseHomeView){
                BaseHomeView view = (BaseHomeView)headView.getChildAt(i);
                if(TextUtils.equals(view.getmViewTag(),tag)){
                    // GONE keeps the child in place, so showSectionIfPresent can find it and show
                    // it again.
                    view.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }


    @Override
    public HomeHeadView build() {
        return headView;
    }

    /**
     * @return true：不存在；false：已存在，并已设为显示
     */
    private boolean showSectionIfPresent(String tag){
        for(int i=0;i<headView.getChildCount();i++){
            if(headView.getChildAt(i) instanceof BaseHomeView){
                BaseHomeView view = (BaseHomeView)headView.getChildAt(i);
                if(TextUtils.equals(view.getmViewTag(),tag)){
                    view.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        }
        return true;
    }
}
