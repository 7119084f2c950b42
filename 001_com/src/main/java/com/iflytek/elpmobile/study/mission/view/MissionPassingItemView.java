/*
 * Shows one row of the passing ticker. The constructor inflates the row layout into this view, and
 * bind loads the person's portrait URL through ImageLoader2 with the user drawable in its options,
 * then shows the name followed by a fixed suffix.
 */
package com.iflytek.elpmobile.study.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.mission.model.MissionPassingPerson;

public class MissionPassingItemView extends LinearLayout
{
    private ImageView portrait;
    private TextView nameText;

    public MissionPassingItemView(Context context)
    {
        super(context);
        initViews();
    }

    public MissionPassingItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        // With attachToRoot true the layout's views become children of this LinearLayout, so
        // findViewById works right after.
        LayoutInflater.from(getContext()).inflate(R.layout.study_lib_mission_passing_item, this, true);
        portrait = (ImageView) findViewById(R.id.mission_passing_portrait);
        nameText = (TextView) findViewById(R.id.mission_passing_name);
    }

    public void bind(MissionPassingPerson item)
    {
        ImageLoader2.displayImage(item.getUrl(), portrait, ImageLoader2.createOptions(R.drawable.user, true, false));
        // The suffix is added here, so item names should hold only the name itself.
        nameText.setText(item.getName() + "正在闯关");
    }
}
