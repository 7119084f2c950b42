/*
 * Builds a home header section for a tag. Each of the five tags has its own case, so the result is
 * non-null for any constant, and building a view already runs its initView and loadCachedData.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;

public class HomeHeaderViewFactory {
    public enum ViewTag{
        BANNER,APP_MENU,POPULAR,SECRET_PAPER,HOT_THREAD_HEAD
    };

    public static  HomeHeaderBaseView  createView(Context context,ViewTag viewTag){
        HomeHeaderBaseView headerBaseView=null;
        // A null tag throws NullPointerException from the switch rather than returning null.
        switch (viewTag){
            case BANNER:
                headerBaseView=new BannerView(context);
                break;
            case APP_MENU:
                headerBaseView=new AppMenusView(context);
                break;
            case POPULAR:
                headerBaseView=new PopularView(context);
                break;
            case HOT_THREAD_HEAD:
                headerBaseView=new HotThreadHeadView(context);
                break;
            case SECRET_PAPER:
                headerBaseView=new SecretPaperView(context);
                break;
        }
        return headerBaseView;
    }
}
