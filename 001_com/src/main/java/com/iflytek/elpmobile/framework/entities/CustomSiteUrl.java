package com.iflytek.elpmobile.framework.entities;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

/**
 * A link in a text (StringUtils.linkify): a tap opens its address in the app's web page. The
 * text's plain content goes with it as what a share of the page says.
 */
public class CustomSiteUrl extends ClickableSpan {

    private final Context context;
    private String url;
    private String shareContent;

    public CustomSiteUrl(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void onClick(View widget) {
        if (url != null && context != null) {
            WebDetailActivity.launch(context, url, shareContent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
