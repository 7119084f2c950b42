/*
 * An ArrayAdapter base for KnowledgePointAsymmetricItem that keeps a LayoutInflater and the style
 * values subclasses use when they bind cells. The constructors are package-private, so only
 * adapters in this package can extend it.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

public class BaseKnowledgePointGridViewAdapter extends ArrayAdapter<KnowledgePointAsymmetricItem> {

    final LayoutInflater layoutInflater;

    /**
     * Text and fill colors start as fully transparent ARGB; some subclasses apply them only after
     * the setters have been called.
     */
    protected int textColor = 0x00000000;

    int backColor = 0x00000000;

    /**
     * A drawable resource id for setBackgroundResource, where 0 means no background.
     */
    int backGround = 0;

    BaseKnowledgePointGridViewAdapter(Context context) {
        // Resource id 0 works here only because every subclass overrides getView and inflates its
        // own layout.
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    BaseKnowledgePointGridViewAdapter(Context context, List<KnowledgePointAsymmetricItem> items) {
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBackGround(int backGround) {
        this.backGround = backGround;
    }
}
