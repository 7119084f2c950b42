/*
 * Provides a drop-down school picker shown below a top bar found inside the given anchor view. The
 * popup keeps a drop-arrow image in step with its state: show sets the up drawable, while hide and
 * any dismissal set the down drawable. On build it marks the student's own school as selected. A
 * tap on a school marks it, reports it through SchoolSelectListener and closes the popup, so
 * setListener must be called before the popup is shown.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationSchoolAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationSchoolInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class VacationSchoolPopWindow extends PopupWindow implements View.OnClickListener
{
    private Context context;
    private VacationSchoolAdapter schoolAdapter;
    private ListView schoolListView;
    private List<VacationSchoolInfo> schools = new ArrayList<VacationSchoolInfo>();
    private View anchorView;
    private RelativeLayout topbarLayout;
    private ImageView dropImage;
    private SchoolSelectListener listener;

    public VacationSchoolPopWindow(Context context, List<VacationSchoolInfo> schools, View anchorView)
    {
        super(context);
        this.context = context;
        this.schools = schools;
        this.anchorView = anchorView;
        initViews();
    }

    private void initViews()
    {
        View v = LayoutInflater.from(context).inflate(R.layout.assignment_vacation_schoolinfo_popwindow,
                null, false);
        setContentView(v);
        setWidth(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        // A non-null background lets a PopupWindow respond to the back key and touches on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Resets the arrow on any dismissal, including the back key, and not only through hide().
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                dropImage.setBackgroundResource(R.drawable.study_analysis_bottom_slide);
            }
        });
        // Both views are looked up in anchorView rather than in the popup content, so anchorView
        // must contain layout_topbar and img_drop.
        topbarLayout = (RelativeLayout)anchorView.findViewById(R.id.layout_topbar);
        dropImage = (ImageView)anchorView.findViewById(R.id.img_drop);
        schoolListView = (ListView)v.findViewById(R.id.subject_list);
        schoolAdapter = new VacationSchoolAdapter(context, schools);
        // Preselect the student's own school
        String defaultSchoolCode = UserManager.getInstance().getStudentInfo() != null ? UserManager.getInstance().getStudentInfo().getClassInfo().getSchoolId() : "";
        // Every school whose code matches is passed to the adapter. When none match, including
        // when there is no student info and the code is "", the loop selects nothing.
        for(int i = 0; i < schools.size(); i++)
        {
            if(schools.get(i).getSchoolCode().equals(defaultSchoolCode))
            {
                schoolAdapter.setSelectedPosition(i);
            }
        }
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                schoolAdapter.setSelectedPosition(position);
                // Throws if setListener was never called, because listener is still null.
                listener.onSchoolSelected(schools.get(position));
                hide();
            }
        });
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Safe to call while the popup is hidden; the isShowing guard makes it do nothing then.
     */
    public void hide()
    {
        if (isShowing())
        {
            dismiss();
            dropImage.setBackgroundResource(R.drawable.study_analysis_bottom_slide);
        }
    }

    public void show()
    {
        // Shown flush below the top bar with zero offsets, and the arrow then switches to the up
        // drawable until a dismissal.
        showAsDropDown(topbarLayout, 0, 0);
        dropImage.setBackgroundResource(R.drawable.study_analysis_top_slide);
    }

    public void setListener(SchoolSelectListener listener)
    {
        this.listener = listener;
    }

    public interface SchoolSelectListener
    {
        public void onSchoolSelected(VacationSchoolInfo schoolInfo);
    }
}
