package com.iflytek.elpmobile.framework.ui.study.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The sub-topics of a topic made of several, each row with its own options. */
@RunWith(RobolectricTestRunner.class)
public class SubTopicAdapterTest {

    @Test
    public void aReusedRowShowsOnlyItsOwnSubTopicsOptions() {
        CommonTopic topic = new Gson().fromJson("{\"section\":{\"categoryCode\":\"00\"},\"subTopics\":["
                + "{\"desc\":\"x+1=2\",\"options\":[{\"index\":0,\"desc\":\"1\"},{\"index\":1,\"desc\":\"2\"}]},"
                + "{\"desc\":\"write the steps\"}]}", CommonTopic.class);
        SubTopicAdapter adapter = new SubTopicAdapter(RuntimeEnvironment.getApplication(), StudyUtils.ActivityType.STUDY,
                new HashMap<>(), topic, true);
        ViewGroup list = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.layout_options)).getChildCount());
        // the row comes back for the second sub-topic, which has no options
        row = adapter.getView(1, row, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.layout_options)).getChildCount());
    }
}
