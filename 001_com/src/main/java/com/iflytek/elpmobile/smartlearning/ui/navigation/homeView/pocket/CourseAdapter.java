package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import java.util.List;

public class CourseAdapter {
    public CourseAdapter(Context arg0, List<Course> arg1) {
    }

    public void setCourseClickListener(PopularPocketViewB arg0) {
    }

    public void setCourseClickListener(PopularPocketViewC arg0) {
    }
}
