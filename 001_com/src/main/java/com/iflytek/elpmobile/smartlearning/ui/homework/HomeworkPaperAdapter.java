package com.iflytek.elpmobile.smartlearning.ui.homework;

import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;
import java.util.List;

public class HomeworkPaperAdapter {
    public HomeworkPaperAdapter(HomeworkListView arg0) {
    }

    public void setPapers(List<HomeworkPaper> arg0, String arg1) {
    }
}
