/*
 * Defines the MVP contract for the popular-course header: the presenter fetches course data using
 * a Context and pushes the result, which may be null, to a view that renders it.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.BaseView;

/**
 * 口袋首页精品好课
 */
public interface IPocketPopularContract {

    interface IPocketPopularView extends BaseView{

        void showPocketPopularCourse(PocketPopularInfo info);

    }

    abstract class IPocketPopularPresenter extends BasePresenter<IPocketPopularView>{

        public abstract void getPocketPopularCourse(Context context);

    }
}
