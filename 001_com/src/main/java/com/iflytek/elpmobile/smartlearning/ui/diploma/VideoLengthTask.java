package com.iflytek.elpmobile.smartlearning.ui.diploma;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaGroup;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;
import com.iflytek.elpmobile.smartlearning.ui.diploma.view.DiplomaDialog;

/**
 * The certificates page's list: one row a day, the day's date over its certificates (each by its name); a
 * certificate tapped opens in the certificate dialog.
 */
public class VideoLengthTask extends BaseAdapter {
    private final DiplomaActivity activity;

    public VideoLengthTask(DiplomaActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.diplomaGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.diplomaGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiplomaGroup group = activity.diplomaGroups.get(position);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView date = new TextView(activity);
        date.setText(group.getDate());
        date.setTextColor(Color.GRAY);
        row.addView(date);
        for (final DiplomaInfo diploma : group.getDiplomas()) {
            TextView name = new TextView(activity);
            name.setText(diploma.mDiplomaName);
            name.setTextColor(Color.BLACK);
            name.setPadding(0, padding, 0, 0);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiplomaDialog dialog = new DiplomaDialog(activity);
                    dialog.setDiplomaInfo(diploma, 0);
                    dialog.show();
                }
            });
            row.addView(name);
        }
        return row;
    }
}
