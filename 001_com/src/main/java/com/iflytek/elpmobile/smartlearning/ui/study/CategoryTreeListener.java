package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.CategoryInfo;

public interface CategoryTreeListener {
    void onCategorySelected(CategoryInfo info, boolean fromChild);
}
