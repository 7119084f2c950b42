/*
 * Maps a view tag to a home card view: secret-paper and brushing-practice tags get their card
 * views, built with that tag. Banner, app-menu, hot-thread-head, popular-banner and any tag that
 * matches nothing return null, which callers must handle.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.home;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.paper.ui.home.BrushingStudyCardView;
import com.iflytek.elpmobile.paper.ui.home.EnhanceVolumeCardView;

public class HomeViewFactory {


    public static BaseHomeView createView(Context cxt, String tag) {
        // Stays null unless one of the card branches below assigns it.
        BaseHomeView view = null;
        if(TextUtils.equals(tag,ViewTag.BANNER.getValues())
                || TextUtils.equals(tag, ViewTag.APP_MENU.getValues())
                   ||  TextUtils.equals(tag,ViewTag.HOT_THREAD_HEAD.getValues())){
            return null;
        }else if(TextUtils.equals(tag,ViewTag.POPULAR_BANNER.getValues())){
            return null;
        }else if(TextUtils.equals(tag,ViewTag.SECRET_PAPER.getValues())){
            view = new EnhanceVolumeCardView(cxt,tag);
        }else if(TextUtils.equals(tag,ViewTag.BRUSHING_PRACTICES.getValues())){
            view =  new BrushingStudyCardView(cxt,tag);
        }
        return view;
    }
}
