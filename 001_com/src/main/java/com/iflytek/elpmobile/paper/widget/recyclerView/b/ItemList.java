/*
 * Contract for a list source that exposes its items, their count and a loading flag.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.b;

import java.util.List;

public interface ItemList<T> {


    List<T> getItems();

    int getItemCount();

    void setLoading(boolean isLoading);

    boolean isLoading();

}
