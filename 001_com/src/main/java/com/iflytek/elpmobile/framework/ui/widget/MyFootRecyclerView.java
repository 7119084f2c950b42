/*
 * RecyclerView that asks an OnLoadMoreListener for more items while the user scrolls near the end
 * of a list whose size is 20n+1, then waits for finishLoading before asking again. The scroll
 * listener each constructor adds does all the checks and needs a LinearLayoutManager.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyFootRecyclerView extends RecyclerView {

    public MyFootRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public MyFootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public MyFootRecyclerView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initScrollListener();
    }

    private OnLoadMoreListener loadMoreListener;

    public void initScrollListener(){
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any layout manager that is not a LinearLayoutManager or a subclass makes this
                // cast throw on the first scroll.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                itemCount = linearLayoutManager.getItemCount();
                // This fires only when the item count is 21, 41, 61 and so on. The last visible
                // position must then reach count - 11 or beyond: 41 items means position 30 or later.
                if (itemCount >= 21 && (itemCount - 1) % 20 == 0){
                    int positon = itemCount-11;
                    if (lastVisiblePosition >= positon){
                        if (!loading){
                            if (loadMoreListener != null){
                                // Set before the callback so scroll events during the load do not
                                // request again; only finishLoading clears it.
                                loading = true;
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    private int lastVisiblePosition;
    private int itemCount;
    private boolean loading;

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    /**
     * Until this is called, onLoadMore never fires again, whatever the scroll position.
     */
    public void finishLoading(){
        loading = false;
    }


}
