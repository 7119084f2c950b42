/*
 * A filter dialog with two three-column grids, one for subjects and one for dates, built from a
 * recommendation catalog. showWithCatalog marks the current choices by code, gives each grid a
 * fresh adapter and shows the dialog. The selection lives in each catalog item's isSelected flag.
 * When done is tapped, the first selected item of each list is read and its codes and subject name
 * go to the listener, with empty strings where nothing is selected.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.List;

public class RecommendFilterDialog extends Dialog implements View.OnClickListener {


    private RecyclerView subjectRecycler, monthRecycler;
    private Button doneButton;
    /**
     * Replaced on every showWithCatalog call. onClick reads their item lists to find the
     * selections.
     */
    private CatalogAdapter subjectAdapter, dateAdapter;
    private OnFilterListener filterListener;

    public RecommendFilterDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_filter, null);
        setContentView(dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is fixed to the px595 dimension, whatever the screen width.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.px595);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        subjectRecycler = (RecyclerView) findViewById(R.id.subject_recycler_view);
        monthRecycler = (RecyclerView) findViewById(R.id.month_recycler_view);
        // Both grids lay items out three per row.
        subjectRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectRecycler.setItemAnimator(new DefaultItemAnimator());
        subjectRecycler.setHasFixedSize(true);
        subjectRecycler.setNestedScrollingEnabled(false);
        monthRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        monthRecycler.setItemAnimator(new DefaultItemAnimator());
        monthRecycler.setHasFixedSize(true);
        monthRecycler.setNestedScrollingEnabled(false);
        doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void showWithCatalog(RecCatalog catalog, String dateCode, String subjectCode) {
        // A missing catalog or either list missing means the dialog is silently not shown.
        if (catalog == null || catalog.subjectList == null || catalog.dateList == null) {
            return;
        }
        // markSelected changes the catalog's own item objects, so the flags stay on them after the
        // dialog closes.
        subjectAdapter = new CatalogAdapter(getContext(), markSelected(catalog.subjectList, subjectCode));
        subjectRecycler.setAdapter(subjectAdapter);
        dateAdapter = new CatalogAdapter(getContext(), markSelected(catalog.dateList, dateCode));
        monthRecycler.setAdapter(dateAdapter);
        show();
    }

    private List<RecCatalog.CatalogItem> markSelected(List<RecCatalog.CatalogItem> items, String code) {
        // An empty or null code leaves every flag as it was. For example, with codes "a", "b" and
        // "c" and the code "b", only "b" ends up selected and the other two are cleared.
        if (items == null || TextUtils.isEmpty(code)) {
            return items;
        }
        for (RecCatalog.CatalogItem item : items) {
            if (code.equals(item.code)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        // Relies on both adapters having been created by showWithCatalog before the dialog could
        // be shown.
        if (v == doneButton) {
            if (filterListener != null) {
                // Each selection is looked up again for every argument. If nothing is selected in
                // a list, its arguments become "".
                filterListener.onFilterSelected(findSelectedItem(subjectAdapter.getItems()) != null ? findSelectedItem(subjectAdapter.getItems()).code : "",
                        findSelectedItem(subjectAdapter.getItems()) != null ? findSelectedItem(subjectAdapter.getItems()).name : "",
                        findSelectedItem(dateAdapter.getItems()) != null ? findSelectedItem(dateAdapter.getItems()).code : "");
            }
            // The dialog closes on done even when no listener is set.
            dismiss();
        }
    }

    /**
     * Returns the first flagged item, so if several are flagged the earliest in the list wins. A
     * null list or no flag gives null.
     */
    private RecCatalog.CatalogItem findSelectedItem(List<RecCatalog.CatalogItem> items) {
        if (items == null) {
            return null;
        }
        for (RecCatalog.CatalogItem item : items) {
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }

    public void setOnFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface OnFilterListener {

        public void onFilterSelected(String subjectCode, String subjectName, String dateCode);
    }
}
