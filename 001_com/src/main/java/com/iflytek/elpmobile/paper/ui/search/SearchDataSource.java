/*
 * Contract a concrete search screen fills in; CommonSearchActivity calls the init methods once
 * while building its views, startSearch for each non-blank query, and removeAllData whenever the
 * box is emptied or an empty or error state is shown.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public interface SearchDataSource {

    /**
     * 定义数据源
     */
    RecyclerView.Adapter initAdapter();

    /**
     * 有数据时使用的刷新模式
     */
    DropdownFreshView.DropMode initDropdownMode();

    /**
     * 启动搜索时的业务逻辑。
     */
    void startSearch(DropdownFreshView.DropMode dropMode, String searchText);

    /**
     * 清除所有数据
     */
    void removeAllData();

    /**
     * 输入框提示文字
     */
    String initHintText();

    /**
     * 定义可扩展View
     */
    View initExtendView();
}
