/*
 * Lists one subject's homework papers; both constructors give it the same 6dp gray divider and a
 * transparent selector. Papers are shown through a HomeworkPaperAdapter that loadPapers creates on
 * its first call, so a null adapter means that nothing has been loaded yet, which is how
 * HomeworkActivity decides to query. Click listeners are stored in a field instead of being
 * registered with View.
 */
package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import java.util.List;

public class HomeworkListView extends ListView {

    View.OnClickListener clickListener;

    public HomeworkListView(Context context) {
        super(context);
        setDividerHeight(getContext().getResources().getDimensionPixelSize(R.dimen.margin_6dp));
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#e0e0e0"));
        setDivider(cd);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
    
    /**
     * Later calls reuse the existing adapter and only replace its papers and subject name; any
     * adapter already set must be a HomeworkPaperAdapter for the cast to succeed.
     */
    public final void loadPapers(List<HomeworkPaper> papers, String subjectName) {
        if (getAdapter() == null) {
            HomeworkPaperAdapter adapter = new HomeworkPaperAdapter(this);
            setAdapter(adapter);
        }
        HomeworkPaperAdapter adapter = (HomeworkPaperAdapter)getAdapter();
        adapter.setPapers(papers, subjectName);
    }

    public HomeworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(getContext().getResources().getDimensionPixelSize(R.dimen.margin_6dp));
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#e0e0e0"));
        setDivider(cd);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * super is not called, so the view never registers this listener for its own clicks; it is
     * only kept in clickListener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
