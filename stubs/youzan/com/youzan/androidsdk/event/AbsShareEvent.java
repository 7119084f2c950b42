// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

/** Told when a shop page asks to share a product. */
public abstract class AbsShareEvent {

    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}
